package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The device list and its availability: Settings lists the account's desktop server, found online over the LAN. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h3000dp") // tall enough for Settings' device rows to be laid out
public class DevicesJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void settingsListsTheDesktopServerAvailableOnTheLan() throws Exception {
        Jobs.signIn(app, "devices@mail.example");
        // 60 s covers sign-in, the device poll and the LAN availability probe.
        String settings = app.until("Available: LAN", 60000);
        // The trailing newline makes the name end its text line, so a longer name containing it
        // does not match.
        assertTrue(settings, settings.contains("\"Stand-in desktop\"\n") && settings.contains("\"Available: LAN\""));
    }
}
