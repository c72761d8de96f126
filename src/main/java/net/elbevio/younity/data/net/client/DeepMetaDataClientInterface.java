/*
 * Contract for fetching full metadata for a set of items on one volume of a device, answered
 * through a callback that receives either the metadata collection or a plain failure signal.
 */
package net.elbevio.younity.data.net.client;

import java.util.Collection;

import net.elbevio.younity.data.entity.serializable.FullMetaData;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;

public interface DeepMetaDataClientInterface {
    abstract class GetDeepMetaDataCallback extends PropagatableErrorCallback {

        public abstract void onGetDeepMetaData(Collection<FullMetaData> fullMetaDataEntities);

        /**
         * Carries no reason; DeepMetaDataClient calls it both for a non-200 status and when the
         * volume is missing from the reply.
         */
        public abstract void onDeepMetaDataRetrievalFailed();

    }

    void getDeepMetaData(GetDeepMetaDataCallback callback,
                         VariablePathUrlHelper urlHelper,
                         final String volumeUuid,
                         String[] pathHashesOrUuids)
            throws GeneralYounityException;
}
