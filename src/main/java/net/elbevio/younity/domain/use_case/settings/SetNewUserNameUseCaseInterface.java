package net.elbevio.younity.domain.use_case.settings;

import net.elbevio.younity.error.PropagatableErrorCallback;

/**
 * Changes the user's first and last name on the account server.
 */
public interface SetNewUserNameUseCaseInterface {
    /**
     * The names are sent as given, and the callback fires only after the server accepts them.
     */
    void executeDefaultEnvironment(Callback callback, String firstName, String lastName);

    /**
     * Failures are reported through the inherited error callback.
     */
    public abstract class Callback extends PropagatableErrorCallback {

        /**
         * Called once the server has taken the new name and it has been stored on this device.
         */
        public abstract void onNameChangeCompleted(String newFirstName, String newLastName);
    }
}
