package net.elbevio.younity.data.repository.query_helper.result_set.entity_collection;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import com.ibm.icu.text.AlphabeticIndex;
import com.ibm.icu.text.Collator;
import com.ibm.icu.util.ULocale;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ColumnSortSchema;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.presentation.view.adapters.SingleTypeEntityFilter;

/**
 * An EntityCollection implementation that places non-numeric and numeric entities into separate buckets.  This implementation
 * should be used whenever it makes sense to separate all numeric character entities into one separate bucket from non-numeric
 * character entities.  T is the type of object wrapped by the YounifiedEntities contained in this collection.
 * <p/>
 * This implementation assumes that the "sort key" is the first element of the sorted priority values and that the
 * sort attribute is a string.
 */

public abstract class StringFirstSortedEntityCollection<T extends MetaDataObjectWrapper> extends SortedEntityCollection<T> {

    /**
     * Label of the bucket holding entities whose sort value starts with a digit.
     */
    public static final String NUMERIC_SECTION_HEADER                       = "#";

    /**
     * An alphabet index bucket label for empty strings, non-alphabetic characters, and foreign alphabets (UNSUPPORTED FOREIGN
     * ALPHABETS).
     */
    public static final String UNDERFLOW_INFLOW_OVERFLOW_SECTION_HEADER     = "@$%";
    /**
     * The cached sizes are written only by generateCachedSectionSizes, and getCount sums them, so
     * they must be regenerated after any change to the buckets.
     */
    protected int cachedNumericBucketSize;
    protected int cachedOtherBucketSize;
    protected int cachedRegularSectionSize;
    protected List<CustomBucket<T>> entityBuckets;
    protected CustomBucket<T> numericBucket;
    protected CustomBucket<T> otherBucket;

    public StringFirstSortedEntityCollection(ObjectSortSchema<T> objectSortSchema, Collection<YounifiedEntity<T>> unsortedEntities) {
        super(objectSortSchema);

        // The numeric and other buckets are created before initialBucketSort because that method
        // appends into them rather than replacing them.
        this.numericBucket = new CustomBucket<>(NUMERIC_SECTION_HEADER);
        this.otherBucket = new CustomBucket<>(UNDERFLOW_INFLOW_OVERFLOW_SECTION_HEADER);


        /** Initially place all items into individual buckets by alphabetic first-letter and then sort
         * the buckets afterward. */
        initialBucketSort(unsortedEntities);

        /** After the initial sort of entities into their respective "group buckets", it is now safe to set the section
         * sizes. */
        generateCachedSectionSizes();
    }

    /**
     * Leaves every bucket empty and the cached sizes at zero; filterIntoBuckets fills an instance
     * built this way and then computes its sizes.
     */
    protected StringFirstSortedEntityCollection(ObjectSortSchema<T> objectSortSchema) {
        super(objectSortSchema);
        this.entityBuckets = new LinkedList<>();
        this.numericBucket = new CustomBucket<>(NUMERIC_SECTION_HEADER);
        this.otherBucket    =   new CustomBucket<>(UNDERFLOW_INFLOW_OVERFLOW_SECTION_HEADER);
    }

    /**
     * @return true if the primary sort column is sorted in descending order.
     */
    public boolean isDescending() {
        // Looks only at the first column. If slot 0 of the scheme array is null, this call throws
        // instead of returning false.
        return objectSortSchema != null && objectSortSchema.getSpecifiedSortValueSchemes() != null
                && objectSortSchema.getSpecifiedSortValueSchemes().length > 0
                && objectSortSchema.getSpecifiedSortValueSchemes()[0].getSortingOrder() == ColumnSortSchema.SortingOrder.DSC;
    }

    /**
     * Returns the number of YounifiedEntities in the collection, including any headers that may
     * be represented in the collection's total count.
     *
     * @return The size of the collection including any headers.
     */
    @Override
    public int getCount() {

        // Counts headers only to the extent the subclass includes them in its cached sizes.
        return cachedRegularSectionSize + cachedNumericBucketSize + cachedOtherBucketSize;
    }

