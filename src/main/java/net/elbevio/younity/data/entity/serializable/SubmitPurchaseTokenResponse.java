/*
 * Gson target for the reply to a purchase-token submission, holding the feature set and a
 * submission identifier.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class SubmitPurchaseTokenResponse {
    @SerializedName("feature_set")
    public AccountFeatureSet accountFeatureSet;
    @SerializedName("submission_id")
    public String submissionId;
}
