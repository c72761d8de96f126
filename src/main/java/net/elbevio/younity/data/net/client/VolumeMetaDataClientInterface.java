/*
 * Declares the volume metadata client contract: an incremental metadata poll reported through a
 * callback with separate success and rescan outcomes, plus a request that stops a video session
 * given its URL.
 */
package net.elbevio.younity.data.net.client;

import net.elbevio.younity.data.entity.serializable.UpdateVolumeMetaDataResponse;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.error.exception.GeneralYounityException;

public interface VolumeMetaDataClientInterface {

    /**
     * VolumeMetaDataClient calls onRescanRequired instead of onGetUpdatedVolumeMetaData when the
     * server answers 400 with the rescan warning code.
     */
    public abstract class GetUpdatedVolumeMetaDataCallback extends PropagatableErrorCallback {
        public abstract void onGetUpdatedVolumeMetaData(UpdateVolumeMetaDataResponse response);

        public abstract void onRescanRequired();
    }

    public void getUpdatedVolumeMetaData(GetUpdatedVolumeMetaDataCallback callback,
                                         VariablePathUrlHelper urlHelper,
                                         long lastKnownSequenceNumber,
                                         String vorlumeUid,
                                         String deviceName) throws GeneralYounityException;

    public void stopVideoSession(String stopUrl) throws GeneralYounityException;
}
