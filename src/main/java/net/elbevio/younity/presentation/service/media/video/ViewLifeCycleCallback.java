/*
 * Abstract hooks for pause, resume, start and stop events, filled in by subclasses.
 */
package net.elbevio.younity.presentation.service.media.video;

public abstract class ViewLifeCycleCallback {
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onStart();
    public abstract void onStop();
}
