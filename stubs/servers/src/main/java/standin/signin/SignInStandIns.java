// Puts the sign-in stand-ins on the Robolectric phone: GoogleSignInActivity becomes the sign-in
// screen of the Google Play services app (package com.google.android.gms), so that the Intent
// play-services-auth's SignInHubActivity starts resolves to it; and the app holds the INTERNET
// permission its manifest asks for, as a phone grants it at install (Facebook's web sign-in checks it);
// and https requests to Facebook's hosts go through Android's own HTTP stack (the com.android.okhttp
// that Robolectric's android-all holds), as on a phone: the Facebook SDK asks for chunked streaming on
// its Graph GETs, which Android's stack allows and the JVM's refuses. Other hosts keep the JVM's.
package standin.signin;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.shadows.ShadowPackageManager;
import standin.servers.FacebookServer;

import static org.robolectric.Shadows.shadowOf;

public final class SignInStandIns {
    public static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    public static final String GOOGLE_SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private SignInStandIns() {
    }

    /** Call inside the Robolectric test, once the Application exists. */
    public static void install(Context context) {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        ComponentName signIn = new ComponentName(PLAY_SERVICES_PACKAGE, GoogleSignInActivity.class.getName());
        packages.addActivityIfNotPresent(signIn);
        IntentFilter filter = new IntentFilter(GOOGLE_SIGN_IN_ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(signIn, filter);
        shadowOf((Application) context.getApplicationContext()).grantPermissions(Manifest.permission.INTERNET);
        routeFacebookHttps();
    }

    /**
     * Android's stack over the JVM's TLS (Conscrypt is off): no TLS extensions (the JVM reports no
     * ALPN protocol as ""), and the host checked against the certificate's DNS names.
     */
    private static com.android.okhttp.OkUrlFactory androidHttps() {
        com.android.okhttp.OkUrlFactory factory = com.android.okhttp.HttpsHandler.createHttpsOkUrlFactory(null);
        factory.client().setConnectionSpecs(Collections.singletonList(
                new com.android.okhttp.ConnectionSpec.Builder(com.android.okhttp.ConnectionSpec.MODERN_TLS)
                        .supportsTlsExtensions(false).build()));
        // An exact, case-sensitive match on the certificate's names; unlike Android's own
        // verifier, a wildcard name matches no host.
        factory.client().setHostnameVerifier((host, session) -> {
            try {
                for (List<?> name : ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames()) {
                    if (host.equals(name.get(1))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // no certificate or names: not verified
            }
            return false;
        });
        return factory;
    }

    /** Once a JVM: URL takes one handler factory. */
    private static synchronized void routeFacebookHttps() {
        final URL jvmHttps;
        try {
            jvmHttps = new URL("https://localhost/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        final com.android.okhttp.OkUrlFactory android = androidHttps();
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return Arrays.asList(FacebookServer.HOSTS).contains(url.getHost())
                            ? android.open(url)
                            : new URL(jvmHttps, url.toString()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // an earlier test in this JVM set it
        }
    }
}
