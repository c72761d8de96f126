// Stand-in for Cast's MediaInfo (play-services-cast; only AndroidX-era lines are served):
// what a receiver is asked to load.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaInfo {
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String contentId;
    private String contentType;
    private int streamType;
    private MediaMetadata metadata;
    private JSONObject customData;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Only the content id can be read back; the Cast SDK also has getters for content type, stream
     * type, metadata and custom data.
     */
    public String getContentId() {
        return contentId;
    }

    @Override
    public String toString() {
        return contentId + " (" + contentType + ", stream type " + streamType + ", " + metadata + ", " + customData + ")";
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setStreamType(int streamType) {
            info.streamType = streamType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setCustomData(JSONObject customData) {
            info.customData = customData;
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
