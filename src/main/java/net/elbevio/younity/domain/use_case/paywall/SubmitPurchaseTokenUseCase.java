/*
 * Submits a purchase token and product id to the account server off the UI thread, records the
 * outcome in the account repository, and reports success, failure or lack of network to a weakly
 * held callback on the post-execution thread. executeDefaultEnvironment stores the parameters
 * through initExecParams before running, because reroutableRun reads token and productId from
 * fields. The API callback routes intercepted exceptions to this class's interceptAndAnalyzeError,
 * so an exception and a server-side failure both call upgradeFailed and can end in
 * onTokenSubmissionFailed. A single potentialErrorResult is shared: reroutableRun fills in
 * progress and token, and the failure paths add codes or details.
 */
package net.elbevio.younity.domain.use_case.paywall;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.AccountFeatureSet;
import net.elbevio.younity.data.net.client.AccountApiClientInterface;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.domain.abstract_use_case.ReroutableAbstractUseCase;
import net.elbevio.younity.domain.model.paywall.PaywallErrorResult;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.presentation.view.utils.ConnectionUtil;

public class SubmitPurchaseTokenUseCase extends ReroutableAbstractUseCase implements SubmitPurchaseTokenUseCaseInterface
{
    /**
     * Held weakly so this use case does not keep the caller reachable; once it is collected,
     * results are still written to the repository but nobody is notified.
     */
    private WeakReference<Callback> weakCallback;

    /**
     * One instance reused across runs, so fields set by an earlier run stay until a later run
     * overwrites them.
     */
    protected PaywallErrorResult potentialErrorResult = new PaywallErrorResult();

    private String token;
    private String productId;

    private final AccountApiClientInterface.SubmitPurchaseTokenCallback submitPurchaseTokenCallback =
            new AccountApiClientInterface.SubmitPurchaseTokenCallback()
            {
                @Override
                public void onPurchaseTokenSubmissionSuccess(String submissionId, AccountFeatureSet accountFeatureSet)
                {
                    // The submission id is stored before the feature set is processed, and both
                    // happen whether or not a callback is still alive.
                    accountRepository.setSubmissionId(submissionId);
                    accountRepository.processFeatureSet(accountFeatureSet, true);

                    final Callback callback = weakCallback.get();
                    if (callback != null)
                    {
                        postExecutionThread.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                callback.onTokenSubmissionSuccess();
                            }
                        });
                    }
                }

                @Override
                public void onPurchaseTokenSubmissionFailure(final int errorStatusCode, final int younityCode)
                {
                    Logger.e(getClass().getName() + "#onPurchaseTokenSubmissionFailure",
                            "Purchase token submission failed with error code: " + errorStatusCode);

                    accountRepository.upgradeFailed();

                    // The repository is marked as failed first; only the notification depends on
                    // the caller still being reachable.
                    final Callback callback = weakCallback.get();
                    if (callback != null)
                    {
                        // The codes and extra info are written only when there is a callback to
                        // receive them.
                        potentialErrorResult.errorStatusCode = errorStatusCode;
                        potentialErrorResult.younityCode = younityCode;
                        potentialErrorResult.extraInfo = "Purchase token submission failed with status code";

                        postExecutionThread.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                callback.onTokenSubmissionFailed(potentialErrorResult);
                            }
                        });
                    }
                }

                @Override
                protected boolean interceptAndAnalyzeError(YounityCallbackException younityException)
                {
                    // Hands the exception to the outer handler so it is reported like any other
                    // submission failure; the outer method's return value is not used here.
                    SubmitPurchaseTokenUseCase.this.interceptAndAnalyzeError(younityException);
                    return false;
                }
            };

    @Inject
    public SubmitPurchaseTokenUseCase(MyDeviceAccountRepository accountRepository,
            ApiClientBuilder apiClientBuilder)
    {
        super(accountRepository, apiClientBuilder);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String token, String productId)
    {
        initExecParams(callback, token, productId);
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback, String token, String productId)
    {
        nullCheckCallback(callback);

        // Replaced on each execution, so only the most recent caller receives results.
        weakCallback = new WeakReference<Callback>(callback);
        this.token = token;
        this.productId = productId;

        instantiateUpperLevelCallbackForErrorHandling(callback);
        // Links the API callback back to this use case, which is what lets its error interception
        // reach the outer handler.
        submitPurchaseTokenCallback.setUpperLevelLinker(this);
    }

    @Override
    public void reroutableRun() throws GeneralYounityException
    {
        // Recorded before the request so that any failure report shows the token submission stage
        // and the token involved.
        potentialErrorResult.requestProgress = PaywallErrorResult.RequestProgress.SUBMITTING_PURCHASE_TOKEN;
        potentialErrorResult.purchaseToken = token;
        // The token is saved locally before the network call, so it is stored even if submission
        // fails.
        accountRepository.savePurchaseToken(token);

        AccountApiClientInterface accountApiClient = apiClientBuilder.createAccountApiClient();
        AuthInfo authInfo = accountRepository.getAccountServerAuthInfo();
        accountApiClient.submitPurchaseToken(submitPurchaseTokenCallback, productId, token, authInfo);
    }

    @Override
    protected boolean suitableForUiThread()
    {
        return false;
    }

    @Override
    protected boolean interceptAndAnalyzeError(final YounityCallbackException younityException)
    {
        accountRepository.upgradeFailed();

        final Callback callback = weakCallback.get();
        // Network state is checked at the time of the error: with a connection the exception
        // details are logged and passed on as a failure, without one the caller only gets
        // onNetworkNotAvailable and extraInfo is left unchanged.
        if (ConnectionUtil.isNetworkAvailable())
        {
            Logger.e(getClass().getName() + "#interceptAndAnalyzeError",
                    "Exception encountered when trying to check submission status", younityException);

            potentialErrorResult.extraInfo = younityException.getDetails();

            if (callback != null)
            {
                postExecutionThread.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callback.onTokenSubmissionFailed(potentialErrorResult);
                    }
                });
            }
        }
        else if (callback != null)
        {
            postExecutionThread.post(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onNetworkNotAvailable();
                }
            });
        }

        return false;
    }
}
