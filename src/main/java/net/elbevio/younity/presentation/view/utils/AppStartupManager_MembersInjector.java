/*
 * Implements Dagger's MembersInjector for AppStartupManager by holding one Provider per @Inject
 * field. On injectMembers, it writes a value obtained from each provider into the matching field.
 * The create factory only wraps the constructor.
 */
package net.elbevio.younity.presentation.view.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.devices.CheckForDeviceUpdateUseCase;
import net.elbevio.younity.domain.use_case.invite.UpdateInviteLinkUseCase;

public final class AppStartupManager_MembersInjector
    implements MembersInjector<AppStartupManager> {
  private final Provider<CheckForDeviceUpdateUseCase> checkForDeviceUpdateUseCaseProvider;
  private final Provider<UpdateInviteLinkUseCase> updateInviteLinkUseCaseProvider;

  public AppStartupManager_MembersInjector(
      Provider<CheckForDeviceUpdateUseCase> checkForDeviceUpdateUseCaseProvider,
      Provider<UpdateInviteLinkUseCase> updateInviteLinkUseCaseProvider) {
    // These asserts check for null only when JVM assertions are enabled; otherwise a null provider
    // is stored and fails later when injectMembers calls get on it.
    assert checkForDeviceUpdateUseCaseProvider != null;
    this.checkForDeviceUpdateUseCaseProvider = checkForDeviceUpdateUseCaseProvider;
    assert updateInviteLinkUseCaseProvider != null;
    this.updateInviteLinkUseCaseProvider = updateInviteLinkUseCaseProvider;
  }

  @Override
  public void injectMembers(AppStartupManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are asked again on every call, so whether a field gets a shared or a new
    // use-case object depends on how each provider is bound.
    instance.checkForDeviceUpdateUseCase = checkForDeviceUpdateUseCaseProvider.get();
    instance.updateInviteLinkUseCase = updateInviteLinkUseCaseProvider.get();
  }

  public static MembersInjector<AppStartupManager> create(
      Provider<CheckForDeviceUpdateUseCase> checkForDeviceUpdateUseCaseProvider,
      Provider<UpdateInviteLinkUseCase> updateInviteLinkUseCaseProvider) {
    return new AppStartupManager_MembersInjector(
        checkForDeviceUpdateUseCaseProvider, updateInviteLinkUseCaseProvider);
  }
}
