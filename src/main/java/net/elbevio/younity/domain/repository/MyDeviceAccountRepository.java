/*
 * Contract for this device's account data: login methods, typed tokens, auth details for the
 * account and content servers, profile fields, cloud identity settings, and the paywall upgrade
 * state with its purchase token and submission id. processFeatureSet takes a server feature set,
 * and its flag decides whether an upgrade notification is sent. bundleAccountRepositoryUpdates
 * takes a Runnable that groups several of these calls.
 */
package net.elbevio.younity.domain.repository;

import java.util.Set;

import net.elbevio.younity.data.entity.LoginMethod;
import net.elbevio.younity.data.entity.serializable.AccountFeatureSet;
import net.elbevio.younity.data.entity.serializable.PurchaseOrigin;
import net.elbevio.younity.data.entity.serializable.TokenInfo;
import net.elbevio.younity.data.entity.serializable.UserInformation;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.CoreDeviceSpec;
import net.elbevio.younity.data.net.model.SelfSignedCertData;
import net.elbevio.younity.data.net.model.TokenType;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.domain.model.paywall.AccountState;
import net.elbevio.younity.domain.model.paywall.PaywallFeatureSet;

public interface MyDeviceAccountRepository {

    void putAccountUuid(String accountUserUuuid);

    /**
     * Checks a single LoginMethod; getLoginMethods returns the whole Set, so adding a method that
     * is already present leaves one entry.
     */
    boolean isLoggedInVia(LoginMethod loginMethod);

    PaywallFeatureSet getPaywallFeatureSet();

    void upgradeFailed();

    void confirmUpgrade();

    void savePurchaseToken(String purchaseToken);

    PurchaseOrigin getPurchaseOrigin();

    String getPurchaseToken();

    String getSubmissionId();

    void setSubmissionId(String submissionResponse);

    /**
     * AccountState decodes any unknown or missing stored code as FREE.
     */
    AccountState getAccountState();

    void putCloudDeviceConnectionDetails(String serversUuid, String personalDesktop, String selfSignedCertificate);

    /**
     * Tokens are stored per TokenType, and getTokenInfo reads one back using the same type.
     */
    void putTokenInfo(TokenInfo tokenInfo, TokenType tokenType);

    void putUserInfo(UserInformation userInformation);

    void putSocialMediaDerivedDetails(String email, String firstName, String urlToProfilePicture);

    void putExternalAccountUuid(String externalAccountUserUuid);

    String getExternalAccountUuid();

    void addLoginMethod(LoginMethod loginMethod);

    void removeLoginMethod(LoginMethod loginMethod);

    Set<LoginMethod> getLoginMethods();

    void setName(String firstName, String lastname);

    void setEmail(String email);

    String getEmail();

    TokenInfo getTokenInfo(TokenType tokenType);

    /**
     * The time is in milliseconds, as the setter's parameter states.
     */
    long getLastCheckInTime();

    void setLastCheckInTime(long timeInMilliSeconds);

    public void setConnectedToFirstDesktopServer(boolean connectedToFirstDesktopServer);

    boolean isConnectedToFirstDesktopServer();

    void logoutAccount();

    void processFeatureSet(AccountFeatureSet accountFeatureSet, boolean shouldSendNotificationForAccountUpgrade);

    void bundleAccountRepositoryUpdates(Runnable updates);

    void setCognitoToken(String token);

    void setCognitoId(String cogintoId);

    void setCognitoRegion(String region);

    void setCognitoPoolId(String poolId);

    String getCognitoToken();

    String getFirstName();

    String getLastName();

    String getUserInviteLink();

    void setUserInviteLink(String userInviteUrlLink);

    String getCognitoId();

    String getCognitoPoolId();

    String getCognitoRegion();

    AuthInfo getContentServerAuthInfo();

    /**
     * Works with saveSubmittedCoreDeviceSpec, which takes the spec that was submitted.
     */
    CoreDeviceSpec getCoreDeviceSpecIfChanged();

    void saveSubmittedCoreDeviceSpec(CoreDeviceSpec coreDeviceSpec);

    AuthInfo getAccountServerAuthInfo();

    String getDeviceUuid();

    void putDeviceUuid(String deviceUuid);

    UrlQueryParams getUrlQueryParams();

    long getLastDeviceCloudUpdateTime();

    void setLastDeviceCloudUpdateTime(long time);

    boolean isDeviceAccountLoggedIn();

    String getAccountUuid();

    void clearMyDeviceAccountData();

    SelfSignedCertData getSelfSignedCertData();

    /**
     * Stores the device token and the content token in one call, with no TokenType argument.
     */
    void putTokenInfos(TokenInfo myDeviceToken, TokenInfo contentToken);

    String getRelayServerSubDomainUrl();

    void setDeviceAccountLoggedIn(boolean deviceAccountLoggedIn);
}
