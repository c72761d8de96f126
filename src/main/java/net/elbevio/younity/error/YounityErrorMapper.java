/*
 * Turns a failed use-case callback into a Runnable that reacts to it, and can run that handler at
 * once. performMappedAction asks getAppropriateAction for a handler, runs it on the calling
 * thread, then prints the exception's details. getAppropriateAction flattens the possibly chained
 * exception and switches on its MappedUseCaseError. For UNKNOWN_USER and UNKNOWN it also tests the
 * flattened exception against ExceptionFlowMatcher instances built per use case, and returns the
 * first match's handler or null. Handlers show toasts or inline messages through singleton
 * notification managers, kick to the login screen, start BlockingActivity, or only log.
 * checkErrorCoverage feeds synthetic exceptions, partly built from USE_CASE_CLASSES, through the
 * same lookup and logs every combination that yields no handler.
 */
package net.elbevio.younity.error;

import android.content.Intent;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.domain.use_case.devices.DeregisterDeviceUseCase;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesByParentPathHashUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetParentlessHomeFoldersUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetVolumesWithHomelessMountsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFileSortedSetUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFilesInPlaylistUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPlaylistsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPodcastsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoSuitesUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.videos.GetVideosByCategoryUseCase;
import net.elbevio.younity.domain.use_case.login.CreateAccountUseCase;
import net.elbevio.younity.domain.use_case.login.CreateAccountViaSocialMediaUseCase;
import net.elbevio.younity.domain.use_case.login.GetActiveLoginMethodsUseCase;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCase;
import net.elbevio.younity.domain.use_case.polling.GetDeviceCloudUpdatesUseCase;
import net.elbevio.younity.domain.use_case.polling.MyDeviceCheckInUseCase;
import net.elbevio.younity.domain.use_case.polling.TestCloudDeviceAvailabilityUseCase;
import net.elbevio.younity.domain.use_case.polling.UpdateVolumeMetaDataUseCase;
import net.elbevio.younity.domain.use_case.settings.GetDeviceAccountInfoUseCase;
import net.elbevio.younity.domain.use_case.settings.GetDiskUsageUseCase;
import net.elbevio.younity.domain.use_case.settings.GetUserDataUseCase;
import net.elbevio.younity.domain.use_case.settings.ResetPasswordUseCase;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;
import net.elbevio.younity.domain.use_case.settings.SetNewUserNameUseCase;
import net.elbevio.younity.domain.use_case.settings.SetNewUserPasswordUseCase;
import net.elbevio.younity.domain.use_case.videos.GetStreamingVideoUrlUseCase;
import net.elbevio.younity.domain.use_case.workflow.DeviceDataWorkflow;
import net.elbevio.younity.error.exception.FlattenedYounityCallbackException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.error.notification_managers.InlineNotificationManager;
import net.elbevio.younity.error.notification_managers.LoginKickManager;
import net.elbevio.younity.error.notification_managers.ToastNotificationManager;
import net.elbevio.younity.presentation.view.activity.BlockingActivity;
import net.elbevio.younity.presentation.view.fragment.settings.DeviceDetailsFragment;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsFragment;
import net.elbevio.younity.presentation.view.model.BlockingActionFunction;

/**
 * Maps errors to specific cases depending on the call flow emitted from the thrown {@link YounityCallbackException}.
 * <p>
 * See comments on {@link #getAppropriateAction(YounityCallbackException)} to learn about the error mapping scheme.
 */
