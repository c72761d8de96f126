package net.elbevio.younity.data.repository.query_helper.result_set.entity_collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ListIterator;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.presentation.view.adapters.SingleTypeEntityFilter;

public class IndexedStringFirstSortedEntityCollection<T extends MetaDataObjectWrapper> extends StringFirstSortedEntityCollection<T> {
  public IndexedStringFirstSortedEntityCollection(Collection<YounifiedEntity<T>> unsortedEntities,
                                                  ObjectSortSchema<T> objectSortSchema) {
    super(objectSortSchema, unsortedEntities);
  }

  private IndexedStringFirstSortedEntityCollection(ObjectSortSchema<T> objectSortSchema) {
    super(objectSortSchema);
  }

  /**
   * Each regular bucket always gets a header row, so three buckets of 2, 0 and 5 items give 2+1 +
   * 0+1 + 5+1 = 10. The numeric and other sections only get a header when they have items.
   */
  @Override
  protected void generateCachedSectionSizes() {
    int regularSectionSize = 0;
    for (int bucketIndex = 0; bucketIndex < entityBuckets.size(); bucketIndex++) {
      regularSectionSize += entityBuckets.get(bucketIndex).items.size() + 1; // We have to account for the fact that a header adds 1 to the size
    }
    cachedRegularSectionSize = regularSectionSize;

    cachedNumericBucketSize = numericBucket.items.size() == 0 ? 0 : numericBucket.items.size() + 1;
    cachedOtherBucketSize = otherBucket.items.size() == 0 ? 0 : otherBucket.items.size() + 1;
  }

  /**
   * Labels follow the same order as the headers on screen, so when descending the other and
   * numeric labels come first. The list index here is the header index used by
   * removeYounifiedEntity.
   */
  public ArrayList<String> getBucketLabels() {
    ArrayList<String> bucketLabels = new ArrayList<>();
    for (CustomBucket bucket : entityBuckets) {
      bucketLabels.add(bucket.bucketLabel);
    }
    if (numericBucket.items.size() != 0) {
      bucketLabels.add(numericBucket.bucketLabel);
    }
    if (otherBucket.items.size() != 0) {
      bucketLabels.add(otherBucket.bucketLabel);
    }
    if (isDescending()) {
      ArrayList<String> reverse = new ArrayList<>(bucketLabels);
      Collections.reverse(reverse);
      bucketLabels = reverse;
    }
    return bucketLabels;
  }

  /**
   * Descending order puts other first, then numeric, then the regular buckets from last to first.
   * Ascending order is the reverse of that. Both branches subtract 1 for the header that starts
   * each section.
   */
  @Override
  public YounifiedEntity<T> getYounifiedEntity(int position) {
    YounifiedEntity<T> entity = null;
    if (isDescending()) {
      if (cachedOtherBucketSize > position) { // position 0 is a header, 1 is the first item; we want to handle position 1 at index 0 of this list
        // The insertion point is in the other bucket section
        entity = otherBucket.items.get(position - 1); // If we don't subtract 1, we will skip the first item
      } else if ((cachedOtherBucketSize + cachedNumericBucketSize) > position) {
        // The insertion point is in the numeric bucket section
        entity = numericBucket.items.get(position - 1 - cachedOtherBucketSize);
      } else {
        // The insertion point is in the regular section buckets
        int curOffset = cachedOtherBucketSize + cachedNumericBucketSize;
        // Start the iterator at the end so previous() walks the regular buckets from last to
        // first, matching the descending display order.
        ListIterator<CustomBucket<T>> bucketIter = entityBuckets.listIterator(entityBuckets.size());
        while (bucketIter.hasPrevious()) {
          CustomBucket<T> bucket = bucketIter.previous();
          // With the section header at curOffset, item k of this bucket is at curOffset + 1 + k.
          // The bucket holds the position when k is less than its size.
          if (bucket.items.size() > (position - (curOffset + 1))) {
            // The insertion point is in this bucket
            return bucket.items.get(position - 1 - curOffset);
          } else {
            curOffset += bucket.items.size() + 1; // Have to account for the header in the offset
          }
        }
        // This is reached when the cached sizes disagree with the buckets, and the method then
        // returns null.
        Logger.e(getClass().getName() + "#getYounifiedEntity",
            "An invalid state has occurred where the overall size of the regular section buckets is not correctly reflected in cachedRegularSectionSize");
      }
    } else {
      // We want the position within the section buckets
      if (cachedRegularSectionSize > position) {
        // The insertion point is in the regular section buckets
        int curOffset = 0;
        for (CustomBucket<T> bucket : entityBuckets) {
          if (bucket.items.size() > (position - (curOffset + 1))) {
            // The insertion point is in this bucket
            return bucket.items.get(position - (curOffset + 1)); // If we don't add 1, we will skip the header at position 0
          } else {
            curOffset += bucket.items.size() + 1; // Have to account for the header in the offset
          }
        }
        Logger.e(getClass().getName() + "#getYounifiedEntity",
            "An invalid state has occurred where the overall size of the regular section buckets is not correctly reflected in cachedRegularSectionSize");
      } else if ((cachedRegularSectionSize + cachedNumericBucketSize) > position) {
        // The insertion point is in the numeric bucket section
        entity = numericBucket.items.get(position - 1 - cachedRegularSectionSize);
      } else if ((cachedRegularSectionSize + cachedNumericBucketSize + cachedOtherBucketSize) > position) {
        // The insertion point is in the other bucket section
        entity = otherBucket.items.get(position - 1 - (cachedRegularSectionSize + cachedNumericBucketSize));
      } else {
        // A position outside getCount gives null rather than throwing.
        Logger.e(getClass().getName() + "#getYounifiedEntity",
            "A position:" + position + " is being requested that is not within the bounds of the cached sizes represented in getCount:" + getCount());
      }
    }
    return entity;
  }

