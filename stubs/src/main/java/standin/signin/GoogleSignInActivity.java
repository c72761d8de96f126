// Stands in for the Google Play services app's sign-in screen: the account picker that
// play-services-auth's SignInHubActivity starts (action com.google.android.gms.auth.GOOGLE_SIGN_IN,
// package com.google.android.gms) with the app's GoogleSignInOptions in the "config" extra.
// It offers the phone's one stand-in Google account and Cancel. Picking the account answers
// RESULT_OK with a SignInAccount under GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT that holds what the
// options asked for: the e-mail (scope "email"), the names (scope "profile") and an ID token for
// the server client id; Cancel or back answers RESULT_CANCELED.
package standin.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.api.Scope;

import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleSignInActivity extends Activity implements View.OnClickListener {
    public static final String EMAIL = "sam.standin@mail.example";
    static final String GIVEN_NAME = "Sam";
    static final String FAMILY_NAME = "Standin";
    static final long TOKEN_LIFE_SECONDS = 3600;

    private Button account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Choose an account");
        layout.addView(title);
        account = new Button(this);
        account.setText(EMAIL);
        account.setOnClickListener(this);
        layout.addView(account);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(this);
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        if (v == account) {
            try {
                SignInConfiguration config = getIntent().getParcelableExtra("config");
                setResult(RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT, signIn(config.zzm())));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in Google sign-in", e);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The account as the options ask for it; the account id is a number made from the e-mail. */
    static SignInAccount signIn(GoogleSignInOptions options) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Google gives an opaque account id of its own; here it is the e-mail's SHA-256 modulo
        // 10^21, so it never changes between runs.
        String id = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(EMAIL.getBytes(StandardCharsets.UTF_8)))
                .mod(BigInteger.TEN.pow(21)).toString();
        JSONObject account = new JSONObject();
        JSONObject claims = new JSONObject();
        JSONArray granted = new JSONArray();
        account.put("id", id).put("obfuscatedIdentifier", id).put("expirationTime", now + TOKEN_LIFE_SECONDS);
        claims.put("iss", "https://accounts.google.com").put("sub", id).put("iat", now).put("exp", now + TOKEN_LIFE_SECONDS);
        for (Scope scope : options.getScopes()) {
            granted.put(scope.getScopeUri());
            if (scope.getScopeUri().equals("email")) {
                account.put("email", EMAIL);
                claims.put("email", EMAIL).put("email_verified", true);
            } else if (scope.getScopeUri().equals("profile")) {
                account.put("displayName", GIVEN_NAME + " " + FAMILY_NAME).put("givenName", GIVEN_NAME).put("familyName", FAMILY_NAME);
                claims.put("name", GIVEN_NAME + " " + FAMILY_NAME).put("given_name", GIVEN_NAME).put("family_name", FAMILY_NAME);
            }
        }
        account.put("grantedScopes", granted);
        // Google signs its ID tokens, typically RS256; this token has no signature, so a server
        // that checks signatures refuses it.
        if (options.isIdTokenRequested()) {
            claims.put("aud", options.getServerClientId());
            // An unsigned JWT ("alg" none): header and claims, base64url, and an empty signature.
            account.put("tokenId", base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(claims.toString()) + ".");
        }
        // SignInAccount has no public constructor (the Play services app makes it); its first
        // and last arguments are the e-mail and user id that older SDKs read.
        Constructor<SignInAccount> make = SignInAccount.class.getDeclaredConstructor(String.class, GoogleSignInAccount.class, String.class);
        make.setAccessible(true);
        return make.newInstance(EMAIL, GoogleSignInAccount.zaa(account.toString()), id);
    }

    private static String base64Url(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
