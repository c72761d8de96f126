/*
 * Dagger module that exposes an Application and a DaoSession handed in by its creator. It returns
 * those same two instances on every request instead of building new ones.
 */
package net.elbevio.younity.presentation.di.module;

import android.app.Application;

import dagger.Provides;

import greendao.DaoSession;

@dagger.Module
public final class GreenDaoApplicationModule {

    private final Application     application;

    private final DaoSession     daoSession;

    public GreenDaoApplicationModule(Application application, DaoSession sess) {
        this.application = application;
        this.daoSession = sess;
    }

    @Provides
    Application applicationContext() {
        return application;
    }

    @Provides
    DaoSession daoSession() {
        return daoSession;
    }

}
