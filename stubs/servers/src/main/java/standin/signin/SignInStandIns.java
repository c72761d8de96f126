// Puts the sign-in stand-ins on the Robolectric phone: GoogleSignInActivity becomes the sign-in
// screen of the Google Play services app (package com.google.android.gms), so that the Intent
// play-services-auth's SignInHubActivity starts resolves to it; and the app holds the INTERNET
// permission its manifest asks for, as a phone grants it at install (Facebook's web sign-in checks it).
package standin.signin;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.shadows.ShadowPackageManager;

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
    }
}
