/*
 * Follows the same path as the Facebook test, but through the account picker. Cancel must leave
 * StartupActivity shown with no WebDialog. Picking the listed account must then open Settings
 * showing its e-mail.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Sign-in through Google (the stand-in Play services account picker, README.md) to the stand-in account server. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GoogleSignInJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void cancelStaysOnTheSignInScreenThenTheAccountLeadsToSettings() throws Exception {
        app.launch();
        app.until("-- dialog", 30000);
        app.does("tap OK"); // no Google Play services on this device
        app.until("login_google_button", 30000);
        // No until comes before the picker's Cancel and account entries; they are tapped by their
        // text right after the sign-in button.
        app.does("tap Sign in with Google");
        app.does("tap Cancel");
        String cancelled = app.until("\"Log in with Facebook\"", 30000);
        assertTrue(cancelled, cancelled.contains("== StartupActivity") && !cancelled.contains("-- dialog WebDialog")
                && cancelled.contains("\"Log in with Facebook\""));
        app.does("tap Sign in with Google");
        app.does("tap sam.standin@mail.example");
        String settings = app.until("== SettingsActivity", 30000);
        assertTrue(settings, settings.contains("== SettingsActivity") && settings.contains("\"sam.standin@mail.example\""));
    }
}
