/*
 * Implements ApplicationComponent by drawing both of its values from one
 * GreenDaoApplicationModule. A caller gets a Builder from builder(), must pass it a non-null
 * module, then calls build(). build() runs initialize, which wires one Provider per value.
 * daoSession() and applicationContext() ask those providers on every call. Building without a
 * module fails at once with an IllegalStateException, not at the first lookup.
 */
package net.elbevio.younity.presentation.di.component;

import android.app.Application;

import greendao.DaoSession;

import javax.inject.Provider;

import net.elbevio.younity.presentation.di.module.GreenDaoApplicationModule;
import net.elbevio.younity.presentation.di.module.GreenDaoApplicationModule_ApplicationContextFactory;
import net.elbevio.younity.presentation.di.module.GreenDaoApplicationModule_DaoSessionFactory;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Both providers are set once in initialize and read on each call. This class adds no caching of
   * its own, so whether repeated calls return the same object rests on the factory classes.
   */
  private Provider<DaoSession> daoSessionProvider;
  private Provider<Application> applicationContextProvider;

  private DaggerApplicationComponent(Builder builder) {  
    // This check runs only when Java assertions are enabled. build() is the only caller, since the
    // constructor is private.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.daoSessionProvider = GreenDaoApplicationModule_DaoSessionFactory.create(builder.greenDaoApplicationModule);
    this.applicationContextProvider = GreenDaoApplicationModule_ApplicationContextFactory.create(builder.greenDaoApplicationModule);
  }

  @Override
  public DaoSession daoSession() {  
    return daoSessionProvider.get();
  }

  @Override
  public Application applicationContext() {  
    return applicationContextProvider.get();
  }

  public static final class Builder {
    private GreenDaoApplicationModule greenDaoApplicationModule;
  
    private Builder() {
    }
  
    public ApplicationComponent build() {  
      if (greenDaoApplicationModule == null) {
        throw new IllegalStateException("greenDaoApplicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }
  
    public Builder greenDaoApplicationModule(GreenDaoApplicationModule greenDaoApplicationModule) {  
      // Rejecting null here means build() only has to report the case where the module was never
      // set.
      if (greenDaoApplicationModule == null) {
        throw new NullPointerException("greenDaoApplicationModule");
      }
      this.greenDaoApplicationModule = greenDaoApplicationModule;
      return this;
    }
  }
}
