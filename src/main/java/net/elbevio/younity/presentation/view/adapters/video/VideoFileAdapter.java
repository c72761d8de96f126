/*
 * Shows video files in a searchable list, taking filtering, header handling and entity lookup from
 * AbstractSearchableAdapter. shouldFilterIncludeEntity decides which files match the filter text.
 * Each row is bound through a VideoFileItemHolder, which receives the file's availability,
 * download state and resumable playback position. Header rows and entries whose isFile flag is
 * false cannot be multiselected.
 */
package net.elbevio.younity.presentation.view.adapters.video;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.AbstractSearchableAdapter;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.VideoFileItemHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class VideoFileAdapter extends AbstractSearchableAdapter<FileWrapper> {

    public VideoFileAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
    }

    @Override
    public boolean shouldFilterIncludeEntity(FileWrapper entity, String filterString) {
        // The match is a case-insensitive substring test: an entity is included when its name or
        // its title contains the lowercased filter. For example, the filter "Cat" matches the name
        // "concatenate.mp4". An empty name or title is skipped and never matches.
        filterString = filterString.toLowerCase();
        boolean includeEntity = false;
        if (!TextUtils.isEmpty(entity.name) && entity.name.toLowerCase().contains(filterString)) {
            includeEntity = true;
        }
        if (!TextUtils.isEmpty(entity.title) && entity.title.toLowerCase().contains(filterString)) {
            includeEntity = true;
        }
        return includeEntity;
    }

    @Override
    protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType) {
        // The viewType is not consulted: every row gets the generic file layout with a video
        // holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);
        return new VideoFileItemHolder(view, layoutType);
    }

    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position) {
        VideoFileItemHolder videoFileItemHolder = (VideoFileItemHolder) holder;
        YounifiedEntity<FileWrapper> younifiedEntity = getYounifiedEntity(position);
        FileWrapper file = younifiedEntity.getObjectToDisplay();
        int uniqueCount = younifiedEntity.uniquelyIdentifiedCount;
        // Availability is resolved against the supplemental data's availability map, using the
        // file's device and volume uuids.
        AvailabilityStatus availabilityStatus = getSupplementalData().getAvailabilityInfoMap().isAvailable(file.deviceUuid, file.volumeUuid);
        DownloadWrapper downloadInfo = getDownloadInfoForUniqueId(file.getUniqueId());
        // The file's unique id serves as the key for both the download lookup and the resume
        // position passed to the holder.
        int resumablePlaybackPositionSeconds = getResumablePlaybackPosition(file.getUniqueId());
        videoFileItemHolder.bindVideo(file, availabilityStatus, downloadInfo, resumablePlaybackPositionSeconds, bundleImageLoadingParams(position), bundleAdapterSpecificInfo(position), uniqueCount);
    }

    @Override
    public boolean isMultiselectable(int position) {
        boolean isMultiselectable = true;
        // Header rows are never selectable. Any other row is selectable only when its file
        // wrapper's isFile flag is true.
        if (isHeaderAtPosition(position)) {
            isMultiselectable = false;
        } else {
            FileWrapper fileWrapper = getItemDisplayedAt(position);
            if (!fileWrapper.isFile) {
                isMultiselectable = false;
            }
        }
        return isMultiselectable;
    }

    @Override
    protected String getImageUrlForPosition(int position) {
        // The thumbnail URL is built from the supplemental availability map and layoutType, the
        // same map used for binding.
        return getItemDisplayedAt(position).createThumbnailImageUrl(getSupplementalData().getAvailabilityInfoMap(), layoutType);
    }
}
