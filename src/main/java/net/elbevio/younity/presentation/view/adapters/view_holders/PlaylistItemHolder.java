/*
 * Binds a playlist row: it passes viewsNotAlwaysMissing, which holds only header_tv, to
 * setContentViewsGone, then shows the playlist's name there.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.view.View;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.PlaylistWrapper;

public class PlaylistItemHolder extends AbstractItemHolder {

    public View[] viewsNotAlwaysMissing = new View[] {header_tv};

    public PlaylistItemHolder(View itemView, int layoutType) {
        super(itemView, layoutType);
    }

    public void bindPlaylist(PlaylistWrapper playlistWrapper) {
        setContentViewsGone(viewsNotAlwaysMissing);
        header_tv.setText(playlistWrapper.name);
    }
}
