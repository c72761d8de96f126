package net.elbevio.younity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Password reset from the sign-in screen's incorrect-password dialog, for an unknown e-mail and then the account's. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PasswordResetJobTest {

    private final AppDriver app = new AppDriver();

    /** Log in with the form's e-mail and a forgotten password, then Reset password in the dialog; returns the toast. */
    private String reset(String email) {
        app.does("type login_younity_email_et " + email);
        app.does("type login_younity_password_et forgotten1");
        app.does("tap login_login_button");
        app.until("incorrect_password_reset_password", 30000);
        // The tap's own output is joined to the wait, so the toast is caught whether it shows at
        // once or later.
        return app.does("tap incorrect_password_reset_password") + app.until("-- toast", 30000);
    }

    @Test
    public void resetMailsOnlyAnExistingAccount() throws Exception {
        app.launch();
        app.until("-- dialog", 30000);
        app.does("tap OK"); // no Google Play services on this device
        app.until("login_younity_button", 30000);
        app.does("tap login_younity_button");
        app.does("type login_younity_email_et reset@mail.example");
        app.does("type login_younity_password_et secret123");
        app.does("type login_younity_verify_password_et secret123");
        app.does("tap login_create_button");
        app.until("== VerificationActivity", 30000);
        app.does("verify reset@mail.example");
        // The account exists but is left unverified, and the test goes back to the sign-in form.
        app.does("tap verification_required_cancel_button");
        app.until("login_login_button", 30000);
        // Cancel returns from the create step to the log-in form, which reset uses.
        app.does("tap login_cancel_button"); // back from the create step to Log in
        // The unknown e-mail comes first. It must not add a request for the real account.
        String unknown = reset("nobody@mail.example");
        assertTrue(unknown, unknown.contains("-- toast \"There is no account for nobody@mail.example\""));
        String sent = reset("reset@mail.example");
        assertTrue(sent, sent.contains("-- toast \"A password reset email was sent to reset@mail.example\""));
        assertEquals(1, AppDriver.Host.standIns.accounts.passwordResetRequests("reset@mail.example"));
    }
}
