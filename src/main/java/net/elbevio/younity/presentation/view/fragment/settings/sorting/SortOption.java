/*
 * Builds the ObjectSortSchema that sorts wrapped cursor objects. Each schema pairs an array of
 * column types and orders with a populator that writes each object's matching sort values.
 * Subclasses supply the values through the abstract getters. The folders-first column is added
 * only when foldersFirst is set and alphaIndex is not, and the column array and the value array
 * must follow that same rule so that the Nth value lines up with the Nth column.
 */
package net.elbevio.younity.presentation.view.fragment.settings.sorting;

import net.elbevio.younity.data.repository.query_helper.sorting.populator.SortPriorityPopulator;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ColumnSortSchema;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.CursorWrappedObject;

public abstract class SortOption<T extends CursorWrappedObject> {
    public ObjectSortSchema<T> createObjectSortSchema(final SortType type, final boolean ascending, final boolean foldersFirst, final boolean alphaIndex){
        ObjectSortSchema<T> schema;
        // CUSTOM takes its columns and values from the subclass's custom schema rather than from
        // the getters below.
        if (type == SortType.CUSTOM) {
            final ObjectSortSchema<T> customSortSchema = getCustomSortSchema();
            ColumnSortSchema[] customColumns = customSortSchema.getSpecifiedSortValueSchemes();
            // One extra leading slot is needed for the folder flag. For example, three custom
            // columns with foldersFirst set and alphaIndex clear give an array of four.
            int offset = foldersFirst && !alphaIndex ? 1: 0;
            ColumnSortSchema[] modifiedColumns = new ColumnSortSchema[customColumns.length + offset];
            // When foldersFirst and alphaIndex are both set, offset is 0 and this slot is later
            // overwritten by the first custom column; the populator then prepends no folder value
            // either, so values and columns stay in step.
            if (foldersFirst) {
                modifiedColumns[0] = new ColumnSortSchema(ColumnSortSchema.SortablePropertyType.BOOLEAN, ColumnSortSchema.SortingOrder.DSC);
            }
            // In a descending sort each custom column's order is flipped. A column that is ASC in
            // the custom schema becomes DSC, and a DSC column becomes ASC. An ascending sort
            // copies the columns unchanged.
            for (int i = offset; i < modifiedColumns.length; i++) {
                if (ascending) {
                    modifiedColumns[i] = customColumns[i - offset];
                } else {
                    modifiedColumns[i] = new ColumnSortSchema(customColumns[i - offset].getSortablePropertyType(),
                            customColumns[i - offset].getSortingOrder() == ColumnSortSchema.SortingOrder.ASC ? ColumnSortSchema.SortingOrder.DSC : ColumnSortSchema.SortingOrder.ASC);
                }
            }

            schema = new ObjectSortSchema<>(alphaIndex, new SortPriorityPopulator<T>() {
                @Override
                public void populateSortableValues(T object) {
                    // The custom populator runs first and writes its values into the object. Those
                    // values are then read back so the folder flag can be put in front of them.
                    // getCustomSortSchema is called again for each object here.
                    getCustomSortSchema().getSortValuePopulator().populateSortableValues(object);
                    Object[] values = object.getSortedPriorityValues();
                    // This must be the same condition that set offset above, or the values would
                    // be one slot out of step with modifiedColumns.
                    if (foldersFirst && !alphaIndex) {
                        Object[] modifiedValues = new Object[values.length + 1];
                        modifiedValues[0] = getIsFolderValue(object);
                        // This shifts each custom value up by one. Custom value 0 lands in slot 1,
                        // just after the folder flag in slot 0.
                        for (int i = 1; i < modifiedValues.length; i++) {
                            modifiedValues[i] = values[i-1];
                        }

                        object.populateSortedPriorityValueArray(modifiedValues);
                    } else {
                        object.populateSortedPriorityValueArray(values);
                    }
                }
            }, modifiedColumns);
        } else {
            // Any type that is not ALPHABETICAL, which here means DATE, sorts on the long date
            // value.
            final boolean alphabetical = type == SortType.ALPHABETICAL;
            final ColumnSortSchema.SortingOrder sortingOrder = ascending ? ColumnSortSchema.SortingOrder.ASC : ColumnSortSchema.SortingOrder.DSC;
            ColumnSortSchema[] columnSchemas;
            // Example: ALPHABETICAL ascending with foldersFirst and no alphaIndex gives columns
            // BOOLEAN DSC, STRING ASC and STRING ASC. The matching values are the folder flag, the
            // name and the unique id.
            if (foldersFirst && !alphaIndex) {
                columnSchemas = new ColumnSortSchema[3];
                columnSchemas[0] = new ColumnSortSchema(ColumnSortSchema.SortablePropertyType.BOOLEAN, ColumnSortSchema.SortingOrder.DSC);
                columnSchemas[1] = new ColumnSortSchema(alphabetical ? ColumnSortSchema.SortablePropertyType.STRING : ColumnSortSchema.SortablePropertyType.LONG, sortingOrder);
                // The tie-break column uses the same direction as the main column, so equal keys
                // are also reversed in a descending sort.
                columnSchemas[2] = new ColumnSortSchema(ColumnSortSchema.SortablePropertyType.STRING, sortingOrder);
            } else {
                columnSchemas = new ColumnSortSchema[2];
                columnSchemas[0] = new ColumnSortSchema(alphabetical ? ColumnSortSchema.SortablePropertyType.STRING : ColumnSortSchema.SortablePropertyType.LONG, sortingOrder);
                columnSchemas[1] = new ColumnSortSchema(ColumnSortSchema.SortablePropertyType.STRING, sortingOrder);
            }

            schema = new ObjectSortSchema<>(alphaIndex, new SortPriorityPopulator<T>() {
                @Override
                public void populateSortableValues(T object) {
                    // This must match the branch that chose a 3-column or 2-column array above.
                    // The values are written in the same order as the columns.
                    if (foldersFirst && !alphaIndex) {
                        object.populateSortedPriorityValueArray(getIsFolderValue(object),
                                alphabetical ? getAlphabeticalValue(object) : getDateValue(object),
                                getSecondarySortValue(object));
                    } else {
                        object.populateSortedPriorityValueArray(alphabetical ? getAlphabeticalValue(object) : getDateValue(object),
                                getSecondarySortValue(object));
                    }
                }
            }, columnSchemas);

        }

        return schema;
    }

    protected abstract long getDateValue(T object);
    protected abstract String getAlphabeticalValue(T object);
    /**
     * A true value sorts first, because the folder column is always DSC.
     */
    protected abstract boolean getIsFolderValue(T object);
    protected abstract String getSecondarySortValue(T object);
    /**
     * It is called only for CUSTOM, and again for every object during population.
     */
    public abstract ObjectSortSchema<T> getCustomSortSchema();
}
