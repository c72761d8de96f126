/*
 * Builds LoginAccountToYounityUseCase instances for Dagger from three providers, one each for the
 * account repository, the API client builder and the device spec.
 */
package net.elbevio.younity.domain.use_case.login;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.presentation.model.DeviceSpec;

public final class LoginAccountToYounityUseCase_Factory
    implements Factory<LoginAccountToYounityUseCase> {
  private final MembersInjector<LoginAccountToYounityUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;
  private final Provider<DeviceSpec> deviceSpecProvider;

  public LoginAccountToYounityUseCase_Factory(
      MembersInjector<LoginAccountToYounityUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider,
      Provider<DeviceSpec> deviceSpecProvider) {
    // These asserts run only with assertions enabled; without them a null provider is stored and
    // fails on the first get().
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
  public LoginAccountToYounityUseCase get() {
    LoginAccountToYounityUseCase instance =
        new LoginAccountToYounityUseCase(
            accountRepositoryProvider.get(),
            apiClientBuilderProvider.get(),
            deviceSpecProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that returns a new factory typed as a Factory.
   */
  public static Factory<LoginAccountToYounityUseCase> create(
      MembersInjector<LoginAccountToYounityUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider,
      Provider<DeviceSpec> deviceSpecProvider) {
    return new LoginAccountToYounityUseCase_Factory(
        membersInjector, accountRepositoryProvider, apiClientBuilderProvider, deviceSpecProvider);
  }
}
