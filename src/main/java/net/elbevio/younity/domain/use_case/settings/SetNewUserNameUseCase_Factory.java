/*
 * Produces a fresh SetNewUserNameUseCase on each get() by pulling the repository and the API
 * client builder from their providers, constructing the use case with them and then running the
 * members injector on it. Each call asks the providers again, so whether instances share a
 * repository depends on those providers.
 */
package net.elbevio.younity.domain.use_case.settings;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class SetNewUserNameUseCase_Factory implements Factory<SetNewUserNameUseCase> {
  private final MembersInjector<SetNewUserNameUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public SetNewUserNameUseCase_Factory(MembersInjector<SetNewUserNameUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    // Checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override 
  public SetNewUserNameUseCase get() {  
    SetNewUserNameUseCase instance = new SetNewUserNameUseCase(accountRepositoryProvider.get(), apiClientBuilderProvider.get());
    // Runs after the constructor, so injected fields are not yet set while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static helper that wraps the three providers in a new factory.
   */
  public static Factory<SetNewUserNameUseCase> create(MembersInjector<SetNewUserNameUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    return new SetNewUserNameUseCase_Factory(membersInjector, accountRepositoryProvider, apiClientBuilderProvider);
  }
}
