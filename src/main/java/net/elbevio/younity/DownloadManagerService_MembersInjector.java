/*
 * Fills the five injected use case fields of a DownloadManagerService from providers, after first
 * running the injector for its Service supertype.
 */
package net.elbevio.younity;

import android.app.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.download.DeleteDownloadUseCase;
import net.elbevio.younity.domain.use_case.download.DeletePendingDownloadsUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadFileUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemUseCase;
import net.elbevio.younity.domain.use_case.download.StopAllCurrentDownloadsUseCase;

/**
 * Holds one provider per injected field plus the supertype injector, all set once in the
 * constructor.
 */
public final class DownloadManagerService_MembersInjector implements MembersInjector<DownloadManagerService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<DeletePendingDownloadsUseCase> deletePendingDownloadsUseCaseProvider;
  private final Provider<DownloadFileUseCase> downloadFileUseCaseProvider;
  private final Provider<DownloadPhotoItemUseCase> downloadPhotoItemUseCaseProvider;
  private final Provider<DeleteDownloadUseCase> deleteDownloadUseCaseProvider;
  private final Provider<StopAllCurrentDownloadsUseCase> stopAllCurrentDownloadsUseCaseProvider;

  /**
   * Each argument is checked with a Java assertion, which only runs when assertions are enabled,
   * so a null can get through and fail later in injectMembers.
   */
  public DownloadManagerService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<DeletePendingDownloadsUseCase> deletePendingDownloadsUseCaseProvider,
      Provider<DownloadFileUseCase> downloadFileUseCaseProvider,
      Provider<DownloadPhotoItemUseCase> downloadPhotoItemUseCaseProvider,
      Provider<DeleteDownloadUseCase> deleteDownloadUseCaseProvider,
      Provider<StopAllCurrentDownloadsUseCase> stopAllCurrentDownloadsUseCaseProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert deletePendingDownloadsUseCaseProvider != null;
    this.deletePendingDownloadsUseCaseProvider = deletePendingDownloadsUseCaseProvider;
    assert downloadFileUseCaseProvider != null;
    this.downloadFileUseCaseProvider = downloadFileUseCaseProvider;
    assert downloadPhotoItemUseCaseProvider != null;
    this.downloadPhotoItemUseCaseProvider = downloadPhotoItemUseCaseProvider;
    assert deleteDownloadUseCaseProvider != null;
    this.deleteDownloadUseCaseProvider = deleteDownloadUseCaseProvider;
    assert stopAllCurrentDownloadsUseCaseProvider != null;
    this.stopAllCurrentDownloadsUseCaseProvider = stopAllCurrentDownloadsUseCaseProvider;
  }

  /**
   * A null instance throws NullPointerException. Otherwise the Service fields are injected first,
   * then each use case field gets its value from one get() call on its provider; the provider
   * alone decides whether that is a new or a shared instance.
   */
  @Override
  public void injectMembers(DownloadManagerService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.deletePendingDownloadsUseCase = deletePendingDownloadsUseCaseProvider.get();
    instance.downloadFileUseCase = downloadFileUseCaseProvider.get();
    instance.downloadPhotoItemUseCase = downloadPhotoItemUseCaseProvider.get();
    instance.deleteDownloadUseCase = deleteDownloadUseCaseProvider.get();
    instance.stopAllCurrentDownloadsUseCase = stopAllCurrentDownloadsUseCaseProvider.get();
  }

  /**
   * Static factory that takes the same arguments as the constructor and returns the injector as a
   * MembersInjector.
   */
  public static MembersInjector<DownloadManagerService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<DeletePendingDownloadsUseCase> deletePendingDownloadsUseCaseProvider,
      Provider<DownloadFileUseCase> downloadFileUseCaseProvider,
      Provider<DownloadPhotoItemUseCase> downloadPhotoItemUseCaseProvider,
      Provider<DeleteDownloadUseCase> deleteDownloadUseCaseProvider,
      Provider<StopAllCurrentDownloadsUseCase> stopAllCurrentDownloadsUseCaseProvider) {
      return new DownloadManagerService_MembersInjector(supertypeInjector, deletePendingDownloadsUseCaseProvider, downloadFileUseCaseProvider, downloadPhotoItemUseCaseProvider, deleteDownloadUseCaseProvider, stopAllCurrentDownloadsUseCaseProvider);
  }
}
