/*
 * Drives a list of files or photo items from a sorted result set. Each row is bound with its
 * availability status, its download info and the name of the device that holds it. loadFiles must
 * run before binding or id lookups, because only getItemCount guards against a missing result set.
 * The adapter registers itself as a listener on the result set it loads, and re-sorts that set in
 * place when the sort order changes. A constructor flag fixes whether every row is treated as a
 * photo item or as a plain file.
 */
package net.elbevio.younity.presentation.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.YounifiedFileItemHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class YounifiedFileBrowserAdapter extends LocalDownloadManagingAdapter {




    /**
     * Holds the rows being shown, set by loadFiles. It stays null until then, and getItemCount
     * reports zero while it is null.
     */
    private YounifiedSortedResultSet<? extends MetaDataObjectWrapper> resultSet;
    /**
     * Chooses the cast used when binding and when building thumbnail URLs. When true, every row
     * must be a PhotoItemWrapper; otherwise every row must be a FileWrapper, or the cast throws
     * ClassCastException.
     */
    private final boolean isPhotoItemContainer;

    public
    YounifiedFileBrowserAdapter(int layoutType, FragmentInteractionListener clickListener, boolean isPhotoItemContainer) {
        super(layoutType, clickListener);
        this.isPhotoItemContainer = isPhotoItemContainer;
    }


    @Override
    protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);
        return new YounifiedFileItemHolder(view, layoutType);
    }

    @Override public boolean isHeaderAtPosition(int position) {
        return false;
    }




    /**
     * Replaces the shown set without detaching from any set loaded earlier, so a set loaded before
     * this one may still call back into this adapter.
     */
    public void loadFiles(final YounifiedSortedResultSet<? extends MetaDataObjectWrapper> fileWrapperResultSet){
            resultSet = fileWrapperResultSet;
            resultSet.addListener(this);
            // Recounts the selectable rows before the redraw, so the multiselect totals match the
            // new set.
            recalculateTotalMultiselectable();
            notifyDataSetChanged();
    }

    @Override
    public int getResumablePlaybackPosition(String uniqueId) {
        return resultSet.getSupplementalDataHolder().getResumablePlaybackPosition(uniqueId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position){
        YounifiedFileItemHolder screenItem = (YounifiedFileItemHolder) holder;
        if(isPhotoItemContainer){
            PhotoItemWrapper photoItem = (PhotoItemWrapper) getObjectAt(position);
            DownloadWrapper downloadWrapper = resultSet.getSupplementalDataHolder().getDownloadInfo(photoItem.getUniqueId());
            AvailabilityStatus availabilityStatus = photoItem.isAvailable(getAvailabilityInfoMap());
            String deviceName = getAvailabilityInfoMap().retrieveDeviceName(photoItem.deviceUuid, photoItem.volumeUuid);
            screenItem.bindPhotoItem(photoItem, availabilityStatus, downloadWrapper, bundleImageLoadingParams(position), bundleAdapterSpecificInfo(position), deviceName);
        }
        else{
            FileWrapper file = (FileWrapper)getObjectAt(position);
            AvailabilityStatus availabilityStatus = file.isAvailable(getAvailabilityInfoMap());
            DownloadWrapper downloadWrapper = resultSet.getSupplementalDataHolder().getDownloadInfo(file.getUniqueId());
            String deviceName = getAvailabilityInfoMap().retrieveDeviceName(file.deviceUuid, file.volumeUuid);
            screenItem.bindFile(file, availabilityStatus, downloadWrapper, bundleImageLoadingParams(position), bundleAdapterSpecificInfo(position), deviceName);
        }
    }

    /**
     * Photo items and files each build their thumbnail URL from the availability map and this
     * adapter's layout type.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected String getImageUrlForPosition(int position) {
        return isPhotoItemContainer ?
                (((PhotoItemWrapper)(resultSet.getYounifiedEntity(position).getObjectToDisplay())).createThumbnailImageUrl(getAvailabilityInfoMap(), this.layoutType))
                :
                        (((FileWrapper)(resultSet.getYounifiedEntity(position).getObjectToDisplay())).createThumbnailImageUrl(getAvailabilityInfoMap(), this.layoutType));
    }


    @Override
    public DownloadWrapper getDownloadInfoForUniqueId(String uniqueId) {
        return null;
    }

    @Override
    public String getUniqueId(int position) {
        return resultSet.getYounifiedEntity(position).getObjectToDisplay().getUniqueId();
    }

    /**
     * Uses the position as the id, so ids follow rows rather than items and change after a
     * re-sort.
     */
    @Override
    public long getItemId(int position){
        return position;
    }

    /**
     * Reads through the result set, so it needs loadFiles to have run first.
     */
    public AvailabilityInfoMap getAvailabilityInfoMap(){
        return resultSet.getSupplementalDataHolder().getAvailabilityInfoMap();
    }



    @Override
    public int getItemCount(){
        return resultSet == null ? 0 : resultSet.getCount();
    }

    @SuppressWarnings("unchecked")
    public MetaDataObjectWrapper getObjectAt(int position){
        return resultSet.getYounifiedEntity(position).getObjectToDisplay();
    }

    /**
     * A row can be selected only while it is not downloading.
     */
    @Override
    public boolean isMultiselectable(int position) {
        return ! isCurrentlyDownloading(position);
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int i) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    /**
     * Sorts the existing set in place, then redraws every row, since any position may now hold a
     * different item.
     */
    @Override
    public void onSortChange(ObjectSortSchema objectSortSchema) {
        resultSet.resortSet(objectSortSchema);
        notifyDataSetChanged();
    }
}
