/*
 * Base recycler view adapter that stores a layout type and requires subclasses to handle sort
 * changes. Changing the layout type redraws every row.
 */
package net.elbevio.younity.presentation.view.adapters;

import android.support.v7.widget.RecyclerView;

import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;

public abstract class BrowsableInterfaceAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected int layoutType;

    public BrowsableInterfaceAdapter(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        // Rebinding every row lets the holders pick up the new layout.
        notifyDataSetChanged();
    }

    public int getLayoutType() {
        return layoutType;
    }

    public abstract void onSortChange(ObjectSortSchema objectSortSchema);
}
