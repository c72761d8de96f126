/*
 * Shows one mixed list of search results, files and photos, that all comes from a single
 * CombinedYounifiedSortedResultSet. getItemViewType sorts each position into song, photo or other
 * file. onCreateNonHeaderViewHolder builds the matching holder, and onBindHolderHelper and
 * getImageUrlForPosition repeat the same sorting so their casts line up with that holder. Call
 * loadCombinedResultSet before any row is bound, because each lookup by position reads the set
 * directly; until a set is loaded, getItemCount reports zero rows. Resorting goes through the
 * three-argument onSortChange, which asks the set to reorder and then redraws the whole list.
 */
package net.elbevio.younity.presentation.view.adapters.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.CombinedYounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.sorting.FilePhotoItemComparator;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.view.adapters.LocalDownloadManagingAdapter;
import net.elbevio.younity.presentation.view.adapters.view_holders.AbstractItemHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericFileItemHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.GlobalSearchPhotoLibItemHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.SongFileItemHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.model.MediaType;

public class GlobalSearchAdapter extends LocalDownloadManagingAdapter {

    /**
     * These view-type codes are the only values getItemViewType returns, and every switch in this
     * class compares against them, so they must stay distinct from one another.
     */
    private final int PHOTO_ITEM_VIEW_TYPE = 5;
    private final int SONG_FILE_VIEW_TYPE = 6;
    private final int OTHER_FILE_VIEW_TYPE = 7;
    /**
     * Null until loadCombinedResultSet runs. getItemCount checks for null, but every other
     * accessor here dereferences it directly.
     */
    private CombinedYounifiedSortedResultSet combinedYounifiedSortedResultSet;

