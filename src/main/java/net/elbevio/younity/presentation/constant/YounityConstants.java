/*
 * Collects shared compile-time constants: string keys for bundle arguments and intent filter
 * actions, a Google server client identifier, and a password length of eight. Each key string
 * equals its constant's name, so no two keys in this class can share a value unless their names
 * match. Renaming a constant leaves the string it carries unchanged.
 */
package net.elbevio.younity.presentation.constant;

public class YounityConstants {

    //Bundle Args
    public static final String SHOW_MISSING_CONTENT_FLAG = "SHOW_MISSING_CONTENT_FLAG";
    public static final String NETWORK_AVAILABLE_ARG = "NETWORK_AVAILABLE_ARG";

    //Intent filter types
    public static final String NETWORK_ACCESS_CHANGED_INTENT_FILTER_ARG = "NETWORK_ACCESS_CHANGED_INTENT_FILTER_ARG";
    public static final String BEST_AVAILABILITY_CHANGED_INTENT_FILTER_ARG = "BEST_AVAILABILITY_CHANGED_INTENT_FILTER_ARG";

    public static final String MY_DEVICE_ACCOUNT_UPDATES_INTENT_FILTER_ARG = "MY_DEVICE_ACCOUNT_UPDATES_INTENT_FILTER_ARG";
    public static final String DEVICE_CLOUD_UPDATES_INTENT_FILTER_ARG = "DEVICE_CLOUD_UPDATES_INTENT_FILTER_ARG";
    public static final String DOWNLOAD_UPDATES_INTENT_FILTER_ARG = "DOWNLOAD_UPDATES_INTENT_FILTER_ARG";
    public static final String NO_DESKTOP_CLIENTS_INTENT_FILTER_ARG = "NO_DESKTOP_CLIENTS_INTENT_FILTER_ARG";

    public static final String GOOGLE_LOGIN_API_SERVER_CLIENT_ID = "YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * As a static final primitive, this value is inlined into every class that reads it, so
     * changing it takes effect only after those classes are recompiled.
     */
    public static final int REQUIRED_PASSWORD_LENGTH = 8;
}
