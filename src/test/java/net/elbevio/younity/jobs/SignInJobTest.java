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

    private String openAccountForm() throws Exception {
        app.launch();
        app.does("tap OK"); // no Google Play services on this device
        app.does("wait 3000");
        return app.does("tap login_younity_button");
    }

    @Test
    public void newAccountIsVerifiedThenLeadsToSettings() throws Exception {
        openAccountForm();
        app.does("type login_younity_email_et new@mail.example");
        app.does("type login_younity_password_et secret123");
        app.does("type login_younity_verify_password_et secret123");
        app.does("tap login_create_button");
        assertTrue(app.does("wait 5000").contains("== VerificationActivity"));
        app.does("tap verification_required_verify_button");
        String unverified = app.does("wait 5000");
        assertTrue(unverified, unverified.contains("== VerificationActivity") && unverified.contains("-- dialog"));
        app.does("tap OK");
        app.does("verify new@mail.example");
        app.does("tap verification_required_verify_button");
        String settings = app.does("wait 8000");
        assertTrue(settings, settings.contains("== SettingsActivity") && settings.contains("\"new@mail.example\""));
    }
}