  /**
   * The bucket is found by matching labels instead of by index, because header indices are
   * reversed when descending. If two buckets share a label, the first match wins.
   */
  @Override
  public void removeYounifiedEntity(int position) {
    int headerIndex = getHeaderIndexForPosition(position);
    YounifiedEntity<T> younifiedEntity = getYounifiedEntity(position);
    CustomBucket<T> bucket = null;
    String label = getBucketLabels().get(headerIndex);
    if (otherBucket.bucketLabel.equals(label)) {
      bucket = otherBucket;
    } else if (numericBucket.bucketLabel.equals(label)) {
      bucket = numericBucket;
    } else {
      for (CustomBucket<T> customBucket : entityBuckets) {
        if (customBucket.bucketLabel.equals(label)) {
          bucket = customBucket;
          break;
        }
      }
    }

    boolean successfulRemoval = false;
    if (bucket != null) {
      for (int itemIndex = 0; itemIndex < bucket.items.size(); itemIndex++) {
        // Reference equality is used so that only this exact entity is removed, not an equal copy
        // in the same bucket.
        if (younifiedEntity == bucket.items.get(itemIndex)) {
          bucket.items.remove(itemIndex);
          if (bucket.items.isEmpty()) {
            // Numeric and other buckets are kept even when empty; their header disappears through
            // the cached size dropping to 0.
            if (bucket != numericBucket && bucket != otherBucket) {
              // The header index is reversed when descending, so remove the bucket itself
              entityBuckets.remove(bucket);
            }
          }
          successfulRemoval = true;
          break;
        }
      }
    }

    if (successfulRemoval) {
      // Cached sizes must be rebuilt after every change, because every position lookup depends on
      // them.
      generateCachedSectionSizes();
    } else {
      Logger.e(getClass().getName() + "#removeYounifiedEntity", "Removal was attempted but younified entity could not be found for position: " + position);
    }
  }

