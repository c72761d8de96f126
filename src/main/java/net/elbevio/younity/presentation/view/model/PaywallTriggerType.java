/*
 * Names what triggered a paywall, and pairs each constant with a separate string for analytics
 * reporting.
 */
package net.elbevio.younity.presentation.view.model;

import android.text.TextUtils;

public enum PaywallTriggerType {
  REMOTE("remote"),
  DOWNLOAD("download"),
  SMARTSTREAMING("smart_stream"),
  USER_INITIATED_SUBSCRIPTION("subscription_page"),
  UNKNOWN("unknown");

  private final String analyticsString;

  PaywallTriggerType(final String analyticsString) {
    this.analyticsString = analyticsString;
  }

  /**
   * Matches on the constant name, case-sensitively, and not on the analytics string. "DOWNLOAD"
   * gives DOWNLOAD, but "download" or "smart_stream" give UNKNOWN. A null name also gives UNKNOWN,
   * because TextUtils.equals accepts null.
   */
  public static PaywallTriggerType getTypeForName(final String name) {
    for (PaywallTriggerType paywallTriggerType : values()) {
      if (TextUtils.equals(paywallTriggerType.name(), name)) {
        return paywallTriggerType;
      }
    }
    return UNKNOWN;
  }

  public String getAnalyticsString() {
    return analyticsString;
  }

}