public class YounityErrorMapper {
    /**
     * Only read by checkErrorCoverage, which pairs each class with MappedUseCaseError.UNKNOWN as
     * the context class name. Every class listed here has a matcher in the UNKNOWN branch of
     * getAppropriateAction; login and both create-account classes share one combined check. Adding
     * a use case therefore means adding it both here and to that chain, or the coverage check logs
     * it as unhandled.
     */
    private static final Class[] USE_CASE_CLASSES = new Class[]{DeregisterDeviceUseCase.class,
            GetCloudDeviceSummaryUseCase.class, GetFilesByParentPathHashUseCase.class,
            GetVolumesWithHomelessMountsUseCase.class, GetParentlessHomeFoldersUseCase.class,
            GetMusicFilesInPlaylistUseCase.class, GetMusicFileSortedSetUseCase.class,
            GetPlaylistsUseCase.class, GetPodcastsUseCase.class, CreateAccountUseCase.class,
            CreateAccountViaSocialMediaUseCase.class, GetActiveLoginMethodsUseCase.class,
            LoginAccountToYounityUseCase.class, GetDeviceCloudUpdatesUseCase.class,
            MyDeviceCheckInUseCase.class, TestCloudDeviceAvailabilityUseCase.class,
            UpdateVolumeMetaDataUseCase.class, SendTicketWithLogsUseCase.class,
            GetDeviceAccountInfoUseCase.class, GetDiskUsageUseCase.class, GetUserDataUseCase.class,
            SetNewUserNameUseCase.class, SetNewUserPasswordUseCase.class,
            GetStreamingVideoUrlUseCase.class, DeviceDataWorkflow.class,
            ResetPasswordUseCase.class, GetPhotoSuitesUseCase.class,
            GetVideosByCategoryUseCase.class};

    /**
     * Performs an action that is mapped to the specific case that will be run.
     */
    public static void performMappedAction(YounityCallbackException younityException) {
        // Only builds the handler and runs nothing yet. A null here means neither the error enum
        // nor any flow matcher produced a reaction.
        Runnable mappedAction = getAppropriateAction(younityException);

        if (mappedAction != null) {
            // Runs synchronously on the calling thread. For UiRunnable handlers the body sits in
            // runOnUiThread, and UiRunnable's own run decides how that override is invoked.
            mappedAction.run();
        } else {
            // A missing handler is logged rather than thrown, so the caller carries on. On this
            // path getAppropriateAction has already logged "No match was made." just before
            // returning null.
            Logger.e(YounityErrorMapper.class.getName() + "#performMappedAction",
                    "Could not find a mapped action for the following exception.");
        }
        // Printed whether or not a handler was found. If the handler throws, this line is skipped
        // because the exception propagates out first.
        younityException.printDetails();
    }

