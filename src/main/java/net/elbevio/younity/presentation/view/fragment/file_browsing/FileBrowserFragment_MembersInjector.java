/*
 * Fills FileBrowserFragment's three injected fields from providers, after running the
 * LocalDownloadManagingFragment injector so the superclass's fields are set first. The constructor
 * stores the superclass injector and the three providers, and create is a static factory that
 * forwards to it.
 */
package net.elbevio.younity.presentation.view.fragment.file_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.download.DownloadFileUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesByParentPathHashUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesForHomelessMountsUseCase;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;

public final class FileBrowserFragment_MembersInjector implements
    MembersInjector<FileBrowserFragment> {
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<GetFilesByParentPathHashUseCase> getFilesByParentPathHashUseCaseProvider;
  private final Provider<DownloadFileUseCase> downloadFileUseCaseProvider;
  private final Provider<GetFilesForHomelessMountsUseCase> getFilesForHomelessMountsUseCaseProvider;

  public FileBrowserFragment_MembersInjector(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetFilesByParentPathHashUseCase> getFilesByParentPathHashUseCaseProvider,
      Provider<DownloadFileUseCase> downloadFileUseCaseProvider,
      Provider<GetFilesForHomelessMountsUseCase> getFilesForHomelessMountsUseCaseProvider) {
    // Java assert runs only when assertions are enabled; otherwise a null provider is accepted
    // here and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getFilesByParentPathHashUseCaseProvider != null;
    this.getFilesByParentPathHashUseCaseProvider = getFilesByParentPathHashUseCaseProvider;
    assert downloadFileUseCaseProvider != null;
    this.downloadFileUseCaseProvider = downloadFileUseCaseProvider;
    assert getFilesForHomelessMountsUseCaseProvider != null;
    this.getFilesForHomelessMountsUseCaseProvider = getFilesForHomelessMountsUseCaseProvider;
  }

  @Override
  public void injectMembers(FileBrowserFragment instance) {
    // A null instance is rejected before any provider is called, so no field is half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass is injected first, so its fields are set before this class's fields are
    // assigned.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() once per field; whether instances are shared between fragments
    // depends on how each provider is bound.
    instance.getFilesByParentPathHashUseCase = getFilesByParentPathHashUseCaseProvider.get();
    instance.downloadFileUseCase = downloadFileUseCaseProvider.get();
    instance.getFilesForHomelessMountsUseCase = getFilesForHomelessMountsUseCaseProvider.get();
  }

  public static MembersInjector<FileBrowserFragment> create(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetFilesByParentPathHashUseCase> getFilesByParentPathHashUseCaseProvider,
      Provider<DownloadFileUseCase> downloadFileUseCaseProvider,
      Provider<GetFilesForHomelessMountsUseCase> getFilesForHomelessMountsUseCaseProvider) {
    return new FileBrowserFragment_MembersInjector(
        supertypeInjector,
        getFilesByParentPathHashUseCaseProvider,
        downloadFileUseCaseProvider,
        getFilesForHomelessMountsUseCaseProvider);
  }
}
