/*
 * Tells whether a hostname belongs to a cloud device in the repository, caching hostnames taken
 * from each device's peer-to-peer and local network addresses. A one-permit semaphore serialises
 * cache access by callers and by the Timer thread. The first query rebuilds the cache and
 * schedules a check in 30 seconds. Each check rebuilds and reschedules only if a query arrived
 * since the last rebuild, and otherwise stops polling until the next query. A cache miss scans the
 * repository and caches the hostname if it is found.
 */
package net.elbevio.younity.data.net;

import greendao.Device;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import net.elbevio.younity.Logger;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;

public class HostnameCacheManager {

    /**
     * Timer.schedule takes milliseconds, hence the multiplication by 1000 at each call.
     */
    public final int CACHE_POLL_TIME_SECONDS = 30;

    private CloudDeviceRepository cloudDeviceRepository;
    private Set<String> cachedHostnames;
    /**
     * A single Timer thread runs every check, and each check schedules the next one-shot task
     * itself.
     */
    private Timer pollingTimer;
    private boolean pollingActive = false;
    /**
     * Records whether a query arrived in the current 30-second window; the check task uses it to
     * decide whether polling continues.
     */
    private boolean queriedSinceLastPoll;
    /**
     * With one permit this acts as a mutex between isHostnameTrustable callers and the Timer
     * thread; it is not reentrant.
     */
    private Semaphore cacheAccessSemaphore;

    public HostnameCacheManager(CloudDeviceRepository cloudDeviceRepository) {
        this.cloudDeviceRepository = cloudDeviceRepository;
        cachedHostnames = new HashSet<>();
        pollingTimer = new Timer();
        cacheAccessSemaphore = new Semaphore(1);
    }

    /**
     * Returns false on interrupt. A repository exception releases the permit and propagates to the
     * caller.
     */
    public boolean isHostnameTrustable(String hostname) {
        boolean hostnameTrustable = false;
        boolean acquired = false;

        try {
            cacheAccessSemaphore.acquire();
            // Set only after acquire returns, so finally releases a permit only when this call
            // took one.
            acquired = true;

            // Runs before the lookup, so on the first query the cache is rebuilt from the
            // repository before contains is checked.
            onCacheQueried();

            // Check the cached entries first.
            if (cachedHostnames.contains(hostname)) {
                hostnameTrustable = true;
            } else {
                // A miss reads every device while the permit is held, so other queries and the
                // timer wait for the scan.
                boolean isInCloudDevices = checkRepository(hostname);
                hostnameTrustable = isInCloudDevices;
                // Cache the hostname once it has been found in the repository.
                if (isInCloudDevices) {
                    cachedHostnames.add(hostname);
                }
            }
        } catch (InterruptedException e) {
            Logger.e(getClass().getCanonicalName() + "#isHostnameTrustable",
                    "Thread interrupted while trying to acquire semaphore for unknown reason", e);
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here.
            Thread.currentThread().interrupt();
            return false;
        } finally {
            if (acquired) {
                cacheAccessSemaphore.release();
            }
        }

        return hostnameTrustable;
    }

    // Starts polling if it is not active yet; otherwise marks that the cache was queried since the last poll.
    private void onCacheQueried() {
        if (!pollingActive) {
            pollRepository();
            // Set after pollRepository, so if the rebuild throws, polling stays inactive and the
            // next query tries again.
            pollingActive = true;

            queriedSinceLastPoll = false;
            // Example: a first query at 0 s schedules a check at 30 s, and a query at 10 s only
            // sets the flag below. That check then rebuilds and schedules another at 60 s, and a
            // window with no query ends polling.
            pollingTimer.schedule(createContinuePollingCheckTimerTask(), CACHE_POLL_TIME_SECONDS * 1000);
        } else {
            queriedSinceLastPoll = true;
        }
    }

    private TimerTask createContinuePollingCheckTimerTask() {
        TimerTask rtnTask = new TimerTask() {
            @Override
            public void run() {
                boolean acquired = false;
                try {
                    cacheAccessSemaphore.acquire();
                    acquired = true;
                    if (queriedSinceLastPoll) {
                        pollRepository();
                        queriedSinceLastPoll = false;
                        pollingTimer.schedule(createContinuePollingCheckTimerTask(), CACHE_POLL_TIME_SECONDS * 1000);
                    } else {
                        pollingActive = false;
                    }
                } catch (InterruptedException e) {
                    Logger.e(getClass().getName() + "#createContinuePollingCheckTimerTask",
                            "Thread interrupted while trying to acquire semaphore for unknown reason", e);
                    Thread.currentThread().interrupt();
                    // Stop polling so it can be started again on the next query.
                    pollingActive = false;
                } catch (RuntimeException e) {
                    Logger.e(getClass().getName() + "#createContinuePollingCheckTimerTask",
                            "Repository poll failed", e);
                    // Stop polling so it can be started again on the next query.
                    pollingActive = false;
                } finally {
                    if (acquired) {
                        cacheAccessSemaphore.release();
                    }
                }
            }
        };

        return rtnTask;
    }

    private boolean checkRepository(String hostName) {
        List<Device> cloudDevices = cloudDeviceRepository.getAllDevices();
        boolean isInCloudDevices = false;
        for (Device device : cloudDevices) {
            // Matching ignores case and stops at the first device whose peer-to-peer or local
            // address yields the hostname.
            if ((device.getP2pAddress() != null && extractHostname(device.getP2pAddress()).equalsIgnoreCase(hostName)) ||
                    (device.getLocalNetworkAddress() != null && extractHostname(device.getLocalNetworkAddress()).equalsIgnoreCase(hostName))) {
                isInCloudDevices = true;
                break;
            }
        }
        return isInCloudDevices;
    }

    // Rebuilds the cache from the addresses of all devices in the repository.
    private void pollRepository() {
        // Clearing first drops hostnames of removed devices, including ones added by
        // checkRepository; if getAllDevices then throws, the cache stays empty.
        cachedHostnames.clear();
        List<Device> cloudDevices = cloudDeviceRepository.getAllDevices();
        for (Device device : cloudDevices) {
            String p2pAddress = device.getP2pAddress();
            String lanAddress = device.getLocalNetworkAddress();

            if (p2pAddress != null) {
                String p2pHostname = extractHostname(p2pAddress);
                cachedHostnames.add(p2pHostname);
            }

            if (lanAddress != null) {
                String lanHostname = extractHostname(lanAddress);
                cachedHostnames.add(lanHostname);
            }
        }
    }

    private String extractHostname(String string) {
        final int httpPrefixLength = 2;
        int prefixIdx = string.indexOf("//");
        // Without "//", the host is taken from the start of the string.
        int startIdx = prefixIdx >= 0 ? prefixIdx + httpPrefixLength : 0;

        if (startIdx < string.length() && string.charAt(startIdx) == '[') {
            int closingIdx = string.indexOf(']', startIdx);
            // An unclosed bracket falls through to the colon and slash rules below.
            if (closingIdx > startIdx) {
                return string.substring(startIdx + 1, closingIdx);
            }
        }

        int endIdx = string.length();
        // The host ends at the first colon or slash after startIdx, whichever comes first, or at
        // the end of the string if there is neither.
        int colonIdx = string.indexOf(':', startIdx);
        if (colonIdx >= 0) {
            endIdx = Math.min(endIdx, colonIdx);
        }
        int slashIdx = string.indexOf('/', startIdx);
        if (slashIdx >= 0) {
            endIdx = Math.min(endIdx, slashIdx);
        }

        return string.substring(startIdx, endIdx);
    }
}
