/*
 * Builds DeviceDataWorkflow instances for Dagger. The factory holds one Provider per constructor
 * dependency, and each get() call takes a value from every provider, passes them to the
 * constructor, then runs the members injector on the new object. Construction therefore happens in
 * two phases: constructor arguments first, then injected fields or methods. The workflow's
 * constructor cannot rely on anything the members injector sets. The static create method is the
 * other way in and simply forwards its arguments to the constructor.
 */
package net.elbevio.younity.domain.use_case.workflow;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.domain.use_case.meta_data.GetDigestMetaDataUseCase;
import net.elbevio.younity.domain.use_case.paywall.CheckSubmissionStatusUseCase;
import net.elbevio.younity.domain.use_case.polling.GetDeviceCloudUpdatesUseCase;
import net.elbevio.younity.domain.use_case.polling.GetVolumeInfoForDeviceUseCase;
import net.elbevio.younity.domain.use_case.polling.UpdateVolumeMetaDataUseCase;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;

public final class DeviceDataWorkflow_Factory implements Factory<DeviceDataWorkflow> {
  /**
   * Fills the workflow's injected fields and methods after construction, and it runs on every
   * instance that get() returns.
   */
  private final MembersInjector<DeviceDataWorkflow> membersInjector;
  private final Provider<CheckSubmissionStatusUseCase> checkSubmissionStatusUseCaseProvider;
  private final Provider<GetDeviceCloudUpdatesUseCase> deviceCloudUpdatesUseCaseProvider;
  private final Provider<GetVolumeInfoForDeviceUseCase> volumeInfoForDeviceUseCaseProvider;
  private final Provider<UpdateVolumeMetaDataUseCase> updateVolumeMetadataUseCaseProvider;
  private final Provider<GetDigestMetaDataUseCase> getDigestMetaDataUseCaseProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider;

  /**
   * The parameter order here matches the create method, which passes its arguments positionally,
   * so the two must change together.
   */
  public DeviceDataWorkflow_Factory(
      MembersInjector<DeviceDataWorkflow> membersInjector,
      Provider<CheckSubmissionStatusUseCase> checkSubmissionStatusUseCaseProvider,
      Provider<GetDeviceCloudUpdatesUseCase> deviceCloudUpdatesUseCaseProvider,
      Provider<GetVolumeInfoForDeviceUseCase> volumeInfoForDeviceUseCaseProvider,
      Provider<UpdateVolumeMetaDataUseCase> updateVolumeMetadataUseCaseProvider,
      Provider<GetDigestMetaDataUseCase> getDigestMetaDataUseCaseProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider) {
    // These null checks only run when Java assertions are enabled; otherwise a null provider is
    // stored as is and throws a NullPointerException only later, when get() dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert checkSubmissionStatusUseCaseProvider != null;
    this.checkSubmissionStatusUseCaseProvider = checkSubmissionStatusUseCaseProvider;
    assert deviceCloudUpdatesUseCaseProvider != null;
    this.deviceCloudUpdatesUseCaseProvider = deviceCloudUpdatesUseCaseProvider;
    assert volumeInfoForDeviceUseCaseProvider != null;
    this.volumeInfoForDeviceUseCaseProvider = volumeInfoForDeviceUseCaseProvider;
    assert updateVolumeMetadataUseCaseProvider != null;
    this.updateVolumeMetadataUseCaseProvider = updateVolumeMetadataUseCaseProvider;
    assert getDigestMetaDataUseCaseProvider != null;
    this.getDigestMetaDataUseCaseProvider = getDigestMetaDataUseCaseProvider;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert sendTicketWithLogsUseCaseProvider != null;
    this.sendTicketWithLogsUseCaseProvider = sendTicketWithLogsUseCaseProvider;
  }

  @Override
  public DeviceDataWorkflow get() {
    // Each provider is asked for a value on every call, so whether workflows share dependencies
    // depends on each provider's own scoping, not on this factory. The argument order must match
    // the DeviceDataWorkflow constructor's parameter order.
    DeviceDataWorkflow instance =
        new DeviceDataWorkflow(
            checkSubmissionStatusUseCaseProvider.get(),
            deviceCloudUpdatesUseCaseProvider.get(),
            volumeInfoForDeviceUseCaseProvider.get(),
            updateVolumeMetadataUseCaseProvider.get(),
            getDigestMetaDataUseCaseProvider.get(),
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get(),
            sendTicketWithLogsUseCaseProvider.get());
    // Member injection happens after the constructor has returned, so the fields it fills are
    // still unset while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Wraps the given providers in a new factory; none of them is called until get() runs.
   */
  public static Factory<DeviceDataWorkflow> create(
      MembersInjector<DeviceDataWorkflow> membersInjector,
      Provider<CheckSubmissionStatusUseCase> checkSubmissionStatusUseCaseProvider,
      Provider<GetDeviceCloudUpdatesUseCase> deviceCloudUpdatesUseCaseProvider,
      Provider<GetVolumeInfoForDeviceUseCase> volumeInfoForDeviceUseCaseProvider,
      Provider<UpdateVolumeMetaDataUseCase> updateVolumeMetadataUseCaseProvider,
      Provider<GetDigestMetaDataUseCase> getDigestMetaDataUseCaseProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider) {
    return new DeviceDataWorkflow_Factory(membersInjector, checkSubmissionStatusUseCaseProvider, deviceCloudUpdatesUseCaseProvider, volumeInfoForDeviceUseCaseProvider, updateVolumeMetadataUseCaseProvider, getDigestMetaDataUseCaseProvider, accountRepositoryProvider, cloudDeviceRepositoryProvider, sendTicketWithLogsUseCaseProvider);
  }
}
