/*
 * Photo library row for global search whose subheader names the item's suite type instead of the
 * text PhotoLibItemHolder would show.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.view.View;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class GlobalSearchPhotoLibItemHolder extends PhotoLibItemHolder {

  public GlobalSearchPhotoLibItemHolder(View itemView, int layoutType) {
    super(itemView, layoutType);
  }

  /**
   * childCount is ignored; the text comes only from item.suiteType.
   */
  @Override
  protected String extractTypicalSubheaderText(PhotoItemWrapper item, int childCount) {
    return StringUtils.getReadablePhotoSuiteType(item.suiteType);
  }
}
