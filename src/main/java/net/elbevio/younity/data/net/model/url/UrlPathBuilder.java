/*
 * Produces relative path strings, some ending in a query string, with no scheme, host or leading
 * slash. Every method is static and fills brace placeholders by String.replace. The exception is
 * randomizeSessionIdOnVideoUrl, which rewrites an already built video URL by swapping its session
 * value for a fresh random UUID.
 */
package net.elbevio.younity.data.net.model.url;

import android.graphics.Point;

import java.util.UUID;

import net.elbevio.younity.data.net.model.DeviceAccessMethod;

public class UrlPathBuilder {


    /**
     * Relay access gets the bare "0". Every other method, NONE included, prefixes the target
     * device uuid, so uuid "d1" gives "d1/0".
     */
    public static String createDeviceAccessPath(DeviceAccessMethod accessMethod, String targetDeviceUuid) {
        if (accessMethod == DeviceAccessMethod.RELAY_SERVER) {
            return "0";
        } else {
            return String.format("%s/0", targetDeviceUuid);
        }
    }

    public static String createUpdateVolumeMetaDataPath(long sequenceNumber) {
        String path = "download/{sequence_number}";
        return path.replace("{sequence_number}", String.valueOf(sequenceNumber));
    }

    public static String createGetVideoUrlPath(String pathHash, String sessionId) {
        String path = "{path_hash}/index.m3u8?session={session_id}&hlsv2=true";
        path = path.replace("{path_hash}", pathHash);
        path = path.replace("{session_id}", sessionId);
        return path;
    }

    /**
     * Keeps everything up to and including "?session=", appends a new random UUID, then reattaches
     * the URL from its first "&" onward. For example, "h/index.m3u8?session=s1&hlsv2=true" becomes
     * "h/index.m3u8?session=<new uuid>&hlsv2=true".
     */
    public static String randomizeSessionIdOnVideoUrl(String videoUrl) {
        String sessionString = "?session=";
        int sessionIndex = videoUrl.indexOf(sessionString);
        sessionIndex += sessionString.length();
        int ampersandIndex = videoUrl.indexOf("&");
        // With no "&", the whole tail after "?session=" is the old id, so it is dropped entirely.
        if (ampersandIndex == -1) {
            videoUrl = videoUrl.substring(0, sessionIndex).concat(UUID.randomUUID().toString());
        } else {
            videoUrl = videoUrl.substring(0, sessionIndex).concat(UUID.randomUUID().toString()).concat(videoUrl.substring(ampersandIndex));
        }
        return videoUrl;
    }

    public static String createAudioStreamPath(String pathHash, int bitrate, long byteStreamingCap) {
        // Hash "h", bitrate 128 and cap 500000 give "h/mp3?br=128&bsc=500000&android=true".
        String AUDIO_URI = "{path_hash}/mp3?br={bitrate}&bsc={byte_streaming_cap}&android=true";

        AUDIO_URI = AUDIO_URI.replace("{path_hash}", pathHash);
        AUDIO_URI = AUDIO_URI.replace("{bitrate}", String.valueOf(bitrate));
        return AUDIO_URI.replace("{byte_streaming_cap}", String.valueOf(byteStreamingCap));
    }

    public static String createFullScreenImagePath(String uuidOrPathHash, Point screenSize) {
        String IMAGE = "{uuid_or_path_hash}/image?width={width}&height={height}&upscale=false";

        IMAGE = IMAGE.replace("{uuid_or_path_hash}", uuidOrPathHash);
        // screenSize.x fills width and screenSize.y fills height, while upscale=false is fixed in
        // the template.
        IMAGE = IMAGE.replace("{width}", String.valueOf(screenSize.x));
        return IMAGE.replace("{height}", String.valueOf(screenSize.y));
    }

    public static String createAlbumArtImagePath(String albumUuid) {
        String IMAGE = "albumCover/{album_uuid}/thumb";

        IMAGE = IMAGE.replace("{album_uuid}", albumUuid);

        return IMAGE;
    }

    public static String createGridThumbnailImagePath(String uuidOrPathHash, Point imageSize) {
        // This template differs from the one in createListThumbnailImagePath only by the extra
        // operation=crop parameter.
        String IMAGE = "{uuid_or_path_hash}/image?width={width}&height={height}&upscale=false&operation=crop";

        IMAGE = IMAGE.replace("{uuid_or_path_hash}", uuidOrPathHash);
        IMAGE = IMAGE.replace("{width}", String.valueOf(imageSize.x));

        return IMAGE.replace("{height}", String.valueOf(imageSize.y));
    }

    public static String createListThumbnailImagePath(String uuidOrPathHash, Point imageSize) {
        String IMAGE = "{uuid_or_path_hash}/image?width={width}&height={height}&upscale=false";

        IMAGE = IMAGE.replace("{uuid_or_path_hash}", uuidOrPathHash);
        IMAGE = IMAGE.replace("{width}", String.valueOf(imageSize.x));
        return IMAGE.replace("{height}", String.valueOf(imageSize.y));
    }

    public static String createGenericDownloadPath(String uuidOrPathHash) {
        // Replacing the whole template with the argument means the result equals uuidOrPathHash
        // itself.
        return "{uuid_or_path_hash}".replace("{uuid_or_path_hash}", uuidOrPathHash);
    }

    public static String createDeepMetaDataPath() {
        return "deepMetadata";
    }
}
