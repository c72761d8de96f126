/*
 * Entry point callers use to start the device spec update check.
 */
package net.elbevio.younity.domain.use_case.devices;

public interface CheckForDeviceUpdateUseCaseInterface {
    public void executeUseCase();
}
