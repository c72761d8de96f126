/*
 * Unregisters the desktop from its details screen and confirms the dialog. Once Settings is back,
 * it checks that the device list holds this device and not the desktop.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Device details, Unregister: the account server removes the desktop and it leaves the device list. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceRemovalJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void removedDesktopLeavesTheList() throws Exception {
        SettingsJobs.openDesktopDetails(app, "remove@mail.example");
        app.does("tap unregister_device_btn");
        app.does("tap android:button1");
        assertTrue(app.until("== SettingsActivity", 30000).contains("== SettingsActivity"));
        // Five seconds give the list time to refresh after the removal before it is read.
        app.does("wait 5000");
        String devices = SettingsJobs.toListEnd(app, "(this device)");
        assertTrue(devices, devices.contains("(this device)") && !devices.contains("Stand-in desktop"));
    }
}
