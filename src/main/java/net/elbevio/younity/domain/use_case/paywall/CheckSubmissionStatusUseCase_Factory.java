/*
 * Dagger factory that creates a CheckSubmissionStatusUseCase from an account repository provider
 * and an API client builder provider. It applies member injection to the instance before returning
 * it, and each get call produces a new use case.
 */
package net.elbevio.younity.domain.use_case.paywall;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class CheckSubmissionStatusUseCase_Factory implements Factory<CheckSubmissionStatusUseCase> {
  private final MembersInjector<CheckSubmissionStatusUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public CheckSubmissionStatusUseCase_Factory(MembersInjector<CheckSubmissionStatusUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {
    // These null checks only take effect when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public CheckSubmissionStatusUseCase get() {
    CheckSubmissionStatusUseCase instance =
        new CheckSubmissionStatusUseCase(
            accountRepositoryProvider.get(),
            apiClientBuilderProvider.get()
      );
    // Injection follows construction, so the use case constructor cannot rely on member-injected
    // fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static creator that returns the factory typed as its Factory interface.
   */
  public static Factory<CheckSubmissionStatusUseCase> create(MembersInjector<CheckSubmissionStatusUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {  
      return new CheckSubmissionStatusUseCase_Factory(membersInjector, accountRepositoryProvider, apiClientBuilderProvider);
  }
}
