/*
 * Fills a PhotoViewerFragment with use cases for looking up files and photo items by id, for
 * mapping unique ids to download information, and for downloading files and photo items for
 * viewing. The object holds one provider for each field plus the BaseFragment injector.
 * injectMembers runs the base injector first and then assigns each field from its provider, so
 * inherited fields are set before the subclass's own fields. The fragment's fields are written
 * directly, which ties them to this package and keeps them non-private.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.download.DownloadFileForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.GetUniqueIdToDownloadInfoMapUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSetForIdsUseCase;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;

public final class PhotoViewerFragment_MembersInjector implements MembersInjector<PhotoViewerFragment> {
  /**
   * Typed on BaseFragment, so the inherited fields are injected at that level rather than field by
   * field here.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  /**
   * The two id lookups differ by the kind of result, plain files or photo items, and the two
   * download providers below split the same way.
   */
  private final Provider<GetFileSetForIdsUseCase> getFileSetForIdsUseCaseProvider;
  private final Provider<GetPhotoItemSetForIdsUseCase> getPhotoItemSetForIdsUseCaseProvider;
  private final Provider<GetUniqueIdToDownloadInfoMapUseCase> getUniqueIdToDownloadInfoMapUseCaseProvider;
  private final Provider<DownloadFileForViewingUseCase> downloadFileForViewingUseCaseProvider;
  private final Provider<DownloadPhotoItemForViewingUseCase> downloadPhotoItemForViewingUseCaseProvider;

  public PhotoViewerFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<GetFileSetForIdsUseCase> getFileSetForIdsUseCaseProvider,
      Provider<GetPhotoItemSetForIdsUseCase> getPhotoItemSetForIdsUseCaseProvider,
      Provider<GetUniqueIdToDownloadInfoMapUseCase> getUniqueIdToDownloadInfoMapUseCaseProvider,
      Provider<DownloadFileForViewingUseCase> downloadFileForViewingUseCaseProvider,
      Provider<DownloadPhotoItemForViewingUseCase> downloadPhotoItemForViewingUseCaseProvider) {
    // With assertions off, these lines only store the arguments, so null providers are accepted
    // here and show up only when injectMembers calls get.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getFileSetForIdsUseCaseProvider != null;
    this.getFileSetForIdsUseCaseProvider = getFileSetForIdsUseCaseProvider;
    assert getPhotoItemSetForIdsUseCaseProvider != null;
    this.getPhotoItemSetForIdsUseCaseProvider = getPhotoItemSetForIdsUseCaseProvider;
    assert getUniqueIdToDownloadInfoMapUseCaseProvider != null;
    this.getUniqueIdToDownloadInfoMapUseCaseProvider = getUniqueIdToDownloadInfoMapUseCaseProvider;
    assert downloadFileForViewingUseCaseProvider != null;
    this.downloadFileForViewingUseCaseProvider = downloadFileForViewingUseCaseProvider;
    assert downloadPhotoItemForViewingUseCaseProvider != null;
    this.downloadPhotoItemForViewingUseCaseProvider = downloadPhotoItemForViewingUseCaseProvider;
  }

  @Override
  public void injectMembers(PhotoViewerFragment instance) {
    // Rejects a null target before any provider is invoked, so a failed call creates no use case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class injection comes first; the five assignments after it do not depend on one
    // another.
    supertypeInjector.injectMembers(instance);
    // Fields are written directly rather than through setters, so renaming them or making them
    // private breaks this class.
    instance.getFileSetForIdsUseCase = getFileSetForIdsUseCaseProvider.get();
    instance.getPhotoItemSetForIdsUseCase = getPhotoItemSetForIdsUseCaseProvider.get();
    instance.getUniqueIdToDownloadInfoMapUseCase = getUniqueIdToDownloadInfoMapUseCaseProvider.get();
    instance.downloadFileForViewingUseCase = downloadFileForViewingUseCaseProvider.get();
    instance.downloadPhotoItemForViewingUseCase = downloadPhotoItemForViewingUseCaseProvider.get();
  }

  /**
   * Every parameter has a distinct type, so passing the providers in the wrong order fails to
   * compile rather than swapping fields.
   */
  public static MembersInjector<PhotoViewerFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<GetFileSetForIdsUseCase> getFileSetForIdsUseCaseProvider,
      Provider<GetPhotoItemSetForIdsUseCase> getPhotoItemSetForIdsUseCaseProvider,
      Provider<GetUniqueIdToDownloadInfoMapUseCase> getUniqueIdToDownloadInfoMapUseCaseProvider,
      Provider<DownloadFileForViewingUseCase> downloadFileForViewingUseCaseProvider,
      Provider<DownloadPhotoItemForViewingUseCase> downloadPhotoItemForViewingUseCaseProvider) {
    return new PhotoViewerFragment_MembersInjector(supertypeInjector, getFileSetForIdsUseCaseProvider, getPhotoItemSetForIdsUseCaseProvider, getUniqueIdToDownloadInfoMapUseCaseProvider, downloadFileForViewingUseCaseProvider, downloadPhotoItemForViewingUseCaseProvider);
  }
}
