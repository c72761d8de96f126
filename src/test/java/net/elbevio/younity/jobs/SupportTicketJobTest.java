/*
 * Registers a mail app with Robolectric's package manager so the app has a target for
 * message/rfc822 sends. From Settings it opens Send logs, types a description and confirms.
 * AppDriver.othersIntents collects the intents the app sends outward, and exactly one is expected.
 * Its EXTRA_INTENT carries the e-mail, which is checked for the BuildConfig support address, a
 * body starting with the description and the account line, and a logs archive attachment.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import net.elbevio.younity.AppDriver;
import net.elbevio.younity.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Settings, Send logs: the ticket is an e-mail to the support address, with the logs, handed to a mail app. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SupportTicketJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void ticketGoesOutAsAnEmailToSupport() throws Exception {
        Jobs.signIn(app, "ticket@mail.example");
        ResolveInfo mail = new ResolveInfo(); // the phone's mail app
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.example";
        mail.activityInfo.name = "mail.example.Compose";
        // Without this entry no activity would answer the ACTION_SEND message/rfc822 intent that
        // the app builds.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mail);
        // Send logs sits near the list's end, below the device rows, so the list is scrolled there
        // first.
        SettingsJobs.toListEnd(app, AppDriver.Host.standIns.desktop.name);
        app.does("tap Send logs");
        app.does("type issue_description Songs skip");
        // The toast may already show on the tap's own screen, and tapUntil returns that screen
        // without waiting.
        String sent = SettingsJobs.tapUntil(app, "android:button1", "-- toast");
        assertTrue(sent, app.othersIntents.size() == 1 && sent.contains("-- toast"));
        // The e-mail is wrapped in EXTRA_INTENT, which is how a chooser intent carries its target.
        Intent email = app.othersIntents.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{BuildConfig.SUPPORT_EMAIL}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Songs skip\n\nAccount: ticket@mail.example"));
        assertTrue(email.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("logsArchive.zip"));
    }
}
