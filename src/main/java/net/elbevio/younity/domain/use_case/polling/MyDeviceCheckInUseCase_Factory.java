/*
 * Dagger factory for MyDeviceCheckInUseCase. get builds a new use case from the account repository
 * and API client builder providers, then runs the members injector on it before returning it.
 * create is a static shorthand that wraps the constructor.
 */
package net.elbevio.younity.domain.use_case.polling;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class MyDeviceCheckInUseCase_Factory implements Factory<MyDeviceCheckInUseCase> {
  private final MembersInjector<MyDeviceCheckInUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;
  
  public MyDeviceCheckInUseCase_Factory(
      MembersInjector<MyDeviceCheckInUseCase> membersInjector, 
      Provider<MyDeviceAccountRepository> accountRepositoryProvider, 
      Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    // These are Java assert statements, so the null checks run only with assertions enabled; the
    // use case's own constructor still rejects a null repository or builder.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public MyDeviceCheckInUseCase get() {    
    // Each call builds a new instance with values freshly requested from both providers.
    MyDeviceCheckInUseCase instance =
        new MyDeviceCheckInUseCase(
            accountRepositoryProvider.get(), apiClientBuilderProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MyDeviceCheckInUseCase> create(
      MembersInjector<MyDeviceCheckInUseCase> membersInjector, 
      Provider<MyDeviceAccountRepository> accountRepositoryProvider, 
      Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    // Returns a new factory each time; nothing is cached between calls.
    return new MyDeviceCheckInUseCase_Factory(
        membersInjector, accountRepositoryProvider, apiClientBuilderProvider);
  }
}
