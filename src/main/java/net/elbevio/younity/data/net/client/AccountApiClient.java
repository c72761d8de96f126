/*
 * Sends account-server requests and turns each HTTP response into a call on the caller's callback
 * for that operation. Each public method stores the caller's callback in its own field, builds a
 * URL with AccountServerUrlBuilder and a payload, and passes a fixed anonymous API callback to
 * WebApi.executeRequest. When the response arrives, that API callback switches on the status and
 * warning codes and does one of three things: notifies the stored callback, starts a mapped
 * use-case error, or throws GeneralYounityWebException. There is one field per operation, so
 * calling the same operation again before the first response replaces the callback that response
 * will notify. JSON bodies are read into a string and parsed with Gson by the private extract
 * helpers.
 */
package net.elbevio.younity.data.net.client;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

import net.elbevio.younity.Logger;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.entity.serializable.AccountFeatureSet;
import net.elbevio.younity.data.entity.serializable.AccountPlan;
import net.elbevio.younity.data.entity.serializable.CredentialModificationRequest;
import net.elbevio.younity.data.entity.serializable.ForgotPasswordRequest;
import net.elbevio.younity.data.entity.serializable.InviteLink;
import net.elbevio.younity.data.entity.serializable.RegistrationResponse;
import net.elbevio.younity.data.entity.serializable.SubmitPurchaseTokenResponse;
import net.elbevio.younity.data.entity.serializable.SubmitSubscriptionTokenRequest;
import net.elbevio.younity.data.entity.serializable.wrapper.ChangePasswordRequestPayloadWrapper;
import net.elbevio.younity.data.entity.serializable.wrapper.RequestPayloadWrapper;
import net.elbevio.younity.data.entity.serializable.wrapper.factory.RequestWrapperFactory;
import net.elbevio.younity.data.net.api.WebApi;
import net.elbevio.younity.data.net.api.WebApiInterface;
import net.elbevio.younity.data.net.model.AuthInfo;
import net.elbevio.younity.data.net.model.CoreDeviceSpec;
import net.elbevio.younity.data.net.model.HttpVerb;
import net.elbevio.younity.data.net.model.YounityHttpResponseHeader;
import net.elbevio.younity.data.net.model.url.AccountServerUrlBuilder;
import net.elbevio.younity.domain.model.login.LoginInformation;
import net.elbevio.younity.error.MappedUseCaseError;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.GeneralYounityWebException;
import net.elbevio.younity.presentation.model.DeviceSpec;

/**
 * An instance of AccountApiClientInterface responsible for calling the backing implementation to
 * make requests to the account server endpoints. Each API call stores its client callback, which
 * the matching API callback notifies once the response has been received.
 */
public class AccountApiClient implements AccountApiClientInterface {

	/**
	 * Created by the constructor; every request in this class is sent through this instance.
	 */
	private final WebApiInterface webApi;

	// Instance variables so that the inner anonymous API callbacks can access the current
	// client callback instance.
	private LoginDeviceAccountCallback loginAccountCallback;
	/**
	 * Each of these fields is set by its request method before executeRequest is called. It is
	 * read both by the matching API callback and by that callback's getUpperLevelErrorCallback,
	 * and it holds null until its first request.
	 */
	private NewDeviceAccountCallback newAccountCallback;
	private DeregisterDeviceCallback deregisterDeviceCallback;
	private ChangeAccountPasswordCallback changeAccountPasswordCallback;
	private CheckSubmissionStatusCallback checkSubmissionStatusCallback;
	private ResetAccountPasswordCallback resetAccountPasswordCallback;
	private SubmitPurchaseTokenCallback submitPurchaseTokenCallback;
	private PostNewCoreDeviceDetailsCallback postNewCoreDeviceDetailsCallback;
	private GetInviteLinkCallback getInviteLinkCallback;

	/**
	 * Each client builds its own WebApi; no other WebApiInterface can be supplied through this
	 * constructor.
	 */
	public AccountApiClient() {
		// Assign the instance variable.
		webApi = new WebApi();
	}

	//==============================================================================================
	// Function Implementations
	//==============================================================================================

