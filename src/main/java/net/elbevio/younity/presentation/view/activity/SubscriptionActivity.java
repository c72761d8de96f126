package net.elbevio.younity.presentation.view.activity;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;

/**
 * The subscription page the user opens from settings.
 */
public class SubscriptionActivity extends BaseSubscriptionActivity {

    @Override
    protected String getSubscriptionMessage(PaywallTriggerType triggerType) {
        return getString(R.string.subscription_message_general);
    }

    @Override
    protected PaywallTriggerType getDefaultTriggerType() {
        return PaywallTriggerType.USER_INITIATED_SUBSCRIPTION;
    }
}
