/*
 * Keeps the signed-in account and device state as key/value pairs in the app's default
 * SharedPreferences: name and email, account and content tokens with their start and end times,
 * device ids, server details, login methods, a JSON-encoded device spec and Cognito values. Each
 * setter opens an editor, writes one key and calls apply(), so the new value is visible to the
 * getters at once while the disk write happens in the background. Each getter returns a fixed
 * default when its key was never written. No call order is required, and clearAccountDataStore
 * empties the whole preferences file.
 */
package net.elbevio.younity.data.repository.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.net.model.CoreDeviceSpec;

/**
 * Implementation of a simple datastore for login and device account data.
 */

public class MyDeviceAccountDataStore {

    /**
     * These strings name entries in the preferences file, so renaming one leaves values already
     * saved under the old name unreachable.
     */
    private static final String EMAIL_KEY = "EMAIL_KEY";
    private static final String FIRST_NAME_KEY = "FIRST_NAME_KEY";
    private static final String LAST_NAME_KEY = "LAST_NAME_KEY";

    private static final String ACCOUNT_IDENTIFIER_KEY = "ACCOUNT_IDENTIFIER_KEY";
    private static final String EXTERNAL_ACCOUNT_IDENTIFIER_KEY = "EXTERNAL_ACCOUNT_IDENTIFIER_KEY";
    private static final String LOGIN_METHOD_SET_KEY = "LOGIN_METHOD_SET_KEY";

    private static final String PKCS12_BUNDLE_KEY = "PKCS12_BUNDLE_KEY";

    private static final String ACCOUNT_TOKEN_KEY = "ACCOUNT_TOKEN_KEY";
    private static final String ACCOUNT_TOKEN_START_DATE_MILLIS_KEY = "ACCOUNT_TOKEN_START_DATE_MILLIS_KEY";
    private static final String ACCOUNT_TOKEN_END_DATE_MILLIS_KEY = "ACCOUNT_TOKEN_END_DATE_MILLIS_KEY";

    private static final String CONTENT_TOKEN_KEY = "CONTENT_TOKEN_KEY";
    private static final String CONTENT_TOKEN_START_DATE_MILLIS_KEY = "CONTENT_TOKEN_START_DATE_MILLIS_KEY";
    private static final String CONTENT_TOKEN_END_DATE_MILLIS_KEY = "CONTENT_TOKEN_END_DATE_MILLIS_KEY";

    private static final String DEVICE_UUID_KEY = "DEVICE_UUID_KEY";
    private static final String LAST_CHECK_IN_TIME_KEY = "LAST_CHECK_IN_TIME_KEY";
    private static final String LAST_DEVICE_CLOUD_UPDATE_TIME_KEY = "LAST_DEVICE_CLOUD_UPDATE_TIME_KEY";

    private static final String RELAY_SERVER_ADDRESS_KEY = "RELAY_SERVER_ADDRESS_KEY";

    private static final String DESKTOP_SERVER_PUBLIC_KEY_HASH_KEY = "DESKTOP_SERVER_PUBLIC_KEY_HASH_KEY";
    private static final String DEVICE_ACCOUNT_LOGGED_IN_KEY = "DEVICE_ACCOUNT_LOGGED_IN_KEY";
    private static final String CONNECTED_TO_FIRST_DESKTOP_SERVER_KEY = "CONNECTED_TO_FIRST_DESKTOP_SERVER_KEY";

    private static final String CORE_DEVICE_SPEC_KEY = "CORE_DEVICE_SPEC";

    private static final String DEVICE_ID_CACHE_KEY = "DEVICE_ID_CACHE_KEY";

    /**
     * Unlike the other keys these four are public, so other classes can refer to the Cognito
     * entries by name.
     */
    public static final String COGNITO_TOKEN = "COGNITO_TOKEN";
    public static final String COGNITO_ID = "COGNITO_ID";
    public static final String COGNITO_POOL_ID = "COGNITO_POOL_ID";
    public static final String COGNITO_REGION = "COGNITO_REGION";

    /**
     * The default preferences are one file for the whole app; InviteLinkDataStore and
     * PaywallDataStore in this package open the same file.
     */
    private final SharedPreferences sharedPreferences;

