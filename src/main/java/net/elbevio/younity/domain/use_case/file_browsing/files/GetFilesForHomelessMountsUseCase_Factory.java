/*
 * Builds a new GetFilesForHomelessMountsUseCase on every get() call for Dagger's object graph. The
 * four repository providers are kept from construction, and each get() asks every one of them for
 * its value again, in the order the use case constructor takes them. Whether repositories are
 * shared between use case instances therefore depends on those providers' scopes. Members
 * injection runs only after the constructor returns, so injected fields are not yet set while the
 * constructor runs.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetFilesForHomelessMountsUseCase_Factory
        implements Factory<GetFilesForHomelessMountsUseCase> {
    private final MembersInjector<GetFilesForHomelessMountsUseCase>
            membersInjector;

    private final Provider<MetaDataRepository> metaDataRepositoryProvider;

    private final Provider<DownloadRepository> downloadRepositoryProvider;

    private final Provider<MyDeviceAccountRepository>
            accountRepositoryProvider;

    private final Provider<CloudDeviceRepository>
            cloudDeviceRepositoryProvider;

    public GetFilesForHomelessMountsUseCase_Factory(
            MembersInjector<GetFilesForHomelessMountsUseCase> membersInjector,
            Provider<MetaDataRepository> metaDataRepositoryProvider,
            Provider<DownloadRepository> downloadRepositoryProvider,
            Provider<MyDeviceAccountRepository> accountRepositoryProvider,
            Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
        // These asserts only check when the JVM runs with assertions enabled. Otherwise a null
        // provider is stored and fails later in get() with a NullPointerException.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert metaDataRepositoryProvider != null;
        this.metaDataRepositoryProvider = metaDataRepositoryProvider;
        assert downloadRepositoryProvider != null;
        this.downloadRepositoryProvider = downloadRepositoryProvider;
        assert accountRepositoryProvider != null;
        this.accountRepositoryProvider = accountRepositoryProvider;
        assert cloudDeviceRepositoryProvider != null;
        this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    }

    @Override
    public GetFilesForHomelessMountsUseCase get() {
        GetFilesForHomelessMountsUseCase instance =
                new GetFilesForHomelessMountsUseCase(
                        metaDataRepositoryProvider.get(),
                        downloadRepositoryProvider.get(),
                        accountRepositoryProvider.get(),
                        cloudDeviceRepositoryProvider.get());
        // Field and method injection happens here, after construction, so the returned instance is
        // fully wired. Skipping this call would leave any @Inject fields or methods of the use
        // case unset.
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static entry point that does the same as the constructor. It returns the factory typed as
     * Factory, so callers depend only on the interface.
     */
    public static Factory<GetFilesForHomelessMountsUseCase> create(
            MembersInjector<GetFilesForHomelessMountsUseCase> membersInjector,
            Provider<MetaDataRepository> metaDataRepositoryProvider,
            Provider<DownloadRepository> downloadRepositoryProvider,
            Provider<MyDeviceAccountRepository> accountRepositoryProvider,
            Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
        return new GetFilesForHomelessMountsUseCase_Factory(
                membersInjector, metaDataRepositoryProvider,
                downloadRepositoryProvider, accountRepositoryProvider,
                cloudDeviceRepositoryProvider);
    }
}
