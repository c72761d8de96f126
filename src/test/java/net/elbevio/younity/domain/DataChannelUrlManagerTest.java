/*
 * Tests how DataChannelUrlManager lists a volume's reachable channels and how a Device picks its
 * access method. initializeVolumeChannelMapping resets the manager for one device, volume and set
 * of query parameters. nextAvailableUrlHelper then yields one helper per online channel, in LAN,
 * P2P, relay order, until hasNextAccessUrl turns false. The second test checks
 * getDeviceAccessMethod and VariablePathUrlHelper's single-helper builders against the same order.
 */
package net.elbevio.younity.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import greendao.Device;
import greendao.Volume;

import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataChannelUrlManagerTest {

    /**
     * The token holds a space, so the expected URLs show it percent-encoded as %20 in the at
     * parameter, which follows did.
     */
    private static final UrlQueryParams PARAMS = new UrlQueryParams("t k", "me");

    /**
     * Flags are boxed so tests can pass null; in the assertions below, only 1 makes a channel
     * online.
     */
    private static Device device(Integer lan, Integer p2p, Integer relay) {
        return new Device(1L, "pc", "dev-1", 0, "192.168.1.20:8443", "198.51.100.7:9000", 0, null, null, null,
                lan, p2p, relay);
    }

    private static Volume volume(int availability) {
        return new Volume(1L, "vol", "vol-1", availability, 0, true, 0L, false, 1L);
    }

    @Test
    public void channelsAreOfferedOnceEachLanThenP2pThenRelay() {
        DataChannelUrlManager manager = new DataChannelUrlManager();
        manager.initializeVolumeChannelMapping(device(1, 1, 1), volume(1), PARAMS);
        assertEquals("https://192-168-1-20.ip.vendor-cloud.example:8443/vol-1/stream?did=me&at=t%20k",
                manager.nextAvailableUrlHelper().createVolumeUrl("stream"));
        assertEquals("https://198-51-100-7.ip.vendor-cloud.example:9000/vol-1/stream?did=me&at=t%20k",
                manager.nextAvailableUrlHelper().createVolumeUrl("stream"));
        // The relay URL uses the device uuid as its host label and has no port.
        assertEquals("https://dev-1.relay.vendor-cloud.example/vol-1/stream?did=me&at=t%20k",
                manager.nextAvailableUrlHelper().createVolumeUrl("stream"));
        assertFalse(manager.hasNextAccessUrl());

        // Offline channels are skipped; an offline volume or an unreachable device offers none.
        manager.initializeVolumeChannelMapping(device(0, 2, 1), volume(1), PARAMS);
        // LAN 0 and P2P 2 are both skipped, so the first helper is the relay one; createDeviceUrl
        // leaves the volume uuid out of the path.
        assertEquals("https://dev-1.relay.vendor-cloud.example/x?did=me&at=t%20k",
                manager.nextAvailableUrlHelper().createDeviceUrl("x"));
        assertFalse(manager.hasNextAccessUrl());
        // Volume availability 0 yields no channels even when every device flag is 1.
        manager.initializeVolumeChannelMapping(device(1, 1, 1), volume(0), PARAMS);
        assertFalse(manager.hasNextAccessUrl());
        // A null relay flag does not count as online.
        manager.initializeVolumeChannelMapping(device(0, 0, null), volume(1), PARAMS);
        assertFalse(manager.hasNextAccessUrl());
    }

    @Test
    public void deviceIsReachedByItsMostDirectOnlineChannel() {
        assertEquals(DeviceAccessMethod.LOCAL_AREA_NETWORK, device(1, 1, 1).getDeviceAccessMethod());
        assertEquals(DeviceAccessMethod.P2P, device(0, 1, 1).getDeviceAccessMethod());
        // A null LAN flag and P2P 2 both fall through to the relay.
        assertEquals(DeviceAccessMethod.RELAY_SERVER, device(null, 2, 1).getDeviceAccessMethod());
        // NONE results when no flag equals 1.
        assertEquals(DeviceAccessMethod.NONE, device(0, null, 2).getDeviceAccessMethod());

        // The single-helper builders follow the same order; a device-only helper has no volume URL.
        VariablePathUrlHelper helper = VariablePathUrlHelper.createDeviceOnlyUrlHelper(PARAMS, device(0, 1, 1));
        assertEquals("https://198-51-100-7.ip.vendor-cloud.example:9000/info?did=me&at=t%20k",
                helper.createDeviceUrl("info"));
        // It carries no volume uuid, so volume URLs come back null.
        assertNull(helper.createVolumeUrl("info"));
        // createHelper returns null for an offline volume rather than a helper with no URLs.
        assertNull(VariablePathUrlHelper.createHelper(PARAMS, device(1, 1, 1), volume(0)));
    }
}
