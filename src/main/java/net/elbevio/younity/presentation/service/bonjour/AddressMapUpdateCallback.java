package net.elbevio.younity.presentation.service.bonjour;

/**
 * Package-private callback used to record a discovered device's LAN address
 * in the DesktopServerDiscoverer's entries.
 */
interface AddressMapUpdateCallback {
    /**
     * A later call for the same device UUID replaces the earlier address, so each device keeps
     * only its most recently reported LAN address.
     */
    void updateEntry(String deviceUuid, String lanAddress);
}
