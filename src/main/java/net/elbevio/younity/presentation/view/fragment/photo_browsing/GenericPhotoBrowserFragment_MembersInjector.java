/*
 * Fills the fragment's injected use case field after first letting the
 * LocalDownloadManagingFragment injector fill the inherited members. create is a factory for the
 * same constructor.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathWithCountsUseCase;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;

public final class GenericPhotoBrowserFragment_MembersInjector
  implements MembersInjector<GenericPhotoBrowserFragment>
{
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<GetPhotoItemSuitePathWithCountsUseCase> getPhotoItemSuitePathWithCountsUseCaseProvider;

  public GenericPhotoBrowserFragment_MembersInjector(MembersInjector<LocalDownloadManagingFragment> supertypeInjector, Provider<GetPhotoItemSuitePathWithCountsUseCase> getPhotoItemSuitePathWithCountsUseCaseProvider)
  {
    // These checks run only when assertions are enabled in the JVM.
    assert (supertypeInjector != null);
    this.supertypeInjector = supertypeInjector;
    assert (getPhotoItemSuitePathWithCountsUseCaseProvider != null);
    this.getPhotoItemSuitePathWithCountsUseCaseProvider = getPhotoItemSuitePathWithCountsUseCaseProvider;
  }

  @Override
  public void injectMembers(GenericPhotoBrowserFragment instance)
  {
    // A null instance fails at once with NullPointerException, before anything is injected.
    if (instance == null)
      throw new NullPointerException("Cannot inject members into a null reference");
    // Inherited members are injected first, then the class's own field gets a value from
    // Provider.get().
    this.supertypeInjector.injectMembers(instance);
    instance.getPhotoItemSuitePathWithCountsUseCase = this.getPhotoItemSuitePathWithCountsUseCaseProvider.get();
  }

  public static MembersInjector<GenericPhotoBrowserFragment> create(MembersInjector<LocalDownloadManagingFragment> supertypeInjector, Provider<GetPhotoItemSuitePathWithCountsUseCase> getPhotoItemSuitePathWithCountsUseCaseProvider)
  {
    return new GenericPhotoBrowserFragment_MembersInjector(supertypeInjector, getPhotoItemSuitePathWithCountsUseCaseProvider);
  }
}
