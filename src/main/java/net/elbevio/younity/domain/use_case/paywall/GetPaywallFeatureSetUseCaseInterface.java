/*
 * Declares how to request the paywall feature set, and the callback, a PropagatableErrorCallback
 * subtype, that receives it.
 */
package net.elbevio.younity.domain.use_case.paywall;

import net.elbevio.younity.domain.model.paywall.PaywallFeatureSet;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetPaywallFeatureSetUseCaseInterface {

    void executeDefaultEnvironment(Callback callback);

    abstract class Callback extends PropagatableErrorCallback {
        public abstract void onPaywallFeatureSetRetrieved(PaywallFeatureSet paywallFeatureSet);
    }
}
