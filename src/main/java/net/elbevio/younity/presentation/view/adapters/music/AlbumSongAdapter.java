/*
 * Lists the songs of one album in a single row type. Each song is bound with its availability on
 * the device and volume that hold it, its download info, and the number of entries sharing its
 * unique identity.
 */
package net.elbevio.younity.presentation.view.adapters.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.AbstractSingleItemTypeAdapter;
import net.elbevio.younity.presentation.view.adapters.view_holders.AlbumSongFileItemHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class AlbumSongAdapter extends AbstractSingleItemTypeAdapter<FileWrapper> {

    public
    AlbumSongAdapter(int layoutType, FragmentInteractionListener fragmentClickListener) {
        super(layoutType, fragmentClickListener);
    }

    @Override protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);
        return new AlbumSongFileItemHolder(view, layoutType);
    }

    @Override protected void onBindHolderHelper(GenericHolder holder, int position) {
        // Availability is checked by the device and volume pair on the file. Download info comes
        // from the inherited lookup by unique id. The duplicate count is read from
        // uniquelyIdentifiedCount on the entity and passed to the holder.
        AlbumSongFileItemHolder fileItem = (AlbumSongFileItemHolder) holder;
        YounifiedEntity<FileWrapper> younifiedEntity = getYounifiedEntity(position);
        FileWrapper musicFileWrapper = younifiedEntity.getObjectToDisplay();
        int duplicates = younifiedEntity.uniquelyIdentifiedCount;
        AvailabilityStatus availabilityStatus = getSupplementalData().getAvailabilityInfoMap().isAvailable(musicFileWrapper
                .deviceUuid, musicFileWrapper.volumeUuid);
        DownloadWrapper downloadWrapper = getDownloadInfoForUniqueId(musicFileWrapper.getUniqueId());
        fileItem.bindAlbumSong(musicFileWrapper, availabilityStatus, downloadWrapper, bundleAdapterSpecificInfo(position), duplicates);
    }

    /**
     * Every song row can be selected, whatever its download state.
     */
    @Override
    public boolean isMultiselectable(int position){
        return true;
    }

    /**
     * Returns no image URL, so the rows load no artwork by URL.
     */
    @Override protected String getImageUrlForPosition(int position) {
        return null;
    }
}
