/*
 * Backs a recycler view with a single sorted result set of one wrapper type. Item count, display
 * objects, unique ids, and download or playback data are all read from that set and its
 * supplemental data holder. Loading a set stores it and registers this adapter as its listener.
 * Section indexing for fast scroll and resorting also delegate to the set. Until a set is loaded,
 * the count is zero and getItemDisplayedAt returns null.
 */
package net.elbevio.younity.presentation.view.adapters;

import android.content.Context;
import android.widget.SectionIndexer;

import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data.SupplementalDataHolder;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public abstract class AbstractSingleItemTypeAdapter<T extends MetaDataObjectWrapper> extends LocalDownloadManagingAdapter implements SectionIndexer {

    protected final int numColumns = 4;
    protected YounifiedSortedResultSet<T> resultSet;

    public AbstractSingleItemTypeAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids move with items when the set is resorted or
        // filtered.
        return position;
    }

    @Override
    public int getItemCount() {
        return resultSet != null ? resultSet.getCount() : 0;
    }

    @Override
    public DownloadWrapper getDownloadInfoForUniqueId(String uniqueId) {
        return getSupplementalData().getDownloadInfo(uniqueId);
    }

    @Override
    public int getResumablePlaybackPosition(String uniqueId) {
        return getSupplementalData().getResumablePlaybackPosition(uniqueId);
    }

    @Override
    public String getUniqueId(int position) {
        return getItemDisplayedAt(position).getUniqueId();
    }

    protected YounifiedSortedResultSet<T> getOriginalYounifiedSet() {
        return resultSet;
    }

    protected YounifiedEntity<T> getYounifiedEntity(int position) {
        // Returns null when no set is loaded; otherwise the position is passed to the result set
        // unchanged.
        return resultSet == null ? null : resultSet.getYounifiedEntity(position);
    }

    public T getItemDisplayedAt(int position) {
        YounifiedEntity<T> younifiedEntity = getYounifiedEntity(position);
        return younifiedEntity != null ? younifiedEntity.getObjectToDisplay() : null;
    }

    public void loadResultSet(YounifiedSortedResultSet<T> originalSet, Context activityContext) {
        loadResultSetInternal(originalSet);
        this.notifyDataSetChanged();
    }

    protected void loadResultSetInternal(YounifiedSortedResultSet<T> resultSet) {
        this.resultSet = resultSet;
        // Calls addListener on the argument, so a null set throws here.
        resultSet.addListener(this);
    }

    protected SupplementalDataHolder getSupplementalData() {
        return resultSet != null ? resultSet.getSupplementalDataHolder() : null;
    }

    public YounifiedSortedResultSet<T> getYounifiedResultSet() {
        return resultSet;
    }

    @Override
    public Object[] getSections() {
        // This method and the section methods below read resultSet directly, so they expect a set
        // to be loaded.
        return resultSet.getOrderedSections().toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return resultSet.getHeaderPositionFromHeaderIndex(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end are clamped to the last item's section. For example, with 10
        // items, position 12 maps to the section of position 9. With no items, the set is asked
        // directly.
        return position >= getItemCount() && getItemCount() != 0 ? getSectionForPosition(getItemCount() - 1) : resultSet.getHeaderIndexForPosition(position);
    }

    @Override
    public boolean isHeaderAtPosition(int position) {
        return resultSet.isHeaderAtPosition(position);
    }

    @Override
    public void onSortChange(ObjectSortSchema objectSortSchema) {
        // Resorts the set and then redraws every row.
        resultSet.resortSet(objectSortSchema);
        notifyDataSetChanged();
    }
}