  @Override
  public boolean isHeaderAtPosition(int position) {
    boolean isHeader = true;
    if (isDescending()) {
      if (cachedOtherBucketSize > position) { // position 0 is a header, 1 is the first item; we want to handle position 1 at index 0 of this list
        // The insertion point is in the other bucket section; if position is zero, then the item is at the header
        if (position != 0) {
          isHeader = false;
        }
      } else if ((cachedOtherBucketSize + cachedNumericBucketSize) > position) {
        // The insertion point is in the numeric bucket section; if position is equal to cachedOtherBucketSize
        // (meaning the number of other items is the same as the number of items before the header),
        // then the item is at the header
        if (position != cachedOtherBucketSize) {
          isHeader = false;
        }
      } else {
        // The insertion point is in the regular section buckets; each bucket will either contain the item or it does not
        int curOffset = cachedOtherBucketSize + cachedNumericBucketSize;
        ListIterator<CustomBucket<T>> bucketIter = entityBuckets.listIterator(entityBuckets.size());
        while (bucketIter.hasPrevious()) {
          // The header check comes before previous(), so curOffset is compared at the start of
          // each bucket. An item position never equals a bucket start, so the loop ends with
          // false.
          if (curOffset == position) {
            // The item is at the header
            return isHeader;
          }
          CustomBucket<T> bucket = bucketIter.previous();
          curOffset += bucket.items.size() + 1; // Have to account for the header in the offset
        }
        return false;
      }
    } else {
      // We want the position within the section buckets
      if (cachedRegularSectionSize > position) {
        // The insertion point is in the regular section buckets
        int curOffset = 0;
        for (CustomBucket<T> bucket : entityBuckets) {
          // This is the same bucket test as getYounifiedEntity. A header at curOffset passes it,
          // because position - (curOffset + 1) is -1.
          if (bucket.items.size() > (position - (curOffset + 1))) {
            // The insertion point is in this bucket; the header is at its first position
            if ((position - (curOffset)) != 0) {
              isHeader = false;
            }
            return isHeader;
          } else {
            curOffset += bucket.items.size() + 1; // Have to account for the header in the offset
          }
        }
        Logger.e(getClass().getName() + "#getYounifiedEntity",
            "An invalid state has occurred where the overall size of the regular section buckets is not correctly reflected in cachedRegularSectionSize");
        return false;
      } else if ((cachedRegularSectionSize + cachedNumericBucketSize) > position) {
        // The insertion point is in the numeric bucket section; if at header, will be same as cachedRegularSectionSize
        if (cachedRegularSectionSize != position) {
          isHeader = false;
        }
      } else if ((cachedRegularSectionSize + cachedNumericBucketSize + cachedOtherBucketSize) > position) {
        // The insertion point is in the other bucket section; if at header, will be same as numeric bucket end
        if ((cachedRegularSectionSize + cachedNumericBucketSize) != position) {
          isHeader = false;
        }
      } else {
        Logger.e(getClass().getName() + "#getYounifiedEntity",
            "A position:" + position + " is being requested that is not within the bounds of the cached sizes represented in getCount:" + getCount());
        // Out-of-range positions report false so callers don't treat them as headers.
        isHeader = false; // We didn't really determine where the item would be, but we would like to limit the number of times this function returns true
      }
    }
    return isHeader;
  }

  /**
   * The filtered copy is built empty through the private constructor and then filled by
   * filterIntoBuckets, so it keeps the same sort schema.
   */
  @Override
  public EntityCollection<T> applySearchFilter(SingleTypeEntityFilter<T> searchFilter, String searchText) {
    IndexedStringFirstSortedEntityCollection<T> filteredEntityCollection = new IndexedStringFirstSortedEntityCollection<>(objectSortSchema);
    filterIntoBuckets(searchFilter, searchText, filteredEntityCollection);
    return filteredEntityCollection;
  }

  /**
   * Returns the display position of a section header. In ascending order an index past the numeric
   * section returns -1. In descending order an index past the last bucket stops at the end of the
   * list.
   */
  public int getHeaderPositionFromHeaderIndex(int sectionHeaderIndex) {
    int position = 0;
    if (isDescending()) {
      if (sectionHeaderIndex == 0) {
        // The header simply has a position of zero; This is handled by the initialization of position to 0
      } else if (sectionHeaderIndex == 1) {
        // The second header comes right after the whole first section
        if (cachedOtherBucketSize != 0) {
          // The first section is the other bucket
          position = cachedOtherBucketSize;
        } else if (cachedNumericBucketSize != 0) {
          // The first section is the numeric bucket
          position = cachedNumericBucketSize;
        } else {
          // The first section is the last regular bucket
          position = entityBuckets.get(entityBuckets.size() - 1).items.size() + 1;
        }
      } else {
        // Other and numeric sections that are present come first when descending, so the walk
        // through the regular buckets starts after them.
        int sectionsAlreadyAccountedFor = cachedOtherBucketSize == 0 ? 0 : 1;
        sectionsAlreadyAccountedFor += cachedNumericBucketSize == 0 ? 0 : 1;
        position = cachedOtherBucketSize + cachedNumericBucketSize;
        ListIterator<CustomBucket<T>> bucketIter = entityBuckets.listIterator(entityBuckets.size());
        while (sectionsAlreadyAccountedFor != sectionHeaderIndex && bucketIter.hasPrevious()) {
          sectionsAlreadyAccountedFor++;
          CustomBucket<T> bucket = bucketIter.previous();
          position += bucket.items.size() + 1;
        }
      }
    } else {
      if (sectionHeaderIndex < entityBuckets.size()) {
        for (int bucketIndex = 0; bucketIndex < sectionHeaderIndex; bucketIndex++) {
          position += entityBuckets.get(bucketIndex).items.size() + 1;
        }
      } else if (sectionHeaderIndex == entityBuckets.size()) {
        // The header comes right after the regular section
        position = cachedRegularSectionSize;
      } else if (sectionHeaderIndex == (entityBuckets.size() + 1)) {
        // The header comes right after the numeric section
        position = cachedRegularSectionSize + cachedNumericBucketSize;
      } else {
        Logger.e(getClass().getName() + "#getHeaderPositionFromHeaderIndex", "Invalid section header index: " + sectionHeaderIndex);
        position = -1;
      }
    }
    return position;
  }

