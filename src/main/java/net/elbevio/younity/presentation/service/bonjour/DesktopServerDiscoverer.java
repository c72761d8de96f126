/*
 * Finds desktop servers on the local network by wrapping a DiscoverResolver that browses the
 * "_younity._tcp." service type. This object is handed to the resolver as its
 * AddressMapUpdateCallback, so updateEntry fills a map from device UUID to LAN address, which
 * callers read. The listener only dumps the current services to the log when the debug flag is on.
 * startListening and stopListening drive the resolver, and repollServices asks it to resolve every
 * known service again.
 */
package net.elbevio.younity.presentation.service.bonjour;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;

public class DesktopServerDiscoverer implements AddressMapUpdateCallback {

    private static final String DESKTOP_SERVER_SERVICE_TYPE = "_younity._tcp.";

    public static boolean DISCOVERY_DEBUG_LOG_FLAG = false;
    private DiscoverResolver discoverResolver;
    private final int DEFAULT_RESOLVE_TIMEOUT_MILLIS = 10000;
    private DiscoverResolver.Listener listener;
    /**
     * A later address for the same UUID replaces the earlier one, and nothing here removes
     * entries, so devices that have gone away stay listed.
     */
    private Map<String, String> deviceUuidToLanAddressMap = new HashMap<>();

    public DesktopServerDiscoverer() {
        listener = new DiscoverResolver.Listener() {
            @Override
            public void onServicesChanged(Map<String, MDNSDiscover.Result> services) {
                if (DISCOVERY_DEBUG_LOG_FLAG) {
                    // Random marker pairs the START and END lines of one dump in the log
                    final String uuid = UUID.randomUUID().toString();
                    Logger.d("testalest onServicesChanged", "-------------------START--" + uuid + "-----------------");
                    for (String key : services.keySet()) {
                        Logger.d("testalest Entry: " + key, debugResultToString(services.get(key)));
                    }
                    Logger.d("testalest onServicesChanged", "-------------------END--" + uuid + "-----------------");
                }
            }
        };

        // The resolver gets a 10000 ms resolve timeout and this object as its address callback, so
        // the listener must already be set above.
        discoverResolver = new DiscoverResolver(YounityApplication.getAppContext(),
                DESKTOP_SERVER_SERVICE_TYPE, listener, DEFAULT_RESOLVE_TIMEOUT_MILLIS, this);
    }

    @Override
    public void updateEntry(String deviceUuid, String lanAddress) {
        deviceUuidToLanAddressMap.put(deviceUuid, lanAddress);
    }

    public void startListening() {
        discoverResolver.start();
    }

    public void stopListening() {
        discoverResolver.stop();
    }

    public void repollServices() {
        discoverResolver.forceResolveAllKnownServices();
    }

    /**
     * Returns the live map itself, so callers see later updates.
     */
    public Map<String, String> getDiscoveredDeviceUuidsToLanAddressMap() {
        return deviceUuidToLanAddressMap;
    }

    /**
     * Produces one line per service in the form "[a:{fqdn:..., ipaddr:...}, srv:{fqdn:...,
     * port:..., target:...}, txt:{fqdn:..., dict:{...}}]".
     */
    private String debugResultToString(MDNSDiscover.Result result) {
        return "[" + aToString(result.a) +
                ", " + srvToString(result.srv) +
                ", " + txtToString(result.txt) + "]";
    }

    private String aToString(MDNSDiscover.A a) {
        return "a:{" +
                "fqdn:" + a.fqdn +
                ", ipaddr:" + a.ipaddr + "}";
    }

    private String srvToString(MDNSDiscover.SRV srv) {
        return "srv:{" +
                "fqdn:" + srv.fqdn +
                ", port:" + srv.port +
                ", target:" + srv.target + "}";
    }

    private String txtToString(MDNSDiscover.TXT txt) {
        return "txt:{" +
                "fqdn:" + txt.fqdn +
                ", dict:{" + txt.dict.toString() + "}}";
    }
}
