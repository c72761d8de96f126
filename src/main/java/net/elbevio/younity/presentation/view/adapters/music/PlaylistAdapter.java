/*
 * Lists playlists by name, one row per playlist, with search filtering driven by the searchable
 * base adapter. Rows carry no image and never join a multi-selection.
 */
package net.elbevio.younity.presentation.view.adapters.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PlaylistWrapper;
import net.elbevio.younity.presentation.view.adapters.AbstractSearchableAdapter;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.PlaylistItemHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class PlaylistAdapter extends AbstractSearchableAdapter<PlaylistWrapper> implements SectionIndexer {

    public PlaylistAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
    }

    @Override
    protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);

        return new PlaylistItemHolder(itemView, layoutType);
    }

    @Override
    public boolean shouldFilterIncludeEntity(PlaylistWrapper playlistWrapper, String filterLower) {
        // The filter is lowercased again, so mixed-case input still works. Matching is a
        // case-insensitive substring test on the name: "mix" matches "Road Mix", and an empty
        // filter keeps every playlist.
        filterLower = filterLower.toLowerCase();
        return playlistWrapper.name.toLowerCase().contains(filterLower);
    }

    @Override
    public boolean isMultiselectable(int position) {
        return false;
    }

    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position) {
        PlaylistItemHolder playlistItemHolder = (PlaylistItemHolder) holder;
        // Only the entity's display object reaches the holder. Unlike the song adapters, no
        // availability, download or image data is bound here.
        YounifiedEntity<PlaylistWrapper> playlistWrapperYounifiedEntity = getYounifiedEntity(position);
        PlaylistWrapper playlist = playlistWrapperYounifiedEntity.getObjectToDisplay();
        playlistItemHolder.bindPlaylist(playlist);
    }

    @Override
    protected String getImageUrlForPosition(int position) {
        return null;
    }
}
