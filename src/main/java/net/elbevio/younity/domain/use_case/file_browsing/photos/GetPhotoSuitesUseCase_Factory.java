/*
 * Supplies Dagger with GetPhotoSuitesUseCase instances. get() builds a new object from the current
 * metadata repository, then runs the members injector on it. The static create method only
 * forwards to the constructor.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.MetaDataRepository;

public final class GetPhotoSuitesUseCase_Factory implements Factory<GetPhotoSuitesUseCase> {
  private final MembersInjector<GetPhotoSuitesUseCase> membersInjector;

  private final Provider<MetaDataRepository> metaDataRepositoryProvider;

  public GetPhotoSuitesUseCase_Factory(
      MembersInjector<GetPhotoSuitesUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider) {
    // These null checks are assert statements, so they apply only when assertions are enabled. The
    // use case's own constructor still rejects a null repository.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert metaDataRepositoryProvider != null;
    this.metaDataRepositoryProvider = metaDataRepositoryProvider;
  }

  @Override
  public GetPhotoSuitesUseCase get() {
    GetPhotoSuitesUseCase instance =
        new GetPhotoSuitesUseCase(metaDataRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetPhotoSuitesUseCase> create(
      MembersInjector<GetPhotoSuitesUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider) {
    return new GetPhotoSuitesUseCase_Factory(
        membersInjector,
        metaDataRepositoryProvider);
  }
}
