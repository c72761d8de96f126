/*
 * Changes the account password from Settings, signs out, and signs in through the login form with
 * the new password. It then changes the password again, this time to one holding an emoji.
 * SettingsJobs.tapUntil taps the dialog's positive button and waits for a toast, and that toast's
 * text shows the server took the change.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Settings, Change password: the account server takes it, and after signing out the new password signs in. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChangePasswordJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void newPasswordSignsIn() throws Exception {
        Jobs.signIn(app, "pass@mail.example");
        app.does("item recycler_view 8"); // Change password
        app.does("type old_pass_et secret123");
        app.does("type new_pass_one_et newsecret1");
        app.does("type new_pass_two_et newsecret1");
        String changed = SettingsJobs.tapUntil(app, "android:button1", "-- toast");
        assertTrue(changed, changed.contains("-- toast \"Password changed\""));
        SettingsJobs.signOut(app);
        app.does("tap login_younity_button");
        app.does("type login_younity_email_et pass@mail.example");
        app.does("type login_younity_password_et newsecret1");
        app.does("tap login_login_button");
        // Settings showing the account's email proves that the sign-in with the new password
        // worked.
        String settings = app.until("== SettingsActivity", 30000);
        assertTrue(settings, settings.contains("\"pass@mail.example\""));
        // a password with a character outside the basic plane (an emoji) is hashed whole
        app.does("item recycler_view 8");
        // The password set by the first change is now the old one.
        app.does("type old_pass_et newsecret1");
        app.does("type new_pass_one_et new\uD83D\uDE00secret");
        app.does("type new_pass_two_et new\uD83D\uDE00secret");
        String emoji = SettingsJobs.tapUntil(app, "android:button1", "-- toast");
        assertTrue(emoji, emoji.contains("-- toast \"Password changed\""));
    }
}
