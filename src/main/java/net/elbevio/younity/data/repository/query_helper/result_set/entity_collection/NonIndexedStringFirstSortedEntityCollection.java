/*
 * Lays out sorted entities as one flat list with no headers: every regular bucket in order, then
 * the numeric bucket, then the other bucket. generateCachedSectionSizes stores each section's item
 * count. getYounifiedEntity and removeYounifiedEntity walk those cached sizes to map a position to
 * a bucket and index, mirroring the position when the sort is descending. After a removal the
 * sizes are rebuilt so lookups keep matching the bucket contents.
 */
package net.elbevio.younity.data.repository.query_helper.result_set.entity_collection;

import java.util.Collection;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.presentation.view.adapters.SingleTypeEntityFilter;

public class NonIndexedStringFirstSortedEntityCollection<T extends MetaDataObjectWrapper> extends StringFirstSortedEntityCollection<T> {
  public NonIndexedStringFirstSortedEntityCollection(Collection<YounifiedEntity<T>> unsortedEntities, ObjectSortSchema<T> objectSortSchema) {
    super(objectSortSchema, unsortedEntities);
  }

  private NonIndexedStringFirstSortedEntityCollection(ObjectSortSchema<T> objectSortSchema) {
    super(objectSortSchema);
  }

  /**
   * Counts items only, with no extra slot per bucket because this layout has no header rows; every
   * position lookup below is measured against these three sums.
   */
  @Override
  protected void generateCachedSectionSizes() {
    int regularSectionSize = 0;
    for (int bucketIndex = 0; bucketIndex < entityBuckets.size(); bucketIndex++) {
      regularSectionSize += entityBuckets.get(bucketIndex).items.size();
    }
    cachedRegularSectionSize = regularSectionSize;

    cachedNumericBucketSize = numericBucket.items.size();
    cachedOtherBucketSize = otherBucket.items.size();
  }

  @Override
  public YounifiedEntity<T> getYounifiedEntity(int position) {
    YounifiedEntity<T> entity = null;
    // If sorted descending, then just reverse the position
    if (isDescending()) {
      // Buckets are held in ascending order, so a descending position is mirrored; for example, if
      // getCount() returns 7, position 0 becomes 6 and position 6 becomes 0.
      position = getCount() - 1 - position;
    }
    if (cachedRegularSectionSize > position) {
      // The insertion point is in the regular section buckets
      int curOffset = 0;
      for (CustomBucket<T> bucket : entityBuckets) {
        // curOffset is the number of items in earlier buckets; with regular buckets of sizes 2 and
        // 3 and position 4, the first check fails (2 > 4 is false), curOffset becomes 2, and the
        // second bucket returns its item at index 2.
        if (bucket.items.size() > (position - curOffset)) {
          // The insertion point is in this bucket
          return bucket.items.get(position - curOffset);
        } else {
          curOffset += bucket.items.size();
        }
      }
      Logger.e(getClass().getName() + "#getYounifiedEntity",
          "An invalid state has occurred where the overall size of the regular section buckets is not correctly reflected in cachedRegularSectionSize");
    } else if ((cachedRegularSectionSize + cachedNumericBucketSize) > position) {
      // The insertion point is in the numeric bucket section
      entity = numericBucket.items.get(position - cachedRegularSectionSize);
    } else if ((cachedRegularSectionSize + cachedNumericBucketSize + cachedOtherBucketSize) > position) {
      // The insertion point is in the other bucket section
      entity = otherBucket.items.get(position - (cachedRegularSectionSize + cachedNumericBucketSize));
    } else {
      Logger.e(getClass().getName() + "#getYounifiedEntity",
          "A position:" + position + " is being requested that is not within the bounds of the cached sizes represented in getCount:" + getCount());
    }
    return entity;
  }

  @Override
  public void removeYounifiedEntity(int position) {
    // The raw position is passed because getYounifiedEntity mirrors it itself; the entity is
    // fetched before any bucket changes.
    YounifiedEntity<T> younifiedEntity = getYounifiedEntity(position);
    // Buckets are stored in ascending order, so reverse the position when descending
    int sortedPosition = isDescending() ? getCount() - 1 - position : position;
    int headerIndex = 0;
    CustomBucket<T> bucket;
    if (cachedRegularSectionSize > sortedPosition) {
      // The insertion point is in the regular section buckets
      int curOffset = 0;
      for (int bucketIndex = 0; bucketIndex < entityBuckets.size(); bucketIndex++) {
        if (entityBuckets.get(bucketIndex).items.size() > (sortedPosition - curOffset)) {
          // The insertion point is in this bucket
          headerIndex = bucketIndex;
          break;
        } else {
          curOffset += entityBuckets.get(bucketIndex).items.size();
        }
      }
      bucket = entityBuckets.get(headerIndex);
    } else if ((cachedRegularSectionSize + cachedNumericBucketSize) > sortedPosition) {
      // The insertion point is in the numeric bucket section
      bucket = numericBucket;
    } else {
      // The insertion point is in the other bucket section
      bucket = otherBucket;
    }

    boolean successfulRemoval = false;
    for (int itemIndex = 0; itemIndex < bucket.items.size(); itemIndex++) {
      // Compared by reference, so only the exact instance found at the position is removed, even
      // if another item equals it.
      if (younifiedEntity == bucket.items.get(itemIndex)) {
        bucket.items.remove(itemIndex);
        // An emptied regular bucket is dropped by its index; the numeric and other buckets are
        // kept, and an empty one adds zero to the cached sizes.
        if (bucket.items.isEmpty() && bucket != numericBucket && bucket != otherBucket) {
          entityBuckets.remove(headerIndex);
        }
        successfulRemoval = true;
        break;
      }
    }

    if (successfulRemoval) {
      // Every lookup relies on the cached sizes, so they are rebuilt after each change.
      generateCachedSectionSizes();
    } else {
      Logger.e(getClass().getName() + "#removeYounifiedEntity", "Removal was attempted but younified entity could not be found for position: " + position);
    }
  }

  @Override
  public boolean isHeaderAtPosition(int position) {
    return false;
  }

  @Override
  public EntityCollection<T> applySearchFilter(SingleTypeEntityFilter<T> searchFilter, String searchText) {
    // Builds an empty collection with the same sort schema through the private constructor and
    // hands it to filterIntoBuckets with the filter and search text.
    NonIndexedStringFirstSortedEntityCollection<T> filteredEntityCollection = new NonIndexedStringFirstSortedEntityCollection<>(objectSortSchema);
    filterIntoBuckets(searchFilter, searchText, filteredEntityCollection);
    return filteredEntityCollection;
  }
}
