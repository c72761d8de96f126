/*
 * Android service that polls a device cloud on two independent repeating cycles: a data poll every
 * 90 seconds and an availability poll every 10 seconds. On creation it injects its use cases,
 * starts LAN discovery of desktop servers, registers a connectivity receiver and a trigger-poll
 * receiver, and runs a check-in. The check-in callback fetches cloud updates, and that callback
 * starts the polls. Each cycle keeps an in-progress flag and a timer-expired flag under its own
 * lock, so a timer that fires while a poll is running delays the next poll until the done handler
 * runs. On first startup the data cycle waits for the first availability poll to finish, and when
 * all clients unbind a shutdown runs two seconds later unless a bind, rebind or start command
 * cancels it.
 */
package net.elbevio.younity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import net.elbevio.younity.data.executor.PrimaryJobExecutor;
import net.elbevio.younity.domain.use_case.polling.GetDeviceCloudUpdatesUseCase;
import net.elbevio.younity.domain.use_case.polling.GetDeviceCloudUpdatesUseCaseInterface;
import net.elbevio.younity.domain.use_case.polling.MyDeviceCheckInUseCase;
import net.elbevio.younity.domain.use_case.polling.MyDeviceCheckInUseCaseInterface;
import net.elbevio.younity.domain.use_case.polling.UpdateNetworkDiscoveredLanAddressesUseCase;
import net.elbevio.younity.domain.use_case.workflow.DeviceAvailabilityWorkflow;
import net.elbevio.younity.domain.use_case.workflow.DeviceAvailabilityWorkflowInterface;
import net.elbevio.younity.domain.use_case.workflow.DeviceDataWorkflow;
import net.elbevio.younity.domain.use_case.workflow.DeviceDataWorkflowInterface;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.presentation.di.component.PresentationDomainBridgeComponent;
import net.elbevio.younity.presentation.service.bonjour.DesktopServerDiscoverer;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;
import net.elbevio.younity.presentation.view.utils.ConnectionUtil;

public class DeviceCloudPollingService extends Service {

    /**
     * Same string as the platform connectivity broadcast; it is used both as the receiver's filter
     * and to check each incoming action.
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = ConnectivityManager.CONNECTIVITY_ACTION;
    /**
     * Local broadcast action that asks for a data poll outside the 90-second schedule; handled by
     * triggerPollReceiver.
     */
    public static final String TRIGGER_POLL_ACTION = "TRIGGER_POLL_ACTION";
    /**
     * 90,000 ms = 90 s, measured from the start of one data poll to the timer that starts the
     * next.
     */
    public static final int DEVICE_DATA_POLLING_INTERVAL_MILLIS = 90000;
    /**
     * 10,000 ms = 10 s, the same rule applied to the availability cycle.
     */
    public static final int DEVICE_AVAILABILITY_POLLING_INTERVAL_MILLIS = 10000;
    @Inject
    MyDeviceCheckInUseCase myDeviceCheckInUseCase;
    @Inject
    GetDeviceCloudUpdatesUseCase deviceCloudUpdatesUseCase;
    @Inject
    DeviceDataWorkflow deviceDataWorkflow;
    @Inject
    DeviceAvailabilityWorkflow deviceAvailabilityWorkflow;
    /**
     * Set and cleared under deviceDataPollingLock; while true, timer tasks only mark expiry and
     * post no poll.
     */
    private boolean deviceDataPollingInProgress;
    /**
     * Replaced by a fresh Timer on every poll and on shutdown, because a cancelled java.util.Timer
     * accepts no further tasks.
     */
    private Timer deviceDataPollingTimer;
    private boolean deviceAvailabilityPollingInProgress;
    private Timer deviceAvailabilityPollingTimer;
    /**
     * Plain Binder with no service methods, so binding only keeps the service alive and cancels a
     * pending shutdown.
     */
    private final IBinder binder = new Binder();
    /**
     * No-argument Handlers bind to the looper of the thread that builds the service, the main
     * thread for an Android Service, so shutdowns and timer-driven polls run there.
     */
    private final Handler shutdownHandler = new Handler();
    /**
     * Timer tasks run on the Timer's own thread, and posting through this handler moves each poll
     * back onto the handler's looper.
     */
    private final Handler timerPollHandler = new Handler();
    private final Object deviceDataPollingLock = new Object();
    private final Object deviceAvailabilityPollingLock = new Object();
    /**
     * Set when the interval runs out or a trigger arrives while a poll is running, so the done
     * handler starts the next poll at once.
     */
    private boolean deviceDataPollTimerExpired;
    private boolean deviceAvailabilityPollTimerExpired;
    /**
     * True until the first availability poll finishes; while true, the cloud-update callback skips
     * the data poll.
     */
    private boolean isInitialStartup = true;
    /**
     * Once delayableShutdown sets this, both poll methods do nothing, so late callbacks or posted
     * polls cannot schedule new timers.
     */
    private boolean serviceStopped = false;
    /**
     * Null until the first connectivity broadcast, so that broadcast only records the state and
     * sends no change notification.
     */
    private Boolean previousNetworkConnectedUpdate;
    private ThreadExecEnvironment threadEnvironment;
    private DesktopServerDiscoverer desktopServerDiscoverer;
    private UpdateNetworkDiscoveredLanAddressesUseCase updateNetworkDiscoveredLanAddressesUseCase;

