/*
 * Creates a new ResetPasswordUseCase on each get call. It passes the provided repository and
 * ApiClientBuilder to the constructor, which throws IllegalArgumentException if either is null,
 * then runs members injection on the instance.
 */
package net.elbevio.younity.domain.use_case.settings;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class ResetPasswordUseCase_Factory implements Factory<ResetPasswordUseCase> {
  private final MembersInjector<ResetPasswordUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public ResetPasswordUseCase_Factory(MembersInjector<ResetPasswordUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    // These asserts are checked only when the JVM runs with assertions enabled; without them, a
    // null provider is stored and fails only when get calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override 
  public ResetPasswordUseCase get() {  
    ResetPasswordUseCase instance = new ResetPasswordUseCase(accountRepositoryProvider.get(), apiClientBuilderProvider.get());
    // Runs after construction, so any injected members are unset while the constructor runs its
    // own checks.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shortcut that does nothing beyond calling the constructor with the same three
   * arguments.
   */
  public static Factory<ResetPasswordUseCase> create(MembersInjector<ResetPasswordUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {
    return new ResetPasswordUseCase_Factory(membersInjector, accountRepositoryProvider, apiClientBuilderProvider);
  }
}
