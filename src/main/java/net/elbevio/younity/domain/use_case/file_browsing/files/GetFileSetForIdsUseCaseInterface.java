/*
 * Declares the contract for fetching files by their unique ids: callers pass an id array and a
 * younification schema, and receive the resulting set through an abstract Callback whose error
 * path comes from PropagatableErrorCallback.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetFileSetForIdsUseCaseInterface {
  void executeDefaultEnvironment(Callback callback, String[] fileUniqueIds, YounificationSchema<FileWrapper> younificationSchema);
  public abstract static class Callback extends PropagatableErrorCallback {
    public abstract void onFilesRetrieved(YounifiedSortedResultSet<FileWrapper> fileResultSet);
  }
}
