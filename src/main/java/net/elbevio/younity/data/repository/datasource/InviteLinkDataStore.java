package net.elbevio.younity.data.repository.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Reads and writes the invite link used to create the user to shared preferences.
 */

public class InviteLinkDataStore {

    /**
     * Shares the app's default preferences file with the other data stores, so this key must stay
     * distinct from theirs.
     */
    protected final static String INVITE_LINK_KEY = "INVITE_LINK_KEY";

    private final SharedPreferences sharedPreferences;

    public InviteLinkDataStore(Context applicationContext){
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    /**
     * Set the link used to create the user
     */
    public void setUserInviteLink(String userInviteLink){
        // Null or empty links are ignored, leaving any earlier link stored.
        if(!TextUtils.isEmpty(userInviteLink)) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(INVITE_LINK_KEY, userInviteLink);
            editor.apply();
        }
    }

    /**
     * Get the link used to create the user
     */
    public String getUserInviteLink(){
        // Returns null when no link was ever saved.
        return sharedPreferences.getString(INVITE_LINK_KEY, null);
    }

}
