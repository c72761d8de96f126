/*
 * Runs in two steps. executeDefaultEnvironment stores the callback, description and logsOnly in
 * fields and starts the base-class run, whose tryCatchRun builds the archive and ticket text and
 * then posts the rest to postExecutionThread. On that thread the archive is either handed back or
 * turned into a mail intent by submitTicket, and the weakly held callback is told the result.
 */
package net.elbevio.younity.domain.use_case.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.BuildConfig;
import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

/**
 * Builds the log archive and a ticket text (the description plus the account's e-mail and this
 * device's uuid). A submitted ticket is an e-mail to BuildConfig.SUPPORT_EMAIL with the archive
 * attached, handed to the phone's mail app; onTicketSent means a mail app took it, onError that
 * none could.
 */
public class SendTicketWithLogsUseCase extends AbstractUseCase implements SendTicketWithLogsUseCaseInterface {

    private final MyDeviceAccountRepository accountRepository;
    /**
     * Weak, so a pending run does not keep the caller alive; if the caller has been collected the
     * results are dropped, though a ticket is still submitted.
     */
    private WeakReference<Callback> weakCallback;
    private String description;
    private boolean logsOnly;

    @Inject
    public SendTicketWithLogsUseCase(MyDeviceAccountRepository accountRepository) {
        if (accountRepository == null)
            throw new IllegalArgumentException("Constructor parameters cannot be null.");

        this.accountRepository = accountRepository;
    }

    /**
     * Gives each caller its own instance, because the callback and the ticket are per-run state.
     */
    public SendTicketWithLogsUseCase createNewSendTicketWithLogsUseCase() {
        return new SendTicketWithLogsUseCase(accountRepository);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String description, boolean logsOnly) {
        // The fields must be set before the run starts, since tryCatchRun reads them.
        initExecParams(callback, description, logsOnly);
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback, String description, boolean logsOnly) {
        nullCheckCallback(callback);
        this.description = description;
        this.logsOnly = logsOnly;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        final Uri logUri;
        try {
            // On IOException the run stops with a GeneralYounityException and nothing is posted.
            logUri = Logger.getLogZipArchiveUri(YounityApplication.getAppContext());
        } catch (IOException e) {
            throw new GeneralYounityException("Could not build the log archive", e);
        }
        // A null description becomes empty. Example: description "Crash", e-mail E and device uuid
        // U give "Crash", a blank line, then "Account: E" and "Device: U" on the last two lines.
        final String ticketText = (description == null ? "" : description)
                + "\n\nAccount: " + accountRepository.getEmail()
                + "\nDevice: " + accountRepository.getDeviceUuid();
        // Copied into a final local so the posted task sees this run's value even if the field
        // changes before it runs.
        final boolean handBackLogs = logsOnly;
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // Read on the post thread after the background work, so a caller gone by then gets
                // no call.
                Callback callback = weakCallback.get();
                if (handBackLogs) {
                    if (callback != null) {
                        callback.onLogsReceived(logUri, ticketText);
                    }
                } else if (submitTicket(logUri, ticketText)) {
                    if (callback != null) {
                        callback.onTicketSent();
                    }
                } else if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private static boolean submitTicket(Uri logUri, String ticketText) {
        Context context = YounityApplication.getAppContext();
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // Asks for apps that handle e-mail messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{BuildConfig.SUPPORT_EMAIL});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.support_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, ticketText);
        emailIntent.putExtra(Intent.EXTRA_STREAM, logUri);
        // Lets the receiving app open the archive URI, which it could not read otherwise.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // No app for the intent: returning false makes the posted task call onError.
        if (emailIntent.resolveActivity(context.getPackageManager()) == null) {
            Logger.e(SendTicketWithLogsUseCase.class.getName() + "#submitTicket", "No app can send the ticket");
            return false;
        }
        Intent chooser = Intent.createChooser(emailIntent, null);
        // Needed because the chooser is started from the application context, not from an
        // activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        return true;
    }

    @Override
    protected boolean suitableForUiThread() {
        // Returns false because the run builds the log archive with file I/O.
        return false;
    }
}
