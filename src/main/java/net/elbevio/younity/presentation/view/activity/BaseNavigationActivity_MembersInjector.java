/*
 * Injects dependencies into a BaseNavigationActivity. Each injectMembers call first runs the
 * injector for the LocalDownloadManagingActivity members, then assigns the activity's
 * getInviteLinkUseCase field from the provider. The static create method builds an injector from
 * these two collaborators.
 */
package net.elbevio.younity.presentation.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.invite.GetInviteLinkUseCase;

public final class BaseNavigationActivity_MembersInjector implements MembersInjector<BaseNavigationActivity> {
  private final MembersInjector<LocalDownloadManagingActivity> supertypeInjector;
  private final Provider<GetInviteLinkUseCase> getInviteLinkUseCaseProvider;

  public BaseNavigationActivity_MembersInjector(
      MembersInjector<LocalDownloadManagingActivity> supertypeInjector, Provider<GetInviteLinkUseCase> getInviteLinkUseCaseProvider) {  
    // These checks run only when Java assertions are enabled; otherwise null arguments are
    // accepted.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getInviteLinkUseCaseProvider != null;
    this.getInviteLinkUseCaseProvider = getInviteLinkUseCaseProvider;
  }

  @Override
  public void injectMembers(BaseNavigationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every call, so whether activities share one instance depends on the
    // provider.
    instance.getInviteLinkUseCase = getInviteLinkUseCaseProvider.get();
  }

  public static MembersInjector<BaseNavigationActivity> create(
      MembersInjector<LocalDownloadManagingActivity> supertypeInjector, Provider<GetInviteLinkUseCase> getInviteLinkUseCaseProvider) {  
      return new BaseNavigationActivity_MembersInjector(supertypeInjector, getInviteLinkUseCaseProvider);
  }
}
