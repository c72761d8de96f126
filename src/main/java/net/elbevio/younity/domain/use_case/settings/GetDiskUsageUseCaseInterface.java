/*
 * Contract for the disk-usage use case: three launch variants that differ in thread environment,
 * and a callback that receives the measured usage as a long.
 */
package net.elbevio.younity.domain.use_case.settings;

import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;

public interface GetDiskUsageUseCaseInterface {
    void execute(Callback callback, ThreadExecEnvironment threadExecEnvironment);

    void execute(Callback callback);

    void executeDefaultEnvironment(Callback callback);

    public abstract class Callback extends PropagatableErrorCallback{
        public abstract void onDiskUsageReceived(long diskSpaceUsed);
    }
}
