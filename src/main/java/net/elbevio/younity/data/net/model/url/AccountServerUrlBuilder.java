/*
 * Builds the absolute URLs for account, device, subscription and invite requests with static,
 * stateless string operations. Most methods join the shared base from createAccountServerBaseUrl,
 * a slash and a path template, then fill a brace placeholder with String.replace. The subscription
 * and invite methods use their own fixed hosts instead.
 */
package net.elbevio.younity.data.net.model.url;

public class AccountServerUrlBuilder {

    public static String createLoginCreateAccountUrl() {
        String accountServerBaseUrl = createAccountServerBaseUrl();
        String urlPath = "account";
        return accountServerBaseUrl.concat("/").concat(urlPath);
    }

    /**
     * This is the single source of the account server base. It has no trailing slash, so every
     * caller adds the "/" before its path.
     */
    private static String createAccountServerBaseUrl() {
        return "https://a7.vendor-cloud.example/acct/rs/a7";
    }

    public static String createSoftLoginUrl(String deviceUuid) {
        String accountServerBaseUrl = createAccountServerBaseUrl();
        String urlPath = "devices/login/{device_uuid}";
        String fullUrl = accountServerBaseUrl.concat("/").concat(urlPath);
        // String.replace swaps every copy of the placeholder, and a null uuid makes it throw
        // NullPointerException instead of returning a URL.
        return fullUrl.replace("{device_uuid}", deviceUuid);
    }

    public static String createUserInfoUrl(String accountUuid) {
        String accountServerBaseUrl = createAccountServerBaseUrl();
        String urlPath = "account/{account_uuid}/userinformation";
        String fullUrl = accountServerBaseUrl.concat("/").concat(urlPath);
        return fullUrl.replace("{account_uuid}", accountUuid);
    }

    public static String createCredentialUrl(String accountUuid) {
        String accountServerBaseUrl = createAccountServerBaseUrl();
        String urlPath = "account/{account_uuid}/credential/em";
        String fullUrl = accountServerBaseUrl.concat("/").concat(urlPath);
        return fullUrl.replace("{account_uuid}", accountUuid);
    }

    public static String createResetPasswordUrl() {
        String accountServerBaseUrl = createAccountServerBaseUrl();
        String urlPath = "account/credential/em/reset";
        return accountServerBaseUrl.concat("/").concat(urlPath);
    }

    public static String createUpdateDeviceUrl(String deviceUuid) {
        String accountServerBaseUrl = createAccountServerBaseUrl();
        String urlPath = "devices/{device_uuid}";
        String fullUrl = accountServerBaseUrl.concat("/").concat(urlPath);
        return fullUrl.replace("{device_uuid}", deviceUuid);
    }

    public static String createDeviceCloudUpdatesUrl() {
        String accountServerBaseUrl = createAccountServerBaseUrl();
        String urlPath = "devices/updates/{ts}";
        String fullUrl = accountServerBaseUrl.concat("/").concat(urlPath);
        // The {ts} slot is always filled with 0 here, so the result never varies, unlike
        // createDeviceRoutingUrl, which takes the timestamp as an argument.
        return fullUrl.replace("{ts}", String.valueOf(0));
    }

    public static String createDeviceRoutingUrl(long lastTimeCheckedIn) {
        String accountServerBaseUrl = createAccountServerBaseUrl();
        String urlPath = "devices/routing/{ts}";
        String fullUrl = accountServerBaseUrl.concat("/").concat(urlPath);
        // The long is written in decimal by String.valueOf, so 1500 gives a URL ending in
        // devices/routing/1500.
        return fullUrl.replace("{ts}", String.valueOf(lastTimeCheckedIn));
    }

    public static String createSubscriptionTokenUrl() {
        return "https://am7.vendor-cloud.example/sub/play/token";
    }

    public static String createSubmissionStatusRequestUrl(String submissionId) {
        String fullUrl = "https://am7.vendor-cloud.example/sub/{submission-id}";

        // The submission id is inserted as given, with no URL encoding, so it must already be
        // valid inside a path segment.
        return fullUrl.replace("{submission-id}", submissionId);
    }

    public static String createInviteLinkUrl(String uuid) {
        String fullUrl = "https://api.vendor-cloud.example/a7/accounts/{uuid}/invites/url";
        return fullUrl.replace("{uuid}", uuid);
    }
}
