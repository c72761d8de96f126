package net.elbevio.younity.data.repository;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;

import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.LoginMethod;
import net.elbevio.younity.data.entity.serializable.AccountFeatureSet;
import net.elbevio.younity.data.entity.serializable.AccountFeatures;
import net.elbevio.younity.data.entity.serializable.AccountPlan;
import net.elbevio.younity.data.entity.serializable.PurchaseOrigin;
import net.elbevio.younity.data.entity.serializable.TokenInfo;
import net.elbevio.younity.data.entity.serializable.UserInformation;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.CoreDeviceSpec;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.net.model.SelfSignedCertData;
import net.elbevio.younity.data.net.model.TokenType;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.data.repository.datasource.InviteLinkDataStore;
import net.elbevio.younity.data.repository.datasource.MyDeviceAccountDataStore;
import net.elbevio.younity.data.repository.datasource.PaywallDataStore;
import net.elbevio.younity.domain.model.paywall.AccountState;
import net.elbevio.younity.domain.model.paywall.PaywallFeatureSet;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;

/**
 * Implementation of a repository for hosting authentication and other key-value data for this device
 */
public class MyDeviceAccountDataRepository implements MyDeviceAccountRepository {
    /**
     * The single shared instance. Because of it, currentlyInUpdateBundle is shared by every caller
     * as well.
     */
    private static MyDeviceAccountDataRepository INSTANCE;
    private final DataStoreFactory dataStoreFactory;
    /**
     * Set only for the duration of bundleAccountRepositoryUpdates.
     */
    private boolean currentlyInUpdateBundle = false;

    /**
     * Synchronized, so only one instance is ever created. The factory is used only on the first
     * call; arguments passed in later calls are ignored.
     */
    public static synchronized MyDeviceAccountDataRepository getInstance(DataStoreFactory
                                                                                 dataStoreFactory) {
        if (INSTANCE == null) {
            INSTANCE = new MyDeviceAccountDataRepository(dataStoreFactory);
        }
        return INSTANCE;
    }

    protected MyDeviceAccountDataRepository(DataStoreFactory dataStoreFactory) {
        // Rejecting null here lets every method dereference dataStoreFactory without further
        // checks.
        if ((dataStoreFactory == null)) {
            throw new IllegalArgumentException("Invalid null parameters in constructor.");
        }
        this.dataStoreFactory = dataStoreFactory;
    }

    /**
     * Send an update intent signalling the observers of my device account repository that
     * something in the repository changed.
     */
    private void sendUpdateIntent() {
        // While a bundle is running, the broadcast is skipped here and
        // bundleAccountRepositoryUpdates sends a single one afterwards. Receivers get only the
        // action string, never which field changed, so they must re-read whatever they need.
        if (!currentlyInUpdateBundle) {
            Intent deviceAccountUpdatesIntent = new Intent(
                    "MY_DEVICE_ACCOUNT_UPDATES_INTENT_FILTER_ARG");
            LocalBroadcastManager.getInstance(YounityApplication.getAppContext())
                                 .sendBroadcast(deviceAccountUpdatesIntent);
        }
    }

