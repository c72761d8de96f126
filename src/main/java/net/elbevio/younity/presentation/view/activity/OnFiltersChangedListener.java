package net.elbevio.younity.presentation.view.activity;

/**
 * Implemented by the browser fragments; a BaseBrowserActivity passes filter changes to the one it
 * holds as its listener.
 */
public interface OnFiltersChangedListener {
    void onFiltersChanged(Object filters);
}
