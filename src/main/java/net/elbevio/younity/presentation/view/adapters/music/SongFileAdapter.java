/*
 * Shows song files as searchable rows, building on the music file base adapter. It adds matching
 * on name or title, per-row binding of availability, download and image data, and album art URLs.
 * Any row that is not a header can be multi-selected.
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
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.SongFileItemHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class SongFileAdapter extends AbstractMusicFileAdapter{

    public SongFileAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
    }

    @Override
    public boolean shouldFilterIncludeEntity(FileWrapper fileWrapper, String filterLower) {
        // The filter is lowercased again in case the caller passed mixed case. A null or empty
        // name or title is skipped, so "love" matches the title "Lovesong", but an entry with both
        // fields empty never matches.
        filterLower = filterLower.toLowerCase();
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
    public boolean isMultiselectable(int position) {
        // Headers are excluded so section rows never enter a multi-selection, and every song row
        // qualifies.
        return !isHeaderAtPosition(position);
    }

    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position) {
        SongFileItemHolder songFileItemHolder = (SongFileItemHolder) holder;
        YounifiedEntity<FileWrapper> fileWrapperYounifiedEntity = getYounifiedEntity(position);
        FileWrapper file = fileWrapperYounifiedEntity.getObjectToDisplay();
        // The count comes from the entity wrapping the file, not from the file itself, and is
        // handed on to the holder unchanged.
        int uniquelyIdentifiedCount = fileWrapperYounifiedEntity.uniquelyIdentifiedCount;
        AvailabilityStatus availability = getSupplementalData().getAvailabilityInfoMap().isAvailable(
                file.deviceUuid, file.volumeUuid);
        // Download info is keyed by the file's unique id, so it stays with the file wherever its
        // row appears.
        DownloadWrapper downloadInfo = getDownloadInfoForUniqueId(file.getUniqueId());
        songFileItemHolder.bindFile(file, availability, downloadInfo, bundleImageLoadingParams(
                position), bundleAdapterSpecificInfo(position), uniquelyIdentifiedCount);
    }

    @Override
    protected String getImageUrlForPosition(int position) {
        // The album art URL is derived from the displayed file together with the availability map.
        return getItemDisplayedAt(position).createAlbumArtUrl(getSupplementalData().getAvailabilityInfoMap());
    }
}
