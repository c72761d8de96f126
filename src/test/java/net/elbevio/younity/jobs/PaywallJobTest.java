/*
 * Reuses DownloadsJobTest.download with paid set to false. The screen returned by the download
 * menu tap must already be PaywallTriggerActivity with its Premium message.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** The paywall: a free account that downloads a file is shown the subscription screen for downloads. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PaywallJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void freeAccountMeetsThePaywall() throws Exception {
        // The dlfree folder keeps this file apart from the dljob folder that DownloadsJobTest
        // uses.
        Jobs.media("dlfree/free.txt", "free".getBytes());
        String paywall = DownloadsJobTest.download(app, "free-download@mail.example", false, "dlfree");
        assertTrue(paywall, paywall.contains("== PaywallTriggerActivity")
                && paywall.contains("Downloading to this device needs Premium."));
    }
}
