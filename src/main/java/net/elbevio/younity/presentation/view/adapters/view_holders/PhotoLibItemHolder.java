/*
 * Binds one photo-library entry, either a photo or a folder-like item, into a reused row or cell.
 * bindPhotoItem is the entry point. It first passes viewsNotAlwaysMissing to setContentViewsGone,
 * then runs the setup steps. Each step reads layoutType and the item's type, availability and
 * download state to choose text, colors, icon and badges. Layout type 3 also gets a subheader and
 * badges, and layout type 2 colors the grid_item_ views in the header step. Icons load
 * asynchronously through the Picasso instance in ImageLoadingParams, and load errors go back
 * through its failureCallback.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.adapters.photo.PhotoViewerAdapter;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.AdapterSpecificInfo;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.ImageLoadingParams;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class PhotoLibItemHolder extends AbstractItemHolder {

    /**
     * Field initializers run after the superclass constructor returns, so this array holds
     * whatever the inherited view fields reference at that moment. Assigning those fields later
     * does not change its entries.
     */
    public View[] viewsNotAlwaysMissing = new View[] {file_icon, more_options_button,
            younified_button, download_progress_bar, header_tv, subheader_tv,
            multiselect_check_box, grid_item_folder_icon, grid_item_selected_background,
            grid_item_info_bar_layout};

    public PhotoLibItemHolder(View view, int layoutType) {
        super(view, layoutType);
    }

    public void bindPhotoItem(PhotoItemWrapper photoItem, AvailabilityStatus availabilityStatus,
                DownloadWrapper downloadInfo, ImageLoadingParams imageLoadingParams,
                AdapterSpecificInfo adapterSpecificInfo, int numSelectedItemsForActionBar, int numChildren) {
        // This runs before the setup steps, which then set visibility for the views that each case
        // uses.
        setContentViewsGone(viewsNotAlwaysMissing);
        // Layout type 3 is the list layout
        if(layoutType == 3) {
            setupSubheader(photoItem, availabilityStatus, downloadInfo, numChildren);
            setupIconBadges(photoItem, downloadInfo);
        }
        setupHeader(photoItem, availabilityStatus, downloadInfo);
        setupIcon(photoItem, imageLoadingParams, downloadInfo);
        setupOtherUi(photoItem, availabilityStatus, downloadInfo, adapterSpecificInfo, numSelectedItemsForActionBar, numChildren);
    }

    /**
     * Layout types other than 3 and 2 leave header_tv untouched here. In type 3, a null or empty
     * canonical name hides the header. In type 2, the header is always made visible, even when its
     * text is empty.
     */
    protected void setupHeader(PhotoItemWrapper photoItem, AvailabilityStatus availabilityStatus, DownloadWrapper downloadInfo) {
        if(layoutType == 3) {
            String headerText = this.extractTypicalHeaderText(photoItem);
            if (TextUtils.isEmpty(headerText)) {
                header_tv.setVisibility(View.GONE);
            } else {
                header_tv.setVisibility(View.VISIBLE);
                header_tv.setText(headerText);
            }
        } else if(layoutType == 2) {
            // Non-photo items show their name with the folder icon and the folder bar color. A
            // photo shows the downloaded label only when its download is complete, and otherwise
            // an empty string, which also clears any text left in a recycled cell.
            if (photoItem.itemType != PhotoItemType.PHOTO) {
                String headerText = StringUtils.canonicalize(photoItem.name);
                header_tv.setText(headerText);
                grid_item_folder_icon.setVisibility(View.VISIBLE);
                grid_item_info_bar_layout.setBackgroundColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_grid_folder_info_bar_background_color));
            } else {
                if(downloadInfo != null && downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
                    header_tv.setText(YounityApplication.getAppContext().getString(R.string.downloaded_title));
                } else {
                    header_tv.setText("");
                }
                grid_item_folder_icon.setVisibility(View.GONE);
                grid_item_info_bar_layout.setBackgroundColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_grid_photo_info_bar_background_color));
            }
            header_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null name yields null, which setupHeader treats as empty and so hides the header.
     */
    protected String extractTypicalHeaderText(PhotoItemWrapper photoItem) {
        return photoItem.name == null ?
                null : StringUtils.canonicalize(photoItem.name);
    }

    /**
     * The color starts as primary text, and only the upgrade case changes it. It is applied once
     * at the end on every branch, so a recycled row never keeps the accent color from an earlier
     * item.
     */
    protected void setupSubheader(PhotoItemWrapper photoItem,
            AvailabilityStatus availabilityStatus, DownloadWrapper downloadInfo, int numChildren) {
        int textColor = R.color.younity_primary_text_color;
        DownloadStatus downloadStatus =
                downloadInfo == null ? DownloadStatus.NOT_DOWNLOADED : downloadInfo.downloadStatus;

        // If it's offline, render that differently. Otherwise, fill in the subtitle normally.
        if(photoItem.itemType == PhotoItemType.PHOTO && availabilityStatus
                != AvailabilityStatus.AVAILABLE
                && downloadStatus != DownloadStatus.DOWNLOAD_COMPLETE) {
            // This branch is reached only for a photo that is not AVAILABLE and has no completed
            // download. A downloaded photo skips it and gets the normal date text.
            // AVAILABLE_WITH_UPGRADE shows the remote-access-only message in the accent color, and
            // every other status shows the offline message.
            if(availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE) {
                String upgrade_message =
                        YounityApplication.getAppContext().getString(R.string.subheader_remote_access_only);
                subheader_tv.setText(upgrade_message);
                textColor = R.color.younity_primary_accent_color;
            } else {
                String offlineMessage =
                        YounityApplication.getAppContext().getString(R.string.subheader_file_offline);
                subheader_tv.setText(offlineMessage);
            }
            subheader_tv.setVisibility(View.VISIBLE);
        } else {
            // Only a photo whose date is 0 yields null here, and that hides the subheader.
            String subheaderText = this.extractTypicalSubheaderText(photoItem, numChildren);
            if (subheaderText != null) {
                subheader_tv.setText(subheaderText);
                subheader_tv.setVisibility(View.VISIBLE);
            } else {
                subheader_tv.setVisibility(View.GONE);
            }
        }

        subheader_tv.setTextColor(ContextCompat.getColor(
                YounityApplication.getAppContext(), textColor));
    }

    /**
     * Returns the formatted date for a photo, or null when date is 0. For other item types it
     * appends the child count and the plural form of R.plurals.items for numChildren, with one
     * space after the date when there is a date. For example, no date and 3 children gives "3 "
     * plus the plural, so this case never returns null.
     */
    protected String extractTypicalSubheaderText(PhotoItemWrapper photoItem, int numChildren) {
        String subheadWithDate = null;
        if (photoItem.date != 0) {
            // date is multiplied by 1000 before formatting, and a date of 0 counts as missing
            // rather than being formatted.
            subheadWithDate = StringUtils.epochTimeToReadableDate(photoItem.date * 1000);
        }

        String subheadWithDateAndChildCount = subheadWithDate;
        if(photoItem.itemType != PhotoItemType.PHOTO) {
            if(subheadWithDateAndChildCount == null) {
                subheadWithDateAndChildCount = "";
            } else {
                subheadWithDateAndChildCount += " ";
            }


            subheadWithDateAndChildCount = subheadWithDateAndChildCount.concat(String.valueOf(numChildren))
                    .concat(" ").concat(YounityApplication.getAppContext().getResources()
                            .getQuantityString(R.plurals.items, numChildren));
        }

        return subheadWithDateAndChildCount;
    }

    /**
     * Picks the image source, then either sets a drawable directly or starts a Picasso request.
     * Every path ends by making file_icon visible.
     */
    protected void setupIcon(PhotoItemWrapper photoItem, final ImageLoadingParams imageLoadingParams, DownloadWrapper downloadInfo) {
        String imageUrl = imageLoadingParams.imageUrl;
        Picasso picasso = imageLoadingParams.picasso;

        ImageView itemIcon = file_icon;
        cancelPendingIconLoad();
        if(photoItem.itemType == PhotoItemType.PHOTO) {
            // Dealing with photo.
            if(downloadInfo != null && downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE &&
                    !PhotoViewerAdapter.isUnsupportedImageType(photoItem)) {
                // A completed download of a supported image type loads from downloadLocationUri
                // instead of the remote imageUrl. Unsupported types keep the remote URL even when
                // downloaded.
                imageUrl = downloadInfo.downloadLocationUri;
            }

            Drawable placeHolderImage = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_unknown_photo);
            // With no URL or no Picasso instance, the placeholder is set directly and no request
            // starts, so failureCallback is never called.
            if(TextUtils.isEmpty(imageUrl) || picasso == null) {
                itemIcon.setImageDrawable(placeHolderImage);
            } else {
                // The list layout fits the whole image inside the bounds with centerInside, while
                // other layouts fill the bounds with centerCrop. Both show the placeholder while
                // loading and on error.
                if(layoutType == 3) {
                    // imageUrl is reassigned above, so it is not effectively final and cannot be
                    // captured by the anonymous Callback. This copy holds the URL actually
                    // requested, local or remote, for onError to report.
                    final String finalImageUrl = imageUrl;
                    picasso.load(imageUrl)
                            .fit()
                            .centerInside()
                            .placeholder(placeHolderImage)
                            .error(placeHolderImage)
                            .into(itemIcon, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    imageLoadingParams.failureCallback.imageLoadFailed(finalImageUrl);
                                }
                            });
                } else {
                    final String finalImageUrl = imageUrl;
                    picasso.load(imageUrl)
                            .fit()
                            .centerCrop()
                            .placeholder(placeHolderImage)
                            .error(placeHolderImage)
                            .into(itemIcon, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    imageLoadingParams.failureCallback.imageLoadFailed(finalImageUrl);
                                }
                            });
                }
            }
        } else {
            // Folder
            Drawable folderIcon = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_folder);
            // Folders get the folder drawable tinted with the accent color through SRC_ATOP, which
            // recolors its shape.
            folderIcon.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
            itemIcon.setImageDrawable(folderIcon);
        }
        itemIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Only photos touch the badge, and only when this layout has a downloaded_badge_icon. For
     * non-photos the badge is left as it was.
     */
    protected void setupIconBadges(PhotoItemWrapper photoItem, DownloadWrapper downloadInfo) {
        if(photoItem.itemType == PhotoItemType.PHOTO && downloaded_badge_icon != null) {
            DownloadStatus downloadStatus =
                    downloadInfo == null ? DownloadStatus.NOT_DOWNLOADED : downloadInfo.downloadStatus;
            if(downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
                downloaded_badge_icon.setVisibility(View.VISIBLE);
            } else {
                downloaded_badge_icon.setVisibility(View.GONE);
            }
        }
    }
}
