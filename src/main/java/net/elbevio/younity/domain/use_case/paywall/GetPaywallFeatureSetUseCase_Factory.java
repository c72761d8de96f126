/*
 * Dagger factory that builds a GetPaywallFeatureSetUseCase from an account repository provider and
 * applies member injection to each new instance before returning it.
 */
package net.elbevio.younity.domain.use_case.paywall;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetPaywallFeatureSetUseCase_Factory implements Factory<GetPaywallFeatureSetUseCase> {
  private final MembersInjector<GetPaywallFeatureSetUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  public GetPaywallFeatureSetUseCase_Factory(MembersInjector<GetPaywallFeatureSetUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider) {
    // These asserts reject null arguments only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetPaywallFeatureSetUseCase get() {
    // If the provider yields null, the constructor throws IllegalArgumentException before
    // injection is reached.
    GetPaywallFeatureSetUseCase instance =
        new GetPaywallFeatureSetUseCase(accountRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetPaywallFeatureSetUseCase> create(MembersInjector<GetPaywallFeatureSetUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider) {  
      return new GetPaywallFeatureSetUseCase_Factory(membersInjector, accountRepositoryProvider);
  }
}
