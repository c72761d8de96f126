/*
 * Gson model of four string fields read under snake_case keys that all start with cognito_.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class Cognito {

	@SerializedName("cognito_id")
	public String cognitoId;

        @SerializedName("cognito_token")
	public String cognitoToken;

        @SerializedName("cognito_pool_id")
	public String cognitoPoolId;

	@SerializedName("cognito_region")
	public String cognitoRegion;

        /**
         * The output is labelled CognitoInfo, not the class name, and prints all four fields.
         */
        @Override
        public String toString() {
            return "CognitoInfo{" +
                    "cognitoId=" + cognitoId +
                    ", cognitoToken=" + cognitoToken +
                    ", cognitoPoolId=" + cognitoPoolId +
                    ", cognitoRegion=" + cognitoRegion +
                    '}';
        }
}
