/*
 * Runs the subscription purchase screen as three asynchronous steps. On creation it shows itself
 * busy and asks for the account state. A buy click starts the store purchase, and a paid purchase
 * with a token is sent to the account server; on success the account state is fetched again to
 * redraw the screen. setBusy disables the buy button while a request runs, so it cannot start a
 * second purchase. Each end of the flow records a conversion event with the trigger the screen
 * opened with. Subclasses supply the message text and the default trigger.
 */
package net.elbevio.younity.presentation.view.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.BillingService;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.constant.EventEnum;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.entity.serializable.PurchaseOrigin;
import net.elbevio.younity.domain.model.paywall.AccountState;
import net.elbevio.younity.domain.model.paywall.PaywallErrorResult;
import net.elbevio.younity.domain.use_case.paywall.GetAccountStatusUseCase;
import net.elbevio.younity.domain.use_case.paywall.GetAccountStatusUseCaseInterface;
import net.elbevio.younity.domain.use_case.paywall.SubmitPurchaseTokenUseCase;
import net.elbevio.younity.domain.use_case.paywall.SubmitPurchaseTokenUseCaseInterface;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;
import net.elbevio.younity.error.notification_managers.DialogBoxNotificationManager;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;

/**
 * Sells the premium subscription. It shows the account's plan from the account server; a buy goes
 * to the store (BillingService), and a paid purchase's token goes to the account server, which
 * alone makes the account premium. An unpaid or failed purchase leaves the account as it was.
 */
public abstract class BaseSubscriptionActivity extends DeviceCloudPollingActivity {

    /**
     * Extra with the PaywallTriggerType name that says why the screen opened.
     */
    public static final String TRIGGER_TYPE = "net.elbevio.younity.presentation.view.activity.BaseSubscriptionActivity.TRIGGER_TYPE";
    /**
     * The store's product id of the subscription.
     */
    public static final String PRODUCT_ID = "premium_subscription";

    /**
     * Injected fields are set by injectSubscriptionActivity in onCreate and are null before that.
     */
    @Inject
    SubmitPurchaseTokenUseCase submitPurchaseTokenUseCase;
    @Inject
    GetAccountStatusUseCase getAccountStatusUseCase;
    @Inject
    SendTicketWithLogsUseCase sendTicketWithLogsUseCase;

    /**
     * Read from the intent or from the subclass default, and passed with every conversion event.
     */
    protected PaywallTriggerType triggerType;
    private TextView subscription_message_tv;
    private TextView subscription_status_tv;
    private Button subscription_buy_button;
    private ProgressBar subscription_progress_bar;

    /**
     * What the screen says the subscription gives, for the trigger it opened with.
     */
    protected abstract String getSubscriptionMessage(PaywallTriggerType triggerType);

