/*
 * Dagger module that supplies a ThreadExecEnvironment pairing PrimaryJobExecutor with UiThread. It
 * also declares the EnvironmentType qualifier, which tells bindings apart by a
 * ThreadEnvironmentType value.
 */
package net.elbevio.younity.presentation.di.module;

import dagger.Provides;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

import net.elbevio.younity.data.executor.PrimaryJobExecutor;
import net.elbevio.younity.presentation.thread.ThreadEnvironmentType;
import net.elbevio.younity.presentation.thread.ThreadExecEnvironment;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;

@dagger.Module
public class ThreadModule {

    @Provides
    ThreadExecEnvironment providesThreadExecEnvironment() {
        // A new wrapper is built on each request, while both of its parts come from getInstance
        // calls.
        return new ThreadExecEnvironment(PrimaryJobExecutor.getInstance(),
                                         UiThread.getInstance());
    }

    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    @Documented
    public @interface EnvironmentType {
        ThreadEnvironmentType value() default ThreadEnvironmentType.GENERAL_EXECUTOR_TO_UI_THREAD;
    }
}
