/*
 * Assigns the field directly, which works because the field is package-private and this class is
 * in the same package; each call asks the provider again.
 */
package net.elbevio.younity.error.notification_managers;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.data.repository.RepositoryHolder;

/**
 * Fills the injected repository holder of a LoginKickManager from its provider.
 */
public final class LoginKickManager_MembersInjector implements MembersInjector<LoginKickManager> {
  private final Provider<RepositoryHolder> repositoryHolderProvider;

  /**
   * The assert runs only when assertions are enabled, so a null provider may instead fail in
   * injectMembers.
   */
  public LoginKickManager_MembersInjector(Provider<RepositoryHolder> repositoryHolderProvider) {
    assert repositoryHolderProvider != null;
    this.repositoryHolderProvider = repositoryHolderProvider;
  }

  @Override
  public void injectMembers(LoginKickManager instance) {
    // Rejects a null target with an explicit message before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repositoryHolder = repositoryHolderProvider.get();
  }

  public static MembersInjector<LoginKickManager> create(Provider<RepositoryHolder> repositoryHolderProvider) {
    return new LoginKickManager_MembersInjector(repositoryHolderProvider);
  }
}
