/*
 * Signs an account in, hands the app's Firebase messaging service a MESSAGING_EVENT intent
 * carrying a notification title and body, then reads the AppDriver screen text to check that the
 * notification shows and that opening it starts StartupActivity.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.elbevio.younity.AppDriver;
import net.elbevio.younity.presentation.service.notification.YounityFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;

/** A push message handed to the app's messaging service becomes a notification that opens the app. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushMessageJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void pushMessageShowsANotificationThatOpensTheApp() throws Exception {
        Jobs.signIn(app, "pushed@mail.example");
        // The gcm.notification.title and gcm.notification.body extras become the notification's
        // title and body, and the screen check below matches these two strings exactly.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", "New photos").putExtra("gcm.notification.body", "3 new photos");
        // create() followed by startCommand hands the intent to the service directly, with no
        // flags and start id 1.
        Robolectric.buildService(YounityFirebaseMessagingService.class, push).create().startCommand(0, 1);
        assertTrue(app.does("screen").contains("-- notification \"New photos\" \"3 new photos\""));
        // does returns the screen text after the step, so opened holds whatever tapping the
        // notification led to.
        String opened = app.does("notification New photos");
        assertTrue(opened, opened.contains("started StartupActivity")); // which goes on to Settings when signed in
    }
}
