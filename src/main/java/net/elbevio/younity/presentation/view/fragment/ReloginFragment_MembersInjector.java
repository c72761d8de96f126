/*
 * Injects the login use case into a ReloginFragment through Dagger's MembersInjector contract. The
 * constructor or create() keeps a BaseFragment superclass injector and one Provider. injectMembers
 * rejects null, lets the superclass injector fill inherited fields, then sets
 * loginAccountToYounityUseCase from the provider's get().
 */
package net.elbevio.younity.presentation.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCase;

public final class ReloginFragment_MembersInjector implements MembersInjector<ReloginFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<LoginAccountToYounityUseCase> loginAccountToYounityUseCaseProvider;

  public ReloginFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<LoginAccountToYounityUseCase> loginAccountToYounityUseCaseProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert loginAccountToYounityUseCaseProvider != null;
    this.loginAccountToYounityUseCaseProvider = loginAccountToYounityUseCaseProvider;
  }

  @Override
  public void injectMembers(ReloginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited BaseFragment fields are injected before the subclass field, matching the
    // superclass-first order used by every injector in this package.
    supertypeInjector.injectMembers(instance);
    instance.loginAccountToYounityUseCase = loginAccountToYounityUseCaseProvider.get();
  }

  public static MembersInjector<ReloginFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<LoginAccountToYounityUseCase> loginAccountToYounityUseCaseProvider) {  
      return new ReloginFragment_MembersInjector(supertypeInjector, loginAccountToYounityUseCaseProvider);
  }
}
