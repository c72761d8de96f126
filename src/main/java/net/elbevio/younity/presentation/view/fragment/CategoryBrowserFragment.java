/*
 * Base for category browsers with no sorting and no menu: a null SortOption makes createSortSchema
 * return null, all three menu items are hidden, and the options menu is turned off.
 */
package net.elbevio.younity.presentation.view.fragment;

import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.view.click.CategoryInteractionListener;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;

public abstract class CategoryBrowserFragment extends BaseBrowserFragment implements CategoryInteractionListener  {

    @Override
    protected SortOption defineSortOption() {
        return null;
    }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        return new MenuConfig(false,false,false);
    }

    @Override
    protected boolean needsOptionMenu() {
        return false;
    }
}
