/*
 * Sits between AbstractUseCase and concrete use cases. tryCatchRun is final, so subclasses cannot
 * bypass the reroute handling and supply reroutableRun plus optional hooks for the check-in
 * outcome. The account repository and client builder are both required and are passed on to every
 * check-in this class creates.
 */
package net.elbevio.younity.domain.abstract_use_case;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.domain.use_case.polling.MyDeviceCheckInUseCase;
import net.elbevio.younity.domain.use_case.polling.MyDeviceCheckInUseCaseInterface;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.RerouteNeededException;
import net.elbevio.younity.error.exception.TokenExpiredException;
import net.elbevio.younity.error.exception.YounityCallbackException;

/**
 * Runs the use case and, when a reroute is needed or the token has expired,
 * checks the device in again. On a successful check in the use case is run
 * again; on failure the error is propagated.
 */
public abstract class ReroutableAbstractUseCase extends AbstractUseCase {
    protected MyDeviceAccountRepository accountRepository;
    protected ApiClientBuilder apiClientBuilder;

    public ReroutableAbstractUseCase(MyDeviceAccountRepository accountRepository, ApiClientBuilder apiClientBuilder) {
        if (accountRepository == null || apiClientBuilder == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.accountRepository = accountRepository;
        this.apiClientBuilder = apiClientBuilder;
    }

    /**
     * The default rerun goes through run, not reroutableRun, so exception translation and reroute
     * handling apply again, and a second reroute starts another check-in.
     */
    protected void runCheckInSucceededCode() {
        //for inheriting classes
        run();
    }

    /**
     * An override that does not call propagateError leaves the error unreported here.
     */
    protected void runCheckInFailedCode(YounityCallbackException younityException) {
        //this is default error handling for reroutable use cases
        propagateError(younityException);
    }

    public abstract void reroutableRun() throws GeneralYounityException;


    public final void tryCatchRun() throws GeneralYounityException {
        try {
            reroutableRun();
        } catch (RerouteNeededException exception) {
            // The two catches differ only in the boolean passed to execute: false for a reroute
            // and true for an expired token. Other GeneralYounityException types pass up to run.
            MyDeviceCheckInUseCaseInterface checkInUseCase = new
                    MyDeviceCheckInUseCase(accountRepository, apiClientBuilder);
            checkInUseCase.execute(checkInCallback, false);
        } catch (TokenExpiredException exception) {
            MyDeviceCheckInUseCaseInterface checkInUseCase = new
                    MyDeviceCheckInUseCase(accountRepository, apiClientBuilder);
            checkInUseCase.execute(checkInCallback, true);
        }
    }

    /**
     * One shared callback per instance, so every check-in this instance starts reports to the same
     * two overridable hooks.
     */
    private final MyDeviceCheckInUseCaseInterface.Callback checkInCallback = new MyDeviceCheckInUseCaseInterface.Callback() {
        @Override
        public void onSuccessContinue() {
            runCheckInSucceededCode();
        }

        @Override
        protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
            runCheckInFailedCode(younityException);
            return false;
        }
    };
}
