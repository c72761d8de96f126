/*
 * Creates and verifies a new account, and marks it paid on the account server before the last
 * verification tap so that sign-in sees the paid plan. Opening Subscription and coming back makes
 * Settings reload the plan's features. The test then switches Streaming quality on, confirms with
 * Done and reopens the row. It checks both the on-screen switch and the smart-streaming value
 * stored by SettingsDataStore.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Settings, Streaming quality: a paid account turns smart streaming on and it stays on. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StreamingQualityJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void smartStreamingStaysOnForAPaidAccount() throws Exception {
        app.launch();
        app.until("-- dialog", 30000);
        app.does("tap OK"); // no Google Play services on this device
        app.until("login_younity_button", 30000);
        app.does("tap login_younity_button");
        app.does("type login_younity_email_et paid@mail.example");
        app.does("type login_younity_password_et secret123");
        app.does("type login_younity_verify_password_et secret123");
        app.does("tap login_create_button");
        app.until("== VerificationActivity", 30000);
        app.does("verify paid@mail.example");
        AppDriver.Host.standIns.accounts.setPaid("paid@mail.example", true); // before the sign-in's check-in
        app.does("tap verification_required_verify_button");
        app.until("== SettingsActivity", 30000);
        // Gives Settings three seconds to finish loading, since the rows below are picked by
        // position.
        app.does("wait 3000");
        app.does("item recycler_view 1"); // Subscription, and back: Settings reads the plan's features on resume
        app.until("Premium", 30000);
        app.does("back");
        // Row 9 is an index into recycler_view, so adding or removing a row above it changes what
        // this opens.
        app.does("item recycler_view 9"); // Streaming quality
        app.does("tap music_quality_sw");
        app.does("tap Done");
        // Reopening the row after Done shows the switch as the screen now reads it, rather than as
        // it was left.
        String again = app.does("item recycler_view 9");
        assertTrue(again, again.contains("music_quality_sw Switch \"Streaming quality\" [x]"));
        // A fresh SettingsDataStore reads the saved value, so this checks what was stored and not
        // only what the screen shows.
        assertTrue(new SettingsDataStore(RuntimeEnvironment.getApplication()).getSmartStreamingSetting());
    }
}
