/*
 * A Dagger Factory that builds a CreateAccountUseCase from three providers and then runs member
 * injection on it. Each get call fetches fresh values from the providers and returns a new
 * instance. The static create method is a shortcut to the constructor.
 */
package net.elbevio.younity.domain.use_case.login;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.presentation.model.DeviceSpec;

public final class CreateAccountUseCase_Factory implements Factory<CreateAccountUseCase> {
  private final MembersInjector<CreateAccountUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;
  private final Provider<DeviceSpec> deviceSpecProvider;

  public CreateAccountUseCase_Factory(
      MembersInjector<CreateAccountUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider,
      Provider<DeviceSpec> deviceSpecProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and only fails later, when get dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
    assert deviceSpecProvider != null;
    this.deviceSpecProvider = deviceSpecProvider;
  }

  @Override
  public CreateAccountUseCase get() {  
    // Constructor injection comes first, and the use case's constructor rejects null dependencies,
    // so a provider returning null fails here with IllegalArgumentException. Member injection then
    // runs on the finished object.
    CreateAccountUseCase instance = new CreateAccountUseCase(accountRepositoryProvider.get(), apiClientBuilderProvider.get(), deviceSpecProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point equivalent to calling the constructor; it adds no checks of its own.
   */
  public static Factory<CreateAccountUseCase> create(
      MembersInjector<CreateAccountUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider,
      Provider<DeviceSpec> deviceSpecProvider) {  
    return new CreateAccountUseCase_Factory(membersInjector, accountRepositoryProvider, apiClientBuilderProvider, deviceSpecProvider);
  }
}
