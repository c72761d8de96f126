/*
 * Holds the intent action names and extra keys shared by the music player code. The private
 * constructor stops instances from being made.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing.player;

public class MusicPlayerConstants {

    private MusicPlayerConstants(){
        //private constructor for util class
    }


    public static final String ACTION_FROM_NOTIFICATION = "net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.ACTION_FROM_NOTIFICATION";
    /**
     * These three keys use the short app prefix, while the notification action, TITLE and SUBTITLE
     * use the full class path. Senders and readers match only when both use these constants.
     */
    public static final String ACTION_START_NEW_PLAY_LIST = "net.elbevio.younity.ACTION_START_NEW_PLAY_LIST";
    public static final String SELECTED_TRACK_ID = "net.elbevio.younity.SELECTED_TRACK_ID";
    public static final String TRACK_IDS_TO_PLAY = "net.elbevio.younity.TRACK_IDS_TO_PLAY";
    public static final String TITLE = "net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.TITLE";
    public static final String SUBTITLE = "net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.SUBTITLE";

}
