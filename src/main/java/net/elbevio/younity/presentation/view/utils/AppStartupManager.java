/*
 * Fills the two use-case fields through the application's bridge component, then runs the
 * device-update check followed by the invite-link update.
 */
package net.elbevio.younity.presentation.view.utils;

import javax.inject.Inject;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.domain.use_case.devices.CheckForDeviceUpdateUseCase;
import net.elbevio.younity.domain.use_case.invite.UpdateInviteLinkUseCase;

/**
 * Runs the use cases needed when the app starts.
 */
public class AppStartupManager {

    @Inject
    CheckForDeviceUpdateUseCase checkForDeviceUpdateUseCase;
    @Inject
    UpdateInviteLinkUseCase updateInviteLinkUseCase;

    public void runTasks() {
        // The @Inject fields start out null, so this injection has to run before either use case
        // is called.
        YounityApplication.getBridgeComponent().injectManager(this);
        checkForDeviceUpdateUseCase.executeUseCase();
        updateInviteLinkUseCase.executeUseCase();
    }
}
