/*
 * Contract for deleting downloads, either by files or by photo items, with a Callback told which
 * unique ids were handled.
 */
package net.elbevio.younity.domain.use_case.download;

import java.util.List;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface DeleteDownloadUseCaseInterface
{
  /**
   * Returns a new use case with the same repository, so a second request can run without
   * overwriting this one's fields.
   */
  public DeleteDownloadUseCase createNewDeleteDownloadUseCase();

  public void executeDefaultEnvironmentForFiles(Callback callback, List<FileWrapper> fileToDeletes);

  public void executeDefaultEnvironmentForPhotoItems(Callback callback, List<PhotoItemWrapper> photoItemToDeletes);

  public abstract class Callback extends PropagatableErrorCallback
  {
    public abstract void onDeleteRequestCompleted(List<String> affectedUniqueIds);
  }
}
