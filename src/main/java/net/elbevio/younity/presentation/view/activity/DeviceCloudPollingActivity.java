/*
 * Base activity that keeps DeviceCloudPollingService running and bound while a subclass is
 * visible. onStart starts the service and binds to it, and the connection callbacks record whether
 * the binding is live. onStop unbinds only when that record says the service is connected.
 * Subclasses that override onStart or onStop must call super to keep this pairing.
 */
package net.elbevio.younity.presentation.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.elbevio.younity.DeviceCloudPollingService;
import net.elbevio.younity.Logger;

/**
 * This is the base activity class used whenever an activity would like access to the
 * DeviceCloudPollingService
 */
public abstract class DeviceCloudPollingActivity extends RequiredYounityActivity
{
    /**
     * Changed only by the connection callbacks. If onStop runs before onServiceConnected has
     * fired, it stays false and no unbind is issued.
     */
    private boolean deviceCloudPollingServiceBound = false;

    private final ServiceConnection deviceCloudPollingServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            Logger.d(getClass().getName() + "#onServiceConnected", "Device polling service has " +
                    "been bound to the activity");
            deviceCloudPollingServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Logger.d(getClass().getName() + "#onServiceDisconnected", "Device polling service has" +
                    " been unbound to the activity");
            deviceCloudPollingServiceBound = false;
        }
    };

    @Override
    protected void onStart()
    {
        super.onStart();
        Logger.d(getClass().getCanonicalName() + "#onStart", "Issuing a command to bind the service");

        final Intent deviceCloudPollingServiceIntent = new Intent(this, DeviceCloudPollingService.class
        );
        // Starting the service as well as binding it keeps it running after this activity unbinds
        // in onStop.
        startService(deviceCloudPollingServiceIntent);
        bindService(deviceCloudPollingServiceIntent, deviceCloudPollingServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // unbindService is only called for a connection that reported itself connected.
        if (deviceCloudPollingServiceBound)
        {
            Logger.d(getClass().getCanonicalName() + "#onStop", "Issuing a command to unbind the " +
                    "device polling service");
            unbindService(deviceCloudPollingServiceConnection);
        }
    }
}
