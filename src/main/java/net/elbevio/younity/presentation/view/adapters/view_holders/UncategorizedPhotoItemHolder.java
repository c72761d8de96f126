/*
 * Binds an uncategorized file-or-folder entry with the default file binding and changes only how
 * the icon is chosen. Real files use the inherited icon logic, and any other entry shows a folder
 * icon tinted with the accent color.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.view.View;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.AdapterSpecificInfo;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.ImageLoadingParams;

public class UncategorizedPhotoItemHolder extends AbstractFileItemHolder {

    public UncategorizedPhotoItemHolder(View view, int layoutType) {
        super(view, layoutType);
    }

    @Override
    protected void bindFileInternal(FileWrapper fileWrapper, AvailabilityStatus availabilityStatus, DownloadWrapper downloadInfo, ImageLoadingParams imageLoadingParams, AdapterSpecificInfo adapterSpecificInfo, int numSelectedItemsForActionBar) {
        // Delegates unchanged to defaultBindFileInternal. The setupIcon override below is the only
        // difference, and it takes effect wherever the default binding calls setupIcon.
        defaultBindFileInternal(fileWrapper, availabilityStatus, downloadInfo, imageLoadingParams, adapterSpecificInfo, numSelectedItemsForActionBar);
    }

    @Override
    protected void setupIcon(FileWrapper fileWrapper, ImageLoadingParams imageLoadingParams, DownloadWrapper downloadInfo) {
        // When isFile is false, the entry's image parameters and download state are ignored and
        // the folder drawable is used instead.
        if(fileWrapper.isFile) {
            super.setupIcon(fileWrapper, imageLoadingParams, downloadInfo);
        } else {
            Drawable folderIcon = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_folder);
            folderIcon.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
            // This is called before the folder drawable is set, the same order the photo-library
            // holder uses for its folder icons.
            cancelPendingIconLoad();
            file_icon.setImageDrawable(folderIcon);
            file_icon.setVisibility(View.VISIBLE);
        }
    }
}
