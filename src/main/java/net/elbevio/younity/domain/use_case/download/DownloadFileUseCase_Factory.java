/*
 * Supplies DownloadFileUseCase instances for dependency injection: each get() pulls the three
 * repositories from their providers, builds the use case through its constructor, then lets the
 * members injector complete it.
 */
package net.elbevio.younity.domain.use_case.download;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class DownloadFileUseCase_Factory implements Factory<DownloadFileUseCase> {
    /**
     * The providers themselves are stored, not their values, so each get() asks them again.
     */
    private final MembersInjector<DownloadFileUseCase> membersInjector;
    private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
    private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
    private final Provider<DownloadRepository> downloadRepositoryProvider;

    public DownloadFileUseCase_Factory(MembersInjector<DownloadFileUseCase> membersInjector,
            Provider<MyDeviceAccountRepository> accountRepositoryProvider,
            Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
            Provider<DownloadRepository> downloadRepositoryProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null argument is
        // stored and fails later, when get() uses it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert accountRepositoryProvider != null;
        this.accountRepositoryProvider = accountRepositoryProvider;
        assert cloudDeviceRepositoryProvider != null;
        this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
        assert downloadRepositoryProvider != null;
        this.downloadRepositoryProvider = downloadRepositoryProvider;
    }

    /**
     * Returns a new instance on every call; the constructor receives the repositories first and
     * injectMembers then fills any injected members the class or its superclass declares, so this
     * order must stay.
     */
    @Override
    public DownloadFileUseCase get() {
        DownloadFileUseCase instance =
                new DownloadFileUseCase(
                        accountRepositoryProvider.get(),
                        cloudDeviceRepositoryProvider.get(),
                        downloadRepositoryProvider.get());
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static entry point that matches the constructor and returns the factory as its Factory
     * interface.
     */
    public static Factory<DownloadFileUseCase> create(
            MembersInjector<DownloadFileUseCase> membersInjector,
            Provider<MyDeviceAccountRepository> accountRepositoryProvider,
            Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
            Provider<DownloadRepository> downloadRepositoryProvider) {
        return new DownloadFileUseCase_Factory(membersInjector, accountRepositoryProvider, cloudDeviceRepositoryProvider, downloadRepositoryProvider);
    }
}