	@Override
	public void createDeviceAccount(NewDeviceAccountCallback apiClientCallback,
	                                LoginInformation loginInfo, DeviceSpec deviceSpec)
			throws GeneralYounityException {
		// Reassign the client implementation.
		newAccountCallback = apiClientCallback;

		// Process inputs.
		RequestPayloadWrapper registrationRequestPayloadWrapper =
				RequestWrapperFactory.createRegistrationRequestWrapper(loginInfo, deviceSpec);

		// Prepare the outputs.
		String createAccountUrl = AccountServerUrlBuilder.createLoginCreateAccountUrl();

		// Transmit the request.
		webApi.executeRequest(createDeviceAccountApiCallback, createAccountUrl, HttpVerb.POST,
				registrationRequestPayloadWrapper);
	}

	/**
	 * Uses the same URL and the same registration payload as createDeviceAccount; only the verb
	 * (PUT instead of POST) and the API callback differ, so the server tells login from account
	 * creation by the verb alone.
	 */
	@Override
	public void loginDeviceAccount(LoginDeviceAccountCallback apiClientCallback,
	                               LoginInformation loginInfo, DeviceSpec deviceSpec)
			throws GeneralYounityException {
		// Reassign the client implementation.
		loginAccountCallback = apiClientCallback;

		// Process inputs.
		RequestPayloadWrapper registrationRequestPayloadWrapper =
				RequestWrapperFactory.createRegistrationRequestWrapper(loginInfo, deviceSpec);

		// Prepare the outputs
		String loginAccountUrl = AccountServerUrlBuilder.createLoginCreateAccountUrl();

		// Transmit the request.
		webApi.executeRequest(
				loginDeviceAccountApiCallback, loginAccountUrl, HttpVerb.PUT,
				registrationRequestPayloadWrapper);

	}

	/**
	 * Sends a DELETE to the device URL built from the device UUID, with only authInfo and no body;
	 * postNewCoreDeviceDetails sends a PUT to the same URL.
	 */
	@Override
	public void deregisterDeviceFromAccount(DeregisterDeviceCallback apiClientCallback,
	                                        String thisDeviceUuid, AuthInfo authInfo)
			throws GeneralYounityException {
		// Reassign the client implementation.
		deregisterDeviceCallback = apiClientCallback;

		// Prepare the outputs.
		String deregisterUrl = AccountServerUrlBuilder.createUpdateDeviceUrl(thisDeviceUuid);

		// Transmit the request.
		webApi.executeRequest(deregisterDeviceApiCallback, deregisterUrl, HttpVerb.DELETE, authInfo);
	}

	/**
	 * The hashes go into the request exactly as given; nothing here hashes or checks them. The URL
	 * is keyed by the account UUID, while the email travels in the body.
	 */
	@Override
	public void changeAccountPassword(ChangeAccountPasswordCallback apiClientCallback,
	                                  String accountUuid, String email, String oldPasswordHash,
	                                  String newPasswordHash, AuthInfo authInfo)
			throws GeneralYounityException {
		// Reassign the client implementation.
		changeAccountPasswordCallback = apiClientCallback;

		// Process the inputs.
		String changePasswordUrl = AccountServerUrlBuilder.createCredentialUrl(accountUuid);

		// The request is filled field by field and then placed inside
		// ChangePasswordRequestPayloadWrapper; the wrapper, not the bare request, is sent as the
		// body.
		CredentialModificationRequest credentialModificationRequest=
				new CredentialModificationRequest();
		credentialModificationRequest.email = email;
		credentialModificationRequest.oldPasswordHash = oldPasswordHash;
		credentialModificationRequest.newPasswordHash = newPasswordHash;

		ChangePasswordRequestPayloadWrapper payloadWrapper =
				new ChangePasswordRequestPayloadWrapper();
		payloadWrapper.credentialModificationRequest = credentialModificationRequest;

		// Execute the request.
		webApi.executeRequest(changeAccountPasswordApiCallback, changePasswordUrl, HttpVerb.PUT,
				authInfo, payloadWrapper);
	}

	/**
	 * Sends no AuthInfo, unlike the other account calls; the only data sent is the email, in a
	 * ForgotPasswordRequest body sent with PUT.
	 */
	@Override
	public void resetAccountPassword(ResetAccountPasswordCallback apiClientCallback,
	                                 String accountEmail) throws GeneralYounityException {
		// Reassign the client implementation.
		resetAccountPasswordCallback = apiClientCallback;

		// Process the inputs.
		String resetPasswordUrl = AccountServerUrlBuilder.createResetPasswordUrl();

		ForgotPasswordRequest forgotPasswordRequest = new ForgotPasswordRequest();
		forgotPasswordRequest.email = accountEmail;

		// Execute the request.
		webApi.executeRequest(resetAccountPasswordApiCallback, resetPasswordUrl, HttpVerb.PUT,
				forgotPasswordRequest);
	}

