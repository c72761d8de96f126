/*
 * Dagger factory that builds a SubmitPurchaseTokenUseCase by calling its constructor with an
 * account repository and an API client builder taken from providers, then runs member injection on
 * the new object. Each get call creates a new use case.
 */
package net.elbevio.younity.domain.use_case.paywall;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class SubmitPurchaseTokenUseCase_Factory implements Factory<SubmitPurchaseTokenUseCase> {
  private final MembersInjector<SubmitPurchaseTokenUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public SubmitPurchaseTokenUseCase_Factory(
      MembersInjector<SubmitPurchaseTokenUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public SubmitPurchaseTokenUseCase get() {
    // The providers are asked for their values on each get, not once when the factory is built.
    SubmitPurchaseTokenUseCase instance =
        new SubmitPurchaseTokenUseCase(
            accountRepositoryProvider.get(), apiClientBuilderProvider.get());
    // Member injection runs after construction, so fields it sets are filled in before the
    // instance is returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SubmitPurchaseTokenUseCase> create(
      MembersInjector<SubmitPurchaseTokenUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {
    // Static entry point that only wraps the constructor.
    return new SubmitPurchaseTokenUseCase_Factory(
        membersInjector, accountRepositoryProvider, apiClientBuilderProvider);
  }
}
