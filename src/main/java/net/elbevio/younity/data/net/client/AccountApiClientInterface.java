package net.elbevio.younity.data.net.client;

import net.elbevio.younity.data.entity.serializable.AccountFeatureSet;
import net.elbevio.younity.data.entity.serializable.RegistrationResponse;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.CoreDeviceSpec;
import net.elbevio.younity.domain.model.login.LoginInformation;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.model.DeviceSpec;

/**
 * Contract for account-server calls. Each call reports its outcome through a callback subclass of
 * PropagatableErrorCallback, so errors can be forwarded upward as well as thrown as
 * GeneralYounityException.
 */
public interface AccountApiClientInterface {

    /**
     * Creates a device account on the account server.
     * @param callback callback to update with result.
     * @param loginInformation the login information to create the account with.
     * @param deviceSpec the information about the current device needed to create its account.
     * @throws GeneralYounityException thrown in the case of an error.
     */
    void createDeviceAccount(NewDeviceAccountCallback callback, LoginInformation loginInformation, DeviceSpec deviceSpec) throws GeneralYounityException;

    /**
     * Besides success, creation has a separate path for an account whose email is not yet
     * verified, so a caller must handle both outcomes.
     */
    abstract class NewDeviceAccountCallback extends PropagatableErrorCallback {

        public abstract void onCreateDeviceAccount(RegistrationResponse registrationResponse);

        public abstract void onEmailNotVerified();
    }

    /**
     * Logs a user in to the account.
     * @param callback callback to update with result.
     * @param loginInformation the login information to login the account with.
     * @param deviceSpec the information about the current device needed to login its account.
     * @throws GeneralYounityException thrown in the case of an error.
     */
    void loginDeviceAccount(LoginDeviceAccountCallback callback, LoginInformation loginInformation, DeviceSpec deviceSpec) throws GeneralYounityException;

    /**
     * Login mirrors account creation: it returns a RegistrationResponse on success and has its own
     * unverified-email path.
     */
    abstract class LoginDeviceAccountCallback extends PropagatableErrorCallback {
        public abstract void onLoginDeviceAccount(RegistrationResponse registrationResponse);

        public abstract void onEmailNotVerified();
    }

    /**
     * Removes the given device from the account.
     * @param deviceUuid UUID of device closing account.
     * @param authInfo Authorization info to use for the request.
     * @throws GeneralYounityException Thrown in case of an error.
     */
    void deregisterDeviceFromAccount(DeregisterDeviceCallback callback, String deviceUuid, AuthInfo authInfo) throws GeneralYounityException;

    /**
     * Success carries no data, so a caller can only learn that the removal finished.
     */
    abstract class DeregisterDeviceCallback extends PropagatableErrorCallback {
        public abstract void onDeregisterDevice();
    }

    /**
     * Remotely resets an accounts password.
     * @throws GeneralYounityException thrown in the case of an error.
     */
    void resetAccountPassword(ResetAccountPasswordCallback callback, String email) throws GeneralYounityException;

    /**
     * Only completion is reported here, and the method takes just an email with no AuthInfo.
     */
    abstract class ResetAccountPasswordCallback extends PropagatableErrorCallback {

        public abstract void onResetPasswordSucceeded();
    }

    /**
     * Remotely changes an accounts password.
     * @param authInfo Authorization info to use for the request.
     * @throws GeneralYounityException thrown in the case of an error.
     */
    void changeAccountPassword(ChangeAccountPasswordCallback callback, String email, String currentPassword, String newPassword, String confirmPassword, AuthInfo authInfo) throws GeneralYounityException;

    abstract class ChangeAccountPasswordCallback extends PropagatableErrorCallback {

        public abstract void onChangePasswordSucceeded();
    }

    /**
     * Purchase-token submission yields a submission id that is later passed to
     * checkSubmissionStatusRequest to follow the outcome.
     */
    void submitPurchaseToken(SubmitPurchaseTokenCallback sendPurchaseTokenCallback, String email, String purchaseToken, AuthInfo authInfo) throws GeneralYounityException;

    abstract class SubmitPurchaseTokenCallback extends PropagatableErrorCallback {

        /**
         * Failure reports the HTTP status and an int messageId, leaving the caller to choose what
         * to show.
         */
        public abstract void onPurchaseTokenSubmissionFailure(int httpStatusCode, int messageId);

        public abstract void onPurchaseTokenSubmissionSuccess(String submissionId, AccountFeatureSet accountFeatureSet);
    }

    /**
     * @param sendSubmissionStatusCallback: callback for retrieving information.
     * @param submissionId: the id of the submission to check the status of.
     * @param authInfo: the authorization info for the web service.
     * @throws GeneralYounityException: thrown if an error occurred.
     */
	void checkSubmissionStatusRequest(CheckSubmissionStatusCallback sendSubmissionStatusCallback,
			String submissionId, AuthInfo authInfo) throws GeneralYounityException;

    /**
     * Three outcomes are possible: confirmed, failed with status and message id, or still
     * processing, in which case the caller may check again.
     */
    abstract class CheckSubmissionStatusCallback extends PropagatableErrorCallback {

        public abstract void onSubscriptionConfirmationSuccess();

        public abstract void onSubscriptionConfirmationFailure(int httpStatusCode, int messageId);

        public abstract void onSubscriptionStillProcessing();
    }

    void getInviteLink(GetInviteLinkCallback getInviteLinkCallback,String toUuid,
			AuthInfo authInfo) throws GeneralYounityException;

    /**
     * Failure passes the HTTP status together with the response's warning code.
     */
    abstract class GetInviteLinkCallback extends PropagatableErrorCallback {

        public abstract void onGetInviteUrlSuccess(String inviteUrl);

        public abstract void onGetInviteUrlFailure(int httpStatusCode, int warningCode);
    }

    void postNewCoreDeviceDetails(PostNewCoreDeviceDetailsCallback postNewCoreDeviceDetailsCallback, CoreDeviceSpec deviceSpec, String deviceUuid, AuthInfo authInfo) throws GeneralYounityException;

    /**
     * Completion is signalled by a single boolean instead of separate success and failure methods.
     */
    abstract class PostNewCoreDeviceDetailsCallback extends PropagatableErrorCallback {
        public abstract void onRequestFinished(boolean successfullySubmitted);
    }

}
