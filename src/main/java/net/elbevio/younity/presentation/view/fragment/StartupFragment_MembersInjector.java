/*
 * Fills the use-case fields of a StartupFragment through Dagger's MembersInjector contract. The
 * constructor, or the static create factory, stores one injector for BaseFragment and five
 * Providers. injectMembers then runs the BaseFragment injector first and afterwards assigns each
 * use-case field from its Provider. An instance holds nothing beyond these final references, so
 * one injector can serve any number of fragments.
 */
package net.elbevio.younity.presentation.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.login.CreateAccountUseCase;
import net.elbevio.younity.domain.use_case.login.CreateAccountViaSocialMediaUseCase;
import net.elbevio.younity.domain.use_case.login.GetActiveLoginMethodsUseCase;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCase;
import net.elbevio.younity.domain.use_case.settings.ResetPasswordUseCase;

public final class StartupFragment_MembersInjector implements MembersInjector<StartupFragment> {
  /**
   * Fills the fields declared in BaseFragment; injectMembers runs it before any StartupFragment
   * field is set.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<LoginAccountToYounityUseCase> loginAccountToYounityUseCaseProvider;
  private final Provider<CreateAccountUseCase> createAccountUseCaseProvider;
  private final Provider<GetActiveLoginMethodsUseCase> getActiveLoginMethodsUseCaseProvider;
  private final Provider<CreateAccountViaSocialMediaUseCase> createAccountViaSocialMediaUseCaseProvider;
  private final Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider;

  public StartupFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<LoginAccountToYounityUseCase> loginAccountToYounityUseCaseProvider,
      Provider<CreateAccountUseCase> createAccountUseCaseProvider,
      Provider<GetActiveLoginMethodsUseCase> getActiveLoginMethodsUseCaseProvider,
      Provider<CreateAccountViaSocialMediaUseCase> createAccountViaSocialMediaUseCaseProvider,
      Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider) {  
    // Java assert statements only check when assertions are enabled at runtime. With them off, a
    // null argument is stored without complaint and only fails once injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert loginAccountToYounityUseCaseProvider != null;
    this.loginAccountToYounityUseCaseProvider = loginAccountToYounityUseCaseProvider;  
    assert createAccountUseCaseProvider != null;
    this.createAccountUseCaseProvider = createAccountUseCaseProvider;  
    assert getActiveLoginMethodsUseCaseProvider != null;
    this.getActiveLoginMethodsUseCaseProvider = getActiveLoginMethodsUseCaseProvider;  
    assert createAccountViaSocialMediaUseCaseProvider != null;
    this.createAccountViaSocialMediaUseCaseProvider = createAccountViaSocialMediaUseCaseProvider;  
    assert resetPasswordUseCaseProvider != null;
    this.resetPasswordUseCaseProvider = resetPasswordUseCaseProvider;
  }

  @Override
  public void injectMembers(StartupFragment instance) {
    // A null fragment is rejected up front with a NullPointerException, before any superclass or
    // subclass field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields go first, so whatever BaseFragment holds is in place before the
    // StartupFragment fields are written.
    supertypeInjector.injectMembers(instance);
    // Each field is written directly, which needs the target fields to be non-private and in this
    // package. get() is called once per field on every injection, and whether it returns a shared
    // or a fresh object is up to the Provider.
    instance.loginAccountToYounityUseCase = loginAccountToYounityUseCaseProvider.get();
    instance.createAccountUseCase = createAccountUseCaseProvider.get();
    instance.getActiveLoginMethodsUseCase = getActiveLoginMethodsUseCaseProvider.get();
    instance.createAccountViaSocialMediaUseCase = createAccountViaSocialMediaUseCaseProvider.get();
    instance.resetPasswordUseCase = resetPasswordUseCaseProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor with the same six arguments in the same
   * order.
   */
  public static MembersInjector<StartupFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<LoginAccountToYounityUseCase> loginAccountToYounityUseCaseProvider,
      Provider<CreateAccountUseCase> createAccountUseCaseProvider,
      Provider<GetActiveLoginMethodsUseCase> getActiveLoginMethodsUseCaseProvider,
      Provider<CreateAccountViaSocialMediaUseCase> createAccountViaSocialMediaUseCaseProvider,
      Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider) {  
    return new StartupFragment_MembersInjector(supertypeInjector, loginAccountToYounityUseCaseProvider, createAccountUseCaseProvider, getActiveLoginMethodsUseCaseProvider, createAccountViaSocialMediaUseCaseProvider, resetPasswordUseCaseProvider);
  }
}