	//==============================================================================================
	// API Callbacks
	//==============================================================================================

	/**
	 * Prepares the response for attempting to log in to an existing account.
	 */
	private final WebApiInterface.ResponseWithPayloadCallback loginDeviceAccountApiCallback =
			new WebApiInterface.ResponseWithPayloadCallback() {
				// Handles three outcomes without throwing. A 200 is parsed and passed on, a 202
				// means the email is not verified, and a 403 with warning 931 becomes a mapped
				// error. Any other status, or a 403 with any other warning, throws.
				@Override
				public void onResponseReceived(YounityHttpResponseHeader responseHeader,
				                               InputStream responseStream)
						throws GeneralYounityException {


					RegistrationResponse registrationResponse;
					// Example: a 403 with warning 902 reaches the inner default and throws,
					// because only the create path maps 902.
					switch(responseHeader.getStatusCode()) {
						case 200:
							registrationResponse = extractRegistrationResponse(responseStream);
							loginAccountCallback.onLoginDeviceAccount(registrationResponse);
							break;
						case 202: // Email not verified
							loginAccountCallback.onEmailNotVerified();
							break;
						case 403:
							switch(responseHeader.getWarningCode()) {
								case 931: // Social media token verification failure
									// Unlike the create path, which passes null, this path passes
									// the header's text under the key "responseHeader" so the
									// error carries the raw response details.
									ArrayMap<String, Object> errors = new ArrayMap<>();
									errors.put("responseHeader", responseHeader.toString());
									// Inside the anonymous class, getClass() gives the anonymous
									// callback type, so getEnclosingClass() gives
									// AccountApiClient. Mapped errors are therefore attributed to
									// this client, while the thrown exceptions name the callback
									// class.
									loginAccountCallback.beginErrorPropagationPreUseCase(
											this.getClass().getEnclosingClass(),
											MappedUseCaseError.SOCIAL_MEDIA_CRED_VERIFICATION_FAILED,
											errors);
									break;
								default:
									throw new GeneralYounityWebException(responseHeader, this.getClass());
							}
							// Without this break, the 931 case would fall into the outer default
							// and throw right after starting the mapped error.
							break;
						default:
						throw new GeneralYounityWebException(responseHeader, this.getClass());}
				}

				// Returns whatever the field holds at the moment it is asked, which is the
				// callback of the most recent login call.
				@Override
				public PropagatableErrorCallback getUpperLevelErrorCallback() {
					return loginAccountCallback;
				}
			};

	/**
	 * Prepares the response for attempting to create a new account.
	 */
	private final WebApiInterface.ResponseWithPayloadCallback createDeviceAccountApiCallback =
			new WebApiInterface.ResponseWithPayloadCallback() {
				// Follows the same status rules as the login callback. In addition, a 403 with
				// warning 902 maps to "email already exists". Both mapped errors here pass null
				// instead of an error map.
				@Override
				public void onResponseReceived(YounityHttpResponseHeader responseHeader,
				                               InputStream responseStream) throws GeneralYounityException {

					RegistrationResponse registrationResponse;
					switch(responseHeader.getStatusCode()) {
						case 200:
							registrationResponse = extractRegistrationResponse(responseStream);
							newAccountCallback.onCreateDeviceAccount(registrationResponse);
							break;
						case 202:// Email not verified
							newAccountCallback.onEmailNotVerified();
							break;
						case 403:
							switch(responseHeader.getWarningCode()) {
								case 902:// Email address already in use
									newAccountCallback.beginErrorPropagationPreUseCase(
											this.getClass().getEnclosingClass(),
											MappedUseCaseError.LOGIN_EMAIL_ALREADY_EXISTS,
											null);

									break;
								case 931: // Social media token verification failure
									newAccountCallback.beginErrorPropagationPreUseCase(
											this.getClass().getEnclosingClass(),
											MappedUseCaseError.SOCIAL_MEDIA_CRED_VERIFICATION_FAILED,
											null);
									break;
								default:
									throw new GeneralYounityWebException(responseHeader, this.getClass());
							}
							break;
						default:
							throw new GeneralYounityWebException(responseHeader, this.getClass());
					}
				}

				@Override
				public PropagatableErrorCallback getUpperLevelErrorCallback() {
					return newAccountCallback;
				}
			};

