package net.elbevio.younity.data.repository.datasource;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.data.entity.serializable.PurchaseOrigin;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.domain.model.paywall.AccountState;

/**
 * A local storage for paywall data for the user.
 */

public class PaywallDataStore {

    protected static final String SMART_STREAMING_ENABLED_KEY = "SMART_STREAMING_ENABLED_KEY";
    protected static final String FILE_DOWNLOADS_ENABLED_KEY = "FILE_DOWNLOADS_ENABLED_KEY";
    protected static final String ALLOWED_DATA_TRANSFER_METHOD_SET_KEY = "ALLOWED_DATA_TRANSFER_METHOD_SET_KEY";
    protected static final String GOOGLE_PLAY_PURCHASE_TOKEN_KEY = "GOOGLE_PLAY_PURCHASE_TOKEN_KEY";
    protected static final String SUBSCRIPTION_PURCHASE_ORIGIN_KEY = "SUBSCRIPTION_PURCHASE_ORIGIN_KEY";
    protected static final String SUBMISSION_ID_KEY = "SUBMISSION_ID_KEY";
    protected static final String ACCOUNT_STATE_KEY = "ACCOUNT_STATE_KEY";

    private final SharedPreferences sharedPreferences;

    public PaywallDataStore(Context applicationContext){
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
    }

    /**
     * Returns whether the account has the smart streaming feature enabled or not.
     */
    public boolean isSmartStreamingEnabled() {
        return sharedPreferences.getBoolean(SMART_STREAMING_ENABLED_KEY, false);
    }

    /**
     * Sets whether the smart streaming feature for the account is enabled or not.
     */
    public void setSmartStreamingEnabled(boolean smartStreamingEnabled) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SMART_STREAMING_ENABLED_KEY, smartStreamingEnabled);
        editor.apply();
    }

    /**
     * Returns whether the account has the file download feature enabled or not.
     */
    public boolean isFileDownloadsEnabled() {
        return sharedPreferences.getBoolean(FILE_DOWNLOADS_ENABLED_KEY, false);
    }

    /**
     * Sets whether the account has the file download feature enabled or not.
     */
    public void setFileDownloadsEnabled(boolean fileDownloadsEnabled) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FILE_DOWNLOADS_ENABLED_KEY, fileDownloadsEnabled);
        editor.apply();
    }

    /**
     * Returns the {@link net.elbevio.younity.data.net.model.DeviceAccessMethod}s the account
     * is allowed to use for data transfer.
     */
    public Set<DeviceAccessMethod> getAllowedDataTransferMethodSet() {
        // Method values are stored as decimal strings of DeviceAccessMethod.getValue(); with
        // nothing stored, the result is an empty set.
        final Set<String> allowedTransferMethodStringSet = sharedPreferences.getStringSet(ALLOWED_DATA_TRANSFER_METHOD_SET_KEY, new TreeSet<String>());
        final Set<DeviceAccessMethod> allowedTransferMethods = new TreeSet<>();
        for(String allowedTransferMethodString : allowedTransferMethodStringSet){
            // A stored string that is not a number throws NumberFormatException here.
            final int deviceAccessMethodIntValue = Integer.valueOf(allowedTransferMethodString);
            final DeviceAccessMethod deviceAccessMethod =
                    DeviceAccessMethod.valueOf(deviceAccessMethodIntValue);
            allowedTransferMethods.add(deviceAccessMethod);
        }
        return allowedTransferMethods;
    }

    /**
     * Sets the {@link net.elbevio.younity.data.net.model.DeviceAccessMethod}s the account
     * is allowed to use for data transfer.
     */
    public void setAllowedDataTransferMethodSet(Set<DeviceAccessMethod> allowedDataTransferMethodSet) {
        // Each method is written as its int value in text, for example a value of 2 becomes "2",
        // the form the getter reads back.
        final Set<String> stringSet = new TreeSet<>();
        for(DeviceAccessMethod deviceAccessMethod : allowedDataTransferMethodSet){
            stringSet.add(String.valueOf(deviceAccessMethod.getValue()));
        }
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(ALLOWED_DATA_TRANSFER_METHOD_SET_KEY, stringSet);
        editor.apply();
    }

    /**
     * Sets the google play purchase token.
     */
    public void setGooglePlayPurchaseToken(String googlePlayPurchaseToken){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GOOGLE_PLAY_PURCHASE_TOKEN_KEY, googlePlayPurchaseToken);
        editor.apply();
    }

    public String getGooglePlayPurchaseToken(){
        return sharedPreferences.getString(GOOGLE_PLAY_PURCHASE_TOKEN_KEY,null);
    }

    public PurchaseOrigin getPurchaseOrigin(){
        // With nothing stored, the origin comes from PurchaseOrigin.valueOf(0).
        final int purchaseOriginInt = sharedPreferences.getInt(SUBSCRIPTION_PURCHASE_ORIGIN_KEY,0);
        return PurchaseOrigin.valueOf(purchaseOriginInt);
    }

    public void setPurchaseOrigin(PurchaseOrigin purchaseOrigin){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SUBSCRIPTION_PURCHASE_ORIGIN_KEY, purchaseOrigin.getValue());
        editor.apply();
    }

    /**
     * Set the submission id.
     */
    public void setSubmissionId(String submissionId) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SUBMISSION_ID_KEY, submissionId);
        editor.apply();
    }

    /**
     * Gets the submission id.
     */
    public String getSubmissionId() {
        return sharedPreferences.getString(SUBMISSION_ID_KEY,null);
    }

    /**
     * Gets the {@link AccountState}
     */
    public AccountState getAccountState(){
        // Defaults to FREE when no state has been stored.
        return AccountState.valueOf(sharedPreferences.getInt(ACCOUNT_STATE_KEY, AccountState.FREE.getValue()));
    }

    /**
     * Clears stored variables used upgrading a free account to a premium account.
     */
    public void clearUpgradeProcessingVariables(){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the purchase token and submission id go; feature flags, origin and account state
        // stay.
        editor.remove(GOOGLE_PLAY_PURCHASE_TOKEN_KEY);
        editor.remove(SUBMISSION_ID_KEY);
        editor.apply();
    }

    /**
     * Sets the {@link AccountState}
     */
    public void setAccountState(AccountState accountState){
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ACCOUNT_STATE_KEY, accountState.getValue());
        editor.apply();
    }
}
