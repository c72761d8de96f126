/*
 * Base adapter for category lists in a recycler view. It inflates either a header row or an icon
 * row with header and sub-header text, wraps the view in a CategoryItemHolder, and turns item
 * clicks into a category-click callback carrying the position. Sorting does not apply to
 * categories, so sort changes are ignored, and binding the data is left to subclasses.
 */
package net.elbevio.younity.presentation.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.presentation.view.adapters.view_holders.CategoryItemHolder;
import net.elbevio.younity.presentation.view.click.CategoryInteractionListener;
import net.elbevio.younity.presentation.view.click.ClickType;
import net.elbevio.younity.presentation.view.click.ItemInteractionListener;

public abstract class AbstractCategoryBrowserAdapter extends BrowsableInterfaceAdapter<CategoryItemHolder> implements ItemInteractionListener, BrowserAdapterInterface {

    /**
     * May be null, and clicks are then dropped silently.
     */
    protected CategoryInteractionListener categoryInteractionListener;

    public AbstractCategoryBrowserAdapter(int layoutType, CategoryInteractionListener categoryInteractionListener) {
        super(layoutType);
        this.categoryInteractionListener = categoryInteractionListener;
    }

    @Override
    public CategoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createView(parent, viewType);
        return new CategoryItemHolder(view);
    }

    @Override
    public void onItemClick(View view, ClickType clickType, int position) {
        // The click type is ignored, so any click on an item counts as choosing that category.
        if (categoryInteractionListener != null) {
            categoryInteractionListener.onCategoryClicked(position);
        }
    }

    /**
     * Chooses the layout by view type alone, so any type other than 1, including 0, gets the icon
     * row. Inflating with attachToRoot false lets the recycler view attach the view itself.
     */
    public View createView(ViewGroup parent, int viewType) {
        View v;
        // view type 1 is a header row
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_list_item, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_icon_header_sub_header, parent, false);
        }
        return v;
    }

    @Override
    public void onSortChange(ObjectSortSchema objectSortSchema) {
        //Do nothing
    }
}
