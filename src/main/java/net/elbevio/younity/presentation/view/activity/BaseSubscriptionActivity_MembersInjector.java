/*
 * Fills the three use-case fields of a BaseSubscriptionActivity from providers, after first
 * running the DeviceCloudPollingActivity injector on the same instance so the inherited fields are
 * set as well. create only forwards its arguments to the constructor. The providers are held for
 * the injector's lifetime, and each injectMembers call asks every provider for a value again.
 * Whether that yields a new object or a shared one depends on how each provider is scoped.
 */
package net.elbevio.younity.presentation.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.paywall.GetAccountStatusUseCase;
import net.elbevio.younity.domain.use_case.paywall.SubmitPurchaseTokenUseCase;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;

public final class BaseSubscriptionActivity_MembersInjector implements MembersInjector<BaseSubscriptionActivity> {
  private final MembersInjector<DeviceCloudPollingActivity> supertypeInjector;
  private final Provider<SubmitPurchaseTokenUseCase> submitPurchaseTokenUseCaseProvider;
  private final Provider<GetAccountStatusUseCase> getAccountStatusUseCaseProvider;
  private final Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider;

  public BaseSubscriptionActivity_MembersInjector(
      MembersInjector<DeviceCloudPollingActivity> supertypeInjector,
      Provider<SubmitPurchaseTokenUseCase> submitPurchaseTokenUseCaseProvider,
      Provider<GetAccountStatusUseCase> getAccountStatusUseCaseProvider,
      Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider) {
    // These asserts only run when assertions are enabled; with them off, a null provider is stored
    // and fails on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert submitPurchaseTokenUseCaseProvider != null;
    this.submitPurchaseTokenUseCaseProvider = submitPurchaseTokenUseCaseProvider;
    assert getAccountStatusUseCaseProvider != null;
    this.getAccountStatusUseCaseProvider = getAccountStatusUseCaseProvider;
    assert sendTicketWithLogsUseCaseProvider != null;
    this.sendTicketWithLogsUseCaseProvider = sendTicketWithLogsUseCaseProvider;
  }

  @Override
  public void injectMembers(BaseSubscriptionActivity instance) {
    // Rejecting null here means no provider is asked for a value and the parent injector never
    // runs on a missing instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector fills the fields declared on DeviceCloudPollingActivity and its
    // ancestors; this class only assigns the three fields declared on BaseSubscriptionActivity.
    supertypeInjector.injectMembers(instance);
    instance.submitPurchaseTokenUseCase = submitPurchaseTokenUseCaseProvider.get();
    instance.getAccountStatusUseCase = getAccountStatusUseCaseProvider.get();
    instance.sendTicketWithLogsUseCase = sendTicketWithLogsUseCaseProvider.get();
  }

  public static MembersInjector<BaseSubscriptionActivity> create(
      MembersInjector<DeviceCloudPollingActivity> supertypeInjector,
      Provider<SubmitPurchaseTokenUseCase> submitPurchaseTokenUseCaseProvider,
      Provider<GetAccountStatusUseCase> getAccountStatusUseCaseProvider,
      Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider) {
    return new BaseSubscriptionActivity_MembersInjector(supertypeInjector, submitPurchaseTokenUseCaseProvider, getAccountStatusUseCaseProvider, sendTicketWithLogsUseCaseProvider);
  }
}
