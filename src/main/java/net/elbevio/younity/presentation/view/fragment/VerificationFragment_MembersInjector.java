/*
 * Fills the two use-case fields of a VerificationFragment. After running the injector for
 * BaseFragment, injectMembers assigns loginAccountToYounityUseCase and createAccountUseCase from
 * their Providers. The constructor or the static create factory supplies these three references,
 * which stay final and are shared by every injection.
 */
package net.elbevio.younity.presentation.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.login.CreateAccountUseCase;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCase;

public final class VerificationFragment_MembersInjector implements MembersInjector<VerificationFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<LoginAccountToYounityUseCase> loginAccountToYounityUseCaseProvider;
  private final Provider<CreateAccountUseCase> createAccountUseCaseProvider;

  public VerificationFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<LoginAccountToYounityUseCase> loginAccountToYounityUseCaseProvider,
      Provider<CreateAccountUseCase> createAccountUseCaseProvider) {  
    // These asserts only run when Java assertions are enabled; otherwise a null reference is kept
    // and fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert loginAccountToYounityUseCaseProvider != null;
    this.loginAccountToYounityUseCaseProvider = loginAccountToYounityUseCaseProvider;  
    assert createAccountUseCaseProvider != null;
    this.createAccountUseCaseProvider = createAccountUseCaseProvider;
  }

  @Override
  public void injectMembers(VerificationFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment's fields are filled first, then the two fields that VerificationFragment calls
    // from onClick.
    supertypeInjector.injectMembers(instance);
    instance.loginAccountToYounityUseCase = loginAccountToYounityUseCaseProvider.get();
    instance.createAccountUseCase = createAccountUseCaseProvider.get();
  }

  public static MembersInjector<VerificationFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<LoginAccountToYounityUseCase> loginAccountToYounityUseCaseProvider,
      Provider<CreateAccountUseCase> createAccountUseCaseProvider) {  
    // Equivalent to calling the constructor with these three arguments in the same order.
    return new VerificationFragment_MembersInjector(supertypeInjector, loginAccountToYounityUseCaseProvider, createAccountUseCaseProvider);
  }
}
