/*
 * Binds a video row or cell and adds a bar showing how far earlier playback got. bindVideo passes
 * its own viewsNotAlwaysMissing, which also lists the DRM and downloaded badges and the resume
 * bar, to setContentViewsGone. It then runs the inherited setup steps and finally sizes the resume
 * bar from resumablePlaybackTimeSeconds and the file's duration.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.view.View;

import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.AdapterSpecificInfo;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.ImageLoadingParams;

public class VideoFileItemHolder extends AbstractFileItemHolder {

    public View[] viewsNotAlwaysMissing = new View[] {file_icon, more_options_button,
            younified_button, download_progress_bar, drm_badge_icon, downloaded_badge_icon,
            header_tv, subheader_tv, multiselect_check_box, grid_item_folder_icon,
            grid_item_selected_background, grid_item_info_bar_layout, resumable_playback_progress_bar};

    public VideoFileItemHolder(View view, int layoutType) {
        super(view, layoutType);
    }

    public void bindVideo(FileWrapper fileWrapper, AvailabilityStatus availabilityStatus,
            DownloadWrapper downloadInfo, int resumablePlaybackTimeSeconds,
            ImageLoadingParams imageLoadingParams, AdapterSpecificInfo adapterSpecificInfo,
                          int numSelectedItemsForActionBar) {
        setContentViewsGone(viewsNotAlwaysMissing);
        // Layout type 3 is the list layout
        if(layoutType == 3) {
            setupHeader(fileWrapper, availabilityStatus);
            setupSubheaders(fileWrapper, availabilityStatus, downloadInfo);
            setupIconBadges(fileWrapper, downloadInfo);
        }
        setupIcon(fileWrapper, imageLoadingParams, downloadInfo);
        // The icon and the remaining UI are set in every layout, while the header, subheaders and
        // badges above are set only in list layout 3.
        setupOtherUi(fileWrapper, availabilityStatus, downloadInfo, adapterSpecificInfo, numSelectedItemsForActionBar);

        // Now do resume progress bar
        DownloadStatus downloadStatus = downloadInfo == null ? DownloadStatus.NOT_DOWNLOADED : downloadInfo.downloadStatus;
        // While a download is in progress, the resume bar is not touched here. Otherwise, a
        // nonzero resume time shows the bar and zero hides it.
        if(downloadStatus != DownloadStatus.DOWNLOAD_IN_PROGRESS) {
            if (resumablePlaybackTimeSeconds != 0) {
                // Scales the resume time into the bar's range, and the 1.0f factor makes the
                // division by duration floating point. For example, with getMax() at 100, 30
                // seconds and a duration of 120, 3000 / 120 = 25.0, which rounds to a progress of
                // 25.
                int progress = Math.round((resumable_playback_progress_bar.getMax() * resumablePlaybackTimeSeconds * 1.0f) /
                        fileWrapper.duration);
                resumable_playback_progress_bar.setProgress(progress);
                resumable_playback_progress_bar.setVisibility(View.VISIBLE);
            } else {
                resumable_playback_progress_bar.setVisibility(View.GONE);
            }
        }
    }
}
