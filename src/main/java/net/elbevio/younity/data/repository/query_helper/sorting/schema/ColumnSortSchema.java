/*
 * Immutable sort setting for one column: which kind of value it holds and which direction to order
 * it. Any part left out of a constructor takes the defaults, STRING and ASC, and
 * getDefaultSortScheme gives both defaults together.
 */
package net.elbevio.younity.data.repository.query_helper.sorting.schema;

public class ColumnSortSchema {
    public static final SortablePropertyType DEFAULT_PROPERTY_TYPE = SortablePropertyType.STRING;
    public static final SortingOrder DEFAULT_SORTING_ORDER = SortingOrder.ASC;

    /**
     * Returns a new instance on each call rather than a shared one.
     */
    public static ColumnSortSchema getDefaultSortScheme() {
        return new ColumnSortSchema(DEFAULT_PROPERTY_TYPE, DEFAULT_SORTING_ORDER);
    }

    private final SortablePropertyType sortablePropertyType;
    private final SortingOrder sortingOrder;

    public ColumnSortSchema(SortablePropertyType sortablePropertyType, SortingOrder sortingOrder) {
        this.sortablePropertyType = sortablePropertyType;
        this.sortingOrder = sortingOrder;
    }

    /**
     * Direction defaults to ASC, so new ColumnSortSchema(LONG) orders longs ascending.
     */
    public ColumnSortSchema(SortablePropertyType sortablePropertyType) {
        this.sortablePropertyType = sortablePropertyType;
        this.sortingOrder = DEFAULT_SORTING_ORDER;
    }

    /**
     * Property type defaults to STRING when only a direction is given.
     */
    public ColumnSortSchema(SortingOrder sortingOrder) {
        this.sortablePropertyType = DEFAULT_PROPERTY_TYPE;
        this.sortingOrder = sortingOrder;
    }

    public SortablePropertyType getSortablePropertyType() {
        return sortablePropertyType;
    }

    public SortingOrder getSortingOrder() {
        return sortingOrder;
    }

    public enum SortingOrder {
        ASC,
        /**
         * DSC is the descending counterpart of ASC.
         */
        DSC
    }

    public enum SortablePropertyType {
        STRING,
        LONG,
        INT,
        BOOLEAN
    }
}
