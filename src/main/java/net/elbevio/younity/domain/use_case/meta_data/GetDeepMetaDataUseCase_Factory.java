package net.elbevio.younity.domain.use_case.meta_data;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

/**
 * Dagger factory that builds GetDeepMetaDataUseCase by constructor injection from four providers
 * and then runs member injection on the result. Each get() call asks every provider again, so
 * whether the dependencies are shared depends on how the providers are scoped. create is the
 * static entry point that wraps the same constructor.
 */
public final class GetDeepMetaDataUseCase_Factory implements Factory<GetDeepMetaDataUseCase> {
    private final MembersInjector<GetDeepMetaDataUseCase> membersInjector;
    private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
    private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
    private final Provider<MetaDataRepository> metaDataRepositoryProvider;
    private final Provider<ApiClientBuilder> apiClientBuilderProvider;

    public GetDeepMetaDataUseCase_Factory(MembersInjector<GetDeepMetaDataUseCase> membersInjector,
            Provider<MyDeviceAccountRepository> accountRepositoryProvider,
            Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
            Provider<MetaDataRepository> metaDataRepositoryProvider,
            Provider<ApiClientBuilder> apiClientBuilderProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider
        // fails later inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert accountRepositoryProvider != null;
        this.accountRepositoryProvider = accountRepositoryProvider;
        assert cloudDeviceRepositoryProvider != null;
        this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
        assert metaDataRepositoryProvider != null;
        this.metaDataRepositoryProvider = metaDataRepositoryProvider;
        assert apiClientBuilderProvider != null;
        this.apiClientBuilderProvider = apiClientBuilderProvider;
    }

    @Override
    public GetDeepMetaDataUseCase get() {
        // The constructor throws IllegalArgumentException if the account or cloud-device provider
        // yields null.
        GetDeepMetaDataUseCase instance =
                new GetDeepMetaDataUseCase(
                        accountRepositoryProvider.get(),
                        cloudDeviceRepositoryProvider.get(),
                        metaDataRepositoryProvider.get(),
                        apiClientBuilderProvider.get());
        // Member injection runs after construction, so injected fields are not yet set while the
        // constructor executes.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<GetDeepMetaDataUseCase> create(MembersInjector<GetDeepMetaDataUseCase> membersInjector,
            Provider<MyDeviceAccountRepository> accountRepositoryProvider,
            Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
            Provider<MetaDataRepository> metaDataRepositoryProvider,
            Provider<ApiClientBuilder> apiClientBuilderProvider) {
        return new GetDeepMetaDataUseCase_Factory(membersInjector, accountRepositoryProvider, cloudDeviceRepositoryProvider, metaDataRepositoryProvider, apiClientBuilderProvider);
    }
}
