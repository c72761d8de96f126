/*
 * Fills the fragment's two use-case fields from their providers, after first running the
 * CategoryBrowserFragment injector so that fields inherited from the superclass are set too. The
 * static create method only wraps the constructor, and injectMembers is the single entry point
 * that writes into a fragment.
 */
package net.elbevio.younity.presentation.view.fragment.file_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.files.GetParentlessHomeFoldersUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetVolumesWithHomelessMountsUseCase;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;

public final class FileCategoryFragment_MembersInjector implements MembersInjector<FileCategoryFragment> {
  private final MembersInjector<CategoryBrowserFragment> supertypeInjector;
  private final Provider<GetParentlessHomeFoldersUseCase> getParentlessHomeFoldersUseCaseProvider;
  private final Provider<GetVolumesWithHomelessMountsUseCase> getOnlineVolumesWithHomelessMountsUseCaseProvider;

  public FileCategoryFragment_MembersInjector(
      MembersInjector<CategoryBrowserFragment> supertypeInjector,
      Provider<GetParentlessHomeFoldersUseCase> getParentlessHomeFoldersUseCaseProvider,
      Provider<GetVolumesWithHomelessMountsUseCase> getOnlineVolumesWithHomelessMountsUseCaseProvider) {  
    // These asserts check only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later, at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getParentlessHomeFoldersUseCaseProvider != null;
    this.getParentlessHomeFoldersUseCaseProvider = getParentlessHomeFoldersUseCaseProvider;
    assert getOnlineVolumesWithHomelessMountsUseCaseProvider != null;
    this.getOnlineVolumesWithHomelessMountsUseCaseProvider = getOnlineVolumesWithHomelessMountsUseCaseProvider;
  }

  @Override
  public void injectMembers(FileCategoryFragment instance) {  
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, then this class's own fields.
    supertypeInjector.injectMembers(instance);
    // One get call per injection; whether it returns a shared or a fresh use case depends on the
    // provider's binding.
    instance.getParentlessHomeFoldersUseCase = getParentlessHomeFoldersUseCaseProvider.get();
    instance.getOnlineVolumesWithHomelessMountsUseCase = getOnlineVolumesWithHomelessMountsUseCaseProvider.get();
  }

  public static MembersInjector<FileCategoryFragment> create(
      MembersInjector<CategoryBrowserFragment> supertypeInjector,
      Provider<GetParentlessHomeFoldersUseCase> getParentlessHomeFoldersUseCaseProvider,
      Provider<GetVolumesWithHomelessMountsUseCase> getOnlineVolumesWithHomelessMountsUseCaseProvider) {  
    return new FileCategoryFragment_MembersInjector(supertypeInjector, getParentlessHomeFoldersUseCaseProvider, getOnlineVolumesWithHomelessMountsUseCaseProvider);
  }
}
