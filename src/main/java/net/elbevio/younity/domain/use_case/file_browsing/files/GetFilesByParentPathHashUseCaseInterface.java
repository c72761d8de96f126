/*
 * Declares the contract for listing files under a parent path hash: callers give the hash, a home
 * flag, a volume uuid, a younification schema and a sort schema, and receive the result set
 * through the abstract Callback.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetFilesByParentPathHashUseCaseInterface {
  /**
   * volumeUuid matters only when isHome is false.
   */
  void executeDefaultEnvironment(Callback callback, String parentPathHash, boolean isHome, String volumeUuid, YounificationSchema younificationSchema, ObjectSortSchema objectSortSchema);
  public abstract static class Callback extends PropagatableErrorCallback{
    public abstract void onFilesCursorRetrieved(YounifiedSortedResultSet<FileWrapper> files);
  }
}
