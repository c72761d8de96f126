/*
 * Binds a song in the play queue, reusing the inherited header and subheader setup and
 * highlighting the row of the song that is currently playing.
 */
package net.elbevio.younity.presentation.view.adapters.view_holders;

import android.text.TextUtils;
import android.view.View;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;

public class QueueSongItemHolder extends AbstractFileItemHolder  {

    View[] viewsNotAlwaysMissing = new View[] {header_tv, subheader_tv};

    public QueueSongItemHolder(View view, int layoutType) {
        super(view, layoutType);
    }

    public void bindSong(FileWrapper fileWrapper) {
        setContentViewsGone(viewsNotAlwaysMissing);
        // The real availability and download state are not consulted: AVAILABLE and a null
        // DownloadWrapper are passed instead.
        setupHeader(fileWrapper, AvailabilityStatus.AVAILABLE);
        setupSubheaders(fileWrapper, AvailabilityStatus.AVAILABLE, null);
    }

    @Override
    protected String extractTypicalHeaderText(FileWrapper fileWrapper) {
        // An empty or null title falls back to the file name.
        return TextUtils.isEmpty(fileWrapper.title) ? fileWrapper.name : fileWrapper.title;
    }

    /**
     * Both branches set a background, so a recycled row loses the highlight once it no longer
     * holds the current song.
     */
    public void setSelected(boolean isCurrentSong) {
        if(isCurrentSong) {
            file_item_layout.setBackgroundResource(R.color.younity_secondary_background_color);
        } else {
            file_item_layout.setBackgroundResource(R.drawable.list_item_background);
        }
    }
}