    /**
     * The preferences object is fetched once here and reused by every getter and setter.
     */
    public MyDeviceAccountDataStore(Context applicationContext){
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    /**
     * clear() removes every key in the default preferences file, not only the ones declared here,
     * so invite link and paywall values are erased too.
     */
    public void clearAccountDataStore(){
        Logger.d(getClass().getName() + "#clearAccountDataStore", "");
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public String getEmail(){
        return sharedPreferences.getString(EMAIL_KEY, null);
    }

    /**
     * Passing null to putString removes the key, so a later getEmail returns null again; the same
     * holds for every String setter in this class.
     */
    public void setEmail(String email){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EMAIL_KEY, email);
        editor.apply();
    }

    /**
     * Reads false until setDeviceAccountLoggedIn(true) is called, and again after
     * clearAccountDataStore.
     */
    public boolean isDeviceAccountLoggedIn() {
        return sharedPreferences.getBoolean(DEVICE_ACCOUNT_LOGGED_IN_KEY, false);
    }

    public void setDeviceAccountLoggedIn(boolean deviceAccountLoggedIn){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(DEVICE_ACCOUNT_LOGGED_IN_KEY, deviceAccountLoggedIn);
        editor.apply();
    }

    public boolean isConnectedToFirstDesktopServer(){
        return sharedPreferences.getBoolean(CONNECTED_TO_FIRST_DESKTOP_SERVER_KEY, false);
    }

    public void saveCoreDeviceSpec(CoreDeviceSpec coreDeviceSpec) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the JSON payload is stored; a null coreDeviceSpec throws NullPointerException here
        // before anything is written.
        editor.putString(CORE_DEVICE_SPEC_KEY, coreDeviceSpec.getJsonPayload());
        editor.apply();
    }

    public CoreDeviceSpec getCoreDeviceSpec() {
        // Returns null when nothing was saved; otherwise the stored JSON is turned back into an
        // object through CoreDeviceSpec.fromJson.
        String coreDeviceSpecJson = sharedPreferences.getString(CORE_DEVICE_SPEC_KEY, null);
        CoreDeviceSpec coreDeviceSpec = null;
        if(coreDeviceSpecJson != null) {
            coreDeviceSpec = CoreDeviceSpec.fromJson(coreDeviceSpecJson);
        }
        return coreDeviceSpec;
    }

    public void setConnectedToFirstDesktopServer(boolean connectedToFirstDesktopServer){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(CONNECTED_TO_FIRST_DESKTOP_SERVER_KEY, connectedToFirstDesktopServer);
        editor.apply();
    }

    public String getFirstName(){
        return sharedPreferences.getString(FIRST_NAME_KEY, null);
    }

