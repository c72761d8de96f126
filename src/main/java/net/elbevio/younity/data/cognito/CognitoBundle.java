/*
 * Holds a snapshot of the four Cognito values (identity id, pool id, region name and token) read
 * from MyDeviceAccountDataStore. There are no setters, so a bundle never changes after it is
 * built. Callers compare an old bundle with a new one to decide whether the identity must be
 * refreshed or the sync client rebuilt, and parseRegions turns the stored region name into a
 * Regions value.
 */
package net.elbevio.younity.data.cognito;

import android.text.TextUtils;

import com.amazonaws.regions.Regions;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.datasource.MyDeviceAccountDataStore;

public class CognitoBundle {
    private String cognitoId, cognitoPoolId, cognitoRegion, cognitoToken;

    /**
     * Reads each value from the store at call time and passes nulls through unchanged, so the
     * result may be unusable and should be checked with isUsable.
     */
    public static CognitoBundle createBundleFromDataStore(MyDeviceAccountDataStore deviceAccountDataStore) {
        final String cognitoId = deviceAccountDataStore.getCognitoId();
        final String cognitoPoolId = deviceAccountDataStore.getCognitoPoolId();
        final String cognitoRegion = deviceAccountDataStore.getCognitoRegion();
        final String cognitoToken = deviceAccountDataStore.getCognitoToken();
        return new CognitoBundle(cognitoId, cognitoPoolId, cognitoRegion, cognitoToken);
    }

    private CognitoBundle(String cognitoId, String cognitoPoolId,
                          String cognitoRegion, String cognitoToken) {
        this.cognitoId = cognitoId;
        this.cognitoPoolId = cognitoPoolId;
        this.cognitoRegion = cognitoRegion;
        this.cognitoToken = cognitoToken;
    }

    /**
     * A bundle is usable only when all four values are non-null. Empty strings still count as
     * present.
     */
    public boolean isUsable() {
        return (cognitoId != null &&
                cognitoPoolId != null &&
                cognitoRegion != null &&
                cognitoToken != null);
    }

    /**
     * A change in region or pool needs an identity refresh. TextUtils.equals treats two nulls
     * as equal.
     */
    public boolean needsIdentityRefresh(CognitoBundle otherBundle) {
        return (!TextUtils.equals(cognitoRegion, otherBundle.cognitoRegion) ||
                !TextUtils.equals(cognitoPoolId, otherBundle.cognitoPoolId));
    }

    /**
     * A new token, identity id, region or pool forces the sync client to be rebuilt from scratch.
     */
    public boolean needsCompleteRebuild(CognitoBundle otherBundle) {
        // Because this also calls needsIdentityRefresh, any bundle that needs an identity refresh
        // also reports that it needs a complete rebuild.
        return (!TextUtils.equals(cognitoToken, otherBundle.cognitoToken) ||
                !TextUtils.equals(cognitoId, otherBundle.cognitoId) ||
                needsIdentityRefresh(otherBundle));
    }

    /**
     * Converts the stored region name into a {@link Regions} value.
     *
     * @return the parsed region, or null if the name can't be converted
     */
    public Regions parseRegions() {
        Regions regions = null;
        try {
            // A region name that Regions does not recognise throws IllegalArgumentException, which
            // is caught below, so the method returns null instead of failing.
            regions = Regions.fromName(cognitoRegion);
        } catch (IllegalArgumentException iae) {
            Logger.e(CognitoIdentityProvider.class.getName() +"#createFromBundle",
                    "congnitoRegion caused an IllegalArgumentException when converting to an enum. congnitoRegion:" +
                            cognitoRegion, iae);
        } catch (Exception e) {
            Logger.e(CognitoIdentityProvider.class.getName() +"#createFromBundle",
                    "congnitoRegion caused an Exception when trying: Regions.fromName(cognitoRegion): " + e.getMessage(), e);
        }
        return regions;
    }

    /**
     * needsCompleteRebuild already includes needsIdentityRefresh, so this returns the same value
     * as needsCompleteRebuild.
     */
    public boolean isDifferent(CognitoBundle otherBundle) {
        return needsIdentityRefresh(otherBundle) || needsCompleteRebuild(otherBundle);
    }

    public String getCognitoId() {
        return cognitoId;
    }

    public String getCognitoPoolId() {
        return cognitoPoolId;
    }

    public String getCognitoRegion() {
        return cognitoRegion;
    }

    public String getCognitoToken() {
        return cognitoToken;
    }

    @Override
    public String toString() {
        // the token is masked since bundles are written to the log
        return "CognitoBundle{" +
                "cognitoId='" + cognitoId + '\'' +
                ", cognitoPoolId='" + cognitoPoolId + '\'' +
                ", cognitoRegion='" + cognitoRegion + '\'' +
                ", cognitoToken='" + (cognitoToken != null ? "***" : null) + '\'' +
                '}';
    }
}