    public GlobalSearchAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
        // layoutType is passed to every holder constructor and to every thumbnail URL builder in
        // this class.
        this.layoutType = layoutType;
    }

    @Override
    protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType) {
        AbstractItemHolder holder;
        // Every view type inflates the same list_item_generic_file layout, so only the holder
        // class differs. Any unrecognised code falls through to the generic file holder.
        switch (viewType) {
            case SONG_FILE_VIEW_TYPE:
                View songFileView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);
                holder= new SongFileItemHolder(songFileView, layoutType);
                break;

            case PHOTO_ITEM_VIEW_TYPE:
                View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);
                holder = new GlobalSearchPhotoLibItemHolder(photoView, layoutType);
                break;

            case OTHER_FILE_VIEW_TYPE:
                //Will bind video files too.
            default:
                View otherFileView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);
                holder = new GenericFileItemHolder(otherFileView, layoutType);
                break;
        }
        return holder;
    }

    @Override
    public int getResumablePlaybackPosition(String uniqueId) {
        return combinedYounifiedSortedResultSet.getResumablePlaybackPosition(uniqueId);
    }

    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position) {
        // Download info is looked up once, by the displayed object's unique id, before the switch,
        // and all three bind paths share it.
        DownloadWrapper downloadInfo = combinedYounifiedSortedResultSet.getDownloadInfoForUniqueId(combinedYounifiedSortedResultSet.getYounifiedEntity(position).getObjectToDisplay().getUniqueId());
        AvailabilityStatus availabilityStatus;
        // The view type is recomputed here, and it has to match the one used when the holder was
        // created, or the casts below fail.
        int viewType = getItemViewType(position);
        switch (viewType) {

            case PHOTO_ITEM_VIEW_TYPE:
                GlobalSearchPhotoLibItemHolder photoItemHolder = (GlobalSearchPhotoLibItemHolder) holder;
                YounifiedEntity<PhotoItemWrapper> younifiedPhotoEntity = combinedYounifiedSortedResultSet.<PhotoItemWrapper>getYounifiedEntity(position);
                PhotoItemWrapper photoItemWrapper = younifiedPhotoEntity.getObjectToDisplay();
                // Availability comes from the set's availability map, keyed by the displayed
                // item's device and volume uuids. The song and other-file branches do the same.
                availabilityStatus = combinedYounifiedSortedResultSet
                        .getAvailabilityMap().isAvailable(photoItemWrapper.deviceUuid, photoItemWrapper.volumeUuid);
                photoItemHolder.bindPhotoItem(photoItemWrapper, availabilityStatus,
                        downloadInfo, bundleImageLoadingParams(position),
                        bundleAdapterSpecificInfo(position),
                        younifiedPhotoEntity.uniquelyIdentifiedCount, 0);
                break;

            case SONG_FILE_VIEW_TYPE:
                SongFileItemHolder songFileHolder = (SongFileItemHolder) holder;
                YounifiedEntity<FileWrapper> younifiedSongFileEntity = combinedYounifiedSortedResultSet.<FileWrapper>getYounifiedEntity(position);
                FileWrapper songFileWrapper = younifiedSongFileEntity.getObjectToDisplay();
                availabilityStatus = combinedYounifiedSortedResultSet.getAvailabilityMap().isAvailable(songFileWrapper.deviceUuid, songFileWrapper.volumeUuid);
                songFileHolder.bindFile(songFileWrapper, availabilityStatus, downloadInfo,
                                        bundleImageLoadingParams(position),
                                        bundleAdapterSpecificInfo(position),
                                        younifiedSongFileEntity.uniquelyIdentifiedCount);
                break;

            case OTHER_FILE_VIEW_TYPE:
                //Will bind video files too.
            default:
                GenericFileItemHolder otherFileHolder = (GenericFileItemHolder) holder;
                YounifiedEntity<FileWrapper> younifiedOtherFileEntity = combinedYounifiedSortedResultSet.<FileWrapper>getYounifiedEntity(position);
                FileWrapper otherFileWrapper = younifiedOtherFileEntity.getObjectToDisplay();
                availabilityStatus = combinedYounifiedSortedResultSet.getAvailabilityMap().isAvailable(otherFileWrapper.deviceUuid, otherFileWrapper.volumeUuid);
                otherFileHolder.bindFile(otherFileWrapper, availabilityStatus, downloadInfo,
                                         bundleImageLoadingParams(position),
                                         bundleAdapterSpecificInfo(position),
                                         younifiedOtherFileEntity.uniquelyIdentifiedCount);
                break;
        }

    }

    @Override
    protected String getImageUrlForPosition(int position) {
        // Uses the same classification as getItemViewType to decide which wrapper type the
        // displayed object can be cast to.
        int viewType = getItemViewType(position);
        String imageUrl;
        switch (viewType) {
            case SONG_FILE_VIEW_TYPE:
                FileWrapper songFileWrapper = (FileWrapper) combinedYounifiedSortedResultSet.getYounifiedEntity(position).getObjectToDisplay();
                // A song with an album name goes through createAlbumArtUrl, and a song with no
                // album name goes through createThumbnailImageUrl.
                if (!TextUtils.isEmpty(songFileWrapper.albumName)) {
                    imageUrl = songFileWrapper.createAlbumArtUrl(combinedYounifiedSortedResultSet.getAvailabilityMap());
                } else {
                    imageUrl = songFileWrapper.createThumbnailImageUrl(combinedYounifiedSortedResultSet.getAvailabilityMap(), layoutType);
                }
                break;

            case PHOTO_ITEM_VIEW_TYPE:
                PhotoItemWrapper photoItemWrapper = (PhotoItemWrapper) combinedYounifiedSortedResultSet.getYounifiedEntity(position).getObjectToDisplay();
                imageUrl = photoItemWrapper.createThumbnailImageUrl(combinedYounifiedSortedResultSet.getAvailabilityMap(), layoutType);
                break;

            case OTHER_FILE_VIEW_TYPE:
                //Will bind video files too.
            default:
                // Video files and any other non-music FileWrapper get a plain thumbnail URL built
                // from the availability map and layoutType.
                FileWrapper otherFileWrapper = (FileWrapper) combinedYounifiedSortedResultSet.getYounifiedEntity(position).getObjectToDisplay();
                imageUrl = otherFileWrapper.createThumbnailImageUrl(combinedYounifiedSortedResultSet.getAvailabilityMap(), layoutType);
                break;
        }
        return imageUrl;
    }

    @Override
    public DownloadWrapper getDownloadInfoForUniqueId(String uniqueId) {
        // Looks up by the same unique id that getUniqueId returns, so download state can be
        // matched back to a row.
        return combinedYounifiedSortedResultSet.getDownloadInfoForUniqueId(uniqueId);
    }

    @Override
    public String getUniqueId(int position) {
        // This unique id is the key for both download info and resumable playback positions in the
        // result set.
        return combinedYounifiedSortedResultSet.getYounifiedEntity(position).getObjectToDisplay().getUniqueId();
    }

    @Override
    public boolean isMultiselectable(int position) {
        // Every search row can be multiselected, because this adapter never reports a header row.
        return true;
    }

    /**
     * Replaces the current set and registers this adapter as a listener on the new one. Passing
     * null skips the registration and empties the list, since getItemCount then returns zero.
     */
    public void loadCombinedResultSet(CombinedYounifiedSortedResultSet combinedYounifiedSortedResultSet) {
        this.combinedYounifiedSortedResultSet = combinedYounifiedSortedResultSet;
        if(combinedYounifiedSortedResultSet != null) {
            combinedYounifiedSortedResultSet.addListener(this);
        }
        // The multiselectable total is recomputed before notifying, so selection counts already
        // match the new rows when the list redraws.
        recalculateTotalMultiselectable();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // A FileWrapper becomes SONG_FILE_VIEW_TYPE when its media type equals MediaType.MUSIC's
        // value, and OTHER_FILE_VIEW_TYPE otherwise. Any object that is not a FileWrapper is
        // treated as a photo. For example, a PhotoItemWrapper gives 5 and a music FileWrapper
        // gives 6.
        MetaDataObjectWrapper metaDataObjectWrapper = combinedYounifiedSortedResultSet.getYounifiedEntity(position).getObjectToDisplay();
        if (metaDataObjectWrapper instanceof FileWrapper) {
            FileWrapper fileWrapper = (FileWrapper) metaDataObjectWrapper;
            int mediaType = fileWrapper.getMediaType();
            viewType = (mediaType == MediaType.MUSIC.getValue()) ? SONG_FILE_VIEW_TYPE : OTHER_FILE_VIEW_TYPE;
        } else {
            viewType = PHOTO_ITEM_VIEW_TYPE;
        }
        return viewType;
    }

    @Override
    public boolean isHeaderAtPosition(int position) {
        // Search results have no header rows, so each position maps straight to an entity in the
        // result set.
        return false;
    }

    public CombinedYounifiedSortedResultSet getCombinedYounifiedSet() {
        return combinedYounifiedSortedResultSet;
    }

    @Override
    public int getItemCount() {
        // Checks for null so the list shows zero rows before a set is loaded, or after null is
        // loaded.
        return combinedYounifiedSortedResultSet == null ? 0 : combinedYounifiedSortedResultSet.getCount();
    }

    @Override
    public Object[] getSections() {
        // The list has no index sections: this returns an empty array, and both section lookups
        // below return zero.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * The single-schema sort callback does nothing here, because a mixed list needs separate file
     * and photo schemas and the overload below.
     */
    @Override
    public void onSortChange(ObjectSortSchema objectSortSchema) {

    }

    public void onSortChange(ObjectSortSchema<FileWrapper> fileSortSchema,
                             ObjectSortSchema<PhotoItemWrapper> photoSortSchema,
                             FilePhotoItemComparator filePhotoItemComparator) {
        // Hands both schemas and the cross-type comparator to the set's resortSet. It assumes a
        // set has already been loaded.
        combinedYounifiedSortedResultSet.resortSet(fileSortSchema, photoSortSchema, filePhotoItemComparator);
        // Redraws every row, because a resort can move any entity to any position.
        notifyDataSetChanged();
    }
}
