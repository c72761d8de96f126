/*
 * Dagger factory that builds a GetAccountStatusUseCase from an account repository provider and
 * runs member injection on each new instance before returning it.
 */
package net.elbevio.younity.domain.use_case.paywall;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetAccountStatusUseCase_Factory implements Factory<GetAccountStatusUseCase> {
  private final MembersInjector<GetAccountStatusUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  public GetAccountStatusUseCase_Factory(MembersInjector<GetAccountStatusUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider) {
    // These asserts guard against null only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetAccountStatusUseCase get() {
    // If the provider yields null, the use case constructor throws IllegalArgumentException.
    GetAccountStatusUseCase instance =
        new GetAccountStatusUseCase(accountRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetAccountStatusUseCase> create(MembersInjector<GetAccountStatusUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider) {  
      return new GetAccountStatusUseCase_Factory(membersInjector, accountRepositoryProvider);
  }
}
