/*
 * Injects the paywall feature-set use case into a RequiredYounityFragment through Dagger's
 * MembersInjector contract. The constructor or create() keeps an injector for the support Fragment
 * superclass and one Provider. injectMembers rejects null, runs the superclass injector, then sets
 * getPaywallFeatureSetUseCase from the provider's get().
 */
package net.elbevio.younity.presentation.view.fragment;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.paywall.GetPaywallFeatureSetUseCase;

public final class RequiredYounityFragment_MembersInjector implements MembersInjector<RequiredYounityFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<GetPaywallFeatureSetUseCase> getPaywallFeatureSetUseCaseProvider;

  public RequiredYounityFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<GetPaywallFeatureSetUseCase> getPaywallFeatureSetUseCaseProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getPaywallFeatureSetUseCaseProvider != null;
    this.getPaywallFeatureSetUseCaseProvider = getPaywallFeatureSetUseCaseProvider;
  }

  @Override
  public void injectMembers(RequiredYounityFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first; the use case is assigned afterwards, and onResume relies on it
    // being set.
    supertypeInjector.injectMembers(instance);
    instance.getPaywallFeatureSetUseCase = getPaywallFeatureSetUseCaseProvider.get();
  }

  public static MembersInjector<RequiredYounityFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<GetPaywallFeatureSetUseCase> getPaywallFeatureSetUseCaseProvider) {  
      return new RequiredYounityFragment_MembersInjector(supertypeInjector, getPaywallFeatureSetUseCaseProvider);
  }
}
