/*
 * Declares the login to a Younity account: four entry points that differ in the thread used and in
 * whether full login information or only a password is passed, plus a callback with two success
 * outcomes.
 */
package net.elbevio.younity.domain.use_case.login;

import net.elbevio.younity.domain.model.login.LoginInformation;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface LoginAccountToYounityUseCaseInterface {

    void execute(Callback callback, LoginInformation loginInformation, ThreadExecEnvironment
            execEnvironment);

    void execute(Callback callback, LoginInformation loginInformation);

    void executeDefaultEnvironment(Callback callback, LoginInformation loginInformation);

    void executeDefaultEnvironment(Callback callback, String password);

    abstract class Callback extends PropagatableErrorCallback {
        public abstract void onSuccessContinue();

        public abstract void onSuccessEmailVerificationRequired();
    }
}
