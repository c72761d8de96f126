/*
 * Declares how to read which login methods are active, with three ways to run the read and a
 * callback that receives the methods as a set and can pass errors on.
 */
package net.elbevio.younity.domain.use_case.login;

import java.util.Set;

import net.elbevio.younity.data.entity.LoginMethod;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface GetActiveLoginMethodsUseCaseInterface {
    void execute(Callback callback, ThreadExecEnvironment threadExecEnvironment);

    void execute(Callback callback);

    void executeDefaultEnvironment(Callback callback);

    abstract class Callback extends PropagatableErrorCallback {
        public abstract void onGetActiveLoginMethods(Set<LoginMethod> methods);
    }
}
