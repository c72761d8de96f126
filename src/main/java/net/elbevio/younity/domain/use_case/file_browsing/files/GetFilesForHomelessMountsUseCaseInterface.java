/*
 * Declares the contract for listing a volume's mount-level files: callers pass a volume uuid, a
 * younification schema and a sort schema, and get the sorted file set back through the abstract
 * Callback, which inherits its error path from PropagatableErrorCallback.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetFilesForHomelessMountsUseCaseInterface {
  void executeDefaultEnvironment(Callback callback, String volumeUuid, YounificationSchema younificationSchema, ObjectSortSchema objectSortSchema);
  public abstract static class Callback extends PropagatableErrorCallback {
    public abstract void onFilesRetrieved(YounifiedSortedResultSet<FileWrapper> files);
  }
}