	/**
	 * Prepares the response for requesting device deregistration.
	 */
	private final WebApiInterface.ResponseCallback deregisterDeviceApiCallback = new WebApiInterface.ResponseCallback() {
		// Any status other than 200 and 403 throws.
		@Override
		public void onResponseReceived(YounityHttpResponseHeader responseHeader)
				throws GeneralYounityException {
			// If successful, call the client callback.
			switch(responseHeader.getStatusCode()) {
				// There is no break here, so a 200 falls through into the 403 case and both
				// statuses run the same onDeregisterDevice call.
				case 200:
					// Notify the client callback of success.
				case 403:
					// Treated the same as success.
					deregisterDeviceCallback.onDeregisterDevice();
					break;
				default:
					throw new GeneralYounityWebException(responseHeader, this.getClass());
			}
		}

		@Override
		public PropagatableErrorCallback getUpperLevelErrorCallback() {
			return deregisterDeviceCallback;
		}
	};

	/**
	 * Prepares the response for changing the credentials of the account.
	 */
	private final WebApiInterface.ResponseCallback changeAccountPasswordApiCallback = new WebApiInterface.ResponseCallback() {
		// Only 200 counts as success. Every other status, including any 4xx, throws instead of
		// reaching a failure method on the callback.
		@Override
		public void onResponseReceived(YounityHttpResponseHeader responseHeader)
				throws GeneralYounityException {
			// If successful, call the client callback.
			switch(responseHeader.getStatusCode()) {
				case 200:
					changeAccountPasswordCallback.onChangePasswordSucceeded();
					break;
				default:
					throw new GeneralYounityWebException(responseHeader, this.getClass());
			}
		}

		@Override
		public PropagatableErrorCallback getUpperLevelErrorCallback() {
			return changeAccountPasswordCallback;
		}
	};

	/**
	 * Prepares the response for a non-logged in password reset.
	 */
	private final WebApiInterface.ResponseCallback resetAccountPasswordApiCallback = new WebApiInterface.ResponseCallback() {

		// Returns false. The status and purchase-token callbacks override this to return true, and
		// the remaining callbacks keep the base class's default.
		@Override
		protected boolean shouldPrescreenResponse() {
			return false;
		}

		@Override
		public void onResponseReceived(YounityHttpResponseHeader responseHeader)
				throws GeneralYounityException {
			// Maps status and warning together: 200 means success, 400 with 939 means no verified
			// email, and 403 with 902 means no account. Any other pair throws. For example, 400
			// with 902 throws, because 902 is only checked under 403.
			switch (responseHeader.getStatusCode()) {
				case 200: // success
					resetAccountPasswordCallback.onResetPasswordSucceeded();
					break;
				case 400:
					switch(responseHeader.getWarningCode()) {
						case 939: // No Verified Email Exists
							resetAccountPasswordCallback.beginErrorPropagationPreUseCase(
									this.getClass().getEnclosingClass(),
									MappedUseCaseError.FORGOT_PASSWORD_NO_VERIFIED_EMAIL,
									null);
							break;
						default:
							throw new GeneralYounityWebException(responseHeader, this.getClass());
					}
					break;
				case 403:
					switch(responseHeader.getWarningCode()) {
						case 902: // No account with email exists
							resetAccountPasswordCallback.beginErrorPropagationPreUseCase(
									this.getClass().getEnclosingClass(),
									MappedUseCaseError.NO_ACCOUNT_WITH_THIS_EMAIL_EXISTS,
									null);
							break;
						default:
							throw new GeneralYounityWebException(responseHeader, this.getClass());
					}
					break;
				default:
					throw new GeneralYounityWebException(responseHeader, this.getClass());
			}
		}

		@Override
		public PropagatableErrorCallback getUpperLevelErrorCallback() {
			return resetAccountPasswordCallback;
		}
	};

