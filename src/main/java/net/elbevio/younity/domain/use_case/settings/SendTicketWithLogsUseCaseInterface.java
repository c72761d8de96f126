package net.elbevio.younity.domain.use_case.settings;

import android.net.Uri;

import net.elbevio.younity.error.PropagatableErrorCallback;

/**
 * Gathers the log archive for a support ticket. With logsOnly the archive is handed back through
 * onLogsReceived for the caller to send; otherwise the ticket is submitted and the outcome is
 * reported through onTicketSent or onError.
 */
public interface SendTicketWithLogsUseCaseInterface {
    void executeDefaultEnvironment(Callback callback, String description, boolean logsOnly);

    /**
     * A failure to gather the logs goes through the inherited error callback.
     */
    public abstract class Callback extends PropagatableErrorCallback {
        /**
         * messageToSend is the ticket text: the description, the account's e-mail and this
         * device's uuid.
         */
        public abstract void onLogsReceived(Uri logPath, String messageToSend);

        /**
         * Means a mail app was opened with the ticket, not that the e-mail has gone out.
         */
        public abstract void onTicketSent();

        public abstract void onError();
    }
}