    /**
     * The trigger when the intent names none.
     */
    protected abstract PaywallTriggerType getDefaultTriggerType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the use-case call at the end of onCreate.
        YounityApplication.getBridgeComponent().injectSubscriptionActivity(this);
        setContentView(R.layout.activity_subscription);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.subscription_lbl);
        }

        String triggerName = getIntent().getStringExtra(TRIGGER_TYPE);
        // A missing extra falls back to the subclass default; a present name is resolved by
        // PaywallTriggerType.
        triggerType = triggerName == null ? getDefaultTriggerType() : PaywallTriggerType.getTypeForName(triggerName);

        subscription_message_tv = (TextView) findViewById(R.id.subscription_message_tv);
        subscription_status_tv = (TextView) findViewById(R.id.subscription_status_tv);
        subscription_progress_bar = (ProgressBar) findViewById(R.id.subscription_progress_bar);
        subscription_buy_button = (Button) findViewById(R.id.subscription_buy_button);
        subscription_message_tv.setText(getSubscriptionMessage(triggerType));
        subscription_buy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase();
            }
        });
        findViewById(R.id.subscription_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing records DISMISSED before finishing, whatever state the purchase is in.
                Event.conversionAttempted(EventEnum.ConversionAction.DISMISSED, triggerType, BaseSubscriptionActivity.this);
                finish();
            }
        });

        // The screen stays busy until the account state arrives, so buying is disabled until the
        // plan is known.
        setBusy(true);
        getAccountStatusUseCase.executeDefaultEnvironment(accountStatusCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The progress bar and the buy button always flip together.
     */
    private void setBusy(boolean busy) {
        subscription_progress_bar.setVisibility(busy ? View.VISIBLE : View.GONE);
        subscription_buy_button.setEnabled(!busy);
    }

    private void purchase() {
        setBusy(true);
        // The store's answer arrives in purchaseListener, which decides whether the token is
        // submitted.
        BillingService.getInstance().purchase(PRODUCT_ID, purchaseListener);
    }

    /**
     * The listener and callback fields are created with the object, so they exist before onCreate
     * uses them.
     */
    private final BillingService.PurchaseListener purchaseListener = new BillingService.PurchaseListener() {
        @Override
        public void onPurchaseFinished(int resultCode, String productId, String purchaseToken) {
            // An OK result without a token is treated like any other failure.
            if (resultCode == BillingService.RESULT_OK && purchaseToken != null) {
                // Only the account server's answer to the token makes the account premium.
                submitPurchaseTokenUseCase.executeDefaultEnvironment(submitPurchaseTokenCallback, purchaseToken, productId);
            } else {
                setBusy(false);
                subscription_status_tv.setText(R.string.subscription_not_purchased);
                // A user cancel is recorded as CANCELED; any other failure code is recorded as
                // FAILED.
                Event.conversionAttempted(resultCode == BillingService.RESULT_USER_CANCELED
                        ? EventEnum.ConversionAction.CANCELED : EventEnum.ConversionAction.FAILED, triggerType, BaseSubscriptionActivity.this);
            }
        }
    };

    private final SubmitPurchaseTokenUseCaseInterface.Callback submitPurchaseTokenCallback = new SubmitPurchaseTokenUseCaseInterface.Callback() {
        @Override
        public void onTokenSubmissionSuccess() {
            Event.conversionAttempted(EventEnum.ConversionAction.SUCCEEDED, triggerType, BaseSubscriptionActivity.this);
            // RESULT_OK tells the opening screen the purchase went through. The screen stays busy
            // until the refreshed account state arrives.
            setResult(RESULT_OK);
            getAccountStatusUseCase.executeDefaultEnvironment(accountStatusCallback);
        }

        @Override
        public void onTokenSubmissionFailed(PaywallErrorResult errorResult) {
            // The screen is unlocked so the user can try again, and the status shows that nothing
            // was bought.
            setBusy(false);
            subscription_status_tv.setText(R.string.subscription_not_purchased);
            Event.conversionAttempted(EventEnum.ConversionAction.FAILED, triggerType, BaseSubscriptionActivity.this);
            // The store took the payment but the account server did not take the token: offer a
            // support ticket that carries the token.
            DialogBoxNotificationManager.getInstance().showPaywallMajorErrorDialog(sendTicketWithLogsUseCase,
                    errorResult == null ? null : errorResult.purchaseToken, false);
        }

        @Override
        public void onNetworkNotAvailable() {
            // With no network the screen is unlocked, but no conversion event is recorded and the
            // status text stays as it was.
            setBusy(false);
            Toast.makeText(BaseSubscriptionActivity.this, R.string.no_internet_connection_error_message, Toast.LENGTH_SHORT).show();
        }
    };

    private final GetAccountStatusUseCaseInterface.Callback accountStatusCallback = new GetAccountStatusUseCaseInterface.Callback() {
        @Override
        public void onAccountStateRetrieved(AccountState accountState, PurchaseOrigin purchaseOrigin) {
            // Skipped while finishing, so a late answer does not update the views of a closing
            // screen.
            if (isFinishing()) {
                return;
            }
            setBusy(false);
            switch (accountState) {
                case PREMIUM:
                    subscription_status_tv.setText(R.string.subscription_status_premium);
                    subscription_buy_button.setVisibility(View.GONE);
                    break;
                // MID_UPGRADE hides the buy button like PREMIUM. Every other state shows the free
                // plan and the button.
                case MID_UPGRADE:
                    subscription_status_tv.setText(R.string.subscription_status_mid_upgrade);
                    subscription_buy_button.setVisibility(View.GONE);
                    break;
                default:
                    subscription_status_tv.setText(R.string.subscription_status_free);
                    subscription_buy_button.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
}
