package net.elbevio.younity.domain.use_case.settings;

import net.elbevio.younity.error.PropagatableErrorCallback;

/**
 * The only execution mode offered is the default environment.
 */
public interface ResetPasswordUseCaseInterface {
    void executeDefaultEnvironment(Callback callback, String email);

    /**
     * Failures are reported through the inherited error callback, not through
     * onPasswordResetCompleted.
     */
    public abstract class Callback extends PropagatableErrorCallback {

        /**
         * Called after {@link ResetPasswordUseCaseInterface#executeDefaultEnvironment} has
         * successfully completed the password reset request.
         */
        public abstract void onPasswordResetCompleted();
    }
}
