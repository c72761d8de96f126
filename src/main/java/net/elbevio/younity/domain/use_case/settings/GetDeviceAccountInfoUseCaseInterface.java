/*
 * Defines the device-account-info use case: three ways to start it, which differ in where the task
 * runs, and a callback extending PropagatableErrorCallback that receives the assembled
 * DeviceAccountInfo on success.
 */
package net.elbevio.younity.domain.use_case.settings;

import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.model.DeviceAccountInfo;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface GetDeviceAccountInfoUseCaseInterface {
    void execute(Callback callback, ThreadExecEnvironment threadExecEnvironment);

    void execute(Callback callback);

    void executeDefaultEnvironment(Callback callback);

    public abstract class Callback extends PropagatableErrorCallback{
        public abstract void onDeviceAccountInfoReceived(DeviceAccountInfo deviceAccountInfo);
    }
}
