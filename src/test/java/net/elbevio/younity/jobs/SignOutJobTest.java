/*
 * Signs an account in and signs it out through SettingsJobs.signOut. It then checks that the
 * screen is back on StartupActivity and that the app's default shared preferences no longer hold
 * EMAIL_KEY.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Settings, Unregister this device: sign-out back to the start screen, with this device's account data cleared. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignOutJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void signOutLeadsToStartAndClearsTheAccount() throws Exception {
        Jobs.signIn(app, "out@mail.example");
        String start = SettingsJobs.signOut(app);
        assertTrue(start, start.contains("== StartupActivity"));
        // Only the key's presence is checked, so an emptied value left under EMAIL_KEY would still
        // fail the test.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("EMAIL_KEY"));
    }
}
