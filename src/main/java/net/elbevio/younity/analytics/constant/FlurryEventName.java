/*
 * Event names reported to Flurry for first-time milestones, transfers, viewing items by kind,
 * opening screens and selecting or downloading files. They differ from the Apsalar names for
 * similar actions, for example viewing a document is "ViewDocument" here but "Accessed_Document"
 * in ApsalarEventName, so each SDK needs its own constant.
 */
package net.elbevio.younity.analytics.constant;

/**
 * The names of the events logged to Flurry.
 */
public class FlurryEventName {

    public static final String NEW_MULTI_DEVICE_USER = "New_MDU";
    public static final String FIRST_META_DATA_BEGIN = "Metadata_Transfer_Start";
    public static final String FIRST_META_DATA_END = "Metadata_Transfer_Complete";

    /**
     * The transfer names contain spaces, unlike the CamelCase names below.
     */
    public static final String ATTEMPTED_TRANSFER = "Attempted Transfer";
    public static final String VIDEO_TRANSFER = "Video Category Event";
    public static final String ACCESS_DOCUMENT = "ViewDocument";
    public static final String ACCESS_FILE = "ViewFile";
    public static final String ACCESS_IMAGE = "ViewImage";
    public static final String ACCESS_MUSIC = "ViewMusic";
    public static final String ACCESS_VIDEO = "ViewVideo";

    /**
     * Names ending in "View" mark screens being shown, while the SELECTED and DOWNLOADED names
     * mark actions taken on items.
     */
    public static final String MUSIC_VIEW = "MusicView";
    public static final String PHOTOS_VIEW = "PhotosView";
    public static final String VIDEOS_VIEW = "VideosView";
    public static final String ALL_FILES_VIEW = "AllFilesView";
    public static final String HELP_AND_SUPPORT_VIEW = "HelpAndSupportView";
    public static final String SEARCH_VIEW = "SearchView";
    public static final String CURRENTLY_PLAYING_VIEW = "CurrentlyPlayingView";
    public static final String SELECTED_FILE = "SelectedFile";
    public static final String SELECTED_SEARCH_ITEM = "SelectedSearchItem";
    public static final String DOWNLOADED_FILE = "DownloadedFile";

}
