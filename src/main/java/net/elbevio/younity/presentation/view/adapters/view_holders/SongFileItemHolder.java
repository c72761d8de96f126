/*
 * Binds a song file row through the bindFileInternal hook. It runs header, subheaders, icon,
 * badges and the remaining UI in that order, and labels the row by the song title, falling back to
 * the file name.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.text.TextUtils;
import android.view.View;

import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.AdapterSpecificInfo;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.ImageLoadingParams;

public class SongFileItemHolder extends AbstractFileItemHolder {

    public SongFileItemHolder(View view, int layoutType) {
        super(view, layoutType);
    }

    @Override
    protected void bindFileInternal(FileWrapper fileWrapper, AvailabilityStatus availabilityStatus, DownloadWrapper downloadInfo, ImageLoadingParams imageLoadingParams, AdapterSpecificInfo adapterSpecificInfo, int numSelectedItemsForActionBar) {
        setupHeader(fileWrapper, availabilityStatus);
        setupSubheaders(fileWrapper, availabilityStatus, downloadInfo);

        // setupIcon receives null instead of downloadInfo, so download state is not passed into
        // icon loading. Subheaders, badges and setupOtherUi still receive it.
        setupIcon(fileWrapper, imageLoadingParams, null);
        setupIconBadges(fileWrapper, downloadInfo);

        setupOtherUi(fileWrapper, availabilityStatus, downloadInfo, adapterSpecificInfo, numSelectedItemsForActionBar);
    }

    @Override
    protected String extractTypicalHeaderText(FileWrapper fileWrapper) {
        // TextUtils.isEmpty treats a null title the same as an empty one, so both fall back to
        // name.
        return TextUtils.isEmpty(fileWrapper.title) ? fileWrapper.name : fileWrapper.title;
    }
}
