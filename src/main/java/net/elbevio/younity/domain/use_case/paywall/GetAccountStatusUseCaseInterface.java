/*
 * Declares the entry point for reading account status, and the callback that receives the account
 * state together with its purchase origin.
 */
package net.elbevio.younity.domain.use_case.paywall;

import net.elbevio.younity.data.entity.serializable.PurchaseOrigin;
import net.elbevio.younity.domain.model.paywall.AccountState;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetAccountStatusUseCaseInterface {

    void executeDefaultEnvironment(Callback callback);

    abstract class Callback extends PropagatableErrorCallback {
        public abstract void onAccountStateRetrieved(AccountState accountState, PurchaseOrigin purchaseOrigin);
    }
}
