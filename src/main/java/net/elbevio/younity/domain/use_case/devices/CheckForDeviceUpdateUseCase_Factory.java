/*
 * Builds CheckForDeviceUpdateUseCase instances for Dagger. get() takes a repository and an API
 * client builder from their providers, calls the constructor, then lets the members injector fill
 * any injected fields before returning. The static create method wraps the three providers in a
 * new factory.
 */
package net.elbevio.younity.domain.use_case.devices;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final  class CheckForDeviceUpdateUseCase_Factory implements Factory<CheckForDeviceUpdateUseCase> {
  private final MembersInjector<CheckForDeviceUpdateUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public CheckForDeviceUpdateUseCase_Factory(MembersInjector<CheckForDeviceUpdateUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null provider only shows
    // up later, as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public CheckForDeviceUpdateUseCase get() {
    CheckForDeviceUpdateUseCase instance =
        new CheckForDeviceUpdateUseCase(accountRepositoryProvider.get(), apiClientBuilderProvider.get());
    // Member injection comes after construction, so field-injected values are not yet set while
    // the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CheckForDeviceUpdateUseCase> create(MembersInjector<CheckForDeviceUpdateUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {    return new CheckForDeviceUpdateUseCase_Factory(membersInjector, accountRepositoryProvider, apiClientBuilderProvider);
  }
}
