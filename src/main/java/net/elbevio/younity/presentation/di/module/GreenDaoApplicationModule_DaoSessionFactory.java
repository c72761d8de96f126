/*
 * Wraps one GreenDaoApplicationModule for Dagger: each get calls daoSession on it and returns the
 * session, and create builds the wrapper.
 */
package net.elbevio.younity.presentation.di.module;

import dagger.internal.Factory;

import greendao.DaoSession;

/**
 * Adapts daoSession to a Provider; every get returns the session the module was built with.
 */
public final class GreenDaoApplicationModule_DaoSessionFactory implements Factory<DaoSession> {
  private final GreenDaoApplicationModule module;

  public GreenDaoApplicationModule_DaoSessionFactory(GreenDaoApplicationModule module) {  
    // This is checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public DaoSession get() {    
    DaoSession provided = module.daoSession();
    // Refuses a null session instead of returning it, because the provider method lacks @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DaoSession> create(GreenDaoApplicationModule module) {  
    return new GreenDaoApplicationModule_DaoSessionFactory(module);
  }
}
