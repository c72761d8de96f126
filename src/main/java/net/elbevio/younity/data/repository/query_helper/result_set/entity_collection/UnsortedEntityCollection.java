package net.elbevio.younity.data.repository.query_helper.result_set.entity_collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.presentation.view.adapters.SingleTypeEntityFilter;

/**
 * An implementation of EntityCollection that does not do any sorting.  Items keep the order in which they were
 * given to the collection.
 * <p/>
 * This implementation is useful for applying "views" to other collections which may already be sorted.  The easiest
 * way to create an UnsortedEntityCollection instance is to instantiate the class with a collection of YounifiedEntities.
 *
 * @param <T> Type of object wrapped by the YounifiedEntities.
 */
public class UnsortedEntityCollection<T extends MetaDataObjectWrapper> implements EntityCollection<T> {

    protected List<YounifiedEntity<T>> younifiedEntities;

    public UnsortedEntityCollection(Collection<YounifiedEntity<T>> younifiedEntities) {
        // Copies the input into a new list, so later changes to the caller's collection do not
        // affect this one.
        this.younifiedEntities = new ArrayList<>(younifiedEntities);
    }

    /**
     * Creates an empty collection.
     */
    private UnsortedEntityCollection() {
        // A LinkedList suits this constructor because the filter only appends to it; the trade-off
        // is that get(position) on it is linear in time.
        younifiedEntities = new LinkedList<>();
    }

    /**
     * @return The total number of objects contained by this EntityCollection.  A size() of 0 means that we
     * don't store any files for this EntityCollection instance.
     */
    @Override
    public int getCount() {
        return younifiedEntities.size();
    }

    /**
     * Returns the YounifiedEntity at an index position.
     *
     * @param position The index position of the desired YounifiedEntity. If position is a header position, implementations
     *                 should throw an IllegalStateException.
     * @return The YounifiedEntity instantiated for the given position.
     */
    @Override
    public YounifiedEntity<T> getYounifiedEntity(int position) {
        return younifiedEntities.get(position);
    }

    /**
     * Returns a list of all YounifiedEntities in the data set excluding headers.
     *
     * @return A list of all YounifiedEntity instances in this EntityCollection, ignoring any headers.
     */
    @Override
    public List<YounifiedEntity<T>> getYounifiedEntitiesWithoutHeaders() {
        // Returns the internal list itself, so changes made by the caller show up in this
        // collection and its count.
        return younifiedEntities;
    }

    /**
     * Removes a YounifiedEntity at the given location.
     *
     * @param position The YounifiedEntity position of the object we want to remove.
     */
    @Override
    public void removeYounifiedEntity(int position) {
        // Shifts every later position down by one.
        younifiedEntities.remove(position);
    }

    @Override
    public boolean isHeaderAtPosition(int position) {
        // This collection never has headers, so every position in the range 0 to getCount() minus
        // 1 holds an entity.
        return false;
    }

    @Override
    public T getObjectToDisplay(int position) {
        return getYounifiedEntity(position).getObjectToDisplay();
    }

    @Override
    public EntityCollection<T> applySearchFilter(SingleTypeEntityFilter<T> searchFilter, String searchText) {

        // Builds the result as a new collection that shares the same entity instances; the source
        // collection is left unchanged and the original order is kept.
        UnsortedEntityCollection<T> filteredEntityCollection    =   new UnsortedEntityCollection<>();

        for(YounifiedEntity<T> younifiedEntity : younifiedEntities){
            T entity    =   younifiedEntity.getObjectToDisplay();

            if(searchFilter.shouldFilterIncludeEntity(entity, searchText)){
                filteredEntityCollection.younifiedEntities.add(younifiedEntity);
            }

        }

        return filteredEntityCollection;
    }
}