	/**
	 * Prepares the response for a Cloud Submission Status Request
	 */
	private final WebApiInterface.ResponseWithPayloadCallback checkSubmissionStatusRequestApiCallback =
			new WebApiInterface.ResponseWithPayloadCallback() {

				// Returns true, unlike the reset-password callback.
				@Override
				protected boolean shouldPrescreenResponse() {
					return true;
				}

				// Never throws on a status: each outcome goes to one of the callback's three
				// methods.
				@Override
				public void onResponseReceived(YounityHttpResponseHeader responseHeader,
				                               InputStream responsePayloadStream)
						throws GeneralYounityException {

					switch(responseHeader.getStatusCode()) {
						case 200:
							// Enum.valueOf throws IllegalArgumentException for a plan name that is
							// not an AccountPlan constant, and NullPointerException for null.
							// Neither is caught here.
							AccountFeatureSet accountFeatureSet = extractSubmissionStatusResponse(responsePayloadStream);
							AccountPlan ap = AccountPlan.valueOf(accountFeatureSet.accountPlan);
							// Only PREMIUM confirms and only FREE fails; any other AccountPlan
							// constant is reported as still processing.
							switch (ap) {
								case PREMIUM:
									checkSubmissionStatusCallback.onSubscriptionConfirmationSuccess();
									break;
								case FREE:
									// On this branch the status passed is always 200. For example,
									// a FREE plan gives onSubscriptionConfirmationFailure(200,
									// warning), which a caller can tell apart from the HTTP
									// failures reported further down.
									checkSubmissionStatusCallback.onSubscriptionConfirmationFailure(responseHeader.getStatusCode(), responseHeader.getWarningCode());
									break;
								default:
									checkSubmissionStatusCallback.onSubscriptionStillProcessing();
									break;
							}
							break;
						case 202: // Still processing
							checkSubmissionStatusCallback.onSubscriptionStillProcessing();
							break;
						// Every status other than 200 and 202 is reported as a failure with the
						// header's codes rather than thrown.
						default:
							checkSubmissionStatusCallback.onSubscriptionConfirmationFailure(responseHeader.getStatusCode(), responseHeader.getWarningCode());
							break;
					}

				}

				@Override
				public PropagatableErrorCallback getUpperLevelErrorCallback() {
					return checkSubmissionStatusCallback;
				}
			};

	/**
	 * Sends a GET to the URL keyed by the submission id, with auth and no body.
	 */
	@Override
	public void checkSubmissionStatusRequest(CheckSubmissionStatusCallback accountApiClientCallback,
	                                         String submissionId, AuthInfo authInfo)
			throws GeneralYounityException {
		// Reassign the client implementation.
		checkSubmissionStatusCallback = accountApiClientCallback;
		String submissionStatusRequestUrl =
				AccountServerUrlBuilder.createSubmissionStatusRequestUrl(submissionId);
		webApi.executeRequest(checkSubmissionStatusRequestApiCallback,
				submissionStatusRequestUrl, HttpVerb.GET, authInfo);
	}

	/**
	 * Prepares the response for submitting a Purchase Token
	 */
	private final WebApiInterface.ResponseWithPayloadCallback submitPurchaseTokenApiCallback =
			new WebApiInterface.ResponseWithPayloadCallback() {

				@Override
				protected boolean shouldPrescreenResponse() {
					return true;
				}

				// Only 200 is parsed. Every other status goes to onPurchaseTokenSubmissionFailure
				// with the header's status and warning codes and is never thrown.
				@Override
				public void onResponseReceived(YounityHttpResponseHeader responseHeader,
				                               InputStream responsePayloadStream)
						throws GeneralYounityException {

					switch(responseHeader.getStatusCode()) {
						case 200:
							SubmitPurchaseTokenResponse response = extractSubmitPurchaseTokenResponse(responsePayloadStream);
							// Passes on the submission id and feature set from the parsed body.
							// The submission id is the value later given to
							// checkSubmissionStatusRequest.
							submitPurchaseTokenCallback.onPurchaseTokenSubmissionSuccess(response.submissionId,response.accountFeatureSet);
							break;
						default:
							submitPurchaseTokenCallback.onPurchaseTokenSubmissionFailure(responseHeader.getStatusCode(), responseHeader.getWarningCode());
							break;
					}

				}
				@Override
				public PropagatableErrorCallback getUpperLevelErrorCallback() {
					return submitPurchaseTokenCallback;
				}
			};

