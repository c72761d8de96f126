/*
 * Fills GoProBrowserFragment's use case field after running the LocalDownloadManagingFragment
 * injector for the inherited members. create wraps the constructor.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.photos.GetGoProPhotosUseCase;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;

public final class GoProBrowserFragment_MembersInjector
  implements MembersInjector<GoProBrowserFragment>
{
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<GetGoProPhotosUseCase> getGoProPhotosUseCaseProvider;

  public GoProBrowserFragment_MembersInjector(MembersInjector<LocalDownloadManagingFragment> supertypeInjector, Provider<GetGoProPhotosUseCase> getGoProPhotosUseCaseProvider)
  {
    // These checks run only when assertions are enabled in the JVM.
    assert (supertypeInjector != null);
    this.supertypeInjector = supertypeInjector;
    assert (getGoProPhotosUseCaseProvider != null);
    this.getGoProPhotosUseCaseProvider = getGoProPhotosUseCaseProvider;
  }

  @Override
  public void injectMembers(GoProBrowserFragment instance)
  {
    // A null instance throws NullPointerException before anything is injected.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // Order matters: inherited members are injected first, then getGoProPhotosUseCase gets a new
    // value from the provider.
    this.supertypeInjector.injectMembers(instance);
    instance.getGoProPhotosUseCase = this.getGoProPhotosUseCaseProvider.get();
  }

  public static MembersInjector<GoProBrowserFragment> create(MembersInjector<LocalDownloadManagingFragment> supertypeInjector, Provider<GetGoProPhotosUseCase> getGoProPhotosUseCaseProvider)
  {
    return new GoProBrowserFragment_MembersInjector(supertypeInjector, getGoProPhotosUseCaseProvider);
  }
}
