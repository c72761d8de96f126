/*
 * Dagger members injector for MediaService: it runs the Service supertype injector and then
 * assigns mediaProvider from its Provider. onCreate reaches it through the bridge component's
 * injectService call.
 */
package net.elbevio.younity.presentation.service.media;

import android.app.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaService_MembersInjector implements MembersInjector<MediaService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<MediaProvider> mediaProvider;

  public MediaService_MembersInjector(
      MembersInjector<Service> supertypeInjector, Provider<MediaProvider> mediaProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mediaProvider != null;
    this.mediaProvider = mediaProvider;
  }

  @Override
  public void injectMembers(MediaService instance) {
    // Fails fast with an explicit message instead of failing later on a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Calls get on every injection, so the provider's scoping decides whether instances are
    // shared.
    instance.mediaProvider = mediaProvider.get();
  }

  public static MembersInjector<MediaService> create(
      MembersInjector<Service> supertypeInjector, Provider<MediaProvider> mediaProvider) {
    return new MediaService_MembersInjector(supertypeInjector, mediaProvider);
  }
}
