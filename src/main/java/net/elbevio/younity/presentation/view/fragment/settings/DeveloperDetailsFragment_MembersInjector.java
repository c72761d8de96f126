/*
 * Members injector for DeveloperDetailsFragment. It lets the BaseFragment injector fill the
 * inherited fields first, then sets sendTicketWithLogsUseCase from its provider. The constructor
 * and create take the same two dependencies and check them for null with assertions, while
 * injectMembers rejects a null target with a NullPointerException.
 */
package net.elbevio.younity.presentation.view.fragment.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;

public final class DeveloperDetailsFragment_MembersInjector implements MembersInjector<DeveloperDetailsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider;

  public DeveloperDetailsFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sendTicketWithLogsUseCaseProvider != null;
    this.sendTicketWithLogsUseCaseProvider = sendTicketWithLogsUseCaseProvider;
  }

  @Override
  public void injectMembers(DeveloperDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are injected before the subclass field, following the class hierarchy.
    supertypeInjector.injectMembers(instance);
    // get() is called for each fragment that is injected, so sharing the use case between
    // fragments depends on the provider's scope.
    instance.sendTicketWithLogsUseCase = sendTicketWithLogsUseCaseProvider.get();
  }

  public static MembersInjector<DeveloperDetailsFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider) {
    return new DeveloperDetailsFragment_MembersInjector(supertypeInjector, sendTicketWithLogsUseCaseProvider);
  }
}
