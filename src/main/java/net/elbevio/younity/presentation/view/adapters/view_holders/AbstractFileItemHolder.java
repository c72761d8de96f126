/*
 * Binds one file or folder entry to the row or grid views inherited from AbstractItemHolder.
 * bindFile passes a fixed set of views to setContentViewsGone and then calls bindFileInternal,
 * which subclasses must override; an override can call defaultBindFileInternal for the standard
 * flow. That flow fills the header, subheader text and colour, and badges only when layoutType is
 * 3, and then always sets the icon and calls setupOtherUi. The icon comes through Picasso for
 * images, videos and music, and from a tinted vector resource for documents, other files and
 * folders. A null DownloadWrapper counts as not downloaded, and image load failures are reported
 * through the failure callback in ImageLoadingParams.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.AdapterSpecificInfo;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.ImageLoadingParams;
import net.elbevio.younity.presentation.view.model.MediaType;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public abstract class AbstractFileItemHolder extends AbstractItemHolder {
    /**
     * Field initializers run only after super(v, layoutType) returns, so this array holds whatever
     * the inherited view fields contain at that moment. Reassigning one of those fields later does
     * not change the array. Before each bind these views go to setContentViewsGone, and the setup
     * methods below then set VISIBLE only on the views they fill.
     */
    View[] viewsNotAlwaysMissing = new View[]{
            file_icon, more_options_button, younified_button, download_progress_bar,
            drm_badge_icon, downloaded_badge_icon, header_tv, subheader_tv, multiselect_check_box,
            grid_item_folder_icon, grid_item_selected_background, grid_item_info_bar_layout
    };

    public AbstractFileItemHolder(View v, int layoutType) {
        super(v, layoutType);
    }

    /**
     * Entry point for a bind. Views are passed to setContentViewsGone before bindFileInternal
     * runs, so a recycled holder does not need to undo settings made for the previous item before
     * the subclass logic applies its own.
     */
    public void bindFile(FileWrapper file, AvailabilityStatus availabilityStatus, DownloadWrapper downloadInfo, ImageLoadingParams imageLoadingParams, AdapterSpecificInfo adapterSpecificInfo, int uniqueCount) {
        setContentViewsGone(viewsNotAlwaysMissing);
        bindFileInternal(file, availabilityStatus, downloadInfo, imageLoadingParams, adapterSpecificInfo, uniqueCount);
    }

    /**
     * This method should be overridden by extending classes so they can override the display/bind logic for specific file types.
     * The default implementation logs an error and throws an UnsupportedOperationException.
     */
    protected void bindFileInternal(FileWrapper file, AvailabilityStatus availabilityStatus, DownloadWrapper downloadInfo, ImageLoadingParams imageLoadingParams, AdapterSpecificInfo adapterSpecificInfo, int uniqueCount) {
        UnsupportedOperationException exception = new UnsupportedOperationException("This method needs to be overridden or its calling method bindFile needs to be overridden. It could very well be the case that bindFile is unsupported and and another bindXXX call is expected.");
        Logger.e(getClass().getName() + "#bindFileInternal", "This method needs to be overridden or its calling method bindFile needs to be overridden. It could very well be the case that bindFile is unsupported and and another bindXXX call is expected.");
        // The exception is thrown after the log call, so the error is recorded even if a caller
        // catches it.
        throw exception;
    }

    /**
     * Standard flow that bindFileInternal overrides can delegate to. Header, subheaders and badges
     * depend on layoutType, while the icon and setupOtherUi run for every layout.
     */
    protected void defaultBindFileInternal(FileWrapper file, AvailabilityStatus availabilityStatus, DownloadWrapper downloadInfo, ImageLoadingParams imageLoadingParams, AdapterSpecificInfo adapterSpecificInfo, int uniqueCount) {
        // Only layoutType 3 gets header, subheader and badge text. For any other value these views
        // keep whatever state bindFile left them in.
        if (layoutType == 3) {
            setupHeader(file, availabilityStatus);
            setupSubheaders(file, availabilityStatus, downloadInfo);
            setupIconBadges(file, downloadInfo);
        }

        setupIcon(file, imageLoadingParams, downloadInfo);

        setupOtherUi(file, availabilityStatus, downloadInfo, adapterSpecificInfo, uniqueCount);
    }

    protected void setupHeader(FileWrapper file, AvailabilityStatus availabilityStatus) {
        String headerText = extractTypicalHeaderText(file);
        header_tv.setText(headerText);
        header_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Subclasses can override this to change the header text; setupHeader always shows the result.
     */
    protected String extractTypicalHeaderText(FileWrapper file) {
        return StringUtils.canonicalize(file.name);
    }

    protected void setupSubheaders(FileWrapper file, AvailabilityStatus availabilityStatus, DownloadWrapper downloadInfo) {
        int colorResourceId = R.color.younity_primary_text_color;

        if (file.isFile) {
            subheader_tv.setVisibility(View.VISIBLE);
            DownloadStatus downloadStatus;
            // A missing DownloadWrapper is read as NOT_DOWNLOADED, so only an explicit
            // DOWNLOAD_COMPLETE counts as local.
            if (downloadInfo == null) {
                downloadStatus = DownloadStatus.NOT_DOWNLOADED;
            } else {
                downloadStatus = downloadInfo.downloadStatus;
            }

            // A file counts as playable or viewable when it is either downloaded or available. For
            // example, a file with DOWNLOAD_COMPLETE but an offline availability still takes this
            // branch and never shows the offline text.
            if (downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE || availabilityStatus == AvailabilityStatus.AVAILABLE) {
                // Only video and music get the DRM and codec checks. DRM is tested first, so a
                // protected file with an unsupported codec shows the DRM message.
                if (MediaType.VIDEO.equals(file.mediaType) || MediaType.MUSIC.equals(file.mediaType)) {
                    if (file.isDrmProtected) {
                        subheader_tv.setText(YounityApplication.getAppContext().getString(R.string.subheader_file_drm));
                        subheader_tv.setVisibility(View.VISIBLE);
                    } else if (!file.hasSupportedMediaCodec) {
                        subheader_tv.setText(YounityApplication.getAppContext().getString(R.string.subheader_file_unsupported));
                        subheader_tv.setVisibility(View.VISIBLE);
                    } else {
                        String subheaderText = extractTypicalSubheaderText(file);
                        if (subheaderText != null) {
                            subheader_tv.setText(subheaderText);
                            subheader_tv.setVisibility(View.VISIBLE);
                        }
                        // Video rows also show a minutes:seconds length in a second view.
                        // file.duration is unboxed here, so it must be non-null for any video that
                        // reaches this line.
                        if (MediaType.VIDEO.equals(file.mediaType)) {
                            length_subheader_tv.setText(StringUtils.getFormattedMinuteSecondTimeLength(file.duration.longValue()));
                            length_subheader_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    String subheaderText = extractTypicalSubheaderText(file);
                    if (subheaderText != null) {
                        subheader_tv.setText(subheaderText);
                        subheader_tv.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Not downloaded and not AVAILABLE. For example, downloadInfo null with
                // AVAILABLE_WITH_UPGRADE gives the remote-access-only text in the accent colour,
                // while any other status gives the offline text in the primary colour.
                subheader_tv.setVisibility(View.VISIBLE);
                if (availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE) {
                    subheader_tv.setText(R.string.subheader_remote_access_only);
                    colorResourceId = R.color.younity_primary_accent_color;
                } else {
                    subheader_tv.setText(R.string.subheader_file_offline);
                }

            }
        } else {
            // Folders show their description when it is non-empty and otherwise hide the subheader
            // entirely.
            if (!TextUtils.isEmpty(file.description)) {
                subheader_tv.setText(file.description);
                subheader_tv.setVisibility(View.VISIBLE);
            } else {
                subheader_tv.setVisibility(View.GONE);
            }
        }

        subheader_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), colorResourceId));
    }

    /**
     * Music with a non-empty generated description uses that description. Otherwise a non-zero
     * modificationTime is formatted as a date, and zero yields null, in which case callers skip
     * setText.
     */
    protected String extractTypicalSubheaderText(FileWrapper file) {
        return (MediaType.MUSIC.equals(file.mediaType) && !TextUtils.isEmpty(file.createMusicDescription())) ?
                file.createMusicDescription() :
                (file.modificationTime != 0) ?
                        StringUtils.epochTimeToReadableDate(file.modificationTime) :
                        null;
    }

    /**
     * Fills file_icon and makes it visible. The remote image URL and Picasso instance come from
     * imageLoadingParams, and either may be empty or null, in which case the static placeholder
     * drawable is shown instead.
     */
    protected void setupIcon(FileWrapper file, final ImageLoadingParams imageLoadingParams, DownloadWrapper downloadInfo) {
        // Runs before any new icon is requested, ahead of the branches that set file_icon.
        cancelPendingIconLoad();
        if (file.isFile) {
            Picasso picasso = imageLoadingParams.picasso;
            String url = imageLoadingParams.imageUrl;

            // Switching on a null enum throws NullPointerException, so file.mediaType must be set
            // for every file.
            switch (file.mediaType) {
                case IMAGE:
                    // A finished download replaces the remote URL with the local download
                    // location, so completed images load from the device.
                    if (downloadInfo != null && downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
                        url = downloadInfo.downloadLocationUri;
                    }
                    Drawable vectorDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_unknown_photo);

                    // fit() makes Picasso wait until file_icon has been measured, and centerInside
                    // scales the image to fit within those bounds without cropping. The vector
                    // drawable is shown while loading.
                    if (!TextUtils.isEmpty(url) && picasso != null) {
                        final String finalUrl = url;
                        picasso
                                .load(url)
                                .fit()
                                .centerInside()
                                .placeholder(vectorDrawable)
                                .into(file_icon, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Don't do anything
                                    }

                                    @Override
                                    public void onError() {
                                        // Reports the URL actually requested, which for a
                                        // downloaded image is the local location rather than
                                        // imageUrl.
                                        imageLoadingParams.failureCallback.imageLoadFailed(finalUrl);
                                    }
                                });
                    } else {
                        file_icon.setImageDrawable(vectorDrawable);
                    }
                    break;
                case VIDEO:
                    vectorDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_unknown_video);

                    if (!TextUtils.isEmpty(url) && picasso != null) {
                        final String finalUrl = url;
                        picasso
                                .load(url)
                                .fit()
                                .centerInside()
                                .placeholder(vectorDrawable)
                                .into(file_icon, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Don't do anything
                                    }

                                    @Override
                                    public void onError() {
                                        imageLoadingParams.failureCallback.imageLoadFailed(finalUrl);
                                    }
                                });
                    } else {
                        file_icon.setImageDrawable(vectorDrawable);
                    }
                    break;
                case MUSIC:
                    vectorDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_unknown_song);

                    if (!TextUtils.isEmpty(url) && picasso != null) {
                        final String finalUrl = url;
                        // Unlike the image and video branches, music also sets the vector drawable
                        // as Picasso's error image, while still reporting the failure through the
                        // callback.
                        picasso
                                .load(url)
                                .fit()
                                .centerInside()
                                .placeholder(vectorDrawable)
                                .error(vectorDrawable)
                                .into(file_icon, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        // Don't do anything
                                    }

                                    @Override
                                    public void onError() {
                                        imageLoadingParams.failureCallback.imageLoadFailed(finalUrl);
                                    }
                                });
                    } else {
                        file_icon.setImageDrawable(vectorDrawable);
                    }
                    break;
                case DOCUMENT:
                    // Documents never load a remote image; the icon resource is picked from the
                    // file name's extension.
                    int iconRes = StringUtils.getIconResForFileExtension(file.name);
                    vectorDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), iconRes);
                    // SRC_ATOP keeps the drawable's shape and paints it in the accent colour. The
                    // same tint is used for the generic-file and folder icons.
                    vectorDrawable.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
                    file_icon.setImageDrawable(vectorDrawable);
                    break;
                default:
                    vectorDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_generic);
                    vectorDrawable.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
                    file_icon.setImageDrawable(vectorDrawable);
                    break;
            }

        } else {
            Drawable vectorDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_folder);
            vectorDrawable.setColorFilter(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color), PorterDuff.Mode.SRC_ATOP);
            file_icon.setImageDrawable(vectorDrawable);
        }
        // Set in every branch, since bindFile may have hidden file_icon beforehand.
        file_icon.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches a bitmap over HTTP on a background thread and puts it, or the fallback drawable,
     * into the given ImageView. As a non-static inner class, each instance keeps a reference to
     * its enclosing holder.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private String url;
        private ImageView imageView;
        private Drawable vectorDrawable;
        private ImageLoadingParams imageLoadingParams;

        public ImageLoadTask(String url, ImageView imageView, Drawable vectorDrawable, ImageLoadingParams imageLoadingParams) {
            this.url = url;
            this.imageView = imageView;
            this.vectorDrawable = vectorDrawable;
            this.imageLoadingParams = imageLoadingParams;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Stays null on any non-200 response or exception, which makes onPostExecute show
            // vectorDrawable.
            Bitmap bitmap = null;
            try {
                URL url = new URL(this.url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                // Any status other than 200, redirects included, is treated as a failure. The
                // failure callback is invoked here, on the background thread, not on the main
                // thread.
                if (connection.getResponseCode() != 200) {
                    Logger.d("response code was: " + connection.getResponseCode(), this.url);
                    imageLoadingParams.failureCallback.imageLoadFailed(this.url);
                } else {
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, which also leads to the
                    // fallback drawable.
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } catch (Exception e) {
                // Exceptions are only printed. Unlike a non-200 response, they do not reach
                // failureCallback.
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                imageView.setImageBitmap(result);
            } else {
                imageView.setImageDrawable(vectorDrawable);
            }
        }
    }

    /**
     * For files, each badge is checked for null before use and reflects the DRM flag or a
     * completed download. For folders, both badges are hidden unconditionally.
     */
    protected void setupIconBadges(FileWrapper file, DownloadWrapper downloadInfo) {
        if (file.isFile) {
            if (drm_badge_icon != null) {
                if (file.isDrmProtected) {
                    drm_badge_icon.setVisibility(View.VISIBLE);
                } else {
                    drm_badge_icon.setVisibility(View.GONE);
                }
            }

            if (downloaded_badge_icon != null) {
                DownloadStatus downloadStatus;
                // Same rule as in setupSubheaders: no DownloadWrapper means NOT_DOWNLOADED, so the
                // downloaded badge is hidden.
                if (downloadInfo == null) {
                    downloadStatus = DownloadStatus.NOT_DOWNLOADED;
                } else {
                    downloadStatus = downloadInfo.downloadStatus;
                }

                if (downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE) {
                    downloaded_badge_icon.setVisibility(View.VISIBLE);
                } else {
                    downloaded_badge_icon.setVisibility(View.GONE);
                }
            }
        } else {
            // The folder branch calls both badge views directly, without the null checks used in
            // the file branch.
            drm_badge_icon.setVisibility(View.GONE);
            downloaded_badge_icon.setVisibility(View.GONE);
        }
    }
}