  /**
   * This is the inverse of getHeaderPositionFromHeaderIndex. The descending branch scans headers
   * in order and asks for each following header's position, so it costs quadratic time in the
   * number of sections.
   */
  public int getHeaderIndexForPosition(int positionIncludingHeaders) {
    if (isDescending()) {
      int sectionHeaderIndexCount = entityBuckets.size();
      sectionHeaderIndexCount += cachedOtherBucketSize == 0 ? 0 : 1;
      sectionHeaderIndexCount += cachedNumericBucketSize == 0 ? 0 : 1;
      for (int sectionHeaderIndex = 0; sectionHeaderIndex < sectionHeaderIndexCount; sectionHeaderIndex++) {
        // The last section has no next header, so any remaining position belongs to it.
        if (sectionHeaderIndex + 1 >= sectionHeaderIndexCount) {
          return sectionHeaderIndex;
        }
        int sectionEnd = getHeaderPositionFromHeaderIndex(sectionHeaderIndex + 1); // If the position is less than the next header, then it must be in this section
        if (positionIncludingHeaders < sectionEnd) {
          return sectionHeaderIndex;
        }
      }
      return sectionHeaderIndexCount - 1;
    } else {
      if (cachedRegularSectionSize > positionIncludingHeaders) {
        // The insertion point is in the regular section buckets
        int curOffset = 0;
        for (int bucketIndex = 0; bucketIndex < entityBuckets.size(); bucketIndex++) {
          CustomBucket<T> bucket = entityBuckets.get(bucketIndex);
          if (bucket.items.size() > (positionIncludingHeaders - (curOffset + 1))) {
            // The position is in this bucket (add 1 to account for header)
            return bucketIndex;
          } else {
            curOffset += bucket.items.size() + 1; // Have to account for the header in the offset
          }
        }
        Logger.e(getClass().getName() + "#getHeaderIndexForPosition",
            "An invalid state has occurred where the overall size of the regular section buckets is not correctly reflected in cachedRegularSectionSize");
        return -1;
      } else if ((cachedRegularSectionSize + cachedNumericBucketSize) > positionIncludingHeaders) {
        // The insertion point is in the numeric bucket section
        return entityBuckets.size(); // Regular sections are 0, 1, 2 ... entityBuckets.size()-1 - then numeric
      } else if ((cachedRegularSectionSize + cachedNumericBucketSize + cachedOtherBucketSize) > positionIncludingHeaders) {
        // The insertion point is in the other bucket section
        if (cachedNumericBucketSize == 0) {
          return entityBuckets.size(); // Regular sections are 0, 1, 2 ... entityBuckets.size()-1 - then other if numeric bucket is of zero length
        } else {
          return entityBuckets.size() + 1; // Regular sections are 0, 1, 2 ... entityBuckets.size()-1 - then numeric, then other
        }
      } else {
        // Assume last item
        int lastBucketIndex = entityBuckets.size() - 1;
        lastBucketIndex += numericBucket.items.size() == 0 ? 0 : 1;
        lastBucketIndex += otherBucket.items.size() == 0 ? 0 : 1;
        return lastBucketIndex;
      }
    }
  }
}
