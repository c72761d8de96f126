/*
 * Lists the files under one parent folder, identified by a path hash, as a younified result set.
 * executeDefaultEnvironment copies its arguments into fields, registers the callback for error
 * handling and starts the base-class run; tryCatchRun then builds an empty
 * YounifiedSortedResultSet with the given schemas, hands it to one of two metadata-repository
 * queries depending on isHome, and posts that same set to the callback via postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetFilesByParentPathHashUseCase extends YounifiedResultSetAbstractUseCase
    implements GetFilesByParentPathHashUseCaseInterface{

  private WeakReference<Callback> weakCallback;
  private String parentPathHash;
  private YounificationSchema younificationSchema;
  /**
   * Chooses the query: true uses only the parent path hash, while false also scopes it by
   * volumeUuid, which is otherwise ignored.
   */
  private boolean isHome;
  private String volumeUuid;
  private ObjectSortSchema objectSortSchema;

  @Inject
  public GetFilesByParentPathHashUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository, MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository) {
    super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
  }

  @Override
  public void executeDefaultEnvironment(Callback callback, String parentPathHash, boolean isHome, String volumeUuid, YounificationSchema younificationSchema, ObjectSortSchema objectSortSchema) {
    nullCheckCallback(callback);
    this.parentPathHash = parentPathHash;
    this.isHome = isHome;
    this.volumeUuid = volumeUuid;
    this.younificationSchema = younificationSchema;
    this.objectSortSchema = objectSortSchema;
    // The callback is held weakly so a pending run does not keep it alive.
    weakCallback = new WeakReference<Callback>(callback);
    instantiateUpperLevelCallbackForErrorHandling(callback);
    executeDefaultEnvironment();
  }

  @Override
  public void tryCatchRun()
      throws GeneralYounityException {
    YounifiedSortedResultSet<FileWrapper> files = new YounifiedSortedResultSet<FileWrapper>(
            new FileWrapper(), younificationSchema, objectSortSchema, getDefaultSupplementalDataInitializer());
    if(isHome){
      // The set is passed into the repository call rather than returned, and this same object is
      // what the callback receives.
      metaDataRepository.getFilesForNonExternalWithParentPathHash(parentPathHash, files);
    }else{
      metaDataRepository.getFilesForExternalWithParentPathHash(parentPathHash, volumeUuid, files);
    }
    notifySuccess(files);
  }

  private void notifySuccess(final YounifiedSortedResultSet<FileWrapper> files) {
    postExecutionThread.post(new Runnable() {
      @Override
      public void run() {
        // The weak reference is read only when the posted runnable runs, so a callback collected
        // in between gets nothing.
        if(weakCallback.get() != null) {
          weakCallback.get().onFilesCursorRetrieved(files);
        }
      }
    });
  }

  @Override
  protected boolean suitableForUiThread() {
    return false;
  }
}
