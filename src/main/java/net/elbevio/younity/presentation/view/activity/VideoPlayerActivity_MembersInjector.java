/*
 * Dagger members injector that fills the two use-case fields of a VideoPlayerActivity. Injection
 * runs in a fixed order: the supertype injector first populates the fields declared for
 * DeviceCloudPollingActivity, then this class sets the paywall feature-set and deep metadata use
 * cases. Each use case is obtained from its provider at injection time. Instances are built
 * through the static create factory.
 */
package net.elbevio.younity.presentation.view.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.meta_data.GetDeepMetaDataUseCase;
import net.elbevio.younity.domain.use_case.paywall.GetPaywallFeatureSetUseCase;

public final class VideoPlayerActivity_MembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final MembersInjector<DeviceCloudPollingActivity> supertypeInjector;
  private final Provider<GetPaywallFeatureSetUseCase> getPaywallFeatureSetUseCaseProvider;
  private final Provider<GetDeepMetaDataUseCase> getDeepMetaDataUseCaseProvider;

  public VideoPlayerActivity_MembersInjector(
      MembersInjector<DeviceCloudPollingActivity> supertypeInjector,
      Provider<GetPaywallFeatureSetUseCase> getPaywallFeatureSetUseCaseProvider,
      Provider<GetDeepMetaDataUseCase> getDeepMetaDataUseCaseProvider) {  
    // Asserts fire only when the JVM runs with assertions enabled. Otherwise a null argument
    // surfaces later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getPaywallFeatureSetUseCaseProvider != null;
    this.getPaywallFeatureSetUseCaseProvider = getPaywallFeatureSetUseCaseProvider;
    assert getDeepMetaDataUseCaseProvider != null;
    this.getDeepMetaDataUseCaseProvider = getDeepMetaDataUseCaseProvider;
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields go first so the inherited dependencies are in place before the subclass
    // fields are set.
    supertypeInjector.injectMembers(instance);
    instance.getPaywallFeatureSetUseCase = getPaywallFeatureSetUseCaseProvider.get();
    instance.getDeepMetaDataUseCase = getDeepMetaDataUseCaseProvider.get();
  }

  public static MembersInjector<VideoPlayerActivity> create(
      MembersInjector<DeviceCloudPollingActivity> supertypeInjector,
      Provider<GetPaywallFeatureSetUseCase> getPaywallFeatureSetUseCaseProvider,
      Provider<GetDeepMetaDataUseCase> getDeepMetaDataUseCaseProvider) {  
    return new VideoPlayerActivity_MembersInjector(supertypeInjector, getPaywallFeatureSetUseCaseProvider, getDeepMetaDataUseCaseProvider);
  }
}
