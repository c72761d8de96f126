/*
 * Binds a file row with the default behaviour of AbstractFileItemHolder and adds nothing of its
 * own.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.view.View;

import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.AdapterSpecificInfo;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.ImageLoadingParams;

public class GenericFileItemHolder extends AbstractFileItemHolder {

  public GenericFileItemHolder(View itemView, int layoutType) {
    super(itemView, layoutType);
  }

  /**
   * Every argument is passed unchanged to defaultBindFileInternal, so this holder's rows look
   * exactly like the base class's default rows; a holder that needs a different layout overrides
   * this method instead.
   */
  @Override
  protected void bindFileInternal(FileWrapper fileWrapper,
                                  AvailabilityStatus availStatus,
                                  DownloadWrapper downloadInfo,
                                  ImageLoadingParams imageLoadingParams,
                                  AdapterSpecificInfo adapterSpecificInfo,
                                  int childCount) {

    defaultBindFileInternal(fileWrapper, availStatus, downloadInfo, imageLoadingParams, adapterSpecificInfo, childCount);

  }
}
