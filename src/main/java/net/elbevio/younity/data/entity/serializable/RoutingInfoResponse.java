/*
 * Gson target for a routing reply, which carries a relay server address, three TokenInfo values, a
 * key string, a hash string, the feature set and a check-in timestamp.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class RoutingInfoResponse {

	@SerializedName("rt")
	public TokenInfo relayServerTokenInfo;
	@SerializedName("cat")
	public TokenInfo contentTokenInfo;
	@SerializedName("cpk")
	public String pkcsKey;
	@SerializedName("rs")
	public String relayServerAddress;
	@SerializedName("scrt")
	public String opposingDevicePublicKeyHash;
	@SerializedName("at")
	public TokenInfo accountTokenInfo;

	@SerializedName("feature_set")
	public AccountFeatureSet accountFeatureSet;
	
	/**
	 * A primitive long, so it stays 0 when the JSON lacks "ts".
	 */
	@SerializedName("ts")
	public long timeOfCheckIn;

	@SerializedName("cognito")
	public Cognito cognito;

	/**
	 * Lists every field except accountFeatureSet. The nested TokenInfo values add their own
	 * toString output, and a null cognito prints as "null" through String.valueOf.
	 */
	@Override
	public String toString() {
		return "RoutingInfoResponse{" +
				"relayServerAddress='" + relayServerAddress + '\'' +
				", accountTokenInfo=" + accountTokenInfo +
				", relayServerTokenInfo=" + relayServerTokenInfo +
				", contentTokenInfo=" + contentTokenInfo +
				", pkcsKey='" + pkcsKey + '\'' +
				", opposingDevicePublicKeyHash='" + opposingDevicePublicKeyHash + '\'' +
				", timeOfCheckIn=" + timeOfCheckIn +
				", "+String.valueOf(cognito)+
				'}';
	}
}
