/*
 * Shows song entries as searchable rows. Each row is bound with the song, its availability for the
 * device and volume it lives on, any download record keyed by its unique id, image-loading
 * parameters and a count from its entity. Search keeps songs whose name or title contains the
 * filter. Multi-selection is limited to entries flagged as files.
 */
package net.elbevio.younity.presentation.view.adapters.music;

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
import net.elbevio.younity.presentation.view.adapters.view_holders.SongFileItemHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class PlaylistSongAdapter extends AbstractSearchableAdapter<FileWrapper> {

    public PlaylistSongAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
    }

    @Override
    public boolean shouldFilterIncludeEntity(FileWrapper fileWrapper, String filterLower) {
        filterLower = filterLower.toLowerCase();
        // A null or empty name or title never matches, so an empty filter keeps only entries with
        // at least one non-empty field. The filter "beat" matches the title "Beat It" regardless
        // of case.
        boolean nameMatches = !TextUtils.isEmpty(fileWrapper.name) && fileWrapper.name.toLowerCase().contains(filterLower);
        boolean titleMatches = !TextUtils.isEmpty(fileWrapper.title) && fileWrapper.title.toLowerCase().contains(filterLower);
        return nameMatches || titleMatches;
    }

    @Override
    protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);

        return new SongFileItemHolder(itemView, layoutType);
    }

    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position) {
        SongFileItemHolder songFileItemHolder = (SongFileItemHolder) holder;
        YounifiedEntity<FileWrapper> fileWrapperYounifiedEntity = getYounifiedEntity(position);
        FileWrapper file = fileWrapperYounifiedEntity.getObjectToDisplay();
        // Taken from the entity that wraps the file, not from the file itself, and passed to the
        // holder as-is.
        int uniquelyIdentifiedCount = fileWrapperYounifiedEntity.uniquelyIdentifiedCount;
        // Availability is looked up by the pair of device and volume ids, so files on the same
        // volume share one status.
        AvailabilityStatus availability = getSupplementalData().getAvailabilityInfoMap().isAvailable(
                file.deviceUuid, file.volumeUuid);
        DownloadWrapper downloadInfo = getDownloadInfoForUniqueId(file.getUniqueId());
        songFileItemHolder.bindFile(file, availability, downloadInfo, bundleImageLoadingParams(
                position), bundleAdapterSpecificInfo(position), uniquelyIdentifiedCount);
    }

    @Override
    public boolean isMultiselectable(int position) {
        // Only entries whose isFile flag is set can join a multi-selection.
        FileWrapper fileWrapper = getItemDisplayedAt(position);
        return fileWrapper.isFile;
    }

    @Override
    protected String getImageUrlForPosition(int position) {
        // The album art URL is built from the displayed file using the same availability map that
        // is used when binding.
        return getItemDisplayedAt(position).createAlbumArtUrl(getSupplementalData().getAvailabilityInfoMap());
    }
}
