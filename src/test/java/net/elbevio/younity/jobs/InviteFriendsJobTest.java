package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Inviting friends from the drawer: the invite server's link, offered to other apps as plain text. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InviteFriendsJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void inviteSharesTheInviteServersLink() throws Exception {
        Jobs.signIn(app, "inviter@mail.example");
        // Entry 7 is invite friends. The intent can come at once when the link is already stored.
        String shared = app.does("item left_drawer 7"); // at once when the link is stored, else once fetched
        // Otherwise this waits until the fetched link is offered.
        shared = shared.contains("-- intent for another app") ? shared : app.until("-- intent for another app", 30000);
        // The chooser must carry the link as plain text, starting with the invite server's
        // address.
        assertTrue(shared, shared.contains("android.intent.action.CHOOSER")
                && shared.contains("android.intent.extra.TEXT=https://api.vendor-cloud.example/invite/"));
    }
}
