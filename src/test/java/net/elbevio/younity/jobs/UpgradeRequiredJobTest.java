package net.elbevio.younity.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import net.elbevio.younity.AppDriver;
import net.elbevio.younity.data.net.model.ApiConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** The account server no longer serves this version: the app blocks on the upgrade screen, whose button opens the store. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpgradeRequiredJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void retiredVersionBlocksOnTheUpgradeScreen() throws Exception {
        Jobs.signIn(app, "upgrade@mail.example");
        // The version is retired after sign-in, so only the next account-server call meets it.
        AppDriver.Host.standIns.accounts.retireApiVersion(ApiConstant.API_VERSION);
        Jobs.drawer(app, 7); // invite friends asks the account server for a link
        String blocked = app.until("upgrade_required_button", 30000);
        assertTrue(blocked, blocked.contains("== BlockingActivity"));
        app.does("tap upgrade_required_button");
        // The store intent is the latest one sent; earlier intents do not matter.
        Intent store = app.othersIntents.get(app.othersIntents.size() - 1);
        // Opens the store page for the app's own package.
        assertEquals("market://details?id=net.elbevio.younity", store.getDataString());
    }
}