    /**
     * Returns a list of all YounifiedEntities in the data set excluding headers.
     *
     * @return A list of all YounifiedEntity instances in this EntityCollection, ignoring any headers.
     */
    @Override
    public List<YounifiedEntity<T>> getYounifiedEntitiesWithoutHeaders() {
        // The order is the alphabetic buckets first, then numeric, then other, which matches the
        // section order used elsewhere.
        List<YounifiedEntity<T>> younifiedEntities = new LinkedList<>();

        for (CustomBucket<T> bucket : entityBuckets) {
            younifiedEntities.addAll(bucket.items);
        }

        younifiedEntities.addAll(numericBucket.items);
        younifiedEntities.addAll(otherBucket.items);

        return younifiedEntities;
    }

    protected void initialBucketSort(Collection<YounifiedEntity<T>> unsortedEntities) {

        // Replaces any earlier bucket list, while the numeric and other buckets are added to
        // rather than cleared. Calling this twice would therefore duplicate entries in those two
        // buckets.
        entityBuckets = new LinkedList<>();
        AlphabeticIndex<YounifiedEntity<T>> alphabeticIndex = new AlphabeticIndex<>(ULocale.forLocale(Locale.getDefault()));

        for (YounifiedEntity<T> younifiedEntity : unsortedEntities) {
            T objToSort = younifiedEntity.getObjectToDisplay();
            // The first sort value must be a non-null String. A null value here throws, and a
            // non-String value fails the cast.
            String valueToIndexOn = ((String) objToSort.getSortedPriorityValues()[0]).isEmpty() ? "" : (String) objToSort.getSortedPriorityValues()[0];
            // The index groups each record under the first-letter label of its string, using the
            // rules of the default locale.
            alphabeticIndex.addRecord(valueToIndexOn, younifiedEntity);
        }

        List<YounifiedEntity<T>> underflowItems = new LinkedList<>();
        List<YounifiedEntity<T>> inflowItems = new LinkedList<>();
        List<YounifiedEntity<T>> overflowItems = new LinkedList<>();
        List<YounifiedEntity<T>> numericItems = new LinkedList<>();
        Iterator<AlphabeticIndex.Bucket<YounifiedEntity<T>>> bucketIterator = alphabeticIndex.iterator();
        while (bucketIterator.hasNext()) {

            AlphabeticIndex.Bucket<YounifiedEntity<T>> bucket = bucketIterator.next();
            //add a bucket if it's not empty

            if (bucket.size() > 0) {
                Iterator<AlphabeticIndex.Record<YounifiedEntity<T>>> recordIterator = bucket.iterator();
                //Check for and place all others in a separate bucket
                //TODO See if this behavior of placing strings with non-alphanumeric first character should be changed.
                if (bucket.getLabelType() == AlphabeticIndex.Bucket.LabelType.UNDERFLOW) {
                    while (recordIterator.hasNext()) {
                        AlphabeticIndex.Record<YounifiedEntity<T>> record = recordIterator.next();
                        // Inside the underflow, inflow and overflow buckets, names that start with
                        // a digit go to "#". Empty names fall into the "@$%" section instead,
                        // because charAt(0) is never reached for them.
                        if (!TextUtils.isEmpty(record.getName()) && Character.isDigit(record.getName().charAt(0))) {
                            numericItems.add(record.getData());
                        } else {
                            underflowItems.add(record.getData());
                        }
                    }
                } else if (bucket.getLabelType() == AlphabeticIndex.Bucket.LabelType.INFLOW) {
                    while (recordIterator.hasNext()) {
                        AlphabeticIndex.Record<YounifiedEntity<T>> record = recordIterator.next();
                        if (!TextUtils.isEmpty(record.getName()) && Character.isDigit(record.getName().charAt(0))) {
                            numericItems.add(record.getData());
                        } else {
                            inflowItems.add(record.getData());
                        }
                    }
                } else if (bucket.getLabelType() == AlphabeticIndex.Bucket.LabelType.OVERFLOW) {
                    while (recordIterator.hasNext()) {
                        AlphabeticIndex.Record<YounifiedEntity<T>> record = recordIterator.next();
                        if (!TextUtils.isEmpty(record.getName()) && Character.isDigit(record.getName().charAt(0))) {
                            numericItems.add(record.getData());
                        } else {
                            overflowItems.add(record.getData());
                        }
                    }
                    //Create a separate bucket for each non empty alphabet index bucket encountered
                } else {
                    // Only regular labelled buckets become separate sections. Their items are
                    // collected in the index's iteration order and are reordered by the sort that
                    // follows.
                    CustomBucket<T> newBucket = new CustomBucket<>(bucket.getLabel());
                    while (recordIterator.hasNext()) {
                        AlphabeticIndex.Record<YounifiedEntity<T>> record = recordIterator.next();
                        newBucket.items.add(record.getData());
                    }
                    // Skip buckets that ended up empty.
                    if (!newBucket.items.isEmpty()) {
                        entityBuckets.add(newBucket);
                    }
                }
            }
        }

        //Create a collator to sort items within each bucket.
        Collator defaultCollator = SortedEntityCollection.createDefaultCollator();

        // Sort each bucket
        for (CustomBucket<T> customBucket : entityBuckets) {
            sortList(customBucket.items, defaultCollator);
        }

        // now sort numeric and other section items
        sortList(numericItems,  defaultCollator);
        // Each group is sorted on its own, so within "@$%" all underflow items come before all
        // inflow items, which come before all overflow items, whatever their sort values.
        sortList(underflowItems, defaultCollator);
        sortList(inflowItems, defaultCollator);
        sortList(overflowItems, defaultCollator);

        numericBucket.items.addAll(numericItems);
        otherBucket.items.addAll(underflowItems);
        otherBucket.items.addAll(inflowItems);
        otherBucket.items.addAll(overflowItems);
    }

