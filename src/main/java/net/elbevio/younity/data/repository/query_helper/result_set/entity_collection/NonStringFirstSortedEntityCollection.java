/*
 * Keeps entities as a single sorted list with no headers, so a position is simply a list index for
 * lookup and removal. The public constructor copies and sorts the input once. applySearchFilter
 * copies matching entries, in their sorted order, into a new instance built by the private
 * constructor.
 */
package net.elbevio.younity.data.repository.query_helper.result_set.entity_collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.presentation.view.adapters.SingleTypeEntityFilter;

public class NonStringFirstSortedEntityCollection<T extends MetaDataObjectWrapper> extends SortedEntityCollection<T> {
  /**
   * An ArrayList when built from input, and a LinkedList for filtered copies that are only
   * appended to.
   */
  protected List<YounifiedEntity<T>> sortedEntities;

  public NonStringFirstSortedEntityCollection(ObjectSortSchema<T> objectSortSchema, Collection<YounifiedEntity<T>> unsortedEntities) {
    super(objectSortSchema);

    sortedEntities = new ArrayList<>(unsortedEntities);

    sortList(sortedEntities, createDefaultCollator());
  }

  private NonStringFirstSortedEntityCollection(ObjectSortSchema<T> objectSortSchema) {
    super(objectSortSchema);
    this.sortedEntities = new LinkedList<>();
  }

  @Override
  public int getCount() {
    return sortedEntities.size();
  }

  @Override
  public YounifiedEntity<T> getYounifiedEntity(int position) {
    return sortedEntities.get(position);
  }

  @Override
  public List<YounifiedEntity<T>> getYounifiedEntitiesWithoutHeaders() {
    // The internal list itself is returned, so changes made through it alter this collection.
    return sortedEntities;
  }

  @Override
  public void removeYounifiedEntity(int position) {
    sortedEntities.remove(position);
  }

  @Override
  public boolean isHeaderAtPosition(int position) {
    return false;
  }

  @Override
  public EntityCollection<T> applySearchFilter(SingleTypeEntityFilter<T> searchFilter, String searchText) {
    NonStringFirstSortedEntityCollection<T> filteredEntityCollection = new NonStringFirstSortedEntityCollection<>(objectSortSchema);
    // Iterating the already sorted list keeps matches in order, so the filtered copy needs no
    // re-sort.
    for (YounifiedEntity<T> younifiedEntity : sortedEntities) {
      T entity = younifiedEntity.getObjectToDisplay();
      if (searchFilter.shouldFilterIncludeEntity(entity, searchText)) {
        filteredEntityCollection.sortedEntities.add(younifiedEntity);
      }
    }

    return filteredEntityCollection;
  }
}
