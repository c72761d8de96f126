/*
 * Dagger module that builds a new DeviceSpec from the injected Application each time one is
 * requested.
 */
package net.elbevio.younity.presentation.di.module;

import android.app.Application;

import dagger.Provides;

import net.elbevio.younity.presentation.model.DeviceSpec;

@dagger.Module
public class MiscModelModule {

    @Provides
    DeviceSpec provideDeviceSpec(Application applicationContext) {
        return new DeviceSpec(applicationContext);
    }

}
