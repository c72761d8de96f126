/*
 * Base for download use cases. It holds the download repository and routes execution to the
 * DownloadJobExecutor singleton unless a subclass opts out. It also offers a cleanup helper that
 * marks a failed download in the repository and removes its partial file.
 */
package net.elbevio.younity.domain.use_case.download;

import java.io.File;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.executor.DownloadJobExecutor;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;

public abstract class AbstractDownloadUseCase extends AbstractUseCase
{
  protected DownloadRepository downloadRepository;

  protected AbstractDownloadUseCase(DownloadRepository downloadRepository)
  {
    this.downloadRepository = downloadRepository;
  }

  @Override
  protected void executeDefaultEnvironment()
  {
    if (useDownloadThreadPool())
    {
      // Set before handing off, so results that the job posts go through the UiThread instance.
      postExecutionThread = UiThread.getInstance();
      DownloadJobExecutor.getInstance().execute(this);
    }
    else
    {
      super.executeDefaultEnvironment();
    }
  }

  /**
   * Neither delete use case in this package overrides this, so both run on the download executor.
   */
  protected boolean useDownloadThreadPool()
  {
    return true;
  }

  protected void cleanUpUnsuccessfulDownload(File saveDestination, MetaDataObjectWrapper failedDownloadObject)
  {
    downloadRepository.finishUnsuccessfulDownload(failedDownloadObject);
    if(saveDestination != null)
    {
      if(!saveDestination.delete())
      {
        Logger.e(getClass().getCanonicalName()+"#cleanUpUnsuccessfulDownload", "Failed to delete file: "+saveDestination.toString());
      }
    }
  }
}
