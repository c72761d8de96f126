/*
 * Callback given each object being sorted; it returns nothing, so it must store values on the
 * object.
 */
package net.elbevio.younity.data.repository.query_helper.sorting.populator;

public interface SortPriorityPopulator<T> {
    public void populateSortableValues(T valueBeingSorted);
}
