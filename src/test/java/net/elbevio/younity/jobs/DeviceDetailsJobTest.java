package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Settings, a device row: the stand-in desktop's details once the app has polled it. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceDetailsJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void desktopShowsItsNameSystemAndLanAddress() throws Exception {
        String details = SettingsJobs.openDesktopDetails(app, "details@mail.example");
        // The title carries the device name, and the LAN address shows as its own quoted text.
        assertTrue(details, details.contains("== DeviceDetailsActivity \"Stand-in desktop\"")
                && details.contains("\"" + AppDriver.Host.standIns.desktop.lanAddress + "\""));
    }
}
