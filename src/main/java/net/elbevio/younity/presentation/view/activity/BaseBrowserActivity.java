package net.elbevio.younity.presentation.view.activity;

/**
 * Base of the music, video, photo, file and search browsers: a navigation-drawer screen whose
 * content fragment is the listener for filter changes. Its fragments pass the category they show
 * under "...BaseBrowserActivity.BROWSER_CATEGORY_INDEX_KEY" and
 * "...BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY".
 */
public abstract class BaseBrowserActivity extends BaseNavigationActivity {

    /**
     * The content fragment added on first creation, which takes filter changes; null after
     * recreation.
     */
    protected OnFiltersChangedListener listener;
}
