/*
 * Contract for creating an account from a social media sign-in, with three start methods that
 * differ in where the work runs and a callback with a single success outcome plus inherited error
 * propagation.
 */
package net.elbevio.younity.domain.use_case.login;

import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.model.SocialMediaLoginInfo;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface CreateAccountViaSocialMediaUseCaseInterface {

    void execute(Callback callback, SocialMediaLoginInfo socialMediaLoginInfo, ThreadExecEnvironment threadExecEnvironment);

    void executeDefaultEnvironment(Callback callback, SocialMediaLoginInfo socialMediaLoginInfo);

    void execute(Callback callback, SocialMediaLoginInfo socialMediaLoginInfo);

    /**
     * Has no email-verification method; the use case treats that server reply as an internal error
     * instead.
     */
    abstract class Callback extends PropagatableErrorCallback{

        public abstract void onSuccessContinue();

    }
}
