/*
 * Polls the account server for the status of a stored subscription submission and reports success,
 * still-processing or failure to a caller's callback. execute stores the callback weakly, links
 * the API client callback to this use case and then runs reroutableRun on another thread.
 * reroutableRun reads the submission id, purchase token and auth info from the account repository
 * and sends the request. The anonymous API callback and interceptAndAnalyzeError update the
 * repository through confirmUpgrade or upgradeFailed, fill the shared potentialErrorResult and
 * post the outcome through postExecutionThread. Because weakCallback and potentialErrorResult are
 * per-instance state, concurrent checks need separate instances from
 * createNewCheckSubmissionStatusUseCase.
 */
package net.elbevio.younity.domain.use_case.paywall;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.net.client.AccountApiClientInterface;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.model.paywall.PaywallErrorResult;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;
import net.elbevio.younity.presentation.view.utils.ConnectionUtil;

public class CheckSubmissionStatusUseCase extends ReroutableAbstractUseCase
        implements CheckSubmissionStatusUseCaseInterface {

    @Override
    public CheckSubmissionStatusUseCase createNewCheckSubmissionStatusUseCase() {
        // Builds a fresh instance with the same repository and API client builder, so its
        // weakCallback and potentialErrorResult start unset and fresh and are not shared with this
        // one.
        return new CheckSubmissionStatusUseCase(
                accountRepository,
                apiClientBuilder);
    }

    @Inject
    public CheckSubmissionStatusUseCase(
            MyDeviceAccountRepository accountRepository,
            ApiClientBuilder apiClientBuilder) {
        super(accountRepository, apiClientBuilder);
    }

    /**
     * Held weakly, so every reader fetches it first and skips its notification when the reference
     * has been cleared.
     */
    private WeakReference<Callback> weakCallback;

    /*----------- potential error result -------------*/
    protected PaywallErrorResult potentialErrorResult = new PaywallErrorResult();

    /*----------- api client callback -------------*/
    private final AccountApiClientInterface.CheckSubmissionStatusCallback checkSubscriptionStatusCallback
            = new AccountApiClientInterface.CheckSubmissionStatusCallback() {

        @Override
        public void onSubscriptionConfirmationSuccess() {
            // The upgrade is confirmed in the repository before the callback is looked up, so it
            // is recorded even when the caller is gone.
            accountRepository.confirmUpgrade();
            // The reference is resolved here, on the thread delivering the API result. The final
            // local then keeps the callback reachable until the posted Runnable runs.
            final Callback callback = weakCallback.get();
            if (callback != null) {
                postExecutionThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSubscriptionSuccess();
                    }
                });
            }
        }

        @Override
        public void onSubscriptionStillProcessing() {
            final Callback callback = weakCallback.get();
            if (callback != null) {
                postExecutionThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSubmissionStillProcessing();
                    }
                });
            }
        }

        @Override
        public void onSubscriptionConfirmationFailure(int errorStatusCode, int younityCode) {
            // A 200 status that reaches this failure path gets its own log text and extraInfo. Any
            // other code, for example 404, logs "failed with error code: 404" and gets the generic
            // status-code extraInfo.
            if (errorStatusCode == 200) {
                Logger.e(this.getClass().getName() + "#onSubscriptionConfirmationUnknown",
                        "Subscription confirmation failed with error code, " +
                                "the account server got a negative result from Google.");
            } else {
                Logger.e(this.getClass().getName() + "#onSubscriptionConfirmationUnknown",
                        "Subscription confirmation failed with error code: " + errorStatusCode);
            }
            // Marked failed before the callback check, so the repository records the failure even
            // when no callback is left to hear about it.
            accountRepository.upgradeFailed();
            final Callback callback = weakCallback.get();
            if (callback != null) {
                // Result fields are only written when the callback is alive. They add to the
                // requestProgress, purchaseToken and submissionId already set in reroutableRun.
                potentialErrorResult.errorStatusCode = errorStatusCode;
                potentialErrorResult.younityCode = younityCode;
                if (errorStatusCode == 200) {
                    potentialErrorResult.extraInfo = "Subscription confirmation failed, " +
                            "the account server got a negative result from Google";
                } else {
                    potentialErrorResult.extraInfo = "Subscription confirmation failed with status code";
                }
                postExecutionThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSubscriptionFailed(potentialErrorResult);
                    }
                });
            }
        }

        @Override
        protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
            // hand the error to the use case; it is always reported as not handled
            CheckSubmissionStatusUseCase.this.interceptAndAnalyzeError(younityException);
            return false;
        }
    };



    @Override
    public void execute(Callback callback, ThreadExecEnvironment threadExecEnv) {
        // initExecParams must come first, because the background run and every API callback read
        // weakCallback, which is unset before the first execute.
        initExecParams(callback);
        executeTaskDifferentThread(threadExecEnv);
    }

    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        this.weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        // The same API callback object is re-linked to this use case on every execute.
        checkSubscriptionStatusCallback.setUpperLevelLinker(this);
    }

    @Override
    public void reroutableRun() throws GeneralYounityException {
        AccountApiClientInterface apiClient = apiClientBuilder.createAccountApiClient();
        AuthInfo authInfo = accountRepository.getAccountServerAuthInfo();

        // Set before the request, so that any failure report from this run carries the stage and
        // the purchase token.
        potentialErrorResult.requestProgress
                = PaywallErrorResult.RequestProgress.CHECK_SUBMISSION_STATUS;
        potentialErrorResult.purchaseToken = accountRepository.getPurchaseToken();

        String submissionId = accountRepository.getSubmissionId();
        // Without a submission id no request is sent. The upgrade is marked failed and a failure
        // is posted only if the callback still exists; with a cleared callback the repository is
        // left unchanged.
        if (submissionId != null) {
            potentialErrorResult.submissionId = submissionId;
            apiClient.checkSubmissionStatusRequest(
                    checkSubscriptionStatusCallback, submissionId, authInfo);
        } else {
            final Callback callback = weakCallback.get();
            if (callback != null) {
                accountRepository.upgradeFailed();
                potentialErrorResult.extraInfo = "Submission status poll was attempted, but submission id was null";
                postExecutionThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSubscriptionFailed(potentialErrorResult);
                    }
                });
            }
        }
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    @Override
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        // The callback is read once before branching, and both branches post only when it is
        // non-null.
        final Callback callback = weakCallback.get();
        // Network availability decides the outcome. With a connection, the error counts as a real
        // failure: the repository is marked failed and the exception details become extraInfo.
        // Offline, the repository is not touched.
        if (ConnectionUtil.isNetworkAvailable()) {
            accountRepository.upgradeFailed();
            Logger.e(this.getClass().getName() + "#interceptAndAnalyzeError",
                    "Exception encountered when trying to check submission status",
                    younityException);
            potentialErrorResult.extraInfo = younityException.getDetails();
            if (callback != null) {
                postExecutionThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSubscriptionFailed(potentialErrorResult);
                    }
                });
            }
        } else {
            // without a connection, report the submission as still processing
            if (callback != null) {
                postExecutionThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSubmissionStillProcessing();
                    }
                });
            }
        }
        return false;
    }
}
