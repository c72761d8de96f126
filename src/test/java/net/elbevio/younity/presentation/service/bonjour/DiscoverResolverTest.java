package net.elbevio.younity.presentation.service.bonjour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiscoverResolverTest {

    private static final String DEVICE_UUID = "6f1e2d3c-desktop";

    @Test
    public void desktopServerAnnouncedOnThisMachineIsReportedUnderItsDeviceUuid() throws Exception {
        // Both sides multicast on the loopback interface, through JmDNS's own interface setting
        System.setProperty("net.mdns.interface", "127.0.0.1");
        final JmDNS announcer = JmDNS.create(InetAddress.getByName("127.0.0.1"));
        // Written from JmDNS's own threads and read on the test thread, so a concurrent map is
        // used.
        final Map<String, String> entries = new ConcurrentHashMap<>();
        final CountDownLatch found = new CountDownLatch(1);
        // The Listener does nothing because the test only observes updateEntry.
        final DiscoverResolver resolver = new DiscoverResolver(RuntimeEnvironment.getApplication(), "_younity._tcp.",
                new DiscoverResolver.Listener() {
                    @Override
                    public void onServicesChanged(Map<String, MDNSDiscover.Result> services) {
                    }
                }, 10000, new AddressMapUpdateCallback() {
                    @Override
                    public void updateEntry(String deviceUuid, String lanAddress) {
                        // Every reported UUID is stored, but only the expected one releases the
                        // latch.
                        entries.put(deviceUuid, lanAddress);
                        if (DEVICE_UUID.equals(deviceUuid)) {
                            found.countDown();
                        }
                    }
                });
        try {
            announcer.registerService(ServiceInfo.create("_younity._tcp.local.", "Desktop", 8443, 0, 0,
                    Collections.singletonMap("duuid", DEVICE_UUID)));
            resolver.start();

            // If the latch times out, await returns false and the test fails here instead of
            // reaching a lookup that might return null.
            assertTrue(found.await(30, TimeUnit.SECONDS));
            // Other desktop servers announced on this machine may be reported too
            assertEquals("127.0.0.1:8443", entries.get(DEVICE_UUID));
        } finally {
            resolver.stop();
            announcer.close();
            System.clearProperty("net.mdns.interface");
        }
    }
}