    /**
     * Save social media derived details, overwriting any existing details
     *
     * @param email     friendly email address
     * @param firstName use name, spaces allowed
     * @param lastName  user lastname, spaces allowed
     */
    @Override
    public void putSocialMediaDerivedDetails(String email, String firstName, String lastName) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        // All three fields are overwritten, including with null values, followed by a single
        // broadcast.
        deviceAccountDataStore.setEmail(email);
        deviceAccountDataStore.setFirstName(firstName);
        deviceAccountDataStore.setLastName(lastName);
        sendUpdateIntent();
    }

    /**
     * Save the account token and content token in one action.
     *
     * @param accountToken
     * @param contentToken
     */
    @Override
    public void putTokenInfos(TokenInfo accountToken, TokenInfo contentToken) {
        // Each token is stored independently, so a null one leaves the previously stored token of
        // that type in place. Each non-null token triggers its own broadcast unless the call sits
        // inside a bundle.
        if (accountToken != null) {
            putTokenInfo(accountToken, TokenType.ACCOUNT);
        } else {
            Logger.d(getClass().getCanonicalName() + "#putTokenInfo", "accountToken is null");
        }
        if (contentToken != null) {
            putTokenInfo(contentToken, TokenType.CONTENT);
        } else {
            Logger.d(getClass().getCanonicalName() + "#putTokenInfo", "contentToken is null");
        }
    }

    /**
     * Generate a new core device specification if any parameters have changed.
     *
     * @return new core device specification, if changed, null otherwise
     */
    @Override
    public CoreDeviceSpec getCoreDeviceSpecIfChanged() {
        // Read in the previous core device spec version from storage
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        CoreDeviceSpec savedCoreDeviceSpec = deviceAccountDataStore.getCoreDeviceSpec();

        // Generate a new Core Device Spec based on current device
        // Only saving the new one when requested.
        CoreDeviceSpec newlyGeneratedCoreDeviceSpec = CoreDeviceSpec.generate();

        // If the saved spec is now different from the generated one:
        //   Return the new spec for submission and when it's submitted, call saveSubmittedCoreDeviceSpec.
        // Otherwise just return null:
        if (savedCoreDeviceSpec == null
                || newlyGeneratedCoreDeviceSpec == null
                || savedCoreDeviceSpec.isDifferent(newlyGeneratedCoreDeviceSpec)) {
            return newlyGeneratedCoreDeviceSpec;
        } else {
            return null;
        }
    }

    /**
     * Intended to be called only after the spec returned by getCoreDeviceSpecIfChanged has been
     * submitted. Saving earlier would hide a change that never reached the server. Observers are
     * not notified.
     */
    @Override
    public void saveSubmittedCoreDeviceSpec(CoreDeviceSpec coreDeviceSpec) {
        // Save the Core Device spec:
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.saveCoreDeviceSpec(coreDeviceSpec);
    }

    /**
     * Save the current users name. Overwrites existing info if it previously existed
     *
     * @param userInformation
     */
    @Override
    public void putUserInfo(UserInformation userInformation) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        // userInformation must not be null. Email is not touched here, unlike
        // putSocialMediaDerivedDetails.
        deviceAccountDataStore.setFirstName(userInformation.getFirstName());
        deviceAccountDataStore.setLastName(userInformation.getLastName());
        sendUpdateIntent();
    }

    /**
     * Save the DeviceUuid
     *
     * @param deviceUuid
     */
    @Override
    public void putDeviceUuid(String deviceUuid) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setDeviceUuid(deviceUuid);
        sendUpdateIntent();
    }

    /**
     * Save the AccountUuid
     *
     * @param accountUuid
     */
    @Override
    public void putAccountUuid(String accountUuid) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setAccountIdentifier(accountUuid);
        sendUpdateIntent();
    }

    /**
     * Save the ExternalAccountUuid
     *
     * @param externalAccountUuid
     */
    @Override
    public void putExternalAccountUuid(String externalAccountUuid) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setExternalAccountIdentifier(externalAccountUuid);
        sendUpdateIntent();

        // Set Crashlytics user id to external account id
        Crashlytics.getInstance().core.setUserIdentifier(externalAccountUuid);
    }

    /**
     * Save this token info instance based on the specified token type
     *
     * @param tokenInfo
     * @param tokenType
     */
    @Override
    public void putTokenInfo(TokenInfo tokenInfo, TokenType tokenType) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        // A null tokenType throws NullPointerException at the switch, before anything is written.
        // Only the token string and its start and expiry millis are stored for each type.
        switch (tokenType) {
            case ACCOUNT:
                deviceAccountDataStore.setAccountToken(tokenInfo.getToken());
                deviceAccountDataStore.setAccountTokenStartDateMillis(tokenInfo
                        .getTokenStartDateMillis());
                deviceAccountDataStore.setAccountTokenEndDateMillis(tokenInfo
                        .getTokenExpirationDateMillis());
                break;
            case CONTENT:
                deviceAccountDataStore.setContentToken(tokenInfo.getToken());
                deviceAccountDataStore.setContentTokenStartDateMillis(tokenInfo
                        .getTokenStartDateMillis());
                deviceAccountDataStore.setContentTokenEndDateMillis(tokenInfo
                        .getTokenExpirationDateMillis());
                break;
            default:
                Logger.d(getClass().getCanonicalName() + "#putTokenInfo", "Unhandled token type: " + tokenType
                        .name());
                break;
        }
        // This broadcast also fires for an unhandled type even though nothing was written.
        sendUpdateIntent();
    }

    /**
     * @return auth info for account level servers, such as login, device-associations, etc.
     */
    @Override
    public AuthInfo getAccountServerAuthInfo() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        // Account servers pair the device UUID with the account token, while content servers use
        // the content token. Mixing them would authenticate against the wrong server class.
        return new AuthInfo(deviceAccountDataStore.getDeviceUuid(), deviceAccountDataStore
                .getAccountToken());
    }

    /**
     * @return auth info for content servers, such as file listings, file download, file upload, etc
     */
    @Override
    public AuthInfo getContentServerAuthInfo() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return new AuthInfo(deviceAccountDataStore.getDeviceUuid(), deviceAccountDataStore
                .getContentToken());
    }

    /**
     * @return query params for content servers, such as file listings, file download, file upload, etc
     */
    @Override
    public UrlQueryParams getUrlQueryParams() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        // The argument order is content token first, then device UUID, which is the reverse of the
        // AuthInfo constructors above.
        return new UrlQueryParams(deviceAccountDataStore.getContentToken(),
                deviceAccountDataStore
                        .getDeviceUuid());
    }

    /**
     * Returns this device's Uuid string
     *
     * @return String
     */
    @Override
    public String getDeviceUuid() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getDeviceUuid();
    }

    /**
     * Get the last Device checkIn Time
     *
     * @return long time in millis that this device last checked in
     */
    @Override
    public long getLastCheckInTime() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getLastCheckInTimeMillis();
    }

    /**
     * Set the last Device checkIn Time
     *
     * @param lastCheckInTimeMillis long
     */
    @Override
    public void setLastCheckInTime(long lastCheckInTimeMillis) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        // Check-in and cloud update timestamps are written without a broadcast, so observers are
        // not woken on every check-in.
        deviceAccountDataStore.setLastCheckInTimeMillis(lastCheckInTimeMillis);
    }

    /**
     * Get the last DeviceCloudUpdateTimeMillis
     *
     * @return long
     */
    @Override
    public long getLastDeviceCloudUpdateTime() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getLastDeviceCloudUpdateTimeMillis();
    }

    /**
     * Set the lastDeviceCloudUpdateTimeMillis
     *
     * @param lastDeviceCloudUpdateTimeMillis
     */
    @Override
    public void setLastDeviceCloudUpdateTime(long lastDeviceCloudUpdateTimeMillis) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setLastDeviceCloudUpdateTimeMillis(lastDeviceCloudUpdateTimeMillis);
    }

    /**
     * Clear this device account's data store
     */
    @Override
    public void clearMyDeviceAccountData() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        // Unlike most setters, this does not broadcast, and it touches only the account store, not
        // the paywall or invite link stores.
        deviceAccountDataStore.clearAccountDataStore();
    }

    /**
     * Set this device account's email
     *
     * @param email
     */
    @Override
    public void setEmail(String email) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setEmail(email);
        sendUpdateIntent();
    }

    /**
     * Get the token info for the specified token type
     *
     * @param tokenType type of token to obtain
     * @return instance of token info containing the auth token and associated metadata
     */
    @Override
    public TokenInfo getTokenInfo(TokenType tokenType) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        TokenInfo tokenInfo = null;
        // An unhandled type returns null, so callers must handle a null result. A null tokenType
        // throws instead.
        switch (tokenType) {
            case ACCOUNT:
                tokenInfo = new TokenInfo(deviceAccountDataStore.getAccountToken(),
                        deviceAccountDataStore.getAccountTokenStartDateMillis(),
                        deviceAccountDataStore.getAccountTokenEndDateMillis());
                break;
            case CONTENT:
                tokenInfo = new TokenInfo(deviceAccountDataStore.getContentToken(),
                        deviceAccountDataStore.getContentTokenStartDateMillis(),
                        deviceAccountDataStore.getContentTokenEndDateMillis());
                break;
            default:
                Logger.e(getClass().getCanonicalName() + "#getTokenInfo", "Unhandled token type: " + tokenType
                        .name());
                break;
        }
        return tokenInfo;
    }

    /**
     * @return the data necessary for creating a self-signed certificate
     */
    @Override
    public SelfSignedCertData getSelfSignedCertData() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        String pkcs12Bundle = deviceAccountDataStore.getPkcs12Bundle();
        String desktopServerPublicKeyHash = deviceAccountDataStore
                .getDesktopServerPublicKeyHash();
        // The certificate data combines the stored PKCS#12 bundle, the opposing device's key hash
        // and the account id. All three come from putCloudDeviceConnectionDetails and
        // putAccountUuid, so any of them can be null before those calls.
        String accountId = deviceAccountDataStore.getAccountIdentifier();
        return new SelfSignedCertData(pkcs12Bundle, desktopServerPublicKeyHash, accountId);
    }

    /**
     * @return the relay server url for connecting to the next device.
     */
    @Override
    public String getRelayServerSubDomainUrl() {
        // A constant value is returned; the relay address saved by putCloudDeviceConnectionDetails
        // is not read here.
        return "relay.mediashare.example";
    }

    /**
     * @return true if online login to device account is logged; false otherwise
     */
    @Override
    public boolean isDeviceAccountLoggedIn() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.isDeviceAccountLoggedIn();
    }

    /**
     * @return first name
     */
    @Override
    public String getFirstName() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getFirstName();
    }

    /**
     * @return last name
     */
    @Override
    public String getLastName() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getLastName();
    }

    /**
     * @return email associated with the account
     */
    @Override
    public String getEmail() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getEmail();
    }

    /**
     * @return account server id
     */
    @Override
    public String getAccountUuid() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getAccountIdentifier();
    }

    /**
     * @return external account id
     */
    @Override
    public String getExternalAccountUuid() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getExternalAccountIdentifier();
    }

    /**
     * @return a set of currently active login methods
     */
    @Override
    public Set<LoginMethod> getLoginMethods() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        Set<String> loginMethodStringSet = deviceAccountDataStore.getLoginMethodSet();
        Set<LoginMethod> loginMethods = new TreeSet<>();
        // Stored names that match no LoginMethod are logged and skipped, not thrown, so a renamed
        // or removed enum constant silently drops out of the result. The TreeSet keeps the result
        // in enum declaration order and removes duplicates.
        for (String loginMethodString : loginMethodStringSet) {
            boolean matchFound = false;
            for (LoginMethod loginMethod : LoginMethod.values()) {
                if (loginMethod.name().equals(loginMethodString)) {
                    loginMethods.add(loginMethod);
                    matchFound = true;
                    break;
                }
            }
            if (!matchFound) {
                Logger.e(getClass().getCanonicalName() + "#getLoginMethods", "Login method " +
                        "was found in the database but could not be matched to an enum: " +
                        loginMethodString);
            }
        }
        return loginMethods;
    }

    /**
     * @return true if logged in via the specified login method; false otherwise
     */
    @Override
    public boolean isLoggedInVia(LoginMethod loginMethod) {
        // Membership is re-read from storage on every call, and unmatched stored names never count
        // as logged in.
        Set<LoginMethod> activeLoginMethods = getLoginMethods();
        boolean loggedInVia = false;
        for (LoginMethod activeLoginMethod : activeLoginMethods) {
            if (activeLoginMethod.equals(loginMethod)) {
                loggedInVia = true;
                break;
            }
        }
        return loggedInVia;
    }

    /**
     * @return true if the first desktop server has been connected to
     */
    @Override
    public boolean isConnectedToFirstDesktopServer() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.isConnectedToFirstDesktopServer();
    }

    /**
     * Add a login method to the list of active login methods
     *
     * @param loginMethod method to add
     */
    @Override
    public void addLoginMethod(LoginMethod loginMethod) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        Set<String> loginMethodStringSet = deviceAccountDataStore.getLoginMethodSet();
        // Adding a method that is already present leaves the set unchanged but still writes and
        // broadcasts. The set returned by the store is modified directly before being written
        // back.
        loginMethodStringSet.add(loginMethod.name());
        deviceAccountDataStore.setLoginMethodSet(loginMethodStringSet);
        sendUpdateIntent();
    }

    /**
     * Remove a login method from the list of active login methods.
     * If the method was not in the list, nothing happens other than a warning in the logs.
     *
     * @param loginMethod method to remove
     */
    @Override
    public void removeLoginMethod(LoginMethod loginMethod) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        Set<String> loginMethodStringSet = deviceAccountDataStore.getLoginMethodSet();
        // A missing method is only logged; the set is still written back and a broadcast is still
        // sent.
        boolean success = loginMethodStringSet.remove(loginMethod.name());
        if (!success) {
            Logger.w(getClass().getCanonicalName() + "#removeLoginMethod", "There was a " +
                    "requested removal of login method that did not exist in the database.");
        }
        deviceAccountDataStore.setLoginMethodSet(loginMethodStringSet);
        sendUpdateIntent();
    }

    /**
     * Set the name of the user; overrides any old name
     *
     * @param firstName first name
     * @param lastName  last name
     */
    @Override
    public void setName(String firstName, String lastName) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setFirstName(firstName);
        deviceAccountDataStore.setLastName(lastName);
        sendUpdateIntent();
    }

    /**
     * Log out of the device account
     */
    @Override
    public void logoutAccount() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        // Logging out only empties the login method set. Tokens, identifiers and the logged-in
        // flag remain until clearMyDeviceAccountData or other setters change them.
        deviceAccountDataStore.setLoginMethodSet(new TreeSet<String>());
        sendUpdateIntent();
    }

    /**
     * Bundle multiple account repo updates in a runnable so that the observers only get txed once
     *
     * @param runnable containing a code block referencing multiple repo set() methods
     */
    @Override
    public void bundleAccountRepositoryUpdates(Runnable runnable) {
        // Suppresses broadcasts from every setter the runnable calls, so observers receive exactly
        // one update, sent after the block. The flag is cleared in a finally block, so a runnable
        // that throws does not leave later setters silent. The flag is a plain field, so a setter
        // running on another thread during a bundle may also be silenced.
        currentlyInUpdateBundle = true;
        try {
            runnable.run();
        } finally {
            currentlyInUpdateBundle = false;
        }
        // Sent unconditionally after the block, even if the runnable changed nothing, so observers
        // always get one notification per bundle.
        sendUpdateIntent();
    }

    /**
     * Set the connected to first desktop server flag
     *
     * @param hasConnected has connected to first desktop server
     */
    @Override
    public void setConnectedToFirstDesktopServer(boolean hasConnected) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        // No broadcast is sent, so observers learn about this flag only through a later update or
        // a bundle.
        deviceAccountDataStore.setConnectedToFirstDesktopServer(hasConnected);
    }

    /**
     * Process an account feature set, populating the paywall data store
     * with the feature set
     *
     * @param accountFeatureSet feature set to apply
     * @param previewSet        whether or not this set is a preview
     */
    @Override
    public void processFeatureSet(AccountFeatureSet accountFeatureSet, boolean previewSet) {
        AccountFeatures accountFeatures = accountFeatureSet.accountFeatures;
        // valueOf throws IllegalArgumentException for an unknown plan or origin name and
        // NullPointerException for null. It runs before anything is written, so a bad set leaves
        // the paywall store untouched.
        AccountPlan accountPlan = AccountPlan.valueOf(accountFeatureSet.accountPlan);
        PurchaseOrigin purchaseOrigin = PurchaseOrigin.valueOf(accountFeatureSet
                .purchaseOrigin);
        PaywallDataStore paywallDataStore = dataStoreFactory.createPaywallDataStore();
        AccountState accountState = paywallDataStore.getAccountState();

        // A non-preview set is ignored while a purchase is mid-upgrade unless it already reports
        // PREMIUM. This keeps a stale FREE response from the server from overwriting a purchase
        // that is still being confirmed. Preview sets always pass this check.
        if (previewSet || accountPlan == AccountPlan.PREMIUM ||
                accountState != AccountState.MID_UPGRADE) {

            // A preview set updates the feature flags below but never changes the stored account
            // state. Plans other than PREMIUM or FREE leave the state unchanged as well.
            if (!previewSet) {
                if (accountPlan == AccountPlan.PREMIUM) {
                    paywallDataStore.setAccountState(AccountState.PREMIUM);
                } else if (accountPlan == AccountPlan.FREE) {
                    paywallDataStore.setAccountState(AccountState.FREE);
                }
            }

            paywallDataStore.setPurchaseOrigin(purchaseOrigin);
            paywallDataStore.setFileDownloadsEnabled(accountFeatures.fileDownloads);
            paywallDataStore.setSmartStreamingEnabled(accountFeatures.smartStreaming);

            // Local network access is always allowed. Remote file access adds both P2P and
            // RELAY_SERVER together, so a set containing one of them always contains the other.
            Set<DeviceAccessMethod> allowedAccessMethods = new TreeSet<>();
            allowedAccessMethods.add(DeviceAccessMethod.LOCAL_AREA_NETWORK);
            if (accountFeatures.remoteFileAccess) {
                allowedAccessMethods.add(DeviceAccessMethod.P2P);
                allowedAccessMethods.add(DeviceAccessMethod.RELAY_SERVER);
            }
            // The allowed set is rebuilt from scratch on every accepted feature set, so methods
            // absent from the new features are dropped rather than merged.
            paywallDataStore.setAllowedDataTransferMethodSet(allowedAccessMethods);
        }
    }

    /**
     * Store google play's cloud purchase token
     *
     * @param purchaseToken to store
     */
    @Override
    public void savePurchaseToken(String purchaseToken) {
        PaywallDataStore paywallDataStore = dataStoreFactory.createPaywallDataStore();
        paywallDataStore.setGooglePlayPurchaseToken(purchaseToken);
        // Marking MID_UPGRADE here is what makes processFeatureSet ignore non-premium results
        // until confirmUpgrade or upgradeFailed changes the state.
        paywallDataStore.setAccountState(AccountState.MID_UPGRADE);
    }

    /**
     * @return the purchase token associated with an upgrade attempt
     */
    @Override
    public String getPurchaseToken() {
        PaywallDataStore paywallDataStore = dataStoreFactory.createPaywallDataStore();
        return paywallDataStore.getGooglePlayPurchaseToken();
    }

    /**
     * Store the submission id
     *
     * @param submissionId
     */
    @Override
    public void setSubmissionId(String submissionId) {
        PaywallDataStore paywallDataStore = dataStoreFactory.createPaywallDataStore();
        paywallDataStore.setSubmissionId(submissionId);
    }

    /**
     * Indicate that an upgrade failed
     */
    @Override
    public void upgradeFailed() {
        PaywallDataStore paywallDataStore = dataStoreFactory.createPaywallDataStore();
        // Leaving MID_UPGRADE lets the next non-preview feature set apply its plan again.
        paywallDataStore.setAccountState(AccountState.FAILED_UPGRADE);
    }

    /**
     * @return the stored submission id
     */
    @Override
    public String getSubmissionId() {
        PaywallDataStore paywallDataStore = dataStoreFactory.createPaywallDataStore();
        return paywallDataStore.getSubmissionId();
    }

    /**
     * @return the account state
     */
    @Override
    public AccountState getAccountState() {
        PaywallDataStore paywallDataStore = dataStoreFactory.createPaywallDataStore();

        // The settings store is created but not consulted
        new SettingsDataStore(YounityApplication.getAppContext());

        return paywallDataStore.getAccountState();
    }

    /**
     * @return the purchase origin
     */
    @Override
    public PurchaseOrigin getPurchaseOrigin() {
        PaywallDataStore paywallDataStore = dataStoreFactory.createPaywallDataStore();
        return paywallDataStore.getPurchaseOrigin();
    }

    /**
     * Confirm an upgrade (get rid of the mid upgrade status)
     */
    @Override
    public void confirmUpgrade() {
        PaywallDataStore paywallDataStore = dataStoreFactory.createPaywallDataStore();
        // Upgrade variables are cleared before the state becomes PREMIUM, so no purchase data is
        // left behind once the account reads as premium.
        paywallDataStore.clearUpgradeProcessingVariables();
        paywallDataStore.setAccountState(AccountState.PREMIUM);
    }

    /**
     * @return the paywall feature set
     */
    @Override
    public PaywallFeatureSet getPaywallFeatureSet() {
        // The settings store is created but not consulted
        new SettingsDataStore(YounityApplication.getAppContext());
        PaywallDataStore paywallDataStore = dataStoreFactory.createPaywallDataStore();
        Set<DeviceAccessMethod> allowedDataTransferMethods = paywallDataStore
                .getAllowedDataTransferMethodSet();
        boolean fileDownloadsEnabled = paywallDataStore.isFileDownloadsEnabled();
        boolean smartStreamingEnabled = paywallDataStore.isSmartStreamingEnabled();
        return new PaywallFeatureSet(allowedDataTransferMethods, fileDownloadsEnabled,
                smartStreamingEnabled);
    }

    /**
     * Put details into the repository about the connection of cloud devices
     *
     * @param relayServerAddress              the server where cloud devices can connect
     * @param pkcsKey                         the pieces necessary to create the self signed cert
     * @param opposingDevicePublicKeyHash     the public key hash of the opposing device
     */
    @Override
    public void putCloudDeviceConnectionDetails(String relayServerAddress, String pkcsKey,
                                                String opposingDevicePublicKeyHash) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setRelayServerAddress(relayServerAddress);
        // The value passed in as pkcsKey is stored as the PKCS#12 bundle that
        // getSelfSignedCertData reads back.
        deviceAccountDataStore.setPkcs12Bundle(pkcsKey);
        deviceAccountDataStore.setDesktopServerPublicKeyHash(opposingDevicePublicKeyHash);
        sendUpdateIntent();
    }

    /**
     * Set the logged in boolean of the device account data store
     *
     * @param loggedIn
     */
    @Override
    public void setDeviceAccountLoggedIn(boolean loggedIn) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setDeviceAccountLoggedIn(loggedIn);
        sendUpdateIntent();
    }

    /**
     * Set the cognito id associated with the device account
     *
     * @param cognitoId
     */
    @Override
    public void setCognitoId(String cognitoId) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        // The Cognito values are stored without broadcasting.
        deviceAccountDataStore.setCognitoId(cognitoId);
    }

    /**
     * Set the cognito token associated with the device account
     *
     * @param cognitoToken
     */
    @Override
    public void setCognitoToken(String cognitoToken) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setCognitoToken(cognitoToken);
    }

    /**
     * Set the cognito identity pool id associated with the device account
     *
     * @param cognitoPoolId
     */
    @Override
    public void setCognitoPoolId(String cognitoPoolId) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setCognitoPoolId(cognitoPoolId);
    }

    /**
     * Set the cognito region associated with the device account
     *
     * @param cognitoRegion
     */
    @Override
    public void setCognitoRegion(String cognitoRegion) {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        deviceAccountDataStore.setCognitoRegion(cognitoRegion);
    }

    /**
     * Get the cognito id
     *
     * @return cognito id
     */
    @Override
    public String getCognitoId() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getCognitoId();
    }

    /**
     * Get the cognito token
     *
     * @return cognito token
     */
    @Override
    public String getCognitoToken() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getCognitoToken();
    }

    /**
     * Get the cognito identity pool id
     *
     * @return cognito id pool id
     */
    @Override
    public String getCognitoPoolId() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getCognitoPoolId();
    }

    /**
     * Get the cognito region
     *
     * @return cognito region
     */

    @Override
    public String getCognitoRegion() {
        MyDeviceAccountDataStore deviceAccountDataStore =
                dataStoreFactory.createMyDeviceAccountDataStore();
        return deviceAccountDataStore.getCognitoRegion();
    }

    /**
     * Invite links live in their own store and are written without a broadcast.
     */
    @Override
    public void setUserInviteLink(String userInviteLink) {
        InviteLinkDataStore dataStore =
                dataStoreFactory.createInviteLinkDataStore();
        dataStore.setUserInviteLink(userInviteLink);
    }

    @Override
    public String getUserInviteLink() {
        InviteLinkDataStore dataStore =
                dataStoreFactory.createInviteLinkDataStore();
        return dataStore.getUserInviteLink();
    }
}
