/*
 * Dagger Factory for GetVolumesWithHomelessMountsUseCase. Each get() asks the provider for a
 * GetCloudDeviceSummaryUseCase, passes it to the constructor, then applies members injection.
 * Whether the summary use case is shared between instances or new for each one depends on that
 * provider's binding.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCase;

public final class GetVolumesWithHomelessMountsUseCase_Factory
        implements Factory<GetVolumesWithHomelessMountsUseCase> {
    private final MembersInjector<GetVolumesWithHomelessMountsUseCase>
            membersInjector;

    private final Provider<GetCloudDeviceSummaryUseCase>
            getCloudDeviceSummaryUseCaseProvider;

    public GetVolumesWithHomelessMountsUseCase_Factory(
            MembersInjector<GetVolumesWithHomelessMountsUseCase> membersInjector,
            Provider<GetCloudDeviceSummaryUseCase>
                    getCloudDeviceSummaryUseCaseProvider) {
        // Checked only when assertions are enabled; the constructor itself rejects a null summary
        // use case with IllegalArgumentException.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert getCloudDeviceSummaryUseCaseProvider != null;
        this.getCloudDeviceSummaryUseCaseProvider =
                getCloudDeviceSummaryUseCaseProvider;
    }

    @Override
    public GetVolumesWithHomelessMountsUseCase get() {
        GetVolumesWithHomelessMountsUseCase instance =
                new GetVolumesWithHomelessMountsUseCase(
                        getCloudDeviceSummaryUseCaseProvider.get());
        // Runs after construction so that any injected members are in place before the use case is
        // returned.
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static shorthand for the constructor, returning the factory as the Factory interface type.
     */
    public static Factory<GetVolumesWithHomelessMountsUseCase> create(
            MembersInjector<GetVolumesWithHomelessMountsUseCase> membersInjector,
            Provider<GetCloudDeviceSummaryUseCase>
                    getCloudDeviceSummaryUseCaseProvider) {
        return new GetVolumesWithHomelessMountsUseCase_Factory(membersInjector,
                getCloudDeviceSummaryUseCaseProvider);
    }
}
