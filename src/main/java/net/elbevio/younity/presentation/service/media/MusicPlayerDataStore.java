/*
 * Persists music player state in a private SharedPreferences file: the repeat mode by enum name,
 * the shuffle flag, the current song id, and the now-playing queue of media ids. The queue is
 * stored as a count under QUEUE_COUNT_KEY plus one key per item, QUEUE_KEY followed by its index.
 * saveQueue removes the previous indexed keys before writing new ones. getSavedQueueIds reads them
 * back in order.
 */
package net.elbevio.younity.presentation.service.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

import net.elbevio.younity.presentation.view.model.SongRepeatState;

public class MusicPlayerDataStore {

    // Preference file name and keys
    public static final String PREFS_NAME = "MusicQueuePrefFile";
    public static final String QUEUE_KEY = "QUEUE_KEY_";
    public static final String QUEUE_COUNT_KEY = "QUEUE_COUNT_KEY";
    public static final String CURRENT_SONG_KEY = "CURRENT_SONG_KEY";
    public static final String SHUFFLE_SETTING_KEY = "SHUFFLE_SETTING_KEY";
    public static final String REPEAT_SETTING_KEY = "REPEAT_SETTING_KEY";

    public MusicPlayerDataStore(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    public void setRepeatSetting(SongRepeatState songRepeatState) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(REPEAT_SETTING_KEY, songRepeatState.name());
        editor.apply();
    }

    public SongRepeatState getRepeatSetting() {
        return SongRepeatState.valueOfState(sharedPreferences.getString(REPEAT_SETTING_KEY, ""));
    }

    public void saveCurrentSong(String currentSongUniqueId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CURRENT_SONG_KEY, currentSongUniqueId);
        editor.apply();
    }

    public String getCurrentSong() {
        // Returns an empty string when no song has been saved.
        return sharedPreferences.getString(CURRENT_SONG_KEY, "");
    }

    public void setShuffleSetting(boolean shuffleValue) {
        boolean currentSetting = getShuffleSetting();
        // The XOR is true only when the value differs from the stored one, so an unchanged setting
        // causes no write.
        if (currentSetting ^ shuffleValue) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(SHUFFLE_SETTING_KEY, shuffleValue);
            editor.apply();
        }
    }

    public boolean getShuffleSetting() {
        return sharedPreferences.getBoolean(SHUFFLE_SETTING_KEY, false);
    }

    public void saveQueue(List<MediaSessionCompat.QueueItem> nowPlayingQueue) {
        // Starts at -1 so the first item gets index 0; three items are stored as QUEUE_KEY_0 to
        // QUEUE_KEY_2 with a count of 3.
        int i = -1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes the old indexed keys first, so a shorter queue leaves no stale entries; an old
        // count of 5 and a new queue of 3 removes indexes 0 to 4, then writes 0 to 2.
        clearSavedCurrentQueue(editor);

        editor.putInt(QUEUE_COUNT_KEY, nowPlayingQueue.size());
        for (MediaSessionCompat.QueueItem item : nowPlayingQueue) {
            i++;
            editor.putString(QUEUE_KEY + i, item.getDescription().getMediaId());
        }
        editor.apply();
    }

    private void clearSavedCurrentQueue(SharedPreferences.Editor editor) {
        // Reads the count already committed to preferences, not any pending edit, so it removes
        // exactly the keys of the last saved queue.
        int countQueueRecord = sharedPreferences.getInt(QUEUE_COUNT_KEY, 0);
        for (int i = 0; i < countQueueRecord; i++) {
            editor.remove(QUEUE_KEY + i);
        }
        editor.apply();
    }

    private SharedPreferences sharedPreferences;

    public String[] getSavedQueueIds() {
        // Returns null, not an empty array, when no queue is stored or the saved count is 0.
        String[] returnQueue = null;
        int countQueueRecord = sharedPreferences.getInt(QUEUE_COUNT_KEY, 0);
        if (countQueueRecord == 0) {
            return returnQueue;
        }
        returnQueue = new String[countQueueRecord];
        for (int i = 0; i < countQueueRecord; i++) {
            // An index key missing from storage yields an empty string in that slot.
            returnQueue[i] = sharedPreferences.getString(QUEUE_KEY + i, "");
        }
        return returnQueue;
    }

}
