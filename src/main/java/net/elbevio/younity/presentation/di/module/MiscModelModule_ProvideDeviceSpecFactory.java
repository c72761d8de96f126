/*
 * Dagger Factory that yields a DeviceSpec on each get(). It fetches the Application from its
 * Provider and passes it to MiscModelModule.provideDeviceSpec, which constructs a new object per
 * call.
 */
package net.elbevio.younity.presentation.di.module;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.presentation.model.DeviceSpec;

public final class MiscModelModule_ProvideDeviceSpecFactory implements Factory<DeviceSpec> {
  private final MiscModelModule module;

  private final Provider<Application> applicationContextProvider;

  public MiscModelModule_ProvideDeviceSpecFactory(MiscModelModule module, Provider<Application> applicationContextProvider) {  
    assert module != null;
    this.module = module;
    // With assertions off, a null provider is accepted and fails only on the first get().
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public DeviceSpec get() {    
    DeviceSpec provided = module.provideDeviceSpec(applicationContextProvider.get());
    // A null result becomes an exception, because provideDeviceSpec is not declared @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DeviceSpec> create(MiscModelModule module, Provider<Application> applicationContextProvider) {  
    return new MiscModelModule_ProvideDeviceSpecFactory(module, applicationContextProvider);
  }
}
