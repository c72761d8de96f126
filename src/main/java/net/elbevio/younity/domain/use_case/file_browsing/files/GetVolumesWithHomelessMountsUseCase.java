/*
 * Lists the volumes on server-capable devices that still have at least one non-home mount, working
 * on top of the cloud device summary use case. executeDefaultEnvironment(Callback) stores the
 * caller's callback weakly and starts the inherited execution. tryCatchRun launches the summary
 * use case with a fixed inner callback. That callback's summary handler filters the returned
 * devices and posts the result to the caller through postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import greendao.Device;
import greendao.Mount;
import greendao.Volume;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import net.elbevio.younity.data.entity.serializable.DeviceType;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCase;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCaseInterface;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.model.DeviceOsTypesUtil;

public class GetVolumesWithHomelessMountsUseCase extends AbstractUseCase
        implements GetVolumesWithHomelessMountsUseCaseInterface {

    private WeakReference<Callback> weakCallback;
    /**
     * There is one inner callback per instance, reused by every execution. Only its summary
     * handler produces a result. It reads weakCallback at delivery time, so if a newer execution
     * has replaced the callback, that newer callback receives a result still pending from an older
     * run.
     */
    private final GetCloudDeviceSummaryUseCaseInterface.Callback
            getCloudDeviceSummaryCallback =
            new GetCloudDeviceSummaryUseCaseInterface.Callback() {
                @Override
                public void onCloudDeviceSummaryReceived(
                        ArrayList<Device> devices,
                        Set<DeviceAccessMethod>
                                AllowedDataTransferMethods) {
                    notifySuccess(getDisplayableVolumes(devices));
                }

                @Override
                public void onCloudDeviceDetailsReceived(Device device,
                                                         Set<DeviceAccessMethod> AllowedDataTransferMethods) {

                }
            };
    private GetCloudDeviceSummaryUseCase getCloudDeviceSummaryUseCase;

    @Inject
    public GetVolumesWithHomelessMountsUseCase(GetCloudDeviceSummaryUseCase getCloudDeviceSummaryUseCase) {
        if (getCloudDeviceSummaryUseCase == null) {
            throw new IllegalArgumentException(
                    "Constructor parameters cannot be null.");
        }
        this.getCloudDeviceSummaryUseCase = getCloudDeviceSummaryUseCase;
    }

    @Override
    public void executeDefaultEnvironment(Callback callback) {
        initExecParams(callback);
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<Callback>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // The outer callback is not notified here; notification happens only when the summary
        // callback fires.
        getCloudDeviceSummaryUseCase.executeDefaultEnvironment(getCloudDeviceSummaryCallback);


    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess(final List<Volume> volumes) {
        final Callback callback = weakCallback.get();
        // If the caller's callback has been garbage-collected, nothing is posted. Otherwise the
        // local strong reference keeps it alive until the posted Runnable runs.
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {

                    callback.onVolumesWithHomelessMountsRecieved(volumes);
                }
            });
        }
    }

    // Volumes of server-capable devices that have at least one non-home mount.
    private List<Volume> getDisplayableVolumes(ArrayList<Device> devices) {
        List<Volume> volumes = new ArrayList<>();

        // Example: a server-capable device whose volume has mounts [home, non-home] contributes
        // that volume. A volume with only home mounts, or with no mounts at all, leaves
        // usableMounts false and is skipped. Every volume of a device that is not server-capable
        // is skipped as well.
        for (Device device : devices) {
            // The stored device type number is mapped to the DeviceType enum before the capability
            // check.
            DeviceType dt = DeviceType.valueOf(device.getDeviceType().intValue());
            if (DeviceOsTypesUtil.isDeviceServerCapable(dt)) {
                for (Volume volume : device.getVolumes()) {
                    boolean usableMounts = false;
                    for (Mount mount : volume.getMounts()) {
                        if (!mount.getIsHome()) {
                            usableMounts = true;
                            break;
                        }
                    }
                    if (usableMounts) {
                        volumes.add(volume);
                    }

                }
            }
        }
        return volumes;
    }
}
