/*
 * Loads the metadata for a given list of file ids and hands it back to a caller as a younified
 * result set. executeDefaultEnvironment stores the callback, ids and schema in fields, registers
 * the callback for error handling, then starts the base-class run, which reaches tryCatchRun; that
 * queries the metadata repository, wraps the files in a YounifiedSortedResultSet and posts the set
 * to the callback through postExecutionThread. Because the inputs live in instance fields, they
 * must be set before the run, and a later call overwrites them.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class GetFileSetForIdsUseCase extends YounifiedResultSetAbstractUseCase implements GetFileSetForIdsUseCaseInterface{

  /**
   * Held weakly so this use case does not keep the caller alive; once the callback is collected,
   * the result is dropped.
   */
  private WeakReference<Callback> weakCallback;
  private String[] fileUniqueIds;
  private YounificationSchema<FileWrapper> younificationSchema;

  @Inject
  public GetFileSetForIdsUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository, MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository) {
    super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
  }



  @Override
  public void executeDefaultEnvironment(Callback callback, String[] fileUniqueIds, YounificationSchema<FileWrapper> younificationSchema) {
    initExecParams(callback, fileUniqueIds, younificationSchema);
    executeDefaultEnvironment();
  }

  private void initExecParams(Callback callback, String[] fileUniqueIds, YounificationSchema<FileWrapper> younificationSchema) {
    nullCheckCallback(callback);
    this.fileUniqueIds = fileUniqueIds;
    this.younificationSchema = younificationSchema;
    weakCallback = new WeakReference<Callback>(callback);
    instantiateUpperLevelCallbackForErrorHandling(callback);
  }

  @Override
  public void tryCatchRun() throws GeneralYounityException {
    UiUtil.updateTime();
    FileWrapper[] files = metaDataRepository.getFileList(fileUniqueIds);
    // No ObjectSortSchema is given here (null), unlike the parent-path and mount listings, which
    // pass one through.
    YounifiedSortedResultSet<FileWrapper> fileResultSet = new YounifiedSortedResultSet<>(
            new FileWrapper(), younificationSchema, null, getDefaultSupplementalDataInitializer());
    fileResultSet.populateSet(Arrays.asList(files));
    notifySuccess(fileResultSet);
  }

  @Override
  protected boolean suitableForUiThread() {
    return false;
  }

  private void notifySuccess(final YounifiedSortedResultSet<FileWrapper> fileResultSet) {
    // The callback is resolved once, before posting, and the runnable keeps that strong reference
    // until it runs.
    final Callback callback = weakCallback.get();
    if (callback != null) {
      postExecutionThread.post(new Runnable() {
        @Override
        public void run() {
          callback.onFilesRetrieved(fileResultSet);
        }
      });
    }
  }
}
