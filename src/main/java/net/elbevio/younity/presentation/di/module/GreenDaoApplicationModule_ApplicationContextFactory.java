/*
 * Wraps one GreenDaoApplicationModule for Dagger: each get calls applicationContext on it and
 * returns the Application, and create builds the wrapper.
 */
package net.elbevio.younity.presentation.di.module;

import android.app.Application;

import dagger.internal.Factory;

/**
 * Adapts applicationContext to a Provider; every get returns the Application the module was built
 * with.
 */
public final class GreenDaoApplicationModule_ApplicationContextFactory implements Factory<Application> {
  private final GreenDaoApplicationModule module;

  public GreenDaoApplicationModule_ApplicationContextFactory(GreenDaoApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {    
    Application provided = module.applicationContext();
    // A null Application is refused with an exception, since the provider method is not declared
    // @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Application> create(GreenDaoApplicationModule module) {  
    return new GreenDaoApplicationModule_ApplicationContextFactory(module);
  }
}
