/*
 * Drives a fresh launch through creating an e-mail account. It dismisses the Play-services dialog,
 * fills the account form and lands on VerificationActivity. It then tries to verify once before
 * the account server counts the address as verified, which keeps the screen and shows a dialog,
 * and once after, which reaches Settings showing the address. Each wait goes through
 * AppDriver.until with a 30-second limit.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Account creation, e-mail verification and sign-in, from the launcher against the stand-in account server. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInJobTest {

    private final AppDriver app = new AppDriver();

    /**
     * Returns the screen after the form opens; the test ignores it and types straight into the
     * form's fields.
     */
    private String openAccountForm() throws Exception {
        app.launch();
        // Waits for the dialog so that the OK tap that follows reaches it.
        app.until("-- dialog", 30000);
        app.does("tap OK"); // no Google Play services on this device
        app.until("login_younity_button", 30000);
        return app.does("tap login_younity_button");
    }

    @Test
    public void newAccountIsVerifiedThenLeadsToSettings() throws Exception {
        openAccountForm();
        app.does("type login_younity_email_et new@mail.example");
        app.does("type login_younity_password_et secret123");
        app.does("type login_younity_verify_password_et secret123");
        app.does("tap login_create_button");
        assertTrue(app.until("== VerificationActivity", 30000).contains("== VerificationActivity"));
        // This first tap comes before the driver's verify step, so the screen stays put and shows
        // a dialog.
        app.does("tap verification_required_verify_button");
        String unverified = app.until("-- dialog", 30000);
        assertTrue(unverified, unverified.contains("== VerificationActivity") && unverified.contains("-- dialog"));
        app.does("tap OK");
        // After this driver step for the address, the same verify tap leads on to Settings.
        app.does("verify new@mail.example");
        app.does("tap verification_required_verify_button");
        String settings = app.until("== SettingsActivity", 30000);
        assertTrue(settings, settings.contains("== SettingsActivity") && settings.contains("\"new@mail.example\""));
    }
}