    /**
     * The target collection must be built empty, with entityBuckets already non-null, as the
     * protected constructor provides. Buckets that end up empty after filtering are dropped, and
     * the relative order of kept items is preserved.
     */
    protected void filterIntoBuckets(SingleTypeEntityFilter<T> searchFilter, String searchText, StringFirstSortedEntityCollection emptyfilteredEntityCollection) {
        for(CustomBucket<T> entityBucket : entityBuckets){
            List<YounifiedEntity<T>> nonFilteredEntities        =   new LinkedList<>();

            for(YounifiedEntity<T> entity : entityBucket.items ) {

                if(searchFilter.shouldFilterIncludeEntity(entity.getObjectToDisplay(), searchText)){
                    nonFilteredEntities.add(entity);
                }

            }

            if(!nonFilteredEntities.isEmpty()) {
                CustomBucket<T> nonFilteredBucket               =   new CustomBucket<>(entityBucket.bucketLabel);
                // Gives the new bucket the filtered list itself rather than a copy, since that
                // list is built fresh for this bucket alone.
                nonFilteredBucket.items                         =   nonFilteredEntities;
                emptyfilteredEntityCollection.entityBuckets.add(nonFilteredBucket);
            }

        }

        for(YounifiedEntity<T> entity : numericBucket.items ) {

            if(searchFilter.shouldFilterIncludeEntity(entity.getObjectToDisplay(), searchText)){
                emptyfilteredEntityCollection.numericBucket.items.add(entity);
            }

        }

        for(YounifiedEntity<T> entity : otherBucket.items ) {

            if(searchFilter.shouldFilterIncludeEntity(entity.getObjectToDisplay(), searchText)){
                emptyfilteredEntityCollection.otherBucket.items.add(entity);
            }

        }

        // Must run after all items have been added, because the target's getCount depends on the
        // sizes computed here.
        emptyfilteredEntityCollection.generateCachedSectionSizes();
    }

    protected abstract void generateCachedSectionSizes();

    /**
     * A simple bucket holding a label and an ordered list of entities.
     */
    public class CustomBucket<T extends MetaDataObjectWrapper> {
        public List<YounifiedEntity<T>> items;
        public String                   bucketLabel;

        public CustomBucket(String bucketLabel) {
            this.bucketLabel = bucketLabel;
            items = new LinkedList<>();
        }
    }

}
