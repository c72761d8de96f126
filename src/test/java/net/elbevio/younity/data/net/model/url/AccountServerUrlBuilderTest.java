/*
 * Checks that the builder fills a device id or number into each URL's path placeholder under the
 * account server base.
 */
package net.elbevio.younity.data.net.model.url;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountServerUrlBuilderTest {

    @Test
    public void placeholdersAreFilledUnderTheAccountServerBase() {
        assertEquals("https://a7.vendor-cloud.example/acct/rs/a7/devices/login/d-1",
                AccountServerUrlBuilder.createSoftLoginUrl("d-1"));
        assertEquals("https://a7.vendor-cloud.example/acct/rs/a7/devices/routing/1500",
                AccountServerUrlBuilder.createDeviceRoutingUrl(1500));
        // The cloud-updates URL takes no argument, and its placeholder comes out as 0.
        assertEquals("https://a7.vendor-cloud.example/acct/rs/a7/devices/updates/0",
                AccountServerUrlBuilder.createDeviceCloudUpdatesUrl());
    }
}
