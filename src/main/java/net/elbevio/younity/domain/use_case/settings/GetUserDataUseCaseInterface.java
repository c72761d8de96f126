/*
 * Contract for the user-data use case: three launch variants, and a callback that receives first
 * name, last name and email together on success.
 */
package net.elbevio.younity.domain.use_case.settings;

import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface GetUserDataUseCaseInterface {
    void execute(Callback callback, ThreadExecEnvironment threadExecEnvironment);

    void execute(Callback callback);

    void executeDefaultEnvironment(Callback callback);

    public abstract class Callback extends PropagatableErrorCallback {
        public abstract void onUserDataReceived(String firstName, String lastName, String email);
    }
}
