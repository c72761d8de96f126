/*
 * Creates GetAlbumArtForSongIdUseCase instances for Dagger. get() takes one value from each of the
 * three repository providers and passes them to the constructor. It then lets the members injector
 * fill the instance's injected fields before returning it. Each get() call yields a new instance,
 * and create() is a static shorthand for the constructor.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetAlbumArtForSongIdUseCase_Factory implements Factory<GetAlbumArtForSongIdUseCase> {
    private final MembersInjector<GetAlbumArtForSongIdUseCase> membersInjector;
    private final Provider<MetaDataRepository> metaDataRepositoryProvider;
    private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
    private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

    public GetAlbumArtForSongIdUseCase_Factory(MembersInjector<GetAlbumArtForSongIdUseCase> membersInjector,
            Provider<MetaDataRepository> metaDataRepositoryProvider,
            Provider<MyDeviceAccountRepository> accountRepositoryProvider,
            Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored and fails later inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert metaDataRepositoryProvider != null;
        this.metaDataRepositoryProvider = metaDataRepositoryProvider;
        assert accountRepositoryProvider != null;
        this.accountRepositoryProvider = accountRepositoryProvider;
        assert cloudDeviceRepositoryProvider != null;
        this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    }

    @Override
    public GetAlbumArtForSongIdUseCase get() {
        // Each provider is asked once per get(), so whether repositories are shared between
        // instances depends on how the providers are scoped.
        GetAlbumArtForSongIdUseCase instance = new GetAlbumArtForSongIdUseCase(metaDataRepositoryProvider.get(),
                accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get());
        // Injection runs after construction, so fields it sets are not yet available inside the
        // constructor.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<GetAlbumArtForSongIdUseCase> create(
            MembersInjector<GetAlbumArtForSongIdUseCase> membersInjector,
            Provider<MetaDataRepository> metaDataRepositoryProvider,
            Provider<MyDeviceAccountRepository> accountRepositoryProvider,
            Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
        return new GetAlbumArtForSongIdUseCase_Factory(membersInjector, metaDataRepositoryProvider,
                accountRepositoryProvider, cloudDeviceRepositoryProvider);
    }
}
