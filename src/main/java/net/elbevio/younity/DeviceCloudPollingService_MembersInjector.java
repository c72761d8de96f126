/*
 * Dagger members injector that fills the four @Inject fields of DeviceCloudPollingService from
 * providers. create and the constructor only store the providers. Each injectMembers call first
 * runs the injector for the Service supertype, then calls each provider's get() once and assigns
 * the result to the matching field.
 */
package net.elbevio.younity;

import android.app.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.polling.GetDeviceCloudUpdatesUseCase;
import net.elbevio.younity.domain.use_case.polling.MyDeviceCheckInUseCase;
import net.elbevio.younity.domain.use_case.workflow.DeviceAvailabilityWorkflow;
import net.elbevio.younity.domain.use_case.workflow.DeviceDataWorkflow;

public final class DeviceCloudPollingService_MembersInjector implements MembersInjector<DeviceCloudPollingService> {
  /**
   * Injects members declared for the Service supertype; it runs before the subclass fields are
   * set.
   */
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<MyDeviceCheckInUseCase> myDeviceCheckInUseCaseProvider;
  private final Provider<GetDeviceCloudUpdatesUseCase> deviceCloudUpdatesUseCaseProvider;
  private final Provider<DeviceDataWorkflow> deviceDataWorkflowProvider;
  private final Provider<DeviceAvailabilityWorkflow> deviceAvailabilityWorkflowProvider;

  public DeviceCloudPollingService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<MyDeviceCheckInUseCase> myDeviceCheckInUseCaseProvider,
      Provider<GetDeviceCloudUpdatesUseCase> deviceCloudUpdatesUseCaseProvider,
      Provider<DeviceDataWorkflow> deviceDataWorkflowProvider,
      Provider<DeviceAvailabilityWorkflow> deviceAvailabilityWorkflowProvider) {
    // These asserts check for null arguments only when the runtime has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert myDeviceCheckInUseCaseProvider != null;
    this.myDeviceCheckInUseCaseProvider = myDeviceCheckInUseCaseProvider;
    assert deviceCloudUpdatesUseCaseProvider != null;
    this.deviceCloudUpdatesUseCaseProvider = deviceCloudUpdatesUseCaseProvider;
    assert deviceDataWorkflowProvider != null;
    this.deviceDataWorkflowProvider = deviceDataWorkflowProvider;
    assert deviceAvailabilityWorkflowProvider != null;
    this.deviceAvailabilityWorkflowProvider = deviceAvailabilityWorkflowProvider;
  }

  @Override
  public void injectMembers(DeviceCloudPollingService instance) {
    // Rejects a null instance before the supertype injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The service keeps whatever get() returns for its lifetime; whether that is a new or shared
    // object depends on the provider's binding.
    instance.myDeviceCheckInUseCase = myDeviceCheckInUseCaseProvider.get();
    instance.deviceCloudUpdatesUseCase = deviceCloudUpdatesUseCaseProvider.get();
    instance.deviceDataWorkflow = deviceDataWorkflowProvider.get();
    instance.deviceAvailabilityWorkflow = deviceAvailabilityWorkflowProvider.get();
  }

  /**
   * Static factory that passes its five arguments unchanged to the constructor and returns the
   * result typed as MembersInjector.
   */
  public static MembersInjector<DeviceCloudPollingService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<MyDeviceCheckInUseCase> myDeviceCheckInUseCaseProvider,
      Provider<GetDeviceCloudUpdatesUseCase> deviceCloudUpdatesUseCaseProvider,
      Provider<DeviceDataWorkflow> deviceDataWorkflowProvider,
      Provider<DeviceAvailabilityWorkflow> deviceAvailabilityWorkflowProvider) {  
      return new DeviceCloudPollingService_MembersInjector(supertypeInjector, myDeviceCheckInUseCaseProvider, deviceCloudUpdatesUseCaseProvider, deviceDataWorkflowProvider, deviceAvailabilityWorkflowProvider);
  }
}
