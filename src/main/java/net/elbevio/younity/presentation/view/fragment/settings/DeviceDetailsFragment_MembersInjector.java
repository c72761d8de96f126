/*
 * Dagger member injector for the device details fragment. It first runs the base fragment's
 * injector, then sets the two use-case fields from their providers. A provider is asked each time
 * injectMembers runs, so each injection takes whatever instance the provider returns.
 */
package net.elbevio.younity.presentation.view.fragment.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.devices.DeregisterDeviceUseCase;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCase;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;

public final class DeviceDetailsFragment_MembersInjector implements MembersInjector<DeviceDetailsFragment> {
  /**
   * Injects the fields declared on BaseFragment; it is called first so the base class is populated
   * before the subclass fields.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<GetCloudDeviceSummaryUseCase> getCloudDeviceSummaryUseCaseProvider;
  private final Provider<DeregisterDeviceUseCase> deregisterDeviceUseCaseProvider;

  public DeviceDetailsFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector,
      Provider<GetCloudDeviceSummaryUseCase> getCloudDeviceSummaryUseCaseProvider,
      Provider<DeregisterDeviceUseCase> deregisterDeviceUseCaseProvider) {  assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  assert getCloudDeviceSummaryUseCaseProvider != null;
    this.getCloudDeviceSummaryUseCaseProvider = getCloudDeviceSummaryUseCaseProvider;  assert deregisterDeviceUseCaseProvider != null;
    this.deregisterDeviceUseCaseProvider = deregisterDeviceUseCaseProvider;
  }

  @Override
  public void injectMembers(DeviceDetailsFragment instance) {
    // A null fragment is rejected with an explicit exception, so no field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Writes directly to the package-visible fields, so those fields must not be made private.
    instance.getCloudDeviceSummaryUseCase = getCloudDeviceSummaryUseCaseProvider.get();
    instance.deregisterDeviceUseCase = deregisterDeviceUseCaseProvider.get();
  }

  /**
   * Static factory that the component uses; it only forwards the three arguments to the
   * constructor.
   */
  public static MembersInjector<DeviceDetailsFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<GetCloudDeviceSummaryUseCase> getCloudDeviceSummaryUseCaseProvider,
      Provider<DeregisterDeviceUseCase> deregisterDeviceUseCaseProvider) {  
      return new DeviceDetailsFragment_MembersInjector(supertypeInjector, getCloudDeviceSummaryUseCaseProvider, deregisterDeviceUseCaseProvider);
  }
}
