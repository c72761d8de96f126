/*
 * Tests AvailabilityInfoMap, which is built from a list of volumes linked to their devices, URL
 * query parameters and the set of access methods the plan allows. Each add call puts one device
 * and one volume into the shared volumes list, and map wraps that list with an allowed set. The
 * first test checks the status and the URL helper chosen for each device and volume uuid pair. The
 * second test checks when isDifferentFrom reports a change: a new status, a new channel, another
 * address or an added pair.
 */
package net.elbevio.younity.data.repository.query_helper.result_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import greendao.Device;
import greendao.Volume;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AvailabilityInfoMapTest {

    private static final UrlQueryParams PARAMS = new UrlQueryParams("tok", "me");
    private static final Set<DeviceAccessMethod> ALL = EnumSet.of(DeviceAccessMethod.LOCAL_AREA_NETWORK,
            DeviceAccessMethod.P2P, DeviceAccessMethod.RELAY_SERVER);
    private static final Set<DeviceAccessMethod> LAN_ONLY = EnumSet.of(DeviceAccessMethod.LOCAL_AREA_NETWORK);

    private final List<Volume> volumes = new ArrayList<>();

    /** Availabilities: 0 offline, 1 online. */
    private void add(String deviceUuid, String lanAddress, int lan, int p2p, int relay, int volume) {
        // Ids come from the list size, so they stay unique until volumes is cleared; the P2P
        // helper uses the fixed public address, and the relay helper uses the device uuid.
        Device device = new Device((long) volumes.size(), "name-" + deviceUuid, deviceUuid, 0, lanAddress,
                "203.0.113.9:4000", 0, null, null, null, lan, p2p, relay);
        // The volume uuid is "v-" plus the device uuid, which is the key the tests pass as the
        // second argument; the fourth argument is the volume's availability.
        Volume v = new Volume((long) volumes.size(), "vol", "v-" + deviceUuid, volume, 0, true, 0L, false, 0);
        // The map reads the device's channel flags and addresses through this link.
        v.setDevice(device);
        volumes.add(v);
    }

    private AvailabilityInfoMap map(Set<DeviceAccessMethod> allowed) {
        return new AvailabilityInfoMap(volumes, PARAMS, allowed);
    }

    @Test
    public void firstOnlineChannelThePlanAllowsIsUsedElseAnUpgradeIsOffered() {
        // The five pairs are: every channel online; P2P and relay only; relay only; device online
        // but volume offline; every channel offline.
        add("lanP2p", "10.0.0.5:80", 1, 1, 1, 1);
        add("p2pOnly", "10.0.0.6:80", 0, 1, 1, 1);
        add("relayOnly", "10.0.0.7:80", 0, 0, 1, 1);
        add("volumeOffline", "10.0.0.8:80", 1, 1, 1, 0);
        add("deviceOffline", "10.0.0.9:80", 0, 0, 0, 1);

        AvailabilityInfoMap all = map(ALL);
        assertEquals(AvailabilityStatus.AVAILABLE, all.isAvailable("lanP2p", "v-lanP2p"));
        assertTrue(VariablePathUrlHelper.createNonRelayHelper(PARAMS, "10.0.0.5:80", "v-lanP2p")
                .equals(all.retrieveVariablePathHelper("lanP2p", "v-lanP2p")));
        assertTrue(VariablePathUrlHelper.createNonRelayHelper(PARAMS, "203.0.113.9:4000", "v-p2pOnly")
                .equals(all.retrieveVariablePathHelper("p2pOnly", "v-p2pOnly")));
        // A relay helper is built from the device uuid instead of an address.
        assertTrue(VariablePathUrlHelper.createRelayHelper(PARAMS, "relayOnly", "v-relayOnly")
                .equals(all.retrieveVariablePathHelper("relayOnly", "v-relayOnly")));
        // An offline volume is unavailable whatever its device's channels are.
        assertEquals(AvailabilityStatus.NOT_AVAILABLE, all.isAvailable("volumeOffline", "v-volumeOffline"));
        assertEquals(AvailabilityStatus.NOT_AVAILABLE, all.isAvailable("deviceOffline", "v-deviceOffline"));
        // An unknown volume uuid on a known device gives NOT_AVAILABLE rather than an error.
        assertEquals(AvailabilityStatus.NOT_AVAILABLE, all.isAvailable("lanP2p", "v-unknown"));

        // A plan without remote access keeps the LAN device, and only offers the others an upgrade.
        AvailabilityInfoMap lanOnly = map(LAN_ONLY);
        assertEquals(AvailabilityStatus.AVAILABLE, lanOnly.isAvailable("lanP2p", "v-lanP2p"));
        // P2P is online but the plan forbids it, so the status is AVAILABLE_WITH_UPGRADE and no
        // URL helper is returned.
        assertEquals(AvailabilityStatus.AVAILABLE_WITH_UPGRADE, lanOnly.isAvailable("p2pOnly", "v-p2pOnly"));
        assertNull(lanOnly.retrieveVariablePathHelper("p2pOnly", "v-p2pOnly"));
        assertEquals(AvailabilityStatus.AVAILABLE_WITH_UPGRADE, lanOnly.isAvailable("relayOnly", "v-relayOnly"));
        // An upgrade is only offered when some channel is online; with none online the status
        // stays NOT_AVAILABLE.
        assertEquals(AvailabilityStatus.NOT_AVAILABLE, lanOnly.isAvailable("deviceOffline", "v-deviceOffline"));

        // LAN online but not allowed, P2P allowed: P2P serves.
        AvailabilityInfoMap p2p = map(EnumSet.of(DeviceAccessMethod.P2P));
        // The first channel that is both online and allowed wins, so here the public P2P address
        // replaces the LAN one.
        assertTrue(VariablePathUrlHelper.createNonRelayHelper(PARAMS, "203.0.113.9:4000", "v-lanP2p")
                .equals(p2p.retrieveVariablePathHelper("lanP2p", "v-lanP2p")));
    }

    @Test
    public void differsOnlyWhenAPairItsStatusOrItsChannelChanges() {
        // One device with LAN and relay online and P2P offline.
        add("a", "10.0.0.5:80", 1, 0, 1, 1);
        AvailabilityInfoMap before = map(ALL);
        assertFalse(before.isDifferentFrom(map(ALL)));
        // Same channel, status turned to upgrade.
        assertTrue(before.isDifferentFrom(map(Collections.<DeviceAccessMethod>emptySet())));
        // Still available, but through the relay now.
        assertTrue(before.isDifferentFrom(map(EnumSet.of(DeviceAccessMethod.RELAY_SERVER))));
        // Same status, other LAN address.
        volumes.clear();
        // Rebuilt with the same uuids and id 0, so the URL helper's LAN address is the only
        // difference.
        add("a", "10.0.0.6:80", 1, 0, 1, 1);
        assertTrue(before.isDifferentFrom(map(ALL)));
        // A pair added.
        add("b", "10.0.0.7:80", 1, 0, 1, 1);
        // Called on the map that holds the extra pair b, which shows that a pair missing from the
        // argument also counts as a change.
        assertTrue(map(ALL).isDifferentFrom(before));
    }
}
