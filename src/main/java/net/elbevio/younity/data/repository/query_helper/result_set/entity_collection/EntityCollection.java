/*
 * Defines a position-based view over wrapped entities: a count, lookup of an entity or its display
 * object by position, header checks, removal by position, a list without headers, and a search
 * filter that yields another EntityCollection.
 */
package net.elbevio.younity.data.repository.query_helper.result_set.entity_collection;

import java.util.List;

import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.presentation.view.adapters.SingleTypeEntityFilter;

public interface EntityCollection<T extends MetaDataObjectWrapper> {
  public int getCount();

  public T getObjectToDisplay(int position);

  public YounifiedEntity<T> getYounifiedEntity(int position);

  public List<YounifiedEntity<T>> getYounifiedEntitiesWithoutHeaders();

  public void removeYounifiedEntity(int position);

  public boolean isHeaderAtPosition(int position);

  public EntityCollection<T> applySearchFilter(SingleTypeEntityFilter<T> searchFilter, String searchCriteria);
}