    public void setFirstName(String firstName){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FIRST_NAME_KEY, firstName);
        editor.apply();
    }

    public String getLastName(){
        return sharedPreferences.getString(LAST_NAME_KEY, null);
    }

    public void setLastName(String lastName){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LAST_NAME_KEY, lastName);
        editor.apply();
    }

    public String getAccountIdentifier(){
        return sharedPreferences.getString(ACCOUNT_IDENTIFIER_KEY, null);
    }

    public void setAccountIdentifier(String accountId){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ACCOUNT_IDENTIFIER_KEY, accountId);
        editor.apply();
    }

    public String getExternalAccountIdentifier(){
        return sharedPreferences.getString(EXTERNAL_ACCOUNT_IDENTIFIER_KEY, null);
    }

    public void setExternalAccountIdentifier(String externalAccountId){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EXTERNAL_ACCOUNT_IDENTIFIER_KEY, externalAccountId);
        editor.apply();
    }

    public String getAccountToken(){
        return sharedPreferences.getString(ACCOUNT_TOKEN_KEY, null);
    }

    /**
     * The token and its start and end times live under separate keys and are written by separate
     * calls, so all three should be set together to keep them matched.
     */
    public void setAccountToken(String accountToken){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ACCOUNT_TOKEN_KEY, accountToken);
        editor.apply();
    }

    /**
     * Returns -1 when no start time has been stored; every token start and end time getter here
     * uses this same default.
     */
    public long getAccountTokenStartDateMillis(){
        return sharedPreferences.getLong(ACCOUNT_TOKEN_START_DATE_MILLIS_KEY, -1L);
    }

    public void setAccountTokenStartDateMillis(long accountTokenStartDateMillis){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(ACCOUNT_TOKEN_START_DATE_MILLIS_KEY, accountTokenStartDateMillis);
        editor.apply();
    }

    public long getAccountTokenEndDateMillis(){
        return sharedPreferences.getLong(ACCOUNT_TOKEN_END_DATE_MILLIS_KEY, -1L);
    }

    public void setAccountTokenEndDateMillis(long accountTokenEndDateMillis){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(ACCOUNT_TOKEN_END_DATE_MILLIS_KEY, accountTokenEndDateMillis);
        editor.apply();
    }

    /**
     * The address is kept exactly as the caller passes it; no format is checked.
     */
    public String getRelayServerAddress(){
        return sharedPreferences.getString(RELAY_SERVER_ADDRESS_KEY, null);
    }

    public void setRelayServerAddress(String relayServerAddressKey){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RELAY_SERVER_ADDRESS_KEY, relayServerAddressKey);
        editor.apply();
    }

    public void setLoginMethodSet(Set<String> loginMethodSet){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stored as a set of strings, so duplicates collapse and order is not kept; passing null
        // removes the key so the getter falls back to an empty set.
        editor.putStringSet(LOGIN_METHOD_SET_KEY, loginMethodSet);
        editor.apply();
    }

    public Set<String> getLoginMethodSet(){
        // When no set was saved, a new empty TreeSet is returned, so callers never get null from
        // here; Android expects a set returned by getStringSet not to be modified.
        return sharedPreferences.getStringSet(LOGIN_METHOD_SET_KEY, new TreeSet<String>());
    }

    public String getContentToken(){
        return sharedPreferences.getString(CONTENT_TOKEN_KEY, null);
    }

    public void setContentToken(String contentToken){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(CONTENT_TOKEN_KEY, contentToken);
        editor.apply();
    }

    /**
     * Returns null until a hash has been stored.
     */
    public String getDesktopServerPublicKeyHash(){
        return sharedPreferences.getString(DESKTOP_SERVER_PUBLIC_KEY_HASH_KEY, null);
    }

    public void setDesktopServerPublicKeyHash(String contentToken){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DESKTOP_SERVER_PUBLIC_KEY_HASH_KEY, contentToken);
        editor.apply();
    }

    public String getPkcs12Bundle(){
        return sharedPreferences.getString(PKCS12_BUNDLE_KEY, null);
    }

    /**
     * The bundle is kept as a String, so any binary form has to be encoded by the caller before it
     * is stored here.
     */
    public void setPkcs12Bundle(String pkcs12Bundle){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PKCS12_BUNDLE_KEY, pkcs12Bundle);
        editor.apply();
    }

    public long getContentTokenStartDateMillis(){
        return sharedPreferences.getLong(CONTENT_TOKEN_START_DATE_MILLIS_KEY, -1L);
    }

    public void setContentTokenStartDateMillis(long contentTokenStartDateMillis){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(CONTENT_TOKEN_START_DATE_MILLIS_KEY, contentTokenStartDateMillis);
        editor.apply();
    }

    public long getContentTokenEndDateMillis(){
        // The int -1 widens to -1L, the same default as the other token time getters.
        return sharedPreferences.getLong(CONTENT_TOKEN_END_DATE_MILLIS_KEY, -1);
    }

    public void setContentTokenEndDateMillis(long contentTokenEndDateMillis){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(CONTENT_TOKEN_END_DATE_MILLIS_KEY, contentTokenEndDateMillis);
        editor.apply();
    }

    public String getDeviceUuid(){
        return sharedPreferences.getString(DEVICE_UUID_KEY, null);
    }

    public void setDeviceUuid(String deviceUuid){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DEVICE_UUID_KEY, deviceUuid);
        editor.apply();
    }

    public long getLastCheckInTimeMillis(){
        // Defaults to 0 rather than -1, so an unset check-in time reads as the epoch start,
        // earlier than any real time in millis.
        return sharedPreferences.getLong(LAST_CHECK_IN_TIME_KEY, 0);
    }

    public void setLastCheckInTimeMillis(long lastCheckInTimeMillis){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LAST_CHECK_IN_TIME_KEY, lastCheckInTimeMillis);
        editor.apply();
    }

    public long getLastDeviceCloudUpdateTimeMillis() {
        // Also defaults to 0 when no cloud-update time has been stored.
        return sharedPreferences.getLong(LAST_DEVICE_CLOUD_UPDATE_TIME_KEY, 0);

    }

    /**
     * Writes LAST_DEVICE_CLOUD_UPDATE_TIME_KEY, which is separate from the check-in time key.
     */
    public void setLastDeviceCloudUpdateTimeMillis(long lastCheckInTimeMillis){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LAST_DEVICE_CLOUD_UPDATE_TIME_KEY, lastCheckInTimeMillis);
        editor.apply();
    }

    /**
     * The getter and setter names differ, but both use DEVICE_ID_CACHE_KEY.
     */
    public String getCachedDeviceId(){
        return sharedPreferences.getString(DEVICE_ID_CACHE_KEY, null);
    }

    public void setDeviceIdCache(String deviceId){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DEVICE_ID_CACHE_KEY, deviceId);
        editor.apply();
    }


    /**
     * Each Cognito value is written by its own setter with its own apply(), so all four need to be
     * set to keep them consistent.
     */
    public void setCognitoId(String cognitoId) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COGNITO_ID, cognitoId);
        editor.apply();
    }

    public void setCognitoToken(String cognitoToken) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COGNITO_TOKEN, cognitoToken);
        editor.apply();
    }

    public void setCognitoPoolId(String cognitoPoolId) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COGNITO_POOL_ID, cognitoPoolId);
        editor.apply();
    }

    public void setCognitoRegion(String cognitoRegion) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COGNITO_REGION, cognitoRegion);
        editor.apply();
    }


    /**
     * Each Cognito getter returns null until its setter has stored a value or after
     * clearAccountDataStore.
     */
    public String getCognitoId() {
        return sharedPreferences.getString(COGNITO_ID, null);
    }

    public String getCognitoToken() {
        return sharedPreferences.getString(COGNITO_TOKEN, null);
    }

    public String getCognitoPoolId() {
        return sharedPreferences.getString(COGNITO_POOL_ID, null);
    }

    public String getCognitoRegion() {
        return sharedPreferences.getString(COGNITO_REGION, null);
    }
}
