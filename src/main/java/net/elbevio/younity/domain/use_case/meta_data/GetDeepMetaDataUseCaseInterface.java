/*
 * Contract for the deep-metadata use case: either a volume with a list of path hashes or UUIDs, or
 * a single unique id, plus a factory method for a fresh instance.
 */
package net.elbevio.younity.domain.use_case.meta_data;

import java.util.Collection;

import net.elbevio.younity.data.entity.serializable.FullMetaData;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetDeepMetaDataUseCaseInterface {
    void execute(Callback callback, DeviceVolume deviceVolume, String[] pathHashesOrUuids);

    void execute(Callback callback, String uniqueId);

    GetDeepMetaDataUseCase createNewUGetDeepMetaDataUseCase();

    /**
     * Exactly one method fires per completed run; the three-argument success form is used only
     * after the unique-id execute.
     */
    abstract class Callback extends PropagatableErrorCallback {

        public abstract void onGetDeepMetaDataSuccess(Collection<FullMetaData> fullMetaDataCollection);

        public abstract void onGetDeepMetaDataSuccess(Collection<FullMetaData> fullMetaDataCollection, boolean lanAvailability, boolean isSmartStreamingEnabled);

        public abstract void onGetDeepMetaDataFailed();
    }
}
