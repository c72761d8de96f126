/*
 * Dagger Factory that produces a DataStoreFactory from an Application provider and a DaoSession
 * provider; each get() builds a new DataStoreFactory from the values the two providers return at
 * that moment.
 */
package net.elbevio.younity.data.repository.datasource;

import android.app.Application;

import dagger.internal.Factory;

import greendao.DaoSession;

import javax.inject.Provider;

public final class DataStoreFactory_Factory implements Factory<DataStoreFactory> {
  private final Provider<Application> applicationContextProvider;
  private final Provider<DaoSession> daoSessionProvider;

  /**
   * The asserts are active only with JVM assertions enabled, so otherwise a null provider surfaces
   * only when get() is called.
   */
  public DataStoreFactory_Factory(Provider<Application> applicationContextProvider, Provider<DaoSession> daoSessionProvider) {  
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override public DataStoreFactory get() {  
    return new DataStoreFactory(applicationContextProvider.get(), daoSessionProvider.get());
  }

  public static Factory<DataStoreFactory> create(Provider<Application> applicationContextProvider, Provider<DaoSession> daoSessionProvider) {  
    return new DataStoreFactory_Factory(applicationContextProvider, daoSessionProvider);
  }
}
