/*
 * Describes what an account tier may use: the device access methods that may carry data, and
 * whether file downloads and smart streaming are on. Instances come from the constructor or from
 * two fixed factory sets. The premium set allows all three access methods and turns both features
 * on. The free set allows only local network access and turns both features off.
 */
package net.elbevio.younity.domain.model.paywall;

import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.data.net.model.DeviceAccessMethod;

public class PaywallFeatureSet {
    protected Set<DeviceAccessMethod> allowedDataTransferMethods;
    protected boolean fileDownloadsEnabled;
    protected boolean smartStreamingEnabled;

    /**
     * Keeps a reference to the given set rather than a copy, so later changes the caller makes to
     * that set show through getAllowedDataTransferMethods.
     */
    public PaywallFeatureSet(Set<DeviceAccessMethod> allowedDataTransferMethods, boolean fileDownloadsEnabled,
            boolean smartStreamingEnabled) {
        this.allowedDataTransferMethods = allowedDataTransferMethods;
        this.fileDownloadsEnabled = fileDownloadsEnabled;
        this.smartStreamingEnabled = smartStreamingEnabled;
    }

    public static PaywallFeatureSet getPremiumHardcodedDebugPaywallFeatureSet() {
        Set<DeviceAccessMethod> deviceAccessMethods = new TreeSet<>();
        deviceAccessMethods.add(DeviceAccessMethod.LOCAL_AREA_NETWORK);
        deviceAccessMethods.add(DeviceAccessMethod.P2P);
        deviceAccessMethods.add(DeviceAccessMethod.RELAY_SERVER);
        return new PaywallFeatureSet(deviceAccessMethods, true, true);
    }

    public static PaywallFeatureSet getFreeHardcodedDebugPaywallFeatureSet(){
        Set<DeviceAccessMethod> deviceAccessMethods = new TreeSet<>();
        deviceAccessMethods.add(DeviceAccessMethod.LOCAL_AREA_NETWORK);
        return new PaywallFeatureSet(deviceAccessMethods, false, false);
    }

    /**
     * Returns the stored set itself, so a caller that modifies it changes this feature set too.
     */
    public Set<DeviceAccessMethod> getAllowedDataTransferMethods() {
        return allowedDataTransferMethods;
    }

    public boolean isFileDownloadsEnabled() {
        return fileDownloadsEnabled;
    }

    public boolean isSmartStreamingEnabled() {
        return smartStreamingEnabled;
    }
}
