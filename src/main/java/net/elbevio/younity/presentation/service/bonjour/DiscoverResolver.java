package net.elbevio.younity.presentation.service.bonjour;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

/**
 * Browses for one DNS-SD service type over multicast DNS (through JmDNS) and resolves each instance
 * to its address, port and TXT record. Every change of the resolved services goes to the Listener,
 * and each resolved server's "ipv4:port" goes to the callback under the device UUID that its TXT
 * record carries as "duuid" (the name of the device UUID field in the account server's device info).
 */
public class DiscoverResolver {

    public interface Listener {
        void onServicesChanged(Map<String, MDNSDiscover.Result> services);
    }

    private static final String TAG = "DiscoverResolver";
    private static final String DEVICE_UUID_TXT_KEY = "duuid";

    private final Context context;
    private final String serviceType;
    private final Listener listener;
    private final int resolveTimeoutMillis;
    private final AddressMapUpdateCallback callback;
    /**
     * Instance name to its latest records, only for fully resolved instances; read and changed
     * under this object's lock.
     */
    private final Map<String, MDNSDiscover.Result> services = new HashMap<>();
    /**
     * JmDNS is created, queried and closed only on this single thread, so the main thread never
     * waits on the network.
     */
    private ExecutorService executor;
    /**
     * The executor of the last stop. The next start waits for it to end, so a new JmDNS is not
     * created while the old one is still closing.
     */
    private ExecutorService previousExecutor;
    private JmDNS jmdns;
    private WifiManager.MulticastLock multicastLock;

    public DiscoverResolver(Context context, String serviceType, Listener listener, int resolveTimeoutMillis,
                            AddressMapUpdateCallback callback) {
        this.context = context;
        // JmDNS names types fully qualified, in the local. domain
        this.serviceType = serviceType.endsWith("local.") ? serviceType : serviceType + "local.";
        this.listener = listener;
        this.resolveTimeoutMillis = resolveTimeoutMillis;
        this.callback = callback;
    }

    public synchronized void start() {
        // A second start does nothing, so the multicast lock is never acquired twice.
        if (executor != null) {
            return;
        }
        // Wi-Fi drops multicast packets unless a lock is held
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock(TAG);
        multicastLock.acquire();
        executor = Executors.newSingleThreadExecutor();
        final ExecutorService previous = previousExecutor;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        // Waits without a bound for the previous close to finish.
                        previous.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and leaves discovery unstarted.
                    Thread.currentThread().interrupt();
                    return;
                }
                try {
                    jmdns = JmDNS.create(lanAddress());
                    jmdns.addServiceListener(serviceType, serviceListener);
                } catch (IOException e) {
                    // jmdns stays null on failure; queued resolves then do nothing until stop.
                    Log.e(TAG, "Could not start multicast DNS discovery.", e);
                }
            }
        });
    }

    public synchronized void stop() {
        if (executor == null) {
            return;
        }
        // The close is queued behind any resolve already waiting, so those finish against an open
        // JmDNS.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (jmdns != null) {
                    jmdns.removeServiceListener(serviceType, serviceListener);
                    try {
                        jmdns.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Could not close multicast DNS discovery.", e);
                    }
                    jmdns = null;
                }
            }
        });
        // shutdown still runs the queued tasks, the close included. Executor is cleared under the
        // same lock, so no caller queues onto a shut-down executor.
        executor.shutdown();
        previousExecutor = executor;
        executor = null;
        // The lock and the known services go at once, without waiting for the close.
        multicastLock.release();
        services.clear();
    }

    public synchronized void forceResolveAllKnownServices() {
        for (String name : services.keySet()) {
            // resolve takes the same lock again, which Java allows, and only queues tasks, so
            // services cannot change during this loop.
            resolve(name);
        }
    }

    private synchronized void resolve(final String name) {
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (jmdns != null) {
                    // Blocks the executor thread for up to resolveTimeoutMillis; tasks queued
                    // behind it wait that long.
                    final ServiceInfo info = jmdns.getServiceInfo(serviceType, name, resolveTimeoutMillis);
                    if (info != null) {
                        resolved(info);
                    }
                }
            }
        });
    }

    private void resolved(ServiceInfo info) {
        // Partly resolved instances (no address or device UUID yet) wait for their full records
        final String deviceUuid = info.getPropertyString(DEVICE_UUID_TXT_KEY);
        if (deviceUuid == null || info.getInet4Addresses().length == 0) {
            return;
        }
        final MDNSDiscover.Result result = MDNSDiscover.resultOf(info);
        final Map<String, MDNSDiscover.Result> snapshot;
        synchronized (this) {
            // A result arriving after stop is dropped, so stop's clear is not undone.
            if (executor == null) {
                return;
            }
            services.put(info.getName(), result);
            // A copy, so the listener gets a map no later change touches, and is called outside
            // the lock.
            snapshot = new HashMap<>(services);
        }
        callback.updateEntry(deviceUuid, result.a.ipaddr + ":" + result.srv.port);
        listener.onServicesChanged(snapshot);
    }

    private final ServiceListener serviceListener = new ServiceListener() {
        @Override
        public void serviceAdded(ServiceEvent event) {
            // An added event carries no address yet, so a resolve is queued.
            resolve(event.getName());
        }

        @Override
        public void serviceRemoved(ServiceEvent event) {
            final Map<String, MDNSDiscover.Result> snapshot;
            synchronized (DiscoverResolver.this) {
                // Names never fully resolved cause no notice.
                if (services.remove(event.getName()) == null) {
                    return;
                }
                snapshot = new HashMap<>(services);
            }
            listener.onServicesChanged(snapshot);
        }

        @Override
        public void serviceResolved(ServiceEvent event) {
            // JmDNS's own resolution passes the same checks as a requested one.
            resolved(event.getInfo());
        }
    };

    /**
     * The first IPv4 address of a multicast interface that is up, since LAN addresses are stored as
     * "ipv4:port". Null lets JmDNS choose, which also follows its net.mdns.interface setting.
     */
    private static InetAddress lanAddress() throws SocketException {
        // A configured interface wins over the scan.
        if (System.getProperty("net.mdns.interface") != null) {
            return null;
        }
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            // Down, loopback and non-multicast interfaces are skipped, since mDNS cannot run on
            // them.
            if (networkInterface.isUp() && !networkInterface.isLoopback() && networkInterface.supportsMulticast()) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
        }
        // None found: JmDNS chooses the interface.
        return null;
    }
}