    /**
     * Order matters: injection must come before the check-in on the last line, and the timers and
     * threadEnvironment must exist before any callback can start a poll.
     */
    @Override
    public void onCreate() {
        serviceStopped = false;
        Logger.d(getClass().getCanonicalName() + "#onCreate", "Service has been created.");
        PresentationDomainBridgeComponent component = YounityApplication.getBridgeComponent();
        component.injectService(this);
        updateNetworkDiscoveredLanAddressesUseCase = component.updateNetworkDiscoveredLanAddressesUseCase();
        // Discovery starts before any poll so each availability poll can read the discovered
        // UUID-to-LAN-address map.
        desktopServerDiscoverer = new DesktopServerDiscoverer();
        desktopServerDiscoverer.startListening();

        final IntentFilter filter = new IntentFilter(CONNECTIVITY_CHANGE_ACTION);
        // Registered on the application context; onDestroy unregisters it from the same context.
        YounityApplication.getAppContext().registerReceiver(changeConnectionReceiver, filter);

        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(YounityApplication.getAppContext());
        final IntentFilter triggerPollIntentFilter = new IntentFilter(TRIGGER_POLL_ACTION);
        localBroadcastManager.registerReceiver(triggerPollReceiver, triggerPollIntentFilter);

        // Both timers exist before the first poll, because each poll calls cancel() on the current
        // timer.
        deviceDataPollingTimer = new Timer();
        deviceAvailabilityPollingTimer = new Timer();

        // One shared environment, pairing the primary job executor with the UI thread, is passed
        // to every use case and workflow this service runs.
        threadEnvironment = new ThreadExecEnvironment(PrimaryJobExecutor.getInstance(), UiThread.getInstance());

        // Starts the chain check-in, then cloud updates, then the first polls; success and error
        // of the check-in both lead to the cloud-update fetch.
        myDeviceCheckInUseCase.execute(checkInCallback, threadEnvironment, false);
    }

    /**
     * Called by the system when the service is explicitly started.
     *
     * @param intent
     *            The intent
     * @param flags
     *            Flags
     * @param id
     *            The id of the intent
     * @return {@link Service#START_NOT_STICKY Start_not_sticky}
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int id) {

        // START_NOT_STICKY keeps the system from recreating the service after it is killed;
        // cancelShutdown keeps an explicit start from being undone by a pending unbind shutdown.
        Logger.d(getClass().getCanonicalName() + "#onStartCommand", "Service has been explicitly started.");
        cancelShutdown();
        return START_NOT_STICKY;
    }

    /**
     * Called by the system when a new client connects to the service.
     *
     * @param intent
     *            The intent.
     * @return The binder for the application component.
     */
    @Override
    public IBinder onBind(final Intent intent) {

        Logger.d(getClass().getCanonicalName() + "#onBind", "First client has been bound to the service.");
        cancelShutdown();
        return binder;
    }

    /**
     * Called by the system when an earlier client has re-bound itself to this
     * service.
     *
     * @param intent
     *            The intent.
     */
    @Override
    public void onRebind(final Intent intent) {

        Logger.d(getClass().getCanonicalName() + "#onRebind", "The first previous client has been rebound to the service.");
        cancelShutdown();
    }

