/*
 * Builds GetDeviceAccountInfoUseCase instances for Dagger. get takes a repository and an
 * Application from the providers, passes them to the constructor, then lets the members injector
 * fill any injected fields and methods. Every get call produces a new instance; nothing is cached.
 */
package net.elbevio.younity.domain.use_case.settings;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetDeviceAccountInfoUseCase_Factory implements Factory<GetDeviceAccountInfoUseCase> {
  private final MembersInjector<GetDeviceAccountInfoUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<Application> applicationContextProvider;

  public GetDeviceAccountInfoUseCase_Factory(MembersInjector<GetDeviceAccountInfoUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<Application> applicationContextProvider) {  
    // These asserts are checked only when the JVM runs with assertions enabled; without them, a
    // null provider is stored and fails only when get uses it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override 
  public GetDeviceAccountInfoUseCase get() {  
    GetDeviceAccountInfoUseCase instance = new GetDeviceAccountInfoUseCase(accountRepositoryProvider.get(), applicationContextProvider.get());
    // Member injection runs after construction, so injected members are still unset while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shortcut that does nothing beyond calling the constructor with the same three
   * arguments.
   */
  public static Factory<GetDeviceAccountInfoUseCase> create(MembersInjector<GetDeviceAccountInfoUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<Application> applicationContextProvider) {
    return new GetDeviceAccountInfoUseCase_Factory(membersInjector, accountRepositoryProvider, applicationContextProvider);
  }
}
