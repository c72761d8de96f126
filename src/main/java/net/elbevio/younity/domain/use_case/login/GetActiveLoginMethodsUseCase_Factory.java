/*
 * Builds GetActiveLoginMethodsUseCase instances for Dagger: each get() call takes a repository
 * from its provider, passes it to the constructor, then lets the members injector fill the
 * object's remaining injectable members.
 */
package net.elbevio.younity.domain.use_case.login;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetActiveLoginMethodsUseCase_Factory implements Factory<GetActiveLoginMethodsUseCase> {
  private final MembersInjector<GetActiveLoginMethodsUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  public GetActiveLoginMethodsUseCase_Factory(
      MembersInjector<GetActiveLoginMethodsUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider) {
    // These asserts run only when the JVM has assertions enabled; without them a null provider is
    // stored and fails on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetActiveLoginMethodsUseCase get() {
    GetActiveLoginMethodsUseCase instance =
        new GetActiveLoginMethodsUseCase(accountRepositoryProvider.get());
    // Member injection works on the finished instance, so it has to come after the constructor
    // call.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetActiveLoginMethodsUseCase> create(
      MembersInjector<GetActiveLoginMethodsUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider) {
    return new GetActiveLoginMethodsUseCase_Factory(membersInjector, accountRepositoryProvider);
  }
}
