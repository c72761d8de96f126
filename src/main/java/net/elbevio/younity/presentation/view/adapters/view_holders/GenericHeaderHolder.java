/*
 * Binds a section header row with a title and a background colour and a text colour. It turns off
 * the click and long-press handling it inherits from GenericHolder.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;

public class GenericHeaderHolder extends GenericHolder {
  public TextView header_tv;
  public LinearLayout header_layout;

  public GenericHeaderHolder(View itemView, int layoutType) {
    super(itemView, layoutType);
    header_tv = (TextView) itemView.findViewById(R.id.header_list_item_tv);
    header_layout = (LinearLayout) itemView.findViewById(R.id.header_list_item_layout);
  }

  /**
   * layoutColor and textColor are colour resource ids, not colour values; both are resolved
   * through ContextCompat.
   */
  public void bindHeaderInfo(String headerName, int layoutColor, int textColor) {
    header_layout.setBackgroundColor(
        ContextCompat.getColor(YounityApplication.getAppContext(), layoutColor));
    header_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), textColor));
    header_tv.setText(headerName);
  }

  /**
   * Long presses are never attached, so a header gives no long-press feedback.
   */
  @Override
  public void setOnLongPressListener(View.OnLongClickListener longClickListener) {
    // do nothing
  }

  /**
   * The base constructor registers this holder on itemView, and this empty override makes taps on
   * headers do nothing.
   */
  @Override
  public void onClick(View v) {
  }
}
