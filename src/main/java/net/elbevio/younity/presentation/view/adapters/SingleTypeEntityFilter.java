/*
 * Predicate that decides whether one wrapped metadata entity matches the filter text.
 */
package net.elbevio.younity.presentation.view.adapters;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;

public interface SingleTypeEntityFilter<T extends MetaDataObjectWrapper> {
  boolean shouldFilterIncludeEntity(T entity, String filterText);
}
