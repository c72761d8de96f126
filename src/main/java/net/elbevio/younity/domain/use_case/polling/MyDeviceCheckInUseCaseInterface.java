package net.elbevio.younity.domain.use_case.polling;

import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

/**
 * An interface for the {@link MyDeviceCheckInUseCase} use case
 */
public interface MyDeviceCheckInUseCaseInterface {
    /**
     * Execute the use case in the given thread environment.
     */
    public void execute(Callback callback, ThreadExecEnvironment threadExecEnvironment, boolean tokenExpired);

    public void execute(Callback callback, boolean tokenExpired);

    public void executeDefaultEnvironment(Callback callback, boolean tokenExpired);

    /**
     * Errors propagate through the base callback type; only success needs its own method.
     */
    abstract class Callback extends PropagatableErrorCallback {
        public abstract void onSuccessContinue();
    }
}
