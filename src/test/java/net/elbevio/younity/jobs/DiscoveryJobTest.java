package net.elbevio.younity.jobs;

import static org.junit.Assert.assertEquals;

import greendao.Device;
import greendao.DeviceDao;

import java.nio.charset.StandardCharsets;

import net.elbevio.younity.AppDriver;
import net.elbevio.younity.YounityApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Finding desktop servers on the LAN: while the app polls, the DNS-SD announcement's address reaches the stored device. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DiscoveryJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void theAnnouncedDesktopGivesTheStoredDeviceItsLanAddress() throws Exception {
        System.setProperty("net.mdns.interface", "127.0.0.1"); // the stand-in announces on loopback
        // Any file will do; its pull is only a sign that a data poll has run.
        Jobs.media("discovery/a.txt", "a".getBytes(StandardCharsets.UTF_8));
        Jobs.signIn(app, "discovery@mail.example");
        Jobs.pulled(app, "discovery/a.txt"); // the data poll has stored the account server's devices
        DeviceDao devices = YounityApplication.getDaoSession().getDeviceDao();
        Device desktop = devices.queryBuilder()
                .where(DeviceDao.Properties.Uuid.eq(AppDriver.Host.standIns.desktop.deviceUuid)).unique();
        desktop.setLocalNetworkAddress(null); // so only discovery can set it before the next data poll (90 s)
        // The cleared address is written to the database, so refresh reads back only what
        // discovery stores.
        devices.update(desktop);
        // Polls every 500 ms for up to 40 s, re-reading the entity from the database after each
        // wait.
        for (long end = System.currentTimeMillis() + 40000; desktop.getLocalNetworkAddress() == null
                && System.currentTimeMillis() < end; devices.refresh(desktop)) {
            app.does("wait 500");
        }
        assertEquals(AppDriver.Host.standIns.desktop.lanAddress, desktop.getLocalNetworkAddress());
    }
}
