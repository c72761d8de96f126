package net.elbevio.younity.presentation.service.media.video;

import android.widget.ProgressBar;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * ViewHolder to hold the ExoPlayer and ProgressBar instances
 */
public class VideoViewHolder {

    /**
     * Set by whoever inflates the view; both fields may be null until then.
     */
    public SimpleExoPlayerView exoPlayerView;
    public ProgressBar progressBar;

}
