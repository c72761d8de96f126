/*
 * Callback told when a media playlist is parsed, with an end-of-list flag and a loaded time.
 */
package net.elbevio.younity.presentation.service.media.video;

public interface LiveStreamListener {
    public void mediaPlaylistParsed(boolean isEndOfList, int totalLoadedTime);
}
