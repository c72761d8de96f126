/*
 * Base holder that stores the layout type and forwards item taps to an ItemInteractionListener,
 * along with the current adapter position.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.elbevio.younity.presentation.view.click.ClickType;
import net.elbevio.younity.presentation.view.click.ItemInteractionListener;

public class GenericHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  protected ItemInteractionListener parentClickListener;
  /**
   * Stored by setPosition but not read here; onClick asks for getAdapterPosition instead.
   */
  protected int position;
  public int layoutType;

  public GenericHolder(View itemView, int layoutType) {
    super(itemView);
    this.layoutType = layoutType;
    // Registered in the constructor, so every subclass receives taps unless it overrides onClick.
    itemView.setOnClickListener(this);
  }

  public void setOnItemInteractionListener(ItemInteractionListener fileClickListener) {
    parentClickListener = fileClickListener;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setOnLongPressListener(View.OnLongClickListener longClickListener) {
    itemView.setOnLongClickListener(longClickListener);
  }

  @Override
  public void onClick(View v) {
    if (parentClickListener != null) {
      int adapterPosition = getAdapterPosition();
      // -1 means the holder has no adapter position, so the click is ignored.
      if (adapterPosition != -1) {
        parentClickListener.onItemClick(v, ClickType.ITEM, adapterPosition);
      }
    }
  }
}
