/*
 * A Dagger Factory that builds a CreateAccountViaSocialMediaUseCase from three providers and then
 * runs member injection on it. Each get call fetches fresh values from the providers and returns a
 * new instance. The static create method wraps the constructor.
 */
package net.elbevio.younity.domain.use_case.login;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.presentation.model.DeviceSpec;

public final class CreateAccountViaSocialMediaUseCase_Factory implements Factory<CreateAccountViaSocialMediaUseCase> {
  private final MembersInjector<CreateAccountViaSocialMediaUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;
  private final Provider<DeviceSpec> deviceSpecProvider;

  public CreateAccountViaSocialMediaUseCase_Factory(
      MembersInjector<CreateAccountViaSocialMediaUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider,
      Provider<DeviceSpec> deviceSpecProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // kept and only fails later, inside get.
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
  public CreateAccountViaSocialMediaUseCase get() {  
    // The constructor runs first and throws IllegalArgumentException if any provider returns null.
    // Member injection is applied only to a fully constructed instance.
    CreateAccountViaSocialMediaUseCase instance =
        new CreateAccountViaSocialMediaUseCase(
            accountRepositoryProvider.get(), apiClientBuilderProvider.get(), deviceSpecProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shortcut to the constructor, with the same parameter order and no extra checks.
   */
  public static Factory<CreateAccountViaSocialMediaUseCase> create(
      MembersInjector<CreateAccountViaSocialMediaUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider,
      Provider<DeviceSpec> deviceSpecProvider) {  
    return new CreateAccountViaSocialMediaUseCase_Factory(membersInjector, accountRepositoryProvider, apiClientBuilderProvider, deviceSpecProvider);
  }
}
