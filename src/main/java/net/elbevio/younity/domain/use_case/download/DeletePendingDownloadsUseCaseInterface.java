/*
 * Contract for clearing pending downloads, with a Callback notified once the repository has
 * cleared them.
 */
package net.elbevio.younity.domain.use_case.download;

import net.elbevio.younity.error.PropagatableErrorCallback;

public interface DeletePendingDownloadsUseCaseInterface
{
  public abstract void executeDefaultEnvironment(Callback callback);

  public abstract class Callback extends PropagatableErrorCallback
  {
    public abstract void onPendingDownloadsDeleted();
  }
}
