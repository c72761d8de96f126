/*
 * Adds text search to a single-item-type adapter. The current search text is remembered and pushed
 * into the result set as a filter that calls back into shouldFilterIncludeEntity on this adapter
 * to decide which entities match. The filter is reapplied whenever a new result set is loaded.
 */
package net.elbevio.younity.presentation.view.adapters;

import android.content.Context;
import android.text.TextUtils;

import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public abstract class AbstractSearchableAdapter<T extends MetaDataObjectWrapper> extends AbstractSingleItemTypeAdapter<T> implements SearchAdapterInterface, SingleTypeEntityFilter<T> {

    private String searchText;

    public AbstractSearchableAdapter(int layoutType, FragmentInteractionListener fragmentInteractionListener) {
        super(layoutType, fragmentInteractionListener);
    }

    @Override
    public void filterOnText(String searchText) {
        this.searchText = searchText;
        // Empty or null text clears the filter; otherwise the filter is applied to the loaded set.
        // If no set is loaded yet, neither branch does anything.
        if (TextUtils.isEmpty(searchText) && getYounifiedResultSet() != null) {
            getYounifiedResultSet().removeSearchFilter();
        } else {
            if (getOriginalYounifiedSet() != null) {
                getOriginalYounifiedSet()
                        .applySearchFilter(this, searchText);
            }
        }
        recalculateTotalMultiselectable();
        this.notifyDataSetChanged();
    }

    @Override
    public void loadResultSet(YounifiedSortedResultSet<T> originalSet, Context activityContext) {
        if (TextUtils.isEmpty(searchText)) {
            super.loadResultSet(originalSet, activityContext);
        } else {
            // The set is stored without a refresh because filterOnText notifies the adapter
            // itself, so no unfiltered redraw happens first.
            loadResultSetInternal(originalSet);
            filterOnText(searchText);
        }
    }
}
