/*
 * Fills a SettingsFragment's dependencies under Dagger's MembersInjector contract: the base-class
 * injector runs first, then each of eight use-case fields is set from its own Provider. The
 * constructor only stores the providers, and create is a static factory that passes the same
 * arguments through unchanged, so instances built either way behave alike. Nothing is fetched from
 * a provider until injectMembers runs, and each run calls every provider once, so whether two
 * fragments share a use case depends on how each provider is bound.
 */
package net.elbevio.younity.presentation.view.fragment.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.devices.DeregisterDeviceUseCase;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCase;
import net.elbevio.younity.domain.use_case.settings.GetDeviceAccountInfoUseCase;
import net.elbevio.younity.domain.use_case.settings.GetDiskUsageUseCase;
import net.elbevio.younity.domain.use_case.settings.GetUserDataUseCase;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;
import net.elbevio.younity.domain.use_case.settings.SetNewUserNameUseCase;
import net.elbevio.younity.domain.use_case.settings.SetNewUserPasswordUseCase;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;

public final class SettingsFragment_MembersInjector
		implements MembersInjector<SettingsFragment>
{
	/**
	 * Handles the members SettingsFragment inherits from BaseFragment, which this class does not
	 * set itself.
	 */
	private final MembersInjector<BaseFragment> supertypeInjector;
	private final Provider<GetUserDataUseCase> getUserDataUseCaseProvider;
	private final Provider<GetDeviceAccountInfoUseCase> getDeviceAccountInfoUseCaseProvider;
	private final Provider<GetDiskUsageUseCase> getDiskUsageUseCaseProvider;
	private final Provider<GetCloudDeviceSummaryUseCase> getCloudDeviceSummaryUseCaseProvider;
	private final Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider;
	private final Provider<DeregisterDeviceUseCase> deregisterDeviceUseCaseProvider;
	private final Provider<SetNewUserNameUseCase> setNewUserNameUseCaseProvider;
	private final Provider<SetNewUserPasswordUseCase> setNewUserPasswordUseCaseProvider;

	public SettingsFragment_MembersInjector(
															 MembersInjector<BaseFragment> supertypeInjector,
															 Provider<GetUserDataUseCase> getUserDataUseCaseProvider,
															 Provider<GetDeviceAccountInfoUseCase> getDeviceAccountInfoUseCaseProvider,
															 Provider<GetDiskUsageUseCase> getDiskUsageUseCaseProvider,
															 Provider<GetCloudDeviceSummaryUseCase> getCloudDeviceSummaryUseCaseProvider,
															 Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider,
															 Provider<DeregisterDeviceUseCase> deregisterDeviceUseCaseProvider,
															 Provider<SetNewUserNameUseCase> setNewUserNameUseCaseProvider,
															 Provider<SetNewUserPasswordUseCase> setNewUserPasswordUseCaseProvider)
	{
		// These asserts check for null only when Java assertions are enabled; otherwise a null
		// provider is stored and surfaces as a NullPointerException at its get() call in
		// injectMembers.
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert getUserDataUseCaseProvider != null;
		this.getUserDataUseCaseProvider = getUserDataUseCaseProvider;
		assert getDeviceAccountInfoUseCaseProvider != null;
		this.getDeviceAccountInfoUseCaseProvider = getDeviceAccountInfoUseCaseProvider;
		assert getDiskUsageUseCaseProvider != null;
		this.getDiskUsageUseCaseProvider = getDiskUsageUseCaseProvider;
		assert getCloudDeviceSummaryUseCaseProvider != null;
		this.getCloudDeviceSummaryUseCaseProvider = getCloudDeviceSummaryUseCaseProvider;
		assert sendTicketWithLogsUseCaseProvider != null;
		this.sendTicketWithLogsUseCaseProvider = sendTicketWithLogsUseCaseProvider;
		assert deregisterDeviceUseCaseProvider != null;
		this.deregisterDeviceUseCaseProvider = deregisterDeviceUseCaseProvider;
		assert setNewUserNameUseCaseProvider != null;
		this.setNewUserNameUseCaseProvider = setNewUserNameUseCaseProvider;
		assert setNewUserPasswordUseCaseProvider != null;
		this.setNewUserPasswordUseCaseProvider = setNewUserPasswordUseCaseProvider;
	}

	@Override
	public void injectMembers(SettingsFragment instance)
	{
		// Rejects a null target up front with a clear message instead of failing part-way through
		// after the base-class members were set.
		if(instance == null)
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Base-class members are set before the subclass's own fields, so if the base injection
		// throws, none of the eight fields below are assigned.
		supertypeInjector.injectMembers(instance);
		// Fields are written directly, so they must be visible from this package; adding a use
		// case to the fragment needs a matching field, constructor parameter, create parameter and
		// assignment here.
		instance.getUserDataUseCase = getUserDataUseCaseProvider.get();
		instance.getDeviceAccountInfoUseCase = getDeviceAccountInfoUseCaseProvider.get();
		instance.getDiskUsageUseCase = getDiskUsageUseCaseProvider.get();
		instance.getCloudDeviceSummaryUseCase = getCloudDeviceSummaryUseCaseProvider.get();
		instance.sendTicketWithLogsUseCase = sendTicketWithLogsUseCaseProvider.get();
		instance.deregisterDeviceUseCase = deregisterDeviceUseCaseProvider.get();
		instance.setNewUserNameUseCase = setNewUserNameUseCaseProvider.get();
		instance.setNewUserPasswordUseCase = setNewUserPasswordUseCaseProvider.get();
	}

	/**
	 * Argument order matches the constructor exactly; each parameter has a distinct type, so a
	 * misordered call fails to compile.
	 */
	public static MembersInjector<SettingsFragment> create(
			MembersInjector<BaseFragment> supertypeInjector,
			Provider<GetUserDataUseCase> getUserDataUseCaseProvider,
			Provider<GetDeviceAccountInfoUseCase> getDeviceAccountInfoUseCaseProvider,
			Provider<GetDiskUsageUseCase> getDiskUsageUseCaseProvider,
			Provider<GetCloudDeviceSummaryUseCase> getCloudDeviceSummaryUseCaseProvider,
			Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider,
			Provider<DeregisterDeviceUseCase> deregisterDeviceUseCaseProvider,
			Provider<SetNewUserNameUseCase> setNewUserNameUseCaseProvider,
			Provider<SetNewUserPasswordUseCase> setNewUserPasswordUseCaseProvider) {
		return new SettingsFragment_MembersInjector(supertypeInjector,
				getUserDataUseCaseProvider,
				getDeviceAccountInfoUseCaseProvider,
				getDiskUsageUseCaseProvider,
				getCloudDeviceSummaryUseCaseProvider,
				sendTicketWithLogsUseCaseProvider,
				deregisterDeviceUseCaseProvider,
				setNewUserNameUseCaseProvider,
				setNewUserPasswordUseCaseProvider);
	}
}
