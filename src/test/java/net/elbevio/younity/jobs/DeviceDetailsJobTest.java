package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Settings, a device row: the stand-in desktop's details once the app has polled it, and an error once it is gone. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceDetailsJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void desktopShowsItsNameSystemAndLanAddress() throws Exception {
        String details = SettingsJobs.openDesktopDetails(app, "details@mail.example");
        assertTrue(details, details.contains("== DeviceDetailsActivity \"Stand-in desktop\"")
                && details.contains("\"" + AppDriver.Host.standIns.desktop.lanAddress + "\""));
        // the desktop is removed from the account elsewhere while its details are shown: the next poll says so
        AppDriver.Host.standIns.accounts.removeDevice("details@mail.example", AppDriver.Host.standIns.desktop.deviceUuid);
        String removed = app.until("-- toast", 120000);
        assertTrue(removed, removed.contains("-- toast \"An error occurred while retrieving this device's information.\""));
    }
}
