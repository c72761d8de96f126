/*
 * Declares the root Dagger graph, backed by GreenDaoApplicationModule, which exposes only a
 * DaoSession and the Application to components that depend on it.
 */
package net.elbevio.younity.presentation.di.component;

import android.app.Application;

import dagger.Component;

import greendao.DaoSession;

import net.elbevio.younity.presentation.di.module.GreenDaoApplicationModule;

@Component(modules = {GreenDaoApplicationModule.class})
public interface ApplicationComponent {

    DaoSession daoSession();
    Application applicationContext();
}
