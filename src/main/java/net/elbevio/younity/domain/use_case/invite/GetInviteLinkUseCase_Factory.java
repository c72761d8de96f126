/*
 * Builds GetInviteLinkUseCase instances. Each get call takes one account repository and one API
 * client builder from the stored providers, constructs the use case with them, then runs the
 * MembersInjector on it. Nothing is cached, so callers get a new instance each time. The null
 * checks on the providers are asserts and run only when assertions are enabled.
 */
package net.elbevio.younity.domain.use_case.invite;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetInviteLinkUseCase_Factory implements Factory<GetInviteLinkUseCase> {
  private final MembersInjector<GetInviteLinkUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public GetInviteLinkUseCase_Factory(MembersInjector<GetInviteLinkUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public GetInviteLinkUseCase get() {  
    GetInviteLinkUseCase instance = new GetInviteLinkUseCase(accountRepositoryProvider.get(), apiClientBuilderProvider.get());
    // Injected members are filled only after the constructor has run, so the constructor cannot
    // rely on them.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetInviteLinkUseCase> create(MembersInjector<GetInviteLinkUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    return new GetInviteLinkUseCase_Factory(membersInjector, accountRepositoryProvider, apiClientBuilderProvider);
  }
}
