/*
 * Dagger Factory that creates a fresh GetParentlessHomeFoldersUseCase on each get(). It passes the
 * provider's current MetaDataRepository to the constructor and then runs members injection on the
 * new instance. The constructor throws IllegalArgumentException if the provider yields null.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.MetaDataRepository;

public final class GetParentlessHomeFoldersUseCase_Factory
        implements Factory<GetParentlessHomeFoldersUseCase> {
    private final MembersInjector<GetParentlessHomeFoldersUseCase>
            membersInjector;

    private final Provider<MetaDataRepository> metaDataRepositoryProvider;

    public GetParentlessHomeFoldersUseCase_Factory(
            MembersInjector<GetParentlessHomeFoldersUseCase> membersInjector,
            Provider<MetaDataRepository> metaDataRepositoryProvider) {
        // Only enforced with assertions enabled; a null provider otherwise surfaces as a
        // NullPointerException inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert metaDataRepositoryProvider != null;
        this.metaDataRepositoryProvider = metaDataRepositoryProvider;
    }

    @Override
    public GetParentlessHomeFoldersUseCase get() {
        GetParentlessHomeFoldersUseCase instance =
                new GetParentlessHomeFoldersUseCase(metaDataRepositoryProvider.get());
        // Injection after construction fills in the remaining members before the instance is
        // handed out.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<GetParentlessHomeFoldersUseCase> create(
            MembersInjector<GetParentlessHomeFoldersUseCase> membersInjector,
            Provider<MetaDataRepository> metaDataRepositoryProvider) {
        return new GetParentlessHomeFoldersUseCase_Factory(membersInjector,
                metaDataRepositoryProvider);
    }
}
