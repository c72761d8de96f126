// Stand-in for Cast's MediaStatus (play-services-cast; only AndroidX-era lines are served):
// a receiver's player state, idle reason, position and loaded media at one moment.
package com.google.android.gms.cast;

public class MediaStatus {
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
    public static final int IDLE_REASON_NONE = 0;
    public static final int IDLE_REASON_FINISHED = 1;

    private final int playerState;
    private final int idleReason;
    private final long streamPosition;
    private final MediaInfo mediaInfo;

    public MediaStatus(int playerState, int idleReason, long streamPosition, MediaInfo mediaInfo) {
        this.playerState = playerState;
        this.idleReason = idleReason;
        this.streamPosition = streamPosition;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public String toString() {
        return "MediaStatus{playerState=" + playerState + ", idleReason=" + idleReason
                + ", position=" + streamPosition + ", media=" + mediaInfo + "}";
    }
}
