/*
 * Enums that turn app-side states into the string values from EventParam that analytics events
 * carry. ConversionAction, ContentType and VideoTransferMethod each switch over their own
 * constants in getStringValue, while ContentType also maps the app's MediaType, file wrappers and
 * photo wrappers onto its constants. A static method does the same string mapping for VideoType.
 * Constants with no matching case fall back to an unknown value, except ContentType, which falls
 * back to the document value.
 */
package net.elbevio.younity.analytics.constant;

import net.elbevio.younity.data.entity.serializable.VideoType;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.view.model.MediaType;

/**
 * The different enums used for analytics events
 */
public class EventEnum {
    //==============================================================================================
    // Conversion Enum
    //==============================================================================================
    public enum ConversionAction {
        FAILED,
        SUCCEEDED,
        CANCELED,
        DISMISSED,
        RESTORED,
        IMPOSSIBLE,
        /**
         * Has no case in getStringValue, so it logs the default "unknown", the same text as
         * EventParam.CONVERSION_UNKNOWN.
         */
        UNKNOWN;

        /**
         * Returns the correct string to use when logging this enum
         *
         * @return A string
         */
        public String getStringValue() {
            // This initial value is what UNKNOWN returns, since no case below assigns it.
            String string = "unknown";
            switch (this) {
                case FAILED:
                    string = EventParam.CONVERSION_FAILED;
                    break;
                case SUCCEEDED:
                    string = EventParam.CONVERSION_SUCCEEDED;
                    break;
                case CANCELED:
                    string = EventParam.CONVERSION_CANCELED;
                    break;
                case DISMISSED:
                    string = EventParam.CONVERSION_DISMISSED;
                    break;
                case RESTORED:
                    string = EventParam.CONVERSION_RESTORED;
                    break;
                case IMPOSSIBLE:
                    string = EventParam.CONVERSION_IMPOSSIBLE;
                    break;
            }
            return string;
        }
    }

    //==============================================================================================
    // ContentType Enum
    //==============================================================================================

    public enum ContentType {
        VIDEO,
        MUSIC,
        IMAGE,
        DOCUMENT,
        UNKNOWN;

        /**
         * Returns the correct string to use when logging this enum
         *
         * @return A string
         */
        public String getStringValue() {
            // Left unassigned here because every branch, including default, assigns it.
            String string;
            switch (this) {
                case VIDEO:
                    string = EventParam.VIDEO_CONTENT_TYPE;
                    break;
                case MUSIC:
                    string = EventParam.MUSIC_CONTENT_TYPE;
                    break;
                case IMAGE:
                    string = EventParam.IMAGE_CONTENT_TYPE;
                    break;
                default:
                    //UNKNOWN is logged as a document as well
                    string = EventParam.DOCUMENT_CONTENT_TYPE;
            }
            return string;
        }

        public static ContentType getContentType(FileWrapper fileWrapper) {
            // Enum.valueOf needs the wrapper's media type to be exactly a MediaType constant name;
            // an unmatched name throws IllegalArgumentException and a null one
            // NullPointerException.
            MediaType mediaType = MediaType.valueOf(fileWrapper.getMediaType());
            return getContentType(mediaType);
        }

        public static ContentType getContentType(PhotoItemWrapper photoItemWrapper) {
            // Photo items are always counted as images, whatever the wrapper holds.
            return getContentType(MediaType.IMAGE);
        }

        /**
         * Maps four MediaType constants one to one, for example MUSIC gives MUSIC and then
         * "Music"; any other constant becomes UNKNOWN, which getStringValue logs as "Document". A
         * null mediaType throws NullPointerException at the switch.
         */
        public static ContentType getContentType(MediaType mediaType) {
            ContentType contentType;

            switch (mediaType) {
                case VIDEO:
                    contentType = VIDEO;
                    break;
                case MUSIC:
                    contentType = MUSIC;
                    break;
                case IMAGE:
                    contentType = IMAGE;
                    break;
                case DOCUMENT:
                    contentType = DOCUMENT;
                    break;
                default:
                    contentType = UNKNOWN;
            }

            return contentType;
        }
    }

    /**
     * Example: TV_SHOW gives "TVShow", GO_PRO gives "GoPro"; any VideoType constant not listed
     * gives "Unknown", and a null argument throws NullPointerException at the switch.
     */
    public static String getStringValueForVideoType(VideoType videoType) {
        String videoTypeString;

        switch (videoType) {
            case VIDEO:
                videoTypeString = EventParam.VIDEO_VIDEO_TYPE;
                break;
            case MOVIE:
                videoTypeString = EventParam.MOVIE_VIDEO_TYPE;
                break;
            case TV_SHOW:
                videoTypeString = EventParam.TV_SHOW_VIDEO_TYPE;
                break;
            case HOME_VIDEO:
                videoTypeString = EventParam.HOME_VIDEO_VIDEO_TYPE;
                break;
            case GO_PRO:
                videoTypeString = EventParam.GO_PRO_VIDEO_TYPE;
                break;
            default:
                videoTypeString = EventParam.UNKNOWN_VIDEO_TYPE;
                break;
        }

        return videoTypeString;
    }

    //==============================================================================================
    // VideoTransferMethod Enum
    //==============================================================================================

    public enum VideoTransferMethod {
        STREAMING,
        SHARED,
        DOWNLOADED,
        UNKNOWN;

        /**
         * Returns the correct string to use when logging this enum
         *
         * @return A string
         */
        public String getStringValue() {
            // STREAMING is logged as "Streamed", not by its constant name; UNKNOWN and any other
            // constant take the default "Unknown".
            String string;
            switch (this) {
                case DOWNLOADED:
                    string = EventParam.DOWNLOADED_VIDEO_TRANSFER_METHOD;
                    break;
                case SHARED:
                    string = EventParam.SHARED_VIDEO_TRANSFER_METHOD;
                    break;
                case STREAMING:
                    string = EventParam.STREAMED_VIDEO_TRANSFER_METHOD;
                    break;
                default:
                    string = EventParam.UNKNOWN_VIDEO_TRANSFER_METHOD;
            }
            return string;
        }
    }
}
