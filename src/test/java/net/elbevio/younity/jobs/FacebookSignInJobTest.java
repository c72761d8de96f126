/*
 * Starts the app, dismisses the first dialog and opens the Facebook sign-in twice. The first time
 * it backs out and checks that StartupActivity is still shown with no WebDialog left open. The
 * second time it continues as the listed account and expects Settings for that account's e-mail.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Sign-in through Facebook (the stand-in Facebook sign-in page, README.md) to the stand-in account server. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FacebookSignInJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void cancelStaysOnTheSignInScreenThenTheAccountLeadsToSettings() throws Exception {
        app.launch();
        app.until("-- dialog", 30000);
        app.does("tap OK"); // no Google Play services on this device
        app.until("login_google_button", 30000);
        app.does("tap login_facebook_button");
        app.until("Continue as Sam", 30000);
        // Back leaves the sign-in page without choosing the account, which is the cancel path
        // checked next.
        app.does("back");
        String cancelled = app.until("\"Log in with Facebook\"", 30000);
        assertTrue(cancelled, cancelled.contains("== StartupActivity") && !cancelled.contains("-- dialog WebDialog")
                && cancelled.contains("\"Log in with Facebook\""));
        app.does("tap login_facebook_button");
        app.until("Continue as Sam", 30000);
        app.does("tap Continue as Sam");
        String settings = app.until("== SettingsActivity", 30000);
        assertTrue(settings, settings.contains("== SettingsActivity") && settings.contains("\"sam.standin@mail.example\""));
    }
}