	/**
	 * The parameter has the same name as the field, so the assignment below needs "this."; without
	 * it the parameter would be assigned to itself and the field would keep the previous callback.
	 */
	@Override
	public void submitPurchaseToken(SubmitPurchaseTokenCallback submitPurchaseTokenCallback,
	                                String productId, String token, AuthInfo authInfo)
			throws GeneralYounityException {
		// Reassign the client implementation.
		this.submitPurchaseTokenCallback = submitPurchaseTokenCallback;
		String submitSubscriptionTokenUrl =
				AccountServerUrlBuilder.createSubscriptionTokenUrl();
		SubmitSubscriptionTokenRequest submitSubscriptionTokenRequest =
				new SubmitSubscriptionTokenRequest();

		// The token is sent in the googleToken field. Only the URL and the product id are logged,
		// not the token.
		submitSubscriptionTokenRequest.googleToken = token;
		submitSubscriptionTokenRequest.productId = productId;
		Logger.d("submitSubscriptionTokenUrl", submitSubscriptionTokenUrl);
		Logger.d("productId", productId);

		webApi.executeRequest(submitPurchaseTokenApiCallback,
				submitSubscriptionTokenUrl, HttpVerb.POST, authInfo,
				submitSubscriptionTokenRequest);
	}

	/**
	 * Reports the outcome as a boolean: 200 gives true, and any other status logs the header and
	 * gives false. No status is thrown.
	 */
	private final WebApiInterface.ResponseCallback postNewCoreDeviceDetailsApiCallback = new WebApiInterface.ResponseCallback() {
		@Override
		public void onResponseReceived(YounityHttpResponseHeader responseHeader)
				throws GeneralYounityException {
			switch(responseHeader.getStatusCode()) {
				case 200:
					postNewCoreDeviceDetailsCallback.onRequestFinished(true);
					break;
				default:
					Logger.d(getClass().getName() + "#onResponseReceived", "Updating new device " +
							"details was not successful. Reponse headers: " + responseHeader.toString());
					postNewCoreDeviceDetailsCallback.onRequestFinished(false);
					break;
			}
		}

		@Override
		public PropagatableErrorCallback getUpperLevelErrorCallback() {
			return postNewCoreDeviceDetailsCallback;
		}
	};

	/**
	 * Sends a PUT with the CoreDeviceSpec as the body, to the same device URL that
	 * deregisterDeviceFromAccount deletes.
	 */
	@Override
	public void postNewCoreDeviceDetails(PostNewCoreDeviceDetailsCallback apiCallback,
	                      CoreDeviceSpec coreDeviceSpec, String thisDeviceUuid, AuthInfo authInfo)
	throws GeneralYounityException {
		// Reassign the client implementation.
		postNewCoreDeviceDetailsCallback = apiCallback;

		// Prepare the outputs.
		String updateUrl = AccountServerUrlBuilder.createUpdateDeviceUrl(thisDeviceUuid);

		// Transmit the request.
		webApi.executeRequest(postNewCoreDeviceDetailsApiCallback, updateUrl, HttpVerb.PUT, authInfo,
				coreDeviceSpec);
	}

	//==============================================================================================
	// Helper Methods
	//==============================================================================================

	private RegistrationResponse extractRegistrationResponse(InputStream responseStream)
			throws GeneralYounityException {
		// Reads the whole stream into one string, logs it at debug level and parses it with a new
		// Gson instance. Only IOException is wrapped in GeneralYounityException; Gson's unchecked
		// parse exceptions pass up unchanged.
		Gson gson = new Gson();

		RegistrationResponse registrationResponse;
		try {
			String json = WebApi.convertStreamToString(responseStream);
			Logger.d(getClass().getCanonicalName() + "#extractRegistrationResponse",
					"Raw json response: " + json);
			registrationResponse = gson.fromJson(json, RegistrationResponse.class);
		} catch (IOException e) {
			Logger.e(getClass().getCanonicalName() + "#extractRegistrationResponse",
					"Exception while parsing json.", e);
			throw new GeneralYounityException("IOException encountered", e);
		}

		// Runs after every successful parse, so both the login and the create 200 paths record
		// this event with the external account id and the device UUID.
		Event.newRegisteredMobileUser(
				registrationResponse.externalAccountIdentifier, registrationResponse.deviceUuid);

		return registrationResponse; // Return on success.
	}

