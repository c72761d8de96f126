/*
 * Creates SetNewUserPasswordUseCase instances for Dagger. Each get takes both dependencies from
 * their providers, calls the constructor, then passes the instance to the members injector, so
 * field injection always follows constructor injection. create is the static way to wire the three
 * providers.
 */
package net.elbevio.younity.domain.use_case.settings;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class SetNewUserPasswordUseCase_Factory implements Factory<SetNewUserPasswordUseCase> {
  private final MembersInjector<SetNewUserPasswordUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public SetNewUserPasswordUseCase_Factory(MembersInjector<SetNewUserPasswordUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    // These asserts run only when assertions are enabled; without them a null provider is stored
    // and fails on the first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override 
  public SetNewUserPasswordUseCase get() {  
    // The providers are asked on every get, so whether the repository or the builder is shared is
    // up to them.
    SetNewUserPasswordUseCase instance = new SetNewUserPasswordUseCase(accountRepositoryProvider.get(), apiClientBuilderProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SetNewUserPasswordUseCase> create(MembersInjector<SetNewUserPasswordUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    return new SetNewUserPasswordUseCase_Factory(membersInjector, accountRepositoryProvider, apiClientBuilderProvider);
  }
}
