/*
 * Mutable holder for one device's account and connection details: device and account identifiers,
 * account and relay server values, three tokens, a Facebook link flag and two app version strings.
 * Callers fill it through either constructor and then read or change fields through the getters
 * and setters. The class adds no logic of its own.
 */
package net.elbevio.younity.presentation.model;

import net.elbevio.younity.BuildConfig;

public class DeviceAccountInfo {
    /**
     * Set independently of facebookToken, and nothing here keeps the flag and the token
     * consistent.
     */
    private boolean isFacebookConnected;
    private String deviceUUID;
    private String accountUUID;
    private String accountServer;
    private String accountToken;
    private String relayServer;
    private String contentToken;
    private String facebookToken;
    private String appVersion;
    /**
     * Kept apart from appVersion. The no-arg constructor sets both to the build's version name,
     * while the full constructor sets only appVersion.
     */
    private String appVersionDisplay;

    /**
     * Fills both version fields with the app's own version name and leaves every other field null
     * and the Facebook flag false.
     */
    public DeviceAccountInfo(){
        this.appVersion = BuildConfig.VERSION_NAME;
        this.appVersionDisplay = BuildConfig.VERSION_NAME;
    }
    /**
     * Takes every field except appVersionDisplay, which stays null until setAppVersionDisplay is
     * called.
     */
    public DeviceAccountInfo(boolean isFacebookConnected, String deviceUUID, String accountUUID,
                             String accountServer, String accountToken, String relayServer, String contentToken,
                             String facebookToken, String appVersion){
        this.isFacebookConnected = isFacebookConnected;
        this.deviceUUID = deviceUUID;
        this.accountUUID = accountUUID;
        this.accountServer = accountServer;
        this.accountToken = accountToken;
        this.relayServer = relayServer;
        this.contentToken = contentToken;
        this.facebookToken = facebookToken;
        this.appVersion = appVersion;
    }

    /**
     * Returns null after the full constructor unless it has been set. It does not fall back to
     * appVersion.
     */
    public String getAppVersionDisplay() {
        return appVersionDisplay;
    }

    public void setAppVersionDisplay(String appVersionDisplay) {
        this.appVersionDisplay = appVersionDisplay;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isFacebookConnected() {
        return isFacebookConnected;
    }

    /**
     * The setter drops the "is" prefix that the field name keeps.
     */
    public void setFacebookConnected(boolean facebookConnected) {
        isFacebookConnected = facebookConnected;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getAccountUUID() {
        return accountUUID;
    }

    public void setAccountUUID(String accountUUID) {
        this.accountUUID = accountUUID;
    }

    public String getAccountServer() {
        return accountServer;
    }

    public void setAccountServer(String accountServer) {
        this.accountServer = accountServer;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public String getRelayServer() {
        return relayServer;
    }

    public void setRelayServer(String relayServer) {
        this.relayServer = relayServer;
    }

    public String getContentToken() {
        return contentToken;
    }

    public void setContentToken(String contentToken) {
        this.contentToken = contentToken;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }
}