	/**
	 * Follows the same read, log and parse steps as extractRegistrationResponse but records no
	 * event. The parsed object is returned as is.
	 */
	private SubmitPurchaseTokenResponse extractSubmitPurchaseTokenResponse(
			InputStream responseStream) throws GeneralYounityException {
		Gson gson = new Gson();

		try {
			String json = WebApi.convertStreamToString(responseStream);
			Logger.d(getClass().getCanonicalName() + "#extractSubmitPurchaseTokenResponse",
					"Raw json response: " + json);
			SubmitPurchaseTokenResponse submitPurchaseTokenResponse =
					gson.fromJson(json, SubmitPurchaseTokenResponse.class);
			return submitPurchaseTokenResponse;
		} catch (IOException e) {
			Logger.e(getClass().getCanonicalName() + "#extractSubmitPurchaseTokenResponse",
					"Exception while parsing json.", e);
			throw new GeneralYounityException("IOException encountered", e);
		}
	}

	/**
	 * Parses the submission-status body into an AccountFeatureSet. The caller then reads its
	 * accountPlan string to choose an outcome.
	 */
	private AccountFeatureSet extractSubmissionStatusResponse(
			InputStream responseStream) throws GeneralYounityException {
		Gson gson = new Gson();

		try {
			String json = WebApi.convertStreamToString(responseStream);
			Logger.d(getClass().getCanonicalName() + "#extractSubmissionStatusResponse",
					"Raw json response: " + json);
			AccountFeatureSet accountFeatureSet =
					gson.fromJson(json, AccountFeatureSet.class);
			return accountFeatureSet;
		} catch (IOException e) {
			Logger.e(getClass().getCanonicalName() + "#extractSubmissionStatusResponse",
					"Exception while parsing json.", e);
			throw new GeneralYounityException("IOException encountered", e);
		}
	}

	/**
	 * Prepares the response for a Invite Link Request
	 */
	private final WebApiInterface.ResponseWithPayloadCallback getInviteLinkApiCallback =
			new WebApiInterface.ResponseWithPayloadCallback() {

				@Override
				public void onResponseReceived(YounityHttpResponseHeader responseHeader,
				                               InputStream responseStream)
						throws GeneralYounityException {

					// When no invite callback has been stored, the response is dropped without
					// parsing. This is the only API callback that checks its client callback for
					// null.
					if (getInviteLinkCallback != null) {
						switch(responseHeader.getStatusCode()) {
							case 200:
								String inviteUrl = extractInviteLinkResponse(responseStream);
								// TextUtils.isEmpty treats a null URL and an empty URL the same.
								// Both are reported as failures carrying the header's codes, which
								// means status 200 on this branch.
								if (TextUtils.isEmpty(inviteUrl)) {
									getInviteLinkCallback.onGetInviteUrlFailure(
											responseHeader.getStatusCode(), responseHeader.getWarningCode());
								} else {
									getInviteLinkCallback.onGetInviteUrlSuccess(inviteUrl);
								}
								break;
							default:
								getInviteLinkCallback.onGetInviteUrlFailure(
										responseHeader.getStatusCode(), responseHeader.getWarningCode());
								break;
						}
					}

				}

				@Override
				public PropagatableErrorCallback getUpperLevelErrorCallback() {
					return getInviteLinkCallback;
				}
			};

	/**
	 * Sends a GET to the invite URL keyed by the user UUID, with auth and no body.
	 */
	@Override
	public void getInviteLink(GetInviteLinkCallback accountApiClientCallback,
	                          String userUuid, AuthInfo authInfo)
			throws GeneralYounityException {
		// Reassign the client implementation.
		getInviteLinkCallback = accountApiClientCallback;
		String getInviteLinkRequestUrl =
				AccountServerUrlBuilder.createInviteLinkUrl(userUuid);
		webApi.executeRequest(getInviteLinkApiCallback,
				getInviteLinkRequestUrl, HttpVerb.GET, authInfo);
	}

	/**
	 * Parses the body as an InviteLink and returns only its inviteUrl. Whether that value is
	 * usable is left to the caller's isEmpty check.
	 */
	private String extractInviteLinkResponse(InputStream responseStream) throws GeneralYounityException {
		Gson gson = new Gson();

		String json;
		try {
			json = WebApi.convertStreamToString(responseStream);
			Logger.d(getClass().getCanonicalName() + "#extractInviteLinkResponse", "Raw json " +
					"response: " + json);
			InviteLink inviteLink = gson.fromJson(json, InviteLink.class);

			return inviteLink.inviteUrl;
		} catch (IOException e) {
			Logger.e(getClass().getCanonicalName() + "#extractInviteLinkResponse", "Exception while parsing json.", e);
			throw new GeneralYounityException("IOException encountered", e);
		}


	}

}
