/*
 * Signs a new account in and checks, on the Settings screen that Jobs.signIn returns, that a Disk
 * usage row shows a size.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Settings, Disk usage: the app's own storage use is measured and shown. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DiskUsageJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void diskUsageIsShown() throws Exception {
        String settings = Jobs.signIn(app, "disk@mail.example");
        // The size must start with a digit from 1 to 9 and end in B, kB, MB or GB, so "12.5 kB"
        // passes and "0 B" fails.
        assertTrue(settings, settings.matches("(?s).*\"Disk usage\"\n\\s*info_tv AppCompatTextView \"[1-9][0-9.]* [kMG]?B\".*"));
    }
}
