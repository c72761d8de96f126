package net.elbevio.younity.domain.use_case.meta_data;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.MetaDataRepository;

/**
 * Dagger factory that builds GetDigestMetaDataUseCase from a deep-metadata use case provider and a
 * metadata repository provider, then runs member injection on the new instance. Each get() call
 * pulls both dependencies from their providers again. create is the static entry point that wraps
 * the same constructor.
 */
public final class GetDigestMetaDataUseCase_Factory implements Factory<GetDigestMetaDataUseCase> {
    private final MembersInjector<GetDigestMetaDataUseCase> membersInjector;
    private final Provider<GetDeepMetaDataUseCase> getDeepMetaDataUseCaseProvider;
    private final Provider<MetaDataRepository> metaDataRepositoryProvider;

    public GetDigestMetaDataUseCase_Factory(
            MembersInjector<GetDigestMetaDataUseCase> membersInjector,
            Provider<GetDeepMetaDataUseCase> getDeepMetaDataUseCaseProvider,
            Provider<MetaDataRepository> metaDataRepositoryProvider) {
        // These asserts only run with assertions enabled; otherwise a null provider fails later
        // inside get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert getDeepMetaDataUseCaseProvider != null;
        this.getDeepMetaDataUseCaseProvider = getDeepMetaDataUseCaseProvider;
        assert metaDataRepositoryProvider != null;
        this.metaDataRepositoryProvider = metaDataRepositoryProvider;
    }

    @Override
    public GetDigestMetaDataUseCase get() {
        GetDigestMetaDataUseCase instance =
                new GetDigestMetaDataUseCase(
                        getDeepMetaDataUseCaseProvider.get(), metaDataRepositoryProvider.get());
        // Member injection runs after the constructor has stored both dependencies.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<GetDigestMetaDataUseCase> create(
            MembersInjector<GetDigestMetaDataUseCase> membersInjector,
            Provider<GetDeepMetaDataUseCase> getDeepMetaDataUseCaseProvider,
            Provider<MetaDataRepository> metaDataRepositoryProvider) {
        return new GetDigestMetaDataUseCase_Factory(membersInjector, getDeepMetaDataUseCaseProvider, metaDataRepositoryProvider);
    }
}
