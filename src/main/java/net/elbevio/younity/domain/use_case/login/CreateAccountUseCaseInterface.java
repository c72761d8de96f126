/*
 * Contract for creating an email-based account: three ways to start it, differing in where the
 * work runs, and a callback with two success outcomes on top of the error handling inherited from
 * PropagatableErrorCallback.
 */
package net.elbevio.younity.domain.use_case.login;

import net.elbevio.younity.domain.model.login.LoginInformation;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface CreateAccountUseCaseInterface {

    void execute(Callback callback, LoginInformation loginInformation, ThreadExecEnvironment threadExecEnvironment);

    void executeDefaultEnvironment(Callback callback, LoginInformation loginInformation);

    void execute(Callback callback, LoginInformation loginInformation);

    /**
     * An abstract class rather than an interface, so callers also inherit the error-propagation
     * base class.
     */
    abstract class Callback extends PropagatableErrorCallback{

        public abstract void onSuccessContinue();
        /**
         * Called when the server says the email still needs verification; the use case stores
         * nothing in that case.
         */
        public abstract void onSuccessEmailVerificationRequired();
    }
}
