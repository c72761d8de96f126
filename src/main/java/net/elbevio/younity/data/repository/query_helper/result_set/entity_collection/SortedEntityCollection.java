package net.elbevio.younity.data.repository.query_helper.result_set.entity_collection;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.elbevio.younity.Logger;
import com.ibm.icu.text.AlphabeticIndex;
import com.ibm.icu.text.Collator;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ColumnSortSchema;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;

/**
 * An implementation of EntityCollection that operates with a sorting scheme.
 * <p/>
 * This implementation simplifies all of its sorting to a single ObjectSortSchema for the object type it holds.
 */
public abstract class SortedEntityCollection<T extends MetaDataObjectWrapper> implements EntityCollection<T> {

    protected ObjectSortSchema<T> objectSortSchema;

    public SortedEntityCollection(ObjectSortSchema<T> objectSortSchema) {
        this.objectSortSchema = objectSortSchema;
    }

    /**
     * Builds a throwaway index for the default locale only to borrow its collator, so string
     * comparisons follow the same locale rules as the alphabetic bucketing.
     */
    public static Collator createDefaultCollator() {
        AlphabeticIndex<String> defaultAlphabeticIndex = new AlphabeticIndex<>(Locale.getDefault());
        return defaultAlphabeticIndex.getCollator();
    }

    /**
     * Returns the entity of type T (without wrapper information) at an index position.
     * Clients can use this function to grab an instance of an entity they want to display in a list.  Generally one
     * would call this method when rendering a position that is not covered by isHeaderAtPosition() and would always
     * call this method when the consumer is only interested in what should be displayed in a given position on a list.
     *
     * @param position The index position of the desired object.  If position is a header position, implementations
     *                 should throw an IllegalStateException.
     * @return The entity wrapped by the YounifiedEntity instantiated for the given position.
     */
    @Override
    public T getObjectToDisplay(int position) {
        // Resolves the display object through getYounifiedEntity, so any position rule enforced
        // there (such as rejecting header positions) applies here as well.
        return getYounifiedEntity(position).getObjectToDisplay();
    }

    /**
     * Sorts a list of YounifiedEntity's by the sort priority values of their displayed objects, using the given
     * collator for string values.
     */
    protected void sortList(List<YounifiedEntity<T>> younifiedEntityList, final Collator collator){

        // Sorts in place; the caller's list is reordered. Collections.sort is stable, so entities
        // whose sort values are all equal keep their incoming order.
        Collections.sort(younifiedEntityList, new Comparator<YounifiedEntity<T>>() {
                             @Override
                             public int compare(YounifiedEntity<T> lhsYounifiedEntity, YounifiedEntity<T> rhsYounifiedEntity) {
                                 // Compares the object at displayIndex rather than the whole
                                 // younified list, so only the displayed member of each entity
                                 // decides its place.
                                 T                 lhs = lhsYounifiedEntity.younifiedList.get(lhsYounifiedEntity.displayIndex);
                                 T                 rhs = rhsYounifiedEntity.younifiedList.get(rhsYounifiedEntity.displayIndex);

                                 Object[] lhsSortValueList    =   lhs.getSortedPriorityValues();
                                 Object[] rhsSortValueList    =   rhs.getSortedPriorityValues();

                                 // For each sort column in sortValueList, order comparison of the YounifiedEntity's
                                 // by that value.
                                 ColumnSortSchema columnSortSchema;

                                 // Iterates over the left side's value count and assumes the right
                                 // side has at least as many values; both sides are expected to
                                 // come from the same object type.
                                 for(int i = 0; i < lhsSortValueList.length; i++){
                                     // Columns beyond the schema's length, or with a null scheme
                                     // slot, fall back to the default column scheme instead of
                                     // failing.
                                     if((i < objectSortSchema.getSpecifiedSortValueSchemes().length) && (objectSortSchema.getSpecifiedSortValueSchemes()[i] != null)) {
                                         columnSortSchema = objectSortSchema.getSpecifiedSortValueSchemes()[i];
                                     } else {
                                         columnSortSchema = ColumnSortSchema.getDefaultSortScheme();
                                     }

                                     if((lhsSortValueList[i] != null) && (rhsSortValueList[i] != null))  {

                                         int comparison   =   0;

                                         switch(columnSortSchema.getSortablePropertyType()) {
                                             case STRING:
                                                 // The value is passed to the collator as an Object,
                                                 // so a STRING column must hold values that the
                                                 // collator can compare.
                                                 comparison = collator.compare(lhsSortValueList[i], rhsSortValueList[i]);
                                                 break;
                                             case LONG:
                                                 // Compares explicitly rather than subtracting,
                                                 // because a difference of two longs cannot be
                                                 // narrowed to an int without losing sign or
                                                 // magnitude.
                                                 if((Long)lhsSortValueList[i] > (Long)rhsSortValueList[i]) {
                                                     comparison = 1;
                                                 } else if((Long) lhsSortValueList[i] < (Long) rhsSortValueList[i]){
                                                     comparison = -1;
                                                 }
                                                 break;
                                             case INT:
                                                 // Subtraction can overflow when the two values are
                                                 // far apart, for example Integer.MAX_VALUE minus -1,
                                                 // which flips the sign; values are assumed to stay
                                                 // in a small range.
                                                 comparison = (Integer) lhsSortValueList[i] - (Integer) rhsSortValueList[i];
                                                 break;
                                             case BOOLEAN:
                                                 // Maps false to 0 and true to 1, so false sorts
                                                 // before true in ascending order.
                                                 comparison = ((Boolean) lhsSortValueList[i] ? 1 : 0) - ((Boolean)rhsSortValueList[i] ? 1 : 0);
                                                 break;
                                             default:
                                                 // An unhandled type leaves comparison at 0, so that
                                                 // column counts as a tie and the next column
                                                 // decides.
                                                 Logger.e(getClass().getName() + "#compare", "Unhandled sortable property type: " + columnSortSchema.getSortablePropertyType().name());
                                                 break;
                                         }

                                         if (comparison != 0) {
                                             // Any order other than ASC is treated as descending,
                                             // so the result is negated only after a non-zero
                                             // result is found.
                                             if (columnSortSchema.getSortingOrder() != ColumnSortSchema.SortingOrder.ASC) {
                                                 comparison = -comparison;
                                             }
                                             return comparison;
                                         }
                                     } else {
                                         // Reached only when at least one side is null. Two nulls
                                         // tie and fall through to the next column; a single null
                                         // maps to 0 against 1, so nulls sort first in ascending
                                         // order and last otherwise.
                                         if(lhsSortValueList[i] != rhsSortValueList[i]){
                                             int lhsValue    =   lhsSortValueList[i] == null ? 0 : 1;
                                             int rhsValue    =   rhsSortValueList[i] == null ? 0 : 1;

                                             if (columnSortSchema.getSortingOrder() == ColumnSortSchema.SortingOrder.ASC) {
                                                 return lhsValue - rhsValue;
                                             }  else {
                                                 return -(lhsValue - rhsValue);
                                             }
                                         }
                                     }
                                 }
                                 // Every column tied, so the stable sort keeps the existing
                                 // relative order.
                                 return 0;
                             }
                         }

        );
    }
}
