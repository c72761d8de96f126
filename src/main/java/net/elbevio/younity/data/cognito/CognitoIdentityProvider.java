package net.elbevio.younity.data.cognito;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

/**
 * A developer-authenticated identity provider. It returns the id and token from the current bundle
 * rather than calling Cognito to get them.
 */
public class CognitoIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {
    private static final String developerProvider = "auth.getyounity.com";

    private CognitoBundle bundle;

    public CognitoIdentityProvider(String accountId, String identityPoolId, Regions region, CognitoBundle cognitoBundle) {
        super(accountId, identityPoolId, region);
        bundle = cognitoBundle;
    }

    /**
     * Returns null when the bundle's region cannot be parsed. The account id is passed as null.
     */
    public static CognitoIdentityProvider createFromBundle(CognitoBundle cognitoBundle) {
        Regions regions = cognitoBundle.parseRegions();
        return (regions != null)
                ? new CognitoIdentityProvider(null, cognitoBundle.getCognitoPoolId(), regions, cognitoBundle)
                : null;
    }

    /**
     * Swap the bundle before refresh, because refresh reads its id and token from the bundle.
     */
    public void refreshWithNewBundle(CognitoBundle newBundle) {
        bundle = newBundle;
        refresh();
    }

    @Override
    public String getProviderName() {
        // Return your provider name
        return developerProvider;
    }

    @Override
    public String refresh() {
        // Override this method to update your provider with the latest information
        // for the current session. Be sure to call update() on the provider with
        // the new identityId and token before returning from this method
        // call setToken() with null parameter to indicate that you have
        // reset any state and would like Cognito to fetch a fresh identity id
        setToken(null);
        // Call update() with new identityId and token to make getIdentityId() and
        // getToken() calls return the appropriate newly updated values
        update(bundle.getCognitoId(), bundle.getCognitoToken());
        // return the new token
        return bundle.getCognitoToken();
    }

    /**
     * Always taken from the bundle, so it changes as soon as refreshWithNewBundle swaps the
     * bundle.
     */
    @Override
    public String getIdentityId() {
        return bundle.getCognitoId();
    }

}
