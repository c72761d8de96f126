package net.elbevio.younity.domain.use_case.paywall;

import net.elbevio.younity.domain.model.paywall.PaywallErrorResult;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface CheckSubmissionStatusUseCaseInterface {

    void execute(Callback callback, ThreadExecEnvironment threadExecEnv);

    /**
     * Ensures that multiple simultaneous calls to the same instance of this use case do not
     * overwrite each other due to them sharing many variables (details populated with asynchronous
     * callbacks for example)
     */
    CheckSubmissionStatusUseCase createNewCheckSubmissionStatusUseCase();

    /**
     * Each run gets exactly one of these three results, or nothing if the callback has been
     * collected.
     */
    abstract class Callback extends PropagatableErrorCallback{
        public abstract void onSubmissionStillProcessing();
        public abstract void onSubscriptionFailed(PaywallErrorResult result);
        public abstract void onSubscriptionSuccess();
    }
}
