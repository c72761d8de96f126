/*
 * Injects the global search use case into a SearchFragment through Dagger's MembersInjector
 * contract. The constructor or create() keeps an injector typed for LocalDownloadManagingFragment
 * and one Provider. injectMembers rejects null, lets that superclass injector fill the inherited
 * download-related fields, then assigns getGlobalSearchResultsUseCase from the provider's get().
 */
package net.elbevio.younity.presentation.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.search.GetGlobalSearchResultsUseCase;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<GetGlobalSearchResultsUseCase> getGlobalSearchResultsUseCaseProvider;

  public SearchFragment_MembersInjector(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetGlobalSearchResultsUseCase> getGlobalSearchResultsUseCaseProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getGlobalSearchResultsUseCaseProvider != null;
    this.getGlobalSearchResultsUseCaseProvider = getGlobalSearchResultsUseCaseProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector runs first, so inherited fields are set before the search use case
    // is assigned.
    supertypeInjector.injectMembers(instance);
    instance.getGlobalSearchResultsUseCase = getGlobalSearchResultsUseCaseProvider.get();
  }

  public static MembersInjector<SearchFragment> create(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetGlobalSearchResultsUseCase> getGlobalSearchResultsUseCaseProvider) {  
      return new SearchFragment_MembersInjector(supertypeInjector, getGlobalSearchResultsUseCaseProvider);
  }
}
