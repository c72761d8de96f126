/*
 * Creates a new GetUserDataUseCase on each get call: it passes the provided repository to the
 * constructor, which throws IllegalArgumentException on null, then runs members injection on the
 * result.
 */
package net.elbevio.younity.domain.use_case.settings;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetUserDataUseCase_Factory implements Factory<GetUserDataUseCase> {
  private final MembersInjector<GetUserDataUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  public GetUserDataUseCase_Factory(MembersInjector<GetUserDataUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider) {  
    // Checked only when assertions are enabled at runtime; otherwise a null provider fails only
    // inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override 
  public GetUserDataUseCase get() {  
    GetUserDataUseCase instance = new GetUserDataUseCase(accountRepositoryProvider.get());
    // Runs after construction, so injected members are unset while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetUserDataUseCase> create(MembersInjector<GetUserDataUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider) {
    return new GetUserDataUseCase_Factory(membersInjector, accountRepositoryProvider);
  }
}
