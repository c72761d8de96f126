/*
 * Base activity that gives subclasses access to DownloadManagerService, on top of the polling
 * service bound by the superclass. onStart starts and binds the download service, and the
 * connection callback stores its binder. The four issue methods forward file or photo lists to
 * that binder for download or deletion. They work only between onServiceConnected and
 * onServiceDisconnected; outside that window the binder is null and each call throws
 * NullPointerException.
 */
package net.elbevio.younity.presentation.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.List;

import net.elbevio.younity.DownloadManagerService;
import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;

/**
 * This is the base activity class used whenever an activity would like access to the
 * DownloadManagerService
 */
public abstract class LocalDownloadManagingActivity extends DeviceCloudPollingActivity {

    private boolean downloadManagerServiceBound = false;
    /**
     * Non-null only while connected; set and cleared together with downloadManagerServiceBound.
     */
    private DownloadManagerService.DownloadManagerBinder downloadManagerBinder;

    private ServiceConnection downloadManagerServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d(getClass().getName() + "#onServiceConnected", "Download manager service has " +
                    "been bound to the activity");
            downloadManagerServiceBound = true;
            // The cast only succeeds if the binder the service returns from binding is a
            // DownloadManagerBinder.
            downloadManagerBinder = (DownloadManagerService.DownloadManagerBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d(getClass().getName() + "#onServiceDisconnected", "Download manager service " +
                    "has been unbound to the activity");
            downloadManagerServiceBound = false;
            downloadManagerBinder = null;
        }
    };

    @Override
    protected void onStart() {
        // The superclass binds the polling service first, so both services are requested on every
        // start.
        super.onStart();
        Logger.d(getClass().getCanonicalName() + "#onStart", "Issuing a command to bind the " +
                "service");

        final Intent downloadManagerServiceIntent = new Intent(this, DownloadManagerService.class);
        // Starting the service as well as binding it keeps it running after this activity unbinds
        // in onStop.
        startService(downloadManagerServiceIntent);
        bindService(downloadManagerServiceIntent, downloadManagerServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds only a connection that reported itself connected; the superclass unbinds its own
        // polling service separately.
        if (downloadManagerServiceBound) {
            Logger.d(getClass().getCanonicalName() + "#onStop", "Issuing a command to unbind " +
                    "the download manager service");
            unbindService(downloadManagerServiceConnection);
        }
    }

    /**
     * All four request methods dereference the binder without a check, so callers must wait until
     * the service is connected.
     */
    public void issueDownloadFilesRequest(List<FileWrapper> files) {
        downloadManagerBinder.submitFilesForDownload(files);
    }

    public void issueDownloadPhotoItemsRequest(List<PhotoItemWrapper> photoItems) {
        downloadManagerBinder.submitPhotoItemsForDownload(photoItems);
    }

    public void issueDeleteFilesRequest(List<FileWrapper> files) {
        downloadManagerBinder.submitFilesForDeletion(files);
    }

    public void issueDeletePhotoItemsRequest(List<PhotoItemWrapper> photoItems) {
        downloadManagerBinder.submitPhotoItemsForDeletion(photoItems);
    }
}
