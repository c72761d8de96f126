package net.elbevio.younity.domain.use_case.settings;

import net.elbevio.younity.error.PropagatableErrorCallback;

/**
 * Changes the password of an e-mail account on the account server.
 */
public interface SetNewUserPasswordUseCaseInterface {
    /**
     * oldPassword and newPassword are passed in plain text; the use case hashes both before
     * sending.
     */
    void executeDefaultEnvironment(Callback callback, String oldPassword, String newPassword);

    /**
     * Failures, a wrong old password included, are reported through the inherited error callback.
     */
    public abstract class Callback extends PropagatableErrorCallback {
        public abstract void onPasswordChangeCompleted();
    }
}
