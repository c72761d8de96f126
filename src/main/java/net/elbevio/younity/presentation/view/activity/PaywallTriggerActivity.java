package net.elbevio.younity.presentation.view.activity;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;

/**
 * Opened when a free account reaches a paid feature, with the feature's PaywallTriggerType name
 * under TRIGGER_TYPE; it says that the feature needs the subscription and offers it.
 */
public class PaywallTriggerActivity extends BaseSubscriptionActivity {

    @Override
    protected String getSubscriptionMessage(PaywallTriggerType triggerType) {
        switch (triggerType) {
            case REMOTE:
                return getString(R.string.paywall_trigger_remote);
            case DOWNLOAD:
                return getString(R.string.paywall_trigger_download);
            case SMARTSTREAMING:
                return getString(R.string.paywall_trigger_smart_streaming);
            default:
                return getString(R.string.subscription_message_general);
        }
    }

    @Override
    protected PaywallTriggerType getDefaultTriggerType() {
        return PaywallTriggerType.UNKNOWN;
    }
}
