/*
 * Gson model of an account's plan, purchase origin, expiry timestamp and feature flags; the plan
 * and origin stay raw int codes and are turned into enum names only in toString.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class AccountFeatureSet {
    @SerializedName("features")
    public AccountFeatures accountFeatures;

    @SerializedName("plan")
    public int accountPlan;

    @SerializedName("store")
    public int purchaseOrigin;

    //time stamp on expiry of current Plan
    @SerializedName("expiry")
    public long expiry;

    @Override
    public String toString() {
        // The plan and origin codes go through their valueOf lookups, so an unknown plan code
        // prints as FREE and an unknown origin code prints as NONE.
        return "AccountFeatureSet{" +
                "currentPlan=" + AccountPlan.valueOf(accountPlan).name() +
                ", purchaseOrigin=" + PurchaseOrigin.valueOf(purchaseOrigin).name() +
                ", expiry=" + expiry +
                ", " + accountFeatures.toString() +
                '}';
    }
}
