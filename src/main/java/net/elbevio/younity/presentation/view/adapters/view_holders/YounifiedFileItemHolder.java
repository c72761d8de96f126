package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.AdapterSpecificInfo;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.ImageLoadingParams;
import net.elbevio.younity.presentation.view.utils.StringUtils;

/**
 * Item holder for younified files and photo items
 */
public class YounifiedFileItemHolder extends AbstractItemHolder {

    /**
     * Every bind starts by hiding all of these, so a recycled holder never keeps a badge, progress
     * bar or checkbox from the item it showed before. Each bind path then turns back on only what
     * it needs.
     */
    final View[] viewsNotAlwaysMissing = new View[] {
            file_icon,
            more_options_button,
            download_progress_bar,
            drm_badge_icon,
            downloaded_badge_icon,
            header_tv,
            subheader_tv,
            multiselect_check_box,
    };

    public YounifiedFileItemHolder(View itemView, int layoutType) {
        super(itemView, layoutType);
    }

    /**
     * This method binds the model data of this object to the given ViewHolder and renders the
     * display to the screen
     * @param file the FileWrapper to be displayed
     * @param availabilityStatus the availability status of the item
     * @param downloadInfo optional parameter - may be null. the download info for this FileWrapper
     * @param imageLoadingParams info/callbacks needed to properly load an image url into their icon ImageViews
     * @param adapterSpecificInfo params/callbacks needed by the multiselect checkbox and more options button
     * @param deviceName the name of the device shown in the header
     */
    public void bindFile(FileWrapper file, AvailabilityStatus availabilityStatus, DownloadWrapper downloadInfo,
                         ImageLoadingParams imageLoadingParams, AdapterSpecificInfo adapterSpecificInfo,
                         String deviceName) {

        //hide the views that aren't always shown
        setContentViewsGone(viewsNotAlwaysMissing);

        //header tv with the device name
        header_tv.setText(deviceName);

        //subheader tv with date modified and file size
        String subheader_string = null;
        // The accent color is used only for the upgrade message. Every other case resets to the
        // primary text color, because a recycled row may still carry the accent color.
        int subheader_color_id = R.color.younity_primary_text_color;
        // AVAILABLE_WITH_UPGRADE takes precedence over the date/size line, even when a
        // modification time is known.
        if (availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE){
            subheader_string = YounityApplication.getAppContext().getString(R.string.subheader_remote_access_only);
            subheader_color_id = R.color.younity_primary_accent_color;
        } else if (file.modificationTime != 0) {
            // The result reads "<date> - <size>". The true flag is passed through to
            // humanReadableByteCount, which formats file.size.
            subheader_string = StringUtils.epochTimeToReadableDate(file.modificationTime).concat(" - ");
            subheader_string = subheader_string.concat(StringUtils.humanReadableByteCount(file.size, true));
        }
        subheader_tv.setText(subheader_string);
        subheader_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), subheader_color_id));

        header_tv.setVisibility(View.VISIBLE);
        subheader_tv.setVisibility(View.VISIBLE);

        // Order matters here. The icon and badges are set after the views were hidden, so only the
        // ones set here end up visible.
        setupIconForFile(file, imageLoadingParams, downloadInfo);
        setupIconBadgesForFile(file, downloadInfo);
        // setupOtherUi is overloaded. This form takes a trailing 1 for files, while bindPhotoItem
        // passes 1, 0.
        setupOtherUi(file, availabilityStatus, downloadInfo, adapterSpecificInfo, 1);
    }

    /**
     * This method binds the model data of this object to the given ViewHolder and renders the
     * display to the screen
     * @param photoItem the PhotoItemWrapper to be displayed
     * @param availabilityStatus the availability status of the item
     * @param downloadInfo the download info for this item. may be null
     * @param imageLoadingParams info/callbacks needed to properly load an image url into their icon ImageViews
     * @param adapterSpecificInfo params/callbacks needed by the multiselect checkbox and more options button
     * @param deviceName the name of the device shown in the header
     */
    public void bindPhotoItem(PhotoItemWrapper photoItem, AvailabilityStatus availabilityStatus, DownloadWrapper downloadInfo,
                              ImageLoadingParams imageLoadingParams, AdapterSpecificInfo adapterSpecificInfo,
                              String deviceName) {

        //hide the views that aren't always shown
        setContentViewsGone(viewsNotAlwaysMissing);

        //header tv with the device name
        header_tv.setText(deviceName);

        //subheader tv with date and file size
        String subheader_string = null;
        // This is the same color reset as in bindFile, so an accent color from a reused row does
        // not leak through.
        int subheader_color_id = R.color.younity_primary_text_color;
        if (availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE){
            subheader_string = YounityApplication.getAppContext().getString(R.string.subheader_remote_access_only);
            subheader_color_id = R.color.younity_primary_accent_color;
        } else if (photoItem.date != 0) {
            subheader_string = StringUtils.epochTimeToReadableDate(photoItem.date).concat(" - ");
            subheader_string = subheader_string.concat(StringUtils.humanReadableByteCount(photoItem.size, true));
        }
        subheader_tv.setText(subheader_string);
        subheader_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), subheader_color_id));

        header_tv.setVisibility(View.VISIBLE);
        subheader_tv.setVisibility(View.VISIBLE);

        setupIconForPhotoItem(imageLoadingParams);
        setupIconBadgesForPhotoItem(downloadInfo);
        setupOtherUi(photoItem, availabilityStatus, downloadInfo, adapterSpecificInfo, 1, 0);
    }

    /**
     * Handles the icon "badge" resources for downloaded and DRM protection status.
     * @param file the FileWrapper to be displayed
     * @param downloadInfo the download info for this FileWrapper. can be null if not downloading or downloaded
     */
    protected void setupIconBadgesForFile(FileWrapper file, DownloadWrapper downloadInfo) {
        // drm_badge_icon is null-checked here because some layouts may not contain this view.
        if (drm_badge_icon != null) {
            if (file.isDrmProtected) {
                drm_badge_icon.setVisibility(View.VISIBLE);
            } else {
                drm_badge_icon.setVisibility(View.GONE);
            }
        }
        if (downloaded_badge_icon != null) {
            DownloadStatus ds;
            // A null downloadInfo counts as NOT_DOWNLOADED, so the badge is hidden.
            if (downloadInfo == null) {
                ds = DownloadStatus.NOT_DOWNLOADED;
            } else {
                ds = downloadInfo.downloadStatus;
            }

            if (ds == DownloadStatus.DOWNLOAD_COMPLETE) {
                downloaded_badge_icon.setVisibility(View.VISIBLE);
            } else {
                downloaded_badge_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the icon "badge" resources for downloaded only. The DRM badge is always hidden
     * for PhotoItemWrappers
     * @param downloadInfo the download info for this item. can be null if not downloading or downloaded
     */
    protected void setupIconBadgesForPhotoItem(DownloadWrapper downloadInfo) {
        // Unlike the file variant, this line has no null check on drm_badge_icon. The view must
        // therefore exist in any layout used for photo items.
        drm_badge_icon.setVisibility(View.GONE);
        if (downloaded_badge_icon != null) {
            DownloadStatus ds;
            if (downloadInfo == null) {
                ds = DownloadStatus.NOT_DOWNLOADED;
            } else {
                ds = downloadInfo.downloadStatus;
            }

            if (ds == DownloadStatus.DOWNLOAD_COMPLETE) {
                downloaded_badge_icon.setVisibility(View.VISIBLE);
            } else {
                downloaded_badge_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the main icon resource for this item. Main icon visual can change depending on whether
     * or not the item has been downloaded.
     * @param file the FileWrapper to be displayed
     * @param imageLoadingParams info/callbacks needed to properly load an image url into their icon ImageViews
     * @param downloadInfo optional parameter - may be null. the download info for this FileWrapper
     */
    protected void setupIconForFile(FileWrapper file, final ImageLoadingParams imageLoadingParams,
                                    DownloadWrapper downloadInfo){

        // image_url may be replaced by the local download URI below. It is a copy so that
        // imageLoadingParams stays unchanged.
        String image_url = imageLoadingParams.imageUrl;
        final Picasso dl_picasso = imageLoadingParams.picasso;
        cancelPendingIconLoad();
        switch (file.mediaType){
            case DOCUMENT:
                // The document icon is picked from the file name's extension and then tinted with
                // the accent color.
                int icon_id = StringUtils.getIconResForFileExtension(file.name);
                Drawable img = AppCompatResources.getDrawable(YounityApplication.getAppContext(), icon_id);
                img.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(),
                                                          R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
                file_icon.setImageDrawable(img);
                break;
            case IMAGE:
                // Once an image has fully downloaded, it loads from its local URI instead of the
                // remote URL.
                if (downloadInfo != null && downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
                    image_url = downloadInfo.downloadLocationUri;
                }
                img = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_unknown_photo);
                //different behavior in the cases weve media on filesystem vs not
                if (!TextUtils.isEmpty(image_url) && dl_picasso != null) {
                    // This final copy exists because the anonymous Callback can only capture
                    // effectively-final locals.
                    final String finalImage_url = image_url;
                    dl_picasso.load(image_url)
                            .fit().centerInside()
                            .placeholder(img)
                            .into(file_icon, new Callback() {
                                @Override
                                public void onSuccess() {}
                                @Override
                                public void onError() {
                                    // The failure is reported with the URL that was actually
                                    // attempted, which may be the local download URI.
                                    imageLoadingParams.failureCallback.imageLoadFailed(finalImage_url);
                                }
                            });
                } else {
                    file_icon.setImageDrawable(img);
                }
                break;
            case VIDEO:
                img = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_unknown_video);
                //different behavior in the cases weve media on filesystem vs not
                if (!TextUtils.isEmpty(image_url) && dl_picasso != null) {
                    final String finalImage_url = image_url;
                    dl_picasso.load(image_url)
                            .fit().centerInside()
                            .placeholder(img)
                            .into(file_icon, new Callback() {
                                @Override
                                public void onSuccess() {}
                                @Override
                                public void onError() {
                                    imageLoadingParams.failureCallback.imageLoadFailed(finalImage_url);
                                }
                            });
                } else {
                    file_icon.setImageDrawable(img);
                }
                break;
            case MUSIC:
                img = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_unknown_song);
                //different behavior in the cases weve media on filesystem vs not
                if (!TextUtils.isEmpty(image_url) && dl_picasso != null) {
                    final String finalImage_url = image_url;
                    dl_picasso.load(image_url)
                            .fit().centerInside()
                            .placeholder(img) //set to the unknown song drawable until the thumbnail is loaded
                            .error(img)
                            .into(file_icon, new Callback() {
                                @Override
                                public void onSuccess() {}
                                @Override
                                public void onError() {
                                    imageLoadingParams.failureCallback.imageLoadFailed(finalImage_url);
                                }
                            });
                } else {
                    file_icon.setImageDrawable(img);
                }
                break;
            default:
                // Media types not listed above get the generic file icon with the accent tint.
                img = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_generic);
                img.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(),
                                                          R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
                file_icon.setImageDrawable(img);
        }
        // file_icon was hidden at the start of the bind, so every branch relies on this line to
        // show it again.
        file_icon.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the main icon resource for this item.
     * @param imageLoadingParams info/callbacks needed to properly load an image url into their icon ImageViews
     */
    protected void setupIconForPhotoItem(final ImageLoadingParams imageLoadingParams){


        String image_url = imageLoadingParams.imageUrl;
        final Picasso dl_picasso = imageLoadingParams.picasso;
        cancelPendingIconLoad();
        Drawable img = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_unknown_photo);
        //different behavior in the cases weve media on filesystem vs not
        if (!TextUtils.isEmpty(image_url) && dl_picasso != null) {
            final String finalImage_url = image_url;
            // Unlike setupIconForFile, this load does not call fit() or centerInside().
            dl_picasso.load(image_url)
                    .placeholder(img) //set to the unknown photo drawable until the thumbnail is loaded
                    .error(img)
                    .into(file_icon, new Callback() {
                        @Override
                        public void onSuccess() {}
                        @Override
                        public void onError() {
                            imageLoadingParams.failureCallback.imageLoadFailed(finalImage_url);
                        }
                    });
        } else {
            file_icon.setImageDrawable(img);
        }

        file_icon.setVisibility(View.VISIBLE);
    }
}
