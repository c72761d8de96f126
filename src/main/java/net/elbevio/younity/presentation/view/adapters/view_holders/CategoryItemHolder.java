/*
 * Holds a category row or grid cell with a header, an optional subheader and a tinted icon. The
 * adapter calls bindGridFile or bindListFile with a drawable resource id. Both methods attach this
 * holder as the click listener of file_item_layout. Clicks are forwarded to the listener given
 * through setOnItemClickListener, along with the current adapter position.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.click.ItemInteractionListener;

/**
 * Unlike GenericHolder, this holder listens on file_item_layout rather than itemView, and it
 * passes a null click type.
 */
public class CategoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  private ItemInteractionListener mFileClickListener;
  final TextView header_tv;
  final TextView subheader_tv;
  final ImageView file_icon;
  final RelativeLayout file_item_layout;

  public CategoryItemHolder(View itemView) {
    super(itemView);

    file_icon = (ImageView) itemView.findViewById(R.id.file_icon);
    file_item_layout = (RelativeLayout) itemView.findViewById(R.id.file_item_layout);
    header_tv = (TextView) itemView.findViewById(R.id.header_tv);
    subheader_tv = (TextView) itemView.findViewById(R.id.subheader_tv);
  }

  /**
   * Grid cells set only the icon; header and subheader text are left untouched.
   */
  public void bindGridFile(int imageResId) {
    Drawable vectorDrawable =
        AppCompatResources.getDrawable(YounityApplication.getAppContext(), imageResId);
    //noinspection deprecation
    vectorDrawable.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(),
        R.color.younity_primary_accent_color),
        PorterDuff.Mode.SRC_ATOP);
    file_icon.setImageDrawable(vectorDrawable);

    file_item_layout.setOnClickListener(this);
  }

  /**
   * emptyAndUnclickable greys out both texts and disables the layout, so the disabled row stops
   * taking clicks.
   */
  public void bindListFile(String headerName, String subheaderName, int imageResId, boolean emptyAndUnclickable) {
    header_tv.setText(headerName);

    // An empty subheader hides it and resets the header to the primary colour; the subheader's own
    // colour is left as it was.
    if (TextUtils.isEmpty(subheaderName)) {
      subheader_tv.setVisibility(View.GONE);
      file_item_layout.setEnabled(true);
      header_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_text_color));
    } else {
      subheader_tv.setVisibility(View.VISIBLE);
      subheader_tv.setText(subheaderName);
      // Enabled state and text colours follow emptyAndUnclickable only when a subheader is present.
      // Rows without one are reset to enabled with the primary text colour.
      file_item_layout.setEnabled(!emptyAndUnclickable);

      if(emptyAndUnclickable) {
        header_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_disabled_text_color));
        subheader_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_disabled_text_color));
      } else {
        header_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_text_color));
        subheader_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_text_color));
      }
    }

    // getDrawable is called with imageResId on every bind, and the accent-colour filter is then
    // applied to the returned drawable.
    Drawable vectorDrawable =
        AppCompatResources.getDrawable(YounityApplication.getAppContext(), imageResId);
    //noinspection deprecation
    vectorDrawable.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(),
        R.color.younity_primary_accent_color),
        PorterDuff.Mode.SRC_ATOP);
    file_icon.setImageDrawable(vectorDrawable);

    // The listener is set on every bind, which makes the layout clickable again even if it was
    // never set before.
    file_item_layout.setOnClickListener(this);
  }

  public void setOnItemClickListener(ItemInteractionListener fileClickListener) {
    mFileClickListener = fileClickListener;
  }

  @Override
  public void onClick(View v) {
    if (mFileClickListener != null) {
      int adapterPosition = getAdapterPosition();
      // -1 means the holder no longer has a position in the adapter, for example while it is being
      // removed, so the click is dropped.
      if(adapterPosition != -1) {
        mFileClickListener.onItemClick(v, null, adapterPosition);
      }
    }
  }
}