    /**
     * Takes an error and maps it to error handling code specified in the returned runnable. Errors are matched
     * by the use case flow they occurred in rather than only by the use case, using {@link ExceptionFlowMatcher}.
     *
     * @param younityCallbackException Possibly chained {@link YounityCallbackException} wrapping a {@link
     *                                 MappedUseCaseError} 'rootCause'.
     * @return The matching error handling code in the form of a runnable, or null if no match was made.
     */
    private static Runnable getAppropriateAction(YounityCallbackException younityCallbackException) {
        // Flattening collapses the chain into one view. Its root MappedUseCaseError and its flow
        // are what both the switch and every matcher read, and matchers always receive this
        // flattened form, never the original chain.
        final FlattenedYounityCallbackException flattenedException = younityCallbackException
                .getFlattenedException();
        final MappedUseCaseError rootCause = flattenedException.getMappedUseCaseError();
        // The flattened exception's string form is logged at debug level before any matching, so
        // every lookup is traced, including the synthetic ones from checkErrorCoverage.
        Logger.d(YounityErrorMapper.class.getName() + "#getAppropriateAction",
                "Getting appropriate action for the following error:\n" + flattenedException);
        // rootCause must be non-null, because switching on a null enum throws
        // NullPointerException. Each case returns except two paths, which leave the switch and
        // reach the null return at the end: UNKNOWN when no flow matcher accepts, and any enum
        // value without a case.
        switch (rootCause) {
            /*
             * No action is taken and there is no kick to the login screen.
             */
            case TOKEN_EXPIRED:
                // An empty handler rather than null. This keeps performMappedAction from logging a
                // missing mapping and lets checkErrorCoverage count TOKEN_EXPIRED as covered.
                return new Runnable() {
                    @Override
                    public void run() {
                    }
                };

            /*
             * Kick to login with toast message "account disabled".
             */
            case ACCOUNT_DISABLED:
                // Plain Runnable, so the toast and the kick are requested from whatever thread
                // runs the handler. The toast is asked for first, then the kick, and
                // DEVICE_REMOVED and DEVICE_NOT_AUTHORIZED repeat the same pair with their own
                // strings.
                return new Runnable() {
                    @Override
                    public void run() {
                        ToastNotificationManager.getInstance().showMessage(
                                R.string.account_disabled);
                        LoginKickManager.getInstance().kickToLoginScreen();
                    }
                };

            /*
             * Handle a device removed error that occurs anywhere in a flow. Show toast and kick back to login screen.
             */
            case DEVICE_REMOVED:
                return new Runnable() {
                    @Override
                    public void run() {
                        ToastNotificationManager.getInstance().showMessage(
                                R.string.device_removed);
                        LoginKickManager.getInstance().kickToLoginScreen();
                    }
                };
            /*
             * Device was not authorized, so show toast message and kick to login screen.
             */
            case DEVICE_NOT_AUTHORIZED:
                return new Runnable() {
                    @Override
                    public void run() {
                        ToastNotificationManager.getInstance().showMessage(
                                R.string.device_not_authorized);
                        LoginKickManager.getInstance().kickToLoginScreen();
                    }
                };
            /*
             * Upgrade required.
             */
            case UPGRADE_REQUIRED:
                // The body lives in runOnUiThread, so it executes however UiRunnable's run
                // dispatches it, unlike the plain Runnables above.
                return new UiRunnable() {
                    @Override
                    public void runOnUiThread() {
                        // The intent is built on the application context, not on an Activity.
                        Intent intent = new Intent(YounityApplication.getAppContext(),
                                BlockingActivity.class);
                        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called
                        // from a non-Activity context such as the application context; without it
                        // the call throws. SINGLE_TOP keeps a BlockingActivity already on top of
                        // its task from being stacked again, and the intent is delivered to its
                        // onNewIntent instead.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_FROM_BACKGROUND);
                        // The action travels as the enum constant's name string, not as the enum
                        // itself, under this fully qualified extra key. Whatever reads the extra
                        // must use the same key string.
                        intent.putExtra("net.elbevio.younity.presentation.view.activity.BlockingActivity.EXTRA_BLOCKING_ACTION",
                                BlockingActionFunction.UPGRADE_REQUIRED.name());
                        YounityApplication.getAppContext().startActivity(intent);
                    }
                };
            /*
             * Unknown user: show an inline message in the create account, login and set password flows, otherwise
             * kick to the login screen.
             */
            case UNKNOWN_USER:
                // These matchers are local and rebuilt on every call. The three checks run in this
                // order and the first match wins, so a flow accepted by both the create-account
                // and login matchers gets the create-account message. A flow accepted by none is
                // kicked to login.
                ExceptionFlowMatcher CREATE_ACCOUNTNAME_ALREADY_REGISTERED_ERROR = ExceptionFlowMatcher
                        .builder(CreateAccountUseCase.class).create();

                ExceptionFlowMatcher LOGIN_INCORRECT_COMBO_ERROR = ExceptionFlowMatcher
                        .builder(LoginAccountToYounityUseCase.class).create();

                ExceptionFlowMatcher SET_NEW_PASSWORD_ERROR = ExceptionFlowMatcher
                        .builder(SetNewUserPasswordUseCase.class).create();

                // In the create-account flow, an unknown-user error is shown as the email already
                // being registered. This is the same string that LOGIN_EMAIL_ALREADY_EXISTS shows.
                if (CREATE_ACCOUNTNAME_ALREADY_REGISTERED_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            InlineNotificationManager.getInstance()
                                    .showMessage(R.string.account_email_already_registered);
                        }
                    };
                } else if (LOGIN_INCORRECT_COMBO_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            InlineNotificationManager.getInstance()
                                    .showMessage(R.string.incorrect_email_password_combination);
                        }
                    };
                } else if (SET_NEW_PASSWORD_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            InlineNotificationManager.getInstance().showMessage(
                                    R.string.change_password_failure_toast);
                        }
                    };
                } else {
                    // Fallback for every other flow. It is a plain Runnable, so the kick is issued
                    // from whatever thread runs the handler.
                    return new Runnable() {
                        @Override
                        public void run() {
                            LoginKickManager.getInstance().kickToLoginScreen();
                        }
                    };
                }

            /*
             * A login is unsuccessful because accountname is already registered.
             */
            case LOGIN_EMAIL_ALREADY_EXISTS:
                // This case and EMAIL_PASSWORD_COMBO_INCORRECT show their inline messages without
                // any flow check. They reuse the strings of the matching UNKNOWN_USER branches.
                return new UiRunnable() {
                    @Override
                    public void runOnUiThread() {
                        InlineNotificationManager.getInstance()
                                .showMessage(R.string.account_email_already_registered);
                    }
                };
            /*
             * User entered the wrong email/password combination.
             */
            case EMAIL_PASSWORD_COMBO_INCORRECT:
                return new UiRunnable() {
                    @Override
                    public void runOnUiThread() {
                        InlineNotificationManager.getInstance()
                                .showMessage(R.string.incorrect_email_password_combination);
                    }
                };
            // This case, NO_EMAIL_SETUP and EMAIL_NOT_VERIFIED return the non-null placeholder,
            // which only logs a warning. They count as covered but give the user no visible
            // reaction.
            case UNABLE_TO_UNREGISTER_DEVICE_ERROR:
                return stubbedErrorAction();
            case NO_EMAIL_SETUP:
                return stubbedErrorAction();
            /*
             * A reroute error is expected to be handled before reaching this mapper, so only log it.
             */
            case REROUTE_REQUIRED:
                // Returns a logging handler rather than null, so reaching this case is reported as
                // an error without also triggering the missing-mapping log. The log tag is built
                // from the anonymous class's name.
                return new Runnable() {
                    @Override
                    public void run() {
                        Logger.e(this.getClass().getName() + "getAppropriateAction",
                                "Reroute error should have been acted upon and swallowed by appropriate super class.");
                    }
                };
            case EMAIL_NOT_VERIFIED:
                return stubbedErrorAction();
            case UNKNOWN:
                // UNKNOWN is the catch-all mapped use case error. Login and create account flows get the generic
                // login error; otherwise the flow is matched against each use case in turn, and if none match, no
                // action is returned.
                ExceptionFlowMatcher GENERIC_LOGIN_ERROR = ExceptionFlowMatcher
                        .builder(LoginAccountToYounityUseCase.class).create();

                ExceptionFlowMatcher GENERIC_CREATE_YOUNITY_ACCOUNT_ERROR = ExceptionFlowMatcher
                        .builder(CreateAccountUseCase.class).create();

                ExceptionFlowMatcher GENERIC_CREATE_ACCOUNT_VIA_SOCIAL_MEDIA_ERROR = ExceptionFlowMatcher
                        .builder(CreateAccountViaSocialMediaUseCase.class).create();

                // Short-circuits at the first matcher that accepts. All three map to the same
                // inline message, so their order does not change the result.
                if (GENERIC_LOGIN_ERROR.match(flattenedException)
                        || GENERIC_CREATE_YOUNITY_ACCOUNT_ERROR.match(flattenedException)
                        || GENERIC_CREATE_ACCOUNT_VIA_SOCIAL_MEDIA_ERROR.match(flattenedException)) {

                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            InlineNotificationManager.getInstance().showMessage(
                                    R.string.generic_login_error);
                        }
                    };
                }

                // Deregister errors are checked before every other use case. Once this outer
                // matcher accepts, one of three handlers is always returned, so no later matcher
                // is consulted for such a flow.
                ExceptionFlowMatcher UNREGISTER_ERROR = ExceptionFlowMatcher
                        .builder(DeregisterDeviceUseCase.class).create();
                if (UNREGISTER_ERROR.match(flattenedException)) {
                    // These narrow the outer match with an additional soft link to a fragment
                    // class. SettingsFragment is tested first, then DeviceDetailsFragment, and a
                    // flow matching neither gets the generic unregister toast.
                    ExceptionFlowMatcher MY_DEVICE_DEREGISTER_ERROR = ExceptionFlowMatcher
                            .builder(DeregisterDeviceUseCase.class).softLink(SettingsFragment.class)
                            .create();
                    ExceptionFlowMatcher OTHER_DEVICE_DEREGISTER_ERROR = ExceptionFlowMatcher
                            .builder(DeregisterDeviceUseCase.class)
                            .softLink(DeviceDetailsFragment.class).create();
                    return MY_DEVICE_DEREGISTER_ERROR.match(flattenedException) ? new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while trying to unregister your device");
                        }
                    } : OTHER_DEVICE_DEREGISTER_ERROR.match(flattenedException) ? new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            // Read when the handler runs, not when it is built; flattenedException
                            // is final so the anonymous class can capture it. A non-null value is
                            // concatenated via its toString, so a stored "Office PC" yields "An
                            // error occurred while trying to unregister Office PC". A null value
                            // falls back to the "selected device" wording.
                            Object deviceNameObject = flattenedException.getParameter(
                                    DeregisterDeviceUseCase.class,
                                    "DEVICE_NAME_ARG");
                            if (deviceNameObject != null) {
                                ToastNotificationManager.getInstance().showMessage(
                                        "An error occurred while trying to unregister "
                                                + deviceNameObject);
                            } else {
                                ToastNotificationManager.getInstance().showMessage(
                                        "An error occurred while trying to unregister the selected device");
                            }
                        }
                    } : new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while attempting to do an unregister.");
                        }
                    };
                }

                // From here on each use case gets its own matcher, tested in sequence. The first
                // acceptance returns, so if a flow could match two use cases, the one checked
                // earlier decides the message.
                ExceptionFlowMatcher GET_CLOUD_DEVICE_SUMMARY_ERROR = ExceptionFlowMatcher
                        .builder(GetCloudDeviceSummaryUseCase.class).create();
                if (GET_CLOUD_DEVICE_SUMMARY_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            // Toasts in this chain pass literal strings to showMessage, whereas
                            // the enum cases above pass string resource ids. Both forms are used
                            // on the same manager.
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while retrieving this device's information.");
                        }
                    };
                }

                ExceptionFlowMatcher GET_FILES_BY_PARENT_PATH_HASH_ERROR = ExceptionFlowMatcher
                        .builder(GetFilesByParentPathHashUseCase.class).create();
                if (GET_FILES_BY_PARENT_PATH_HASH_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while retrieving files for this folder.");
                        }
                    };
                }

                ExceptionFlowMatcher GET_VOLUMES_WITH_HOMELESS_MOUNTS_ERROR = ExceptionFlowMatcher
                        .builder(GetVolumesWithHomelessMountsUseCase.class).create();
                if (GET_VOLUMES_WITH_HOMELESS_MOUNTS_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while retrieving your volume mounts.");
                        }
                    };
                }

                ExceptionFlowMatcher GET_PARENTLESS_HOME_FOLDERS_ERROR = ExceptionFlowMatcher
                        .builder(GetParentlessHomeFoldersUseCase.class).create();
                if (GET_PARENTLESS_HOME_FOLDERS_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while retrieving your root home folders.");
                        }
                    };
                }

                ExceptionFlowMatcher GET_MUSIC_FILES_IN_PLAYLIST_ERROR = ExceptionFlowMatcher
                        .builder(GetMusicFilesInPlaylistUseCase.class).create();
                if (GET_MUSIC_FILES_IN_PLAYLIST_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "Error occurred when trying retrieve files for the selected playlist");
                        }
                    };
                }

                ExceptionFlowMatcher GET_MUSIC_FILE_SORTED_SET_ERROR = ExceptionFlowMatcher
                        .builder(GetMusicFileSortedSetUseCase.class).create();
                // Handlers that only log a warning still count as a mapping. Being non-null, they
                // make performMappedAction and checkErrorCoverage treat the use case as handled
                // while the user sees nothing. The same pattern repeats below for active login
                // methods, cloud updates, check-in, availability, volume metadata and the device
                // data workflow.
                if (GET_MUSIC_FILE_SORTED_SET_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            Logger.w(this.getClass().getName() + "runOnUiThread",
                                    "Error matched for use case but no notification is desired.");
                        }
                    };
                }
                ExceptionFlowMatcher GET_PLAYLISTS_ERROR = ExceptionFlowMatcher
                        .builder(GetPlaylistsUseCase.class).create();
                if (GET_PLAYLISTS_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "Error occurred when trying to retrieve the list of playlists");
                        }
                    };
                }
                ExceptionFlowMatcher GET_PODCASTS_ERROR = ExceptionFlowMatcher
                        .builder(GetPodcastsUseCase.class).create();
                if (GET_PODCASTS_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "Error occurred when trying to retrieve the list of podcasts");
                        }
                    };
                }
                ExceptionFlowMatcher GET_ACTIVE_LOGIN_METHODS_ERROR = ExceptionFlowMatcher
                        .builder(GetActiveLoginMethodsUseCase.class).create();
                if (GET_ACTIVE_LOGIN_METHODS_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            Logger.w(this.getClass().getName() + "runOnUiThread",
                                    "Error matched for use case but no notification is desired.");
                        }
                    };
                }
                ExceptionFlowMatcher GET_DEVICE_CLOUD_UPDATES_ERROR = ExceptionFlowMatcher
                        .builder(GetDeviceCloudUpdatesUseCase.class).create();
                if (GET_DEVICE_CLOUD_UPDATES_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            Logger.w(this.getClass().getName() + "runOnUiThread",
                                    "Error matched for use case but no notification is desired.");
                        }
                    };
                }
                ExceptionFlowMatcher MY_DEVICE_CHECK_IN_ERROR = ExceptionFlowMatcher
                        .builder(MyDeviceCheckInUseCase.class).create();
                if (MY_DEVICE_CHECK_IN_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            Logger.w(this.getClass().getName() + "runOnUiThread",
                                    "Error matched for use case but no notification is desired.");
                        }
                    };
                }
                ExceptionFlowMatcher TEST_CLOUD_DEVICE_AVAILABILITY_ERROR = ExceptionFlowMatcher
                        .builder(TestCloudDeviceAvailabilityUseCase.class).create();
                if (TEST_CLOUD_DEVICE_AVAILABILITY_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            Logger.w(this.getClass().getName() + "runOnUiThread",
                                    "Error matched for use case but no notification is desired.");
                        }
                    };
                }
                ExceptionFlowMatcher UPDATE_VOLUME_META_DATA_ERROR = ExceptionFlowMatcher
                        .builder(UpdateVolumeMetaDataUseCase.class).create();
                if (UPDATE_VOLUME_META_DATA_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            Logger.w(this.getClass().getName() + "runOnUiThread",
                                    "Error matched for use case but no notification is desired.");
                        }
                    };
                }
                ExceptionFlowMatcher SEND_TICKET_WITH_LOGS_ERROR = ExceptionFlowMatcher
                        .builder(SendTicketWithLogsUseCase.class).create();
                if (SEND_TICKET_WITH_LOGS_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while trying to retrieve your logs.");
                        }
                    };
                }
                ExceptionFlowMatcher GET_DEVICE_ACCOUNT_INFO_ERROR = ExceptionFlowMatcher
                        .builder(GetDeviceAccountInfoUseCase.class).create();
                if (GET_DEVICE_ACCOUNT_INFO_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while trying to retrieve your account information.");
                        }
                    };
                }
                ExceptionFlowMatcher GET_DISK_USAGE_ERROR = ExceptionFlowMatcher
                        .builder(GetDiskUsageUseCase.class).create();
                if (GET_DISK_USAGE_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while trying to retrieve your disk usage.");
                        }
                    };
                }
                ExceptionFlowMatcher GET_USER_DATA_ERROR = ExceptionFlowMatcher
                        .builder(GetUserDataUseCase.class).create();
                if (GET_USER_DATA_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while trying to retrieve your user data.");
                        }
                    };
                }
                ExceptionFlowMatcher SET_NEW_USER_NAME_ERROR = ExceptionFlowMatcher
                        .builder(SetNewUserNameUseCase.class).create();
                if (SET_NEW_USER_NAME_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while trying to update your name.");
                        }
                    };
                }
                ExceptionFlowMatcher RESET_PASSWORD_ERROR = ExceptionFlowMatcher
                        .builder(ResetPasswordUseCase.class).create();
                if (RESET_PASSWORD_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while trying to reset your password.");
                        }
                    };
                }
                ExceptionFlowMatcher SET_NEW_USER_PASSWORD_ERROR = ExceptionFlowMatcher
                        .builder(SetNewUserPasswordUseCase.class).create();
                // Shown inline rather than as a toast, reusing the string of the UNKNOWN_USER
                // password branch. UNKNOWN and UNKNOWN_USER errors in this flow therefore give the
                // same message.
                if (SET_NEW_USER_PASSWORD_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            InlineNotificationManager.getInstance().showMessage(
                                    R.string.change_password_failure_toast);
                        }
                    };
                }
                ExceptionFlowMatcher GET_STREAMING_VIDEO_URL_ERROR = ExceptionFlowMatcher
                        .builder(GetStreamingVideoUrlUseCase.class).create();
                if (GET_STREAMING_VIDEO_URL_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while trying to establish a video connection");
                        }
                    };
                }
                ExceptionFlowMatcher DEVICE_DATA_WORKFLOW_ERROR = ExceptionFlowMatcher
                        .builder(DeviceDataWorkflow.class).create();
                if (DEVICE_DATA_WORKFLOW_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            Logger.w(this.getClass().getName() + "runOnUiThread",
                                    "Error matched for use case but no notification is desired.");
                        }
                    };
                }
                ExceptionFlowMatcher GET_PHOTO_SUITES_ERROR = ExceptionFlowMatcher
                        .builder(GetPhotoSuitesUseCase.class).create();
                if (GET_PHOTO_SUITES_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while trying to retrieve your photos.");
                        }
                    };
                }
                // Last matcher in the chain. An UNKNOWN error matching none of these leaves the
                // switch and gets null below.
                ExceptionFlowMatcher GET_VIDEOS_BY_CATEGORY_ERROR = ExceptionFlowMatcher
                        .builder(GetVideosByCategoryUseCase.class).create();
                if (GET_VIDEOS_BY_CATEGORY_ERROR.match(flattenedException)) {
                    return new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            ToastNotificationManager.getInstance().showMessage(
                                    "An error occurred while trying to retrieve your videos.");
                        }
                    };
                }
        }
        // Reached by UNKNOWN with no matching flow and by any enum value with no case. The null
        // return tells both performMappedAction and checkErrorCoverage that no handler exists.
        Logger.e(YounityErrorMapper.class.getName() + "getAppropriateAction", "No match was made.");
        return null;
    }

    /**
     * Generates all mapped use case errors to ensure that all possible use cases and possible errors are covered. We
     * artificially build errors and print a message if no action can be found. This message is logged as an error by
     * {@link Logger#e(String, String)}.
     */
    public static void checkErrorCoverage() {
        // Shared by both loops and reassigned for each synthetic exception.
        ErrorInfo errorInfo;
        for (MappedUseCaseError error : MappedUseCaseError.values()) {
            // Each synthetic exception gets a single info entry, filled directly through its
            // public fields. That entry carries the context class and error that the lookup will
            // flatten and match on.
            YounityCallbackException mockException = new YounityCallbackException();
            errorInfo = mockException.addInfo();
            // For enum cases that return unconditionally, this context is irrelevant. For
            // UNKNOWN_USER and UNKNOWN the result depends on whether the create-account matchers
            // accept it, though UNKNOWN_USER always yields a handler because of its kick-to-login
            // fallback.
            errorInfo.contextClassName = CreateAccountUseCase.class.getName();
            errorInfo.mappedUseCaseError = error;
            // Only the lookup is performed and handlers are never run. No toast, kick or activity
            // start happens during the check, although the lookup still writes its own debug and
            // error logs.
            Runnable errorHandlingCode = getAppropriateAction(mockException);
            if (errorHandlingCode == null) {
                Logger.e(YounityErrorMapper.class.getName() + "#checkErrorCoverage",
                        "Unhandled mapped use case error: " + error.name());
            }
        }

        // The second pass holds the error at UNKNOWN and varies the context over USE_CASE_CLASSES.
        // It checks that each listed use case has a matcher in the UNKNOWN chain.
        for (Class useCaseClass : USE_CASE_CLASSES) {
            YounityCallbackException mockException = new YounityCallbackException();
            errorInfo = mockException.addInfo();
            errorInfo.contextClassName = useCaseClass.getName();
            errorInfo.mappedUseCaseError = MappedUseCaseError.UNKNOWN;
            Runnable errorHandlingCode = getAppropriateAction(mockException);
            if (errorHandlingCode == null) {
                Logger.e(YounityErrorMapper.class.getName() + "#checkErrorCoverage",
                        "Unhandled UNKNOWN mapped use case error for use case: " + useCaseClass);
            }
        }
    }

    /**
     * Non-null placeholder for errors with no reaction yet. Returning it instead of null keeps
     * those errors out of the missing-mapping and coverage logs, and a new instance is created on
     * each call.
     */
    private static Runnable stubbedErrorAction() {
        return new Runnable() {
            @Override
            public void run() {
                Logger.w(this.getClass().getName() + "#getStubbedErrorAction",
                        "Stubbed error action.");
            }
        };
    }
}
