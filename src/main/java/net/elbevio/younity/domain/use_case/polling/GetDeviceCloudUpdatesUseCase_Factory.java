/*
 * Dagger factory that builds a GetDeviceCloudUpdatesUseCase from four provided dependencies and
 * then runs member injection on it. Each get call creates a new use case and asks every provider
 * for a value again. A null cloud device or metadata repository from its provider makes the
 * constructor throw IllegalArgumentException.
 */
package net.elbevio.younity.domain.use_case.polling;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetDeviceCloudUpdatesUseCase_Factory implements Factory<GetDeviceCloudUpdatesUseCase> {
  private final MembersInjector<GetDeviceCloudUpdatesUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public GetDeviceCloudUpdatesUseCase_Factory(
      MembersInjector<GetDeviceCloudUpdatesUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {
    // These null checks take effect only when Java assertions are enabled; otherwise a null
    // provider fails later, when get dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert metaDataRepositoryProvider != null;
    this.metaDataRepositoryProvider = metaDataRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public GetDeviceCloudUpdatesUseCase get() {
    // Provider values are passed in the constructor's parameter order: account repository, cloud
    // device repository, metadata repository, API client builder.
    GetDeviceCloudUpdatesUseCase instance =
        new GetDeviceCloudUpdatesUseCase(
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get(),
            metaDataRepositoryProvider.get(),
            apiClientBuilderProvider.get());
    // Runs after the constructor, so any injected fields are set on a fully constructed object
    // before it is returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetDeviceCloudUpdatesUseCase> create(
      MembersInjector<GetDeviceCloudUpdatesUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {
    // Static entry point that only forwards its arguments to the constructor in the same order.
    return new GetDeviceCloudUpdatesUseCase_Factory(
        membersInjector,
        accountRepositoryProvider,
        cloudDeviceRepositoryProvider,
        metaDataRepositoryProvider,
        apiClientBuilderProvider);
  }
}
