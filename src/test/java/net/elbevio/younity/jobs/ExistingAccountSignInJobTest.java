package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Sign-in to an existing account with the e-mail form, after signing out through Settings. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExistingAccountSignInJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void signedOutAccountSignsInAgainAfterAWrongPassword() throws Exception {
        Jobs.signIn(app, "again@mail.example");
        String rows = app.until("Robolectric", 30000); // the device rows are in; the sign-out button is the last row
        // The row count is read from the dump, and the sign-out button is the last row. For
        // example, "(9 items" taps item 8.
        app.does("item recycler_view " + (Integer.parseInt(rows.replaceAll("(?s).*recycler_view RecyclerView \\((\\d+) items.*", "$1")) - 1));
        app.does("tap Unregister this device");
        app.does("tap OK");
        app.until("Google Play services", 30000);
        app.does("tap OK"); // no Google Play services on this device
        // The short wait catches the second dialog, which only appears when a request was still in
        // flight.
        if (app.until("Google Play services", 3000).contains("-- dialog")) {
            app.does("tap OK"); // sent to sign-in again: a request in flight met the server's removed-device answer
        }
        app.does("tap login_younity_button");
        app.does("type login_younity_email_et again@mail.example");
        app.does("type login_younity_password_et wrong999");
        app.does("tap login_login_button");
        // A wrong password opens the incorrect-password dialog, and the sign-in screen stays
        // underneath.
        String wrong = app.until("incorrect_password_reset_password", 30000);
        assertTrue(wrong, wrong.contains("Incorrect email and password combination"));
        app.does("tap incorrect_password_cancel");
        // Cancel keeps the typed e-mail, so only the password is typed again, and it must be the
        // one signIn set.
        app.does("type login_younity_password_et secret123");
        app.does("tap login_login_button");
        String settings = app.until("== SettingsActivity", 30000);
        assertTrue(settings, settings.contains("== SettingsActivity") && settings.contains("\"again@mail.example\""));
    }
}
