/*
 * Contract for the volume lookup: callers subclass Callback to receive the filtered Volume list,
 * with errors routed through PropagatableErrorCallback.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import greendao.Volume;

import java.util.List;

import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetVolumesWithHomelessMountsUseCaseInterface {
    public static abstract class Callback extends PropagatableErrorCallback {

        public abstract void onVolumesWithHomelessMountsRecieved(List<Volume> volumes);
    }

    void executeDefaultEnvironment(Callback callback);
}
