/*
 * Pairs an identifier with a token and turns them into an HTTP Basic Authorization header value.
 */
package net.elbevio.younity.data.net.model;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class AuthInfo {

    public final String identifier;
    public final String token;

    public AuthInfo(String identifier,
                    String token) {
        this.identifier = identifier;
        this.token = token;
    }

    /**
     * Joins identifier, token and API_VERSION with colons, for example "id:tok:1.13.8". The result
     * is Base64-encoded with NO_WRAP so the header value contains no line breaks. getBytes() uses
     * the platform default charset.
     */
    public String createEncodedAuthHeader() throws UnsupportedEncodingException {
        String auth = identifier.concat(":")
                                .concat(token)
                                .concat(":")
                                .concat(ApiConstant.API_VERSION);

        return "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
    }

}
