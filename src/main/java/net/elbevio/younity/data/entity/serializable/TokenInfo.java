/*
 * Holds a token string together with its start and expiry times. The three private fields are
 * filled either by the constructor or by Gson, which sets them by reflection from the keys
 * "token", "sts" and "ets", and they are read back only through the getters.
 */
package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

public class TokenInfo {
    @SerializedName("token")
	private String token;

    @SerializedName("sts")
    private long tokenStartDateMillis;

    @SerializedName("ets")
	private long tokenExpirationDateMillis;

	/**
	 * Stores the values as given and checks nothing, so a start later than the expiry is accepted.
	 */
	public TokenInfo(String token, long tokenStartDateMillis, long tokenExpirationDateMillis) {
		super();
		this.token = token;
		this.tokenStartDateMillis = tokenStartDateMillis;
		this.tokenExpirationDateMillis = tokenExpirationDateMillis;
	}

	public String getToken() {
		return token;
	}

	public long getTokenStartDateMillis() {
		return tokenStartDateMillis;
	}

	public long getTokenExpirationDateMillis() {
		return tokenExpirationDateMillis;
	}

	/**
	 * Prints the full token string along with both times.
	 */
	@Override
	public String toString() {
		return "TokenInfo{" +
				"token='" + token + '\'' +
				", tokenStartDateMillis=" + tokenStartDateMillis +
				", tokenExpirationDateMillis=" + tokenExpirationDateMillis +
				'}';
	}
}
