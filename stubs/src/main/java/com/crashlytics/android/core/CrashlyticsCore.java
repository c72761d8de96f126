// Stand-in for Crashlytics' core (crash reporting service, not served by Maven Central):
// keeps whether reporting is on and the user id that reports would be tagged with.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    private final boolean disabled;
    private String userIdentifier;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public void setUserIdentifier(String identifier) {
        if (!disabled) {
            userIdentifier = identifier;
            Log.d("Crashlytics", "user id " + identifier);
        }
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
