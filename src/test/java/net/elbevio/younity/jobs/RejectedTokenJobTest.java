package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Sign-in again when the account server rejects the token: an e-mail account is asked for its password, then carries on. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RejectedTokenJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void rejectedTokenAsksForThePasswordUntilItIsRightThenCarriesOn() throws Exception {
        Jobs.signIn(app, "expired@mail.example");
        // The tokens are expired after sign-in, so the app's next request to the server gets a
        // rejection.
        AppDriver.Host.standIns.accounts.expireTokens("expired@mail.example");
        app.does("item left_drawer 7"); // invite friends asks the account server for a link
        String relogin = app.until("== BlockingActivity", 30000);
        // The unregister button marks the re-login screen shown for a rejected token.
        assertTrue(relogin, relogin.contains("login_unregister_button"));
        app.does("type login_younity_password_et wrong999");
        // The label followed by a newline matches only when the button is enabled again after the
        // wrong try.
        String wrong = app.does("tap login_login_button") + app.until("\"Log in\"\n", 30000); // enabled again
        assertTrue(wrong, wrong.contains("-- toast \"Incorrect password\"") && wrong.contains("== BlockingActivity"));
        // The e-mail stays on the form, so only the password signIn set is typed.
        app.does("type login_younity_password_et secret123");
        app.does("tap login_login_button");
        String settings = app.until("== SettingsActivity", 30000);
        assertTrue(settings, settings.contains("== SettingsActivity") && settings.contains("\"expired@mail.example\""));
    }
}
