/*
 * Raises alert dialogs, toasts and a send-email chooser on whichever activity was last loaded
 * through loadCurrentActivityContext. Each show method resolves that activity, builds an
 * AlertDialog inside a UiRunnable, and logs instead when the reference is unset or its activity is
 * gone. The paywall dialog's Send button runs a ticket use case. The use case reports back through
 * the shared getDebugLogsCallback, which rechecks the activity at that later time. The video
 * dialog stores its listener in a single weak field that its button handlers read when clicked.
 */
package net.elbevio.younity.error.notification_managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCaseInterface;
import net.elbevio.younity.error.UiRunnable;

/**
 * This manager keeps the contextual information needed to raise an error dialog to the user when
 * user intervention and therefore attention is required.
 * <p>
 * To initialize the manager, call loadCurrentActivityContext() with the current activity.
 */
public class DialogBoxNotificationManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DialogBoxNotificationManager instance;
    /**
     * Weak, so a finished activity can still be collected. It stays null until
     * loadCurrentActivityContext runs, which is why every user checks both the reference and its
     * referent.
     */
    private WeakReference<Activity> activityReference;
    /**
     * A single shared field. A later showVideoPlaybackErrorDialog call replaces it, so clicks on
     * an earlier dialog notify the most recent listener.
     */
    private WeakReference<RetryVideoListener> weakCallback;

    public static DialogBoxNotificationManager getInstance() {
        if (instance == null) {
            instance = new DialogBoxNotificationManager();
        }
        return instance;
    }

    /**
     * Establishes the current activity reference used to raise dialogs and toasts.
     */
    public static void loadCurrentActivityContext(Activity activity) {
        // Replaces any earlier activity; later dialogs and callbacks use the one loaded last.
        getInstance().activityReference = new WeakReference<Activity>(activity);
    }

    /**
     * Returns the reference itself, which is null before any activity is loaded.
     */
    public WeakReference<Activity> getCurrentActivityContext() {
        return activityReference;
    }

    public void showConfirmableDialog(final int titleResourceId, final int messageResourceId) {
        if (activityReference != null) {
            // Resolved once and captured by the runnable, so the dialog appears on this activity
            // even if another is loaded first.
            final Context activityContext = activityReference.get();
            if (activityContext != null) {
                new UiRunnable() {
                    @Override
                    protected void runOnUiThread() {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
                        String title = activityContext.getString(titleResourceId);
                        String message = activityContext.getString(messageResourceId);
                        alertDialogBuilder.setTitle(title);
                        alertDialogBuilder.setMessage(message);
                        // A null listener still lets the button close the dialog, since
                        // AlertDialog buttons dismiss it on click.
                        alertDialogBuilder.setPositiveButton(activityContext.getString(android.R.string.ok), null);
                        alertDialogBuilder.show();
                    }
                }.run();
            } else {
                // The reference exists but its activity has been collected.
                Logger.e(this.getClass().getName() + "#showConfirmableDialog", "Could not show message due to a null activity context");
            }
        } else {
            // No activity has been loaded yet.
            Logger.e(this.getClass().getName() + "#showConfirmableDialog", "Could not show message due to a null activity context reference");
        }
    }

    public void showPaywallMajorErrorDialog(final SendTicketWithLogsUseCase sendTicketWithLogsUseCase, final String token, final boolean googleRejectedToken) {
        if (activityReference != null) {
            final Context activityContext = activityReference.get();
            if (activityContext != null) {
                new UiRunnable() {
                    @Override
                    protected void runOnUiThread() {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
                        // Both branches use the same title; only the message depends on
                        // googleRejectedToken.
                        if (googleRejectedToken) {
                            alertDialogBuilder.setTitle(R.string.paywall_error_send_request_title);
                            alertDialogBuilder.setMessage(R.string.token_rejection_send_request_message);
                        } else {
                            alertDialogBuilder.setTitle(R.string.paywall_error_send_request_title);
                            alertDialogBuilder.setMessage(R.string.paywall_error_send_request_message);
                        }
                        alertDialogBuilder.setPositiveButton(activityContext.getString(R.string.send), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With a null use case, Send only closes the dialog.
                                if (sendTicketWithLogsUseCase != null) {
                                    if (googleRejectedToken) {
                                        // Both ticket texts include the purchase token. The
                                        // outcome arrives later through getDebugLogsCallback,
                                        // which needs an activity loaded at that time.
                                        sendTicketWithLogsUseCase.executeDefaultEnvironment(getDebugLogsCallback, "Premium purchase error. Google rejected the play store token when the account server tried to verify it. User's Purchase Token: " + token, false);
                                    } else {
                                        sendTicketWithLogsUseCase.executeDefaultEnvironment(getDebugLogsCallback, "Premium purchase error. The younity account server could not be updated with a Play Store purchase. User's Purchase Token: " + token, false);
                                    }
                                }
                            }
                        });
                        // An empty listener, so Cancel only dismisses the dialog.
                        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Nothing to do here
                            }
                        });
                        alertDialogBuilder.show();
                    }
                }.run();
            } else {
                Logger.e(this.getClass().getName() + "#showPaywallMajorErrorDialog", "Could not show message due to a null activity context");
            }
        } else {
            Logger.e(this.getClass().getName() + "#showPaywallMajorErrorDialog", "Could not show message due to a null activity context reference");
        }
    }

    public void showVideoPlaybackErrorDialog(@NonNull final RetryVideoListener listener) {
        if (activityReference != null) {
            // Stored before the activity check, so the listener is replaced even when no dialog
            // can be shown.
            weakCallback = new WeakReference<>(listener);
            final Context activityContext = activityReference.get();
            if (activityContext != null) {
                new UiRunnable() {
                    @Override
                    protected void runOnUiThread() {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);
                        alertDialogBuilder.setTitle(R.string.error_video_playback_title);
                        alertDialogBuilder.setMessage(R.string.error_during_video_playback);
                        alertDialogBuilder.setPositiveButton(activityContext.getString(R.string.retry_btn_lbl), null);
                        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
                        // Replaces the positive button set just above, because the builder keeps
                        // one label and listener per button.
                        alertDialogBuilder.setPositiveButton(activityContext.getString(R.string.retry_btn_lbl), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener is read at click time. If it has been collected by
                                // then, the click only dismisses the dialog.
                                if (weakCallback.get() != null)
                                    weakCallback.get().onRetryRequested(true);
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reports that the user declined a retry, using the same null
                                // check as the retry button.
                                if (weakCallback.get() != null)
                                    weakCallback.get().onRetryRequested(false);
                                dialog.dismiss();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                }.run();
            } else {
                Logger.e(this.getClass().getName() + "#showVideoPlaybackErrorDialog", "Could not show message due to a null activity context");
            }
        } else {
            Logger.e(this.getClass().getName() + "#showVideoPlaybackErrorDialog", "Could not show message due to a null activity context reference");
        }
    }

    /**
     * Receives the user's choice from the video playback error dialog.
     */
    public interface RetryVideoListener {

        /**
         * Called when the user has selected whether to retry the video or not. If the 'retry' parameter is true, they want to retry to
         * load the video. If it's false, they don't want to retry to load the video.
         */
        void onRetryRequested(boolean retry);
    }

    /**
     * One instance shared by both ticket calls. Each method rechecks the activity when called and
     * does nothing, without logging, if it is gone.
     */
    private final SendTicketWithLogsUseCaseInterface.Callback getDebugLogsCallback = new SendTicketWithLogsUseCaseInterface.Callback() {
        @Override
        public void onLogsReceived(Uri logPath, String messageToSend) {
            if (activityReference != null) {
                Context activityContext = activityReference.get();
                if (activityContext != null) {
                    // Builds a send intent with an email MIME type, a fixed recipient, the log
                    // file Uri as the stream, a subject from resources and the message as the
                    // body.
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("vnd.android.cursor.dir/email");
                    String to[] = {"support@helpdesk.example"};
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                    emailIntent.putExtra(Intent.EXTRA_STREAM, logPath);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, activityContext.getString(R.string.support_email_subject));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, messageToSend);
                    // The chooser lets the user pick which app sends the email.
                    activityContext.startActivity(Intent.createChooser(emailIntent, "Send email..."));
                }
            }
        }

        @Override
        public void onTicketSent() {
            if (activityReference != null) {
                Context activityContext = activityReference.get();
                if (activityContext != null) {
                    // Confirms with a short toast that the ticket was sent.
                    Toast.makeText(activityContext, activityContext.getString(R.string.ticket_sent_message), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError() {
            if (activityReference != null) {
                Context activityContext = activityReference.get();
                if (activityContext != null) {
                    // Reports with a short toast that the ticket could not be sent.
                    Toast.makeText(activityContext,  activityContext.getString(R.string.ticket_error_message), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
