/*
 * Contract for submitting a purchase token: one entry point taking the callback, token and product
 * id, and a callback with separate success, failure and no-network outcomes.
 */
package net.elbevio.younity.domain.use_case.paywall;

import net.elbevio.younity.domain.model.paywall.PaywallErrorResult;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface SubmitPurchaseTokenUseCaseInterface
{
    void executeDefaultEnvironment(Callback callback, String token, String productId);

    abstract class Callback extends PropagatableErrorCallback
    {
        public abstract void onTokenSubmissionSuccess();

        public abstract void onTokenSubmissionFailed(PaywallErrorResult errorResult);

        public abstract void onNetworkNotAvailable();
    }
}
