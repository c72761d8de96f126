/*
 * Binds a row for a BrowsableInterface. The row shows a tinted folder icon in every layout, and
 * the name and description only when layoutType is 3. Views outside the kept list are hidden at
 * the start of each bind.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.View;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.model.BrowsableInterface;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class BrowsableInterfaceItemHolder extends AbstractItemHolder {
  public View[] viewsNotAlwaysMissing = new View[] {header_tv, subheader_tv, file_icon};

  public BrowsableInterfaceItemHolder(View itemView, int layoutType) {
    super(itemView, layoutType);
  }

  /**
   * In layouts other than 3 the header and subheader are never set, so they keep whatever state
   * the hiding step leaves them in.
   */
  public void bindBrowsableInterface(BrowsableInterface browsableInterface) {
    setContentViewsGone(viewsNotAlwaysMissing);
    // header and subheader are only shown in the list layout
    if (layoutType == 3) {
      setupHeader(browsableInterface);
      setupSubheader(browsableInterface);
    }
    setupIcon();
  }

  /**
   * The folder drawable is tinted with the accent colour through SRC_ATOP, which recolours its
   * opaque pixels and keeps the shape.
   */
  protected void setupIcon() {
    Drawable vectorDrawable =
        AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_folder);
    //noinspection deprecation
    vectorDrawable.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(),
        R.color.younity_primary_accent_color),
        PorterDuff.Mode.SRC_ATOP);
    file_icon.setImageDrawable(vectorDrawable);
    file_icon.setVisibility(View.VISIBLE);
  }

  protected void setupHeader(BrowsableInterface browsableInterface) {
    header_tv.setText(StringUtils.canonicalize(browsableInterface.getName()));
    header_tv.setVisibility(View.VISIBLE);
  }

  protected void setupSubheader(BrowsableInterface browsableInterface) {
    if (!TextUtils.isEmpty(browsableInterface.getDescription())) {
      subheader_tv.setText(browsableInterface.getDescription());
      subheader_tv.setVisibility(View.VISIBLE);
    } else {
      // An empty or null description hides the subheader, so a recycled row does not show the
      // previous description.
      subheader_tv.setVisibility(View.GONE);
    }
  }
}
