/*
 * Builds UpdateInviteLinkUseCase instances from two stored providers. Each get call obtains an
 * account repository and an API client builder, passes them to the constructor, then lets the
 * MembersInjector fill the remaining injected members before returning. A new use case is made on
 * every call. The null checks on the providers are asserts, so they run only when assertions are
 * enabled.
 */
package net.elbevio.younity.domain.use_case.invite;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class UpdateInviteLinkUseCase_Factory implements Factory<UpdateInviteLinkUseCase> {
  private final MembersInjector<UpdateInviteLinkUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public UpdateInviteLinkUseCase_Factory(MembersInjector<UpdateInviteLinkUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public UpdateInviteLinkUseCase get() {  
    UpdateInviteLinkUseCase instance = new UpdateInviteLinkUseCase(accountRepositoryProvider.get(), apiClientBuilderProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that only wraps the constructor and adds no checks of its own.
   */
  public static Factory<UpdateInviteLinkUseCase> create(MembersInjector<UpdateInviteLinkUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    return new UpdateInviteLinkUseCase_Factory(membersInjector, accountRepositoryProvider, apiClientBuilderProvider);
  }
}
