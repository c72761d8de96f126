/*
 * Builds TestCloudDeviceAvailabilityUseCase instances for dependency injection. Each call to get
 * pulls the account repository, the cloud device repository and the client builder from their
 * providers and passes them to the constructor. It then runs the members injector on the new
 * object. create is a static shortcut to the constructor.
 */
package net.elbevio.younity.domain.use_case.polling;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class TestCloudDeviceAvailabilityUseCase_Factory implements Factory<TestCloudDeviceAvailabilityUseCase> {
  private final MembersInjector<TestCloudDeviceAvailabilityUseCase> membersInjector;

  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public TestCloudDeviceAvailabilityUseCase_Factory(
      MembersInjector<TestCloudDeviceAvailabilityUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null provider or injector
    // fails later, when get uses it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public TestCloudDeviceAvailabilityUseCase get() {  
    // A new instance is built on every call, and each provider is asked for its value each time.
    TestCloudDeviceAvailabilityUseCase instance =
        new TestCloudDeviceAvailabilityUseCase(
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get(),
            apiClientBuilderProvider.get());
    // Member injection runs after the constructor, so anything it sets is not yet present while
    // the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TestCloudDeviceAvailabilityUseCase> create(
      MembersInjector<TestCloudDeviceAvailabilityUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    return new TestCloudDeviceAvailabilityUseCase_Factory(
        membersInjector, accountRepositoryProvider, cloudDeviceRepositoryProvider, apiClientBuilderProvider);
  }
}
