/*
 * Pages a ViewPager over a sorted, grouped result set, showing one full-screen zoomable image page
 * for each grouped entity. loadResultSet must run before any position-based method except getCount
 * and isAvailable; it records the unique id of every member of every group and registers the
 * adapter as a listener on the set. instantiateItem inflates each page, configureView fills it
 * from the entity's display object using download state, availability and file type, and the page
 * is tracked weakly by position so later notifications can rebind live pages in place. Zoomable
 * views are also tracked weakly by grouping hash so a newly selected page can reset its zoom.
 * Listener callbacks are posted to the UI thread before they touch views.
 */
package net.elbevio.younity.presentation.view.adapters.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.ResultSetListener;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.OnTapListener;
import net.elbevio.younity.presentation.view.adapters.view_holders.data_structs.ImageLoadingParams;
import net.elbevio.younity.presentation.view.component.TouchImageView;
import net.elbevio.younity.presentation.view.utils.StringUtils;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class PhotoViewerAdapter extends PagerAdapter implements ResultSetListener {

    /**
     * Maps pager position to its page view. Entries are added in instantiateItem and removed in
     * destroyItem. The references are weak, so every reader must skip entries whose view has
     * already been collected.
     */
    SparseArray<WeakReference<View>> views;
    private LayoutInflater layoutInflater;
    private YounifiedSortedResultSet younifiedSortedResult;
    private Point screenSize;
    private OnTapListener onTapListener;
    /**
     * Written by configureView under the entity's grouping hash and read by onNewPageSelected.
     * Configuring a page for the same hash again replaces the earlier reference.
     */
    protected HashMap<Long, WeakReference<TouchImageView>> groupingHashToZoomableImageViewMap;
    /**
     * Chooses the wrapper type that display objects are cast to: PhotoItemWrapper when true,
     * FileWrapper otherwise.
     */
    private boolean isPhotoItemList;
    /**
     * A TreeSet keeps the ids sorted, and an id shared by several entities is stored once.
     */
    protected Set<String> uniqueIdSet;

    /**
     * instantiateItem needs a non-null activity here, because the inflater is only obtained when
     * activityContext is non-null.
     */
    public PhotoViewerAdapter(Activity activityContext, OnTapListener onTapListener, boolean isPhotoItemList) {
        views = new SparseArray<>();
        screenSize = UiUtil.getScreenSize(activityContext);
        this.onTapListener = onTapListener;
        this.isPhotoItemList = isPhotoItemList;
        if (activityContext != null)
            this.layoutInflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        groupingHashToZoomableImageViewMap = new HashMap<>();
        uniqueIdSet = new TreeSet<>();
    }

    /**
     * Scans every member of each group, not just its display object, so an id belonging to a
     * hidden group member still selects that group's page. For example, with group 0 = {a} and
     * group 1 = {b, c}, the id "c" calls setCurrentItem(1) with no animation. If nothing matches,
     * the pager is left unchanged.
     */
    public void setCurrentPosition(String selectedUniqueId, ViewPager pager) {
        boolean matchFound = false;
         for (int i = 0; i < younifiedSortedResult.getCount(); i++) {
            YounifiedEntity<MetaDataObjectWrapper> younifiedEntity = younifiedSortedResult.getYounifiedEntity(i);
             for(MetaDataObjectWrapper metaDataObject : younifiedEntity.younifiedList)
             {
                 if (selectedUniqueId.equals(metaDataObject.getUniqueId())) {
                     matchFound = true;
                     // This break only leaves the inner loop; the matchFound check below is what
                     // ends the outer scan.
                     break;
                 }
             }
            if (matchFound) {
                pager.setCurrentItem(i, false);
                return;
            }
        }
    }

    public MetaDataObjectWrapper getWrapperObject(int position)
    {
        return younifiedSortedResult.getYounifiedEntity(position).getObjectToDisplay();
    }

    /**
     * Derives the grouping hash of the new page's display object and looks up the zoom view stored
     * under it. A view that has already been collected is ignored.
     */
    public void onNewPageSelected(int position) {
        MetaDataObjectWrapper wrapperObject;
        wrapperObject = younifiedSortedResult.getYounifiedEntity(position).getObjectToDisplay();
        long groupingHash = younifiedSortedResult.getYounificationSchema().computeGroupingHashValue(wrapperObject);
        if (groupingHashToZoomableImageViewMap.containsKey(groupingHash)) {
            TouchImageView zoomImageView = groupingHashToZoomableImageViewMap.get(groupingHash).get();
            if (zoomImageView != null) {
                zoomImageView.resetZoom();
            }
        }
    }

    /**
     * Replaces the result set and rebuilds the id set from scratch, so ids from the previous set
     * do not carry over.
     */
    public void loadResultSet(YounifiedSortedResultSet younifiedSortedResult) {
        this.younifiedSortedResult = younifiedSortedResult;
        uniqueIdSet.clear();

        for (int i = 0; i < younifiedSortedResult.getCount(); i++) {
            YounifiedEntity<MetaDataObjectWrapper> younifiedEntity = younifiedSortedResult.getYounifiedEntity(i);
            for(MetaDataObjectWrapper metaDataObject : younifiedEntity.younifiedList)
            {
                uniqueIdSet.add(metaDataObject.getUniqueId());
            }
        }
        // From here on, changes to this set arrive through onCompleteSetChange and
        // onPositionSpecificChange.
        younifiedSortedResult.addListener(this);
        notifyDataSetChanged();
    }

    /**
     * A null mime type counts as supported. Only png, jpeg, gif and bmp are accepted, compared
     * case-insensitively, so "image/PNG" passes and "image/heic" is unsupported.
     */
    public static boolean isUnsupportedImageType(PhotoItemWrapper photoItem) {
        return photoItem.mimeType != null && !photoItem.mimeType.equalsIgnoreCase("image/png") &&
                !photoItem.mimeType.equalsIgnoreCase("image/jpeg") && !photoItem.mimeType.equalsIgnoreCase("image/gif") &&
                !photoItem.mimeType.equalsIgnoreCase("image/bmp");
    }

    /**
     * Judges support by file-name extension alone, case-insensitively: "IMG_1.JPG" is supported
     * and "scan.tiff" is not.
     */
    protected boolean isUnsupportedImageType(FileWrapper file) {
        String fileExt = StringUtils.getFileExtension(file.name);
        return !fileExt.equalsIgnoreCase("png") && !fileExt.equalsIgnoreCase("jpg") &&
                !fileExt.equalsIgnoreCase("jpeg") && !fileExt.equalsIgnoreCase("gif") &&
                !fileExt.equalsIgnoreCase("bmp");
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough here.
        return view == object;
    }

    /**
     * Branches are tested in order: a completed download of a supported type loads the local copy;
     * otherwise an AVAILABLE item loads the screen-sized remote URL, even when its type is
     * unsupported; otherwise an item that is not downloaded shows an availability message; the
     * remaining case, downloaded but unsupported and not available, shows the unsupported-format
     * message. For example, a downloaded .tiff that is AVAILABLE reaches the second branch.
     */
    public void configureView(View viewToConfig, int position) {
        TouchImageView touchImageView = (TouchImageView) viewToConfig.findViewById(R.id.zoomable_image_view);
        TextView error_tv = (TextView) viewToConfig.findViewById(R.id.error_tv);
        ImageView downloadTriangle = (ImageView) viewToConfig.findViewById(R.id.download_triangle_image_view);
        AvailabilityStatus availabilityStatus;
        DownloadWrapper downloadInfo;
        boolean isUnsupportedImageType;
        ImageLoadingParams imageLoadingParams;
        if (isPhotoItemList) {
            YounifiedEntity<PhotoItemWrapper> photoItemEntity = younifiedSortedResult.getYounifiedEntity(position);
            PhotoItemWrapper photoItem = photoItemEntity.getObjectToDisplay();
            availabilityStatus = photoItem.isAvailable(younifiedSortedResult.getSupplementalDataHolder().getAvailabilityInfoMap());
            downloadInfo = younifiedSortedResult.getSupplementalDataHolder().getDownloadInfo(photoItem.uniqueId);
            isUnsupportedImageType = isUnsupportedImageType(photoItem);
            imageLoadingParams = new ImageLoadingParams(photoItem.createFullScreenImageUrl(younifiedSortedResult.getSupplementalDataHolder()
                    .getAvailabilityInfoMap(), screenSize), null);
            // Records this page's zoom view so onNewPageSelected can reset it later.
            groupingHashToZoomableImageViewMap.put(younifiedSortedResult.getYounificationSchema().computeGroupingHashValue(photoItem), new WeakReference<TouchImageView>(touchImageView));
        } else {
            FileWrapper file = (FileWrapper) younifiedSortedResult.getYounifiedEntity(position).getObjectToDisplay();
            availabilityStatus = file.isAvailable(younifiedSortedResult.getSupplementalDataHolder().getAvailabilityInfoMap());
            downloadInfo = younifiedSortedResult.getSupplementalDataHolder().getDownloadInfo(file.uniqueId);
            isUnsupportedImageType = isUnsupportedImageType(file);
            imageLoadingParams = new ImageLoadingParams(file.createFullScreenImageUrl(younifiedSortedResult.getSupplementalDataHolder().getAvailabilityInfoMap(), screenSize), null);
            groupingHashToZoomableImageViewMap.put(younifiedSortedResult.getYounificationSchema().computeGroupingHashValue(file), new WeakReference<TouchImageView>(touchImageView));
        }

        // The same drawable serves as both Picasso placeholder and error image, so a failed load
        // looks like a load still in progress.
        Drawable vectorDrawable = AppCompatResources.getDrawable(YounityApplication.getAppContext(), R.drawable.vect_ic_file_unknown_photo);
        // Only DOWNLOAD_COMPLETE counts as downloaded. A partial or failed download falls through
        // to the availability branches.
        boolean isDownloaded = downloadInfo != null && downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE;

        if (!isUnsupportedImageType && isDownloaded) {
            touchImageView.setVisibility(View.VISIBLE);
            error_tv.setVisibility(View.GONE);

            String url = downloadInfo.downloadLocationUri;
            Picasso.with(YounityApplication.getAppContext()).load(url).fit().centerInside().placeholder(vectorDrawable).error(vectorDrawable).into(touchImageView);

        } else if (availabilityStatus == AvailabilityStatus.AVAILABLE) {
            touchImageView.setVisibility(View.VISIBLE);
            error_tv.setVisibility(View.GONE);

            String url = imageLoadingParams.imageUrl;
            Picasso.with(YounityApplication.getAppContext()).load(url).fit().centerInside().placeholder(vectorDrawable).error(vectorDrawable).into(touchImageView);

        } else if (!isDownloaded) {
            touchImageView.setVisibility(View.GONE);
            error_tv.setVisibility(View.VISIBLE);

            // Any status other than NOT_AVAILABLE gets the premium message and its overlay colour.
            if (availabilityStatus == AvailabilityStatus.NOT_AVAILABLE) {
                error_tv.setText(R.string.photo_not_available_no_download_no_device);
                error_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_text_color));
            } else {
                error_tv.setText(R.string.photo_not_available_premium);
                error_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_unavailable_premium_overlay_color));
            }
        } else {
            touchImageView.setVisibility(View.GONE);
            error_tv.setVisibility(View.VISIBLE);
            error_tv.setText(R.string.photo_not_available_yes_download_not_supported_format);
            error_tv.setTextColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_text_color));
        }
        // The triangle depends only on download completion, independent of which branch above ran.
        downloadTriangle.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
        // A fresh listener is set on every configure, so rebinding never stacks listeners.
        touchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTapListener.onTapped();
            }
        });
    }

    /**
     * Rebinds every page still in memory before notifying the pager. getItemPosition is not
     * overridden, so the default POSITION_UNCHANGED keeps existing pages, and this in-place rebind
     * is what refreshes their content.
     */
    @Override
    public void notifyDataSetChanged() {
        for (int i = 0; i < views.size(); i++) {
            int key = views.keyAt(i);
            // The entry exists because key comes from keyAt; only the weak reference can be empty.
            View view = views.get(key).get();
            if (view != null)
                configureView(view, key);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Requires the page root to be a RelativeLayout, because the object is cast to one before
     * removal.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
        views.remove(position);
    }

    public DownloadStatus getDownloadStatus(int position) {
        String uniqueId = getWrapperObject(position).getUniqueId();
        DownloadWrapper downloadInfo = younifiedSortedResult.getSupplementalDataHolder().getDownloadInfo(uniqueId);
        // NOT_DOWNLOADED is returned when no download record exists for the display object's id.
        return downloadInfo != null ? downloadInfo.downloadStatus : DownloadStatus.NOT_DOWNLOADED;
    }

    /**
     * Returns NOT_AVAILABLE when no set is loaded or the entity or its display object is null, so
     * it is callable before loadResultSet.
     */
    public AvailabilityStatus isAvailable(int position) {
        return (younifiedSortedResult != null && younifiedSortedResult.getYounifiedEntity(position) != null && younifiedSortedResult.getYounifiedEntity(position).getObjectToDisplay() != null) ?
                younifiedSortedResult.getYounifiedEntity(position).getObjectToDisplay().isAvailable(younifiedSortedResult.getSupplementalDataHolder().getAvailabilityInfoMap())
                : AvailabilityStatus.NOT_AVAILABLE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflates with attachToRoot false because the view is added to the container explicitly
        // below.
        View itemView = layoutInflater.inflate(R.layout.slide_photo, container, false);
        configureView(itemView, position);
        container.addView(itemView);
        // Registered after configuring, so later notifications can rebind this page.
        views.put(position, new WeakReference<View>(itemView));

        return itemView;
    }

    /**
     * Overload taking a plain View: it casts the collection to ViewPager and does the same
     * position bookkeeping as the ViewGroup overload.
     */
    @Override
    public void destroyItem(View collection, int position, Object o) {

        View view = (View) o;
        ((ViewPager) collection).removeView(view);
        views.remove(position);
    }

    @Override
    public int getCount() {
        // Reports zero pages until loadResultSet has supplied a set.
        return younifiedSortedResult == null ? 0 : younifiedSortedResult.getCount();
    }

    /**
     * Returns the live set, which the next loadResultSet clears and refills.
     */
    public Set<String> getUniqueIds()
    {
        return uniqueIdSet;
    }

    @Override
    public void onCompleteSetChange() {
        // Result-set callbacks may arrive off the UI thread, so the refresh is posted before any
        // view is touched.
        UiThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPositionSpecificChange(final List<Integer> affectedPositions) {
        UiThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Rebinds only live pages whose position is listed. super.notifyDataSetChanged is
                // not called, so the page count is not re-read here.
                for (int i = 0; i < views.size(); i++) {
                    int key = views.keyAt(i);
                    View view = views.get(key).get();
                    if (view != null && affectedPositions.contains(key)) {
                        configureView(view, key);
                    }
                }
            }
        });
    }
}
