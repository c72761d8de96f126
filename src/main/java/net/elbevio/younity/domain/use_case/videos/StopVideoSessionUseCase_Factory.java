/*
 * Dagger Factory for StopVideoSessionUseCase: get() builds a new instance from the
 * ApiClientBuilder provider and then runs the members injector on it, and create wraps the
 * constructor.
 */
package net.elbevio.younity.domain.use_case.videos;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;

public final class StopVideoSessionUseCase_Factory implements Factory<StopVideoSessionUseCase> {
  private final MembersInjector<StopVideoSessionUseCase> membersInjector;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public StopVideoSessionUseCase_Factory(
      MembersInjector<StopVideoSessionUseCase> membersInjector,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public StopVideoSessionUseCase get() {    
    // A null ApiClientBuilder from the provider makes the use case's constructor throw
    // IllegalArgumentException.
    StopVideoSessionUseCase instance =
        new StopVideoSessionUseCase(apiClientBuilderProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<StopVideoSessionUseCase> create(
      MembersInjector<StopVideoSessionUseCase> membersInjector,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    return new StopVideoSessionUseCase_Factory(membersInjector, apiClientBuilderProvider);
  }
}