    /**
     * Called by the system when a client has unbound itself from the service.
     *
     * @param intent
     *            The intent
     * @return Returns TRUE if we would like to have onRebind called.
     */
    @Override
    public boolean onUnbind(final Intent intent) {

        Logger.d(getClass().getCanonicalName() + "#onUnbind", "UNCATEGORIZED clients have been unbound from the server "
                + "and a shutdown countdown is being issued.");
        // The shutdown runs 2000 ms after unbinding unless onBind, onRebind or onStartCommand
        // removes it first.
        shutdownHandler.postDelayed(delayableShutdown, 2000L);
        return true; // Will call onRebind
    }

    /**
     * Creates a new timer task for the polling service.
     *
     * @return A new polling timer task.
     */
    private TimerTask getNewDeviceDataPollingTimerTask() {

        // Runs on the Timer thread and never polls directly; it records expiry and, only if no
        // poll is running, posts the poll to timerPollHandler.
        return new TimerTask() {
            @Override
            public void run() {

                synchronized (deviceDataPollingLock) {
                    deviceDataPollTimerExpired = true;
                    // If a poll is running, deviceDataPollDone sees the expired flag later and
                    // starts the next poll.
                    if (!deviceDataPollingInProgress) {
                        timerPollHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                pollDeviceCloudForData();
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Creates a new timer task for the polling service.
     *
     * @return A new polling timer task.
     */
    private TimerTask getNewDeviceAvailabilityPollingTimerTask() {

        // Same pattern as the data timer task, using the availability lock and flags.
        return new TimerTask() {
            @Override
            public void run() {

                synchronized (deviceAvailabilityPollingLock) {
                    deviceAvailabilityPollTimerExpired = true;
                    if (!deviceAvailabilityPollingInProgress) {
                        timerPollHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                pollDeviceCloudForAvailability();
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Starts polling the device cloud for data immediately and schedules the next poll.
     */
    private void pollDeviceCloudForData() {

        // Example: a poll starting at t=0 schedules its timer for t=90 s; if the workflow finishes
        // at t=5 s the next poll starts at t=90 s, but if it finishes at t=100 s the timer has
        // already set the expired flag, so deviceDataPollDone starts the next poll at t=100 s.
        Logger.d(getClass().getCanonicalName() + "#pollDeviceCloudForData", "A new poll is about to begin.");

        synchronized (deviceDataPollingLock) {
            // After shutdown nothing is scheduled or executed, which ends the cycle.
            if (!serviceStopped) {
                deviceDataPollingInProgress = true;
                deviceDataPollTimerExpired = false;
                // Cancelling the old timer drops its pending task, so a poll started by a trigger
                // or a done handler restarts the 90 s interval instead of adding a second
                // schedule.
                deviceDataPollingTimer.cancel();
                deviceDataPollingTimer = new Timer();
                deviceDataPollingTimer.schedule(getNewDeviceDataPollingTimerTask(), DEVICE_DATA_POLLING_INTERVAL_MILLIS);
                // A new workflow instance runs each poll; its callback leads back to
                // deviceDataPollDone.
                deviceDataWorkflow.createNewDeviceDataWorkflow().execute(deviceDataWorkFlowCallback, threadEnvironment);
            }
        }
    }

    /**
     * Starts polling the device cloud for availability immediately and schedules the next poll.
     */
    private void pollDeviceCloudForAvailability() {

        Logger.d(getClass().getCanonicalName() + "#pollDeviceCloudForAvailability", "A new poll is about to begin.");

        synchronized (deviceAvailabilityPollingLock) {
            if (!serviceStopped) {
                deviceAvailabilityPollingInProgress = true;
                deviceAvailabilityPollTimerExpired = false;
                deviceAvailabilityPollingTimer.cancel();
                deviceAvailabilityPollingTimer = new Timer();
                deviceAvailabilityPollingTimer.schedule(getNewDeviceAvailabilityPollingTimerTask(), DEVICE_AVAILABILITY_POLLING_INTERVAL_MILLIS);
                // Sends the current LAN discovery map before each availability workflow runs.
                updateNetworkDiscoveredLanAddressesUseCase.createNewUpdateNetworkDiscoveredLanAddressesUseCase().executeDefaultEnvironment(desktopServerDiscoverer.getDiscoveredDeviceUuidsToLanAddressMap());
                // isInitialStartup is true only for polls started before the first availability
                // poll has finished.
                deviceAvailabilityWorkflow.createNewDeviceAvailabilityWorkflow().execute(deviceAvailabilityWorkFlowCallback, isInitialStartup, threadEnvironment);
            }
        }
    }

    /**
     * Marks the data poll as finished and starts a new one if the poll timer
     * expired in the meantime.
     */
    private void deviceDataPollDone() {

        // Java monitors are reentrant, so calling pollDeviceCloudForData while holding
        // deviceDataPollingLock does not deadlock.
        synchronized (deviceDataPollingLock) {
            deviceDataPollingInProgress = false;
            if (deviceDataPollTimerExpired) {
                pollDeviceCloudForData();
            }

        }
    }

    /**
     * Ends an availability poll and, the first time only, starts the data cycle that the
     * cloud-update callback skipped on initial startup.
     */
    private void deviceAvailabilityPollDone() {

        synchronized (deviceAvailabilityPollingLock) {
            // Cleared only here, so this branch runs once per service instance; after that the
            // data cycle keeps itself going with its own timer.
            if (isInitialStartup) {
                isInitialStartup = false;
                pollDeviceCloudForData(); //first event was getAvailability so now in this event call getData
            }
            deviceAvailabilityPollingInProgress = false;
            if (deviceAvailabilityPollTimerExpired) {
                pollDeviceCloudForAvailability();
            }

        }
    }

    /**
     * removeCallbacks does nothing when no shutdown is pending, so calling it on every bind or
     * start is harmless.
     */
    private void cancelShutdown() {

        Logger.d(getClass().getCanonicalName() + "#cancelShutdown", "Service is canceling a shutdown.");
        shutdownHandler.removeCallbacks(delayableShutdown);
    }

    @Override
    public void onDestroy() {

        Logger.d(getClass().getCanonicalName() + "#onDestroy", "Service is being destroyed.");
        // Removes the two receivers registered in onCreate and stops LAN discovery.
        YounityApplication.getAppContext().unregisterReceiver(changeConnectionReceiver);
        LocalBroadcastManager.getInstance(YounityApplication.getAppContext()).unregisterReceiver(triggerPollReceiver);
        desktopServerDiscoverer.stopListening();
        isInitialStartup = true;
    }
    /**
     * The error path returns true after starting the same cloud-update fetch as the success path,
     * so a failed check-in still starts polling.
     */
    private final MyDeviceCheckInUseCaseInterface.Callback checkInCallback = new MyDeviceCheckInUseCaseInterface.Callback() {
        @Override
        public void onSuccessContinue() {
            deviceCloudUpdatesUseCase.createNewGetDeviceCloudUpdatesUseCase().execute(getDeviceCloudUpdatesCallback, threadEnvironment);
        }

        @Override
        protected boolean interceptAndAnalyzeError(final YounityCallbackException younityException) {
            deviceCloudUpdatesUseCase.createNewGetDeviceCloudUpdatesUseCase().execute(getDeviceCloudUpdatesCallback, threadEnvironment);
            return true;
        }
    };
    /**
     * Success and error both start the cycles; on initial startup only the availability poll
     * starts, and deviceAvailabilityPollDone then starts the first data poll.
     */
    private final GetDeviceCloudUpdatesUseCaseInterface.Callback getDeviceCloudUpdatesCallback = new GetDeviceCloudUpdatesUseCaseInterface.Callback() {

        @Override
        public void onDeviceCloudUpdatesReceived() {
            //on initial startup the data poll is started once the first availability poll is done
            if (!isInitialStartup) {
                pollDeviceCloudForData();
            }
            pollDeviceCloudForAvailability();
        }

        @Override
        protected boolean interceptAndAnalyzeError(final YounityCallbackException younityException) {
            Logger.e(getClass().getName() + "#interceptAndAnalyzeError", "Error encountered when trying to check in with account server", younityException);
            if (!isInitialStartup) {
                pollDeviceCloudForData();
            }
            pollDeviceCloudForAvailability();
            return true;
        }
    };
    /**
     * Success and failure are handled alike: the poll ends, and the next one waits for its timer
     * unless the timer has already expired.
     */
    private final DeviceDataWorkflowInterface.Callback deviceDataWorkFlowCallback = new DeviceDataWorkflowInterface.Callback() {
        @Override
        public void onSuccessfulPoll() {

            Logger.d(getClass().getName() + "#onSuccessfulPoll", "This was a successful poll.");
            deviceDataPollDone();
        }

        @Override
        public void onPollThreadInterrupted() {

            // deviceDataPollDone is skipped here, so the in-progress flag stays set and timer
            // tasks post nothing more, while the direct shutdown cancels both timers.
            Logger.d(getClass().getName() + "#onPollThreadInterrupted",
                    "The poll was interrupted. This is generally indicative of thread pool shutdown and a natural part of something such as loggig out.");

            // No state is set and no lock is held. Trigger the shutdown right away.
            delayableShutdown.run();
        }

        @Override
        public void onFailedPoll() {

            Logger.d(getClass().getName() + "#onFailedPoll", "This was a unsuccessful poll.");
            deviceDataPollDone();
        }
    };

    /**
     * Same handling as the data callback, but completion goes to deviceAvailabilityPollDone.
     */
    private final DeviceAvailabilityWorkflowInterface.Callback deviceAvailabilityWorkFlowCallback = new DeviceAvailabilityWorkflowInterface.Callback() {
        @Override
        public void onSuccessfulPoll() {

            Logger.d(getClass().getName() + "#onSuccessfulPoll", "This was a successful poll.");
            deviceAvailabilityPollDone();
        }

        @Override
        public void onPollThreadInterrupted() {

            Logger.d(getClass().getName() + "#onPollThreadInterrupted",
                    "The poll was interrupted. This is generally indicative of thread pool shutdown and a natural part of something such as loggig out.");

            // No state is set and no lock is held. Trigger the shutdown right away.
            delayableShutdown.run();
        }

        @Override
        public void onFailedPoll() {

            Logger.d(getClass().getName() + "#onFailedPoll", "This was a unsuccessful poll.");
            deviceAvailabilityPollDone();
        }
    };

    /**
     * This {@link Runnable} performs the actual shutdown and is run by
     * the main handler for the service. Scheduling the shutdown is just posting
     * the callback to the handler to be run in X amount of time. Canceling the
     * scheduled shutdown is a matter of removing the callback from the handler.
     */
    private Runnable delayableShutdown = new Runnable() {
        @Override
        public void run() {

            Logger.d(getClass().getName() + "#run", "Service is being asked to stop itself.");
            // Set before the timers are cancelled so any poll already posted to timerPollHandler
            // returns without scheduling.
            serviceStopped = true;
            deviceDataPollingTimer.cancel();
            // Fresh timers give later cancel() calls a target; they stay empty because
            // serviceStopped blocks scheduling.
            deviceDataPollingTimer = new Timer();
            deviceAvailabilityPollingTimer.cancel();
            deviceAvailabilityPollingTimer = new Timer();
            stopSelf();
        }
    };

    /**
     * Sends both local broadcasts only when ConnectionUtil.isNetworkAvailable() actually changes:
     * false then true sends both, and true then true sends none.
     */
    private final BroadcastReceiver changeConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {
                final boolean currentNetworkConnectedState = ConnectionUtil.isNetworkAvailable();
                if (previousNetworkConnectedUpdate != null && (previousNetworkConnectedUpdate != currentNetworkConnectedState)) {
                    final Intent availabilityMapChangedIntent = new Intent("BEST_AVAILABILITY_CHANGED_INTENT_FILTER_ARG");
                    LocalBroadcastManager.getInstance(YounityApplication.getAppContext()).sendBroadcast(availabilityMapChangedIntent);

                    final Intent networkAccessChangedIntent = new Intent("NETWORK_ACCESS_CHANGED_INTENT_FILTER_ARG");
                    // The new state goes with the broadcast under NETWORK_AVAILABLE_ARG.
                    networkAccessChangedIntent.putExtra("NETWORK_AVAILABLE_ARG", currentNetworkConnectedState);
                    LocalBroadcastManager.getInstance(YounityApplication.getAppContext()).sendBroadcast(networkAccessChangedIntent);
                }
                previousNetworkConnectedUpdate = currentNetworkConnectedState;
            }
        }
    };

    /**
     * If a poll is running, the trigger only marks the timer expired so deviceDataPollDone polls
     * right after; otherwise it polls at once and restarts the 90 s interval.
     */
    private final BroadcastReceiver triggerPollReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (deviceDataPollingInProgress) {
                // Poll already in progress. A new one starts when the current
                // poll is done.
                deviceDataPollTimerExpired = true;
            } else {
                pollDeviceCloudForData();
            }
        }
    };
}
