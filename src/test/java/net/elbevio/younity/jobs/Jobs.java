package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.elbevio.younity.AppDriver;

/** What the job tests share: a signed-in start, and files on the stand-in desktop server. */
final class Jobs {

    private Jobs() {
    }

    /** Starts the app, creates and verifies an account for email, and signs in; returns the Settings screen. */
    static String signIn(AppDriver app, String email) throws Exception {
        app.launch();
        app.until("-- dialog", 30000);
        app.does("tap OK"); // no Google Play services on this device
        app.until("login_younity_button", 30000);
        app.does("tap login_younity_button");
        app.does("type login_younity_email_et " + email);
        app.does("type login_younity_password_et secret123");
        app.does("type login_younity_verify_password_et secret123");
        app.does("tap login_create_button");
        app.until("== VerificationActivity", 30000);
        app.does("verify " + email);
        app.does("tap verification_required_verify_button");
        String settings = app.until("== SettingsActivity", 30000);
        assertTrue(settings, settings.contains("== SettingsActivity"));
        return settings;
    }

    /** Puts a file on the stand-in desktop server, at a path under its media folder. */
    static File media(String path, byte[] content) throws IOException {
        File file = new File(System.getProperty("media", "target/standins/media"), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }
}
