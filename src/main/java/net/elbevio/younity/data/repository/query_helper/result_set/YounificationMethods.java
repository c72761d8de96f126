/*
 * Provides ready-made YounificationSchema instances and the hash helpers they share. Each schema
 * reduces an item to a grouping hash and an identity hash built from chosen fields. It also picks
 * which group member to display, in most cases by sorting the group so the preferred item lands at
 * index 0 and then returning 0. The hashes come from String.hashCode, so every value fits in an
 * int even though the return type is long.
 */
package net.elbevio.younity.data.repository.query_helper.result_set;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;

public class YounificationMethods {

    /**
     * Photo default: items are grouped by path hash, name and item type, and count as identical
     * copies when their size also matches.
     */
    public static final YounificationSchema<PhotoItemWrapper> DEFAULT_PHOTO_ITEM_SCHEME = new YounificationSchema<PhotoItemWrapper>() {

        @Override
        public long computeIdentityHashValue(PhotoItemWrapper object) {
            return defaultPhotoItemIdentityHash(object);
        }

        @Override
        public long computeGroupingHashValue(PhotoItemWrapper object) {
            return defaultPhotoItemGroupingHash(object);
        }

        @Override
        protected int pickPositionToDisplayImpl(List<PhotoItemWrapper> younifiedObjects) {
            // Sorts in ascending order of the availability value, then newest date first. The
            // preferred item ends up at index 0, which is why 0 is returned.
            // supplementalDataHolder is non-null here because pickPositionToDisplay checks it
            // before calling this.
            Collections.sort(younifiedObjects, new Comparator<PhotoItemWrapper>() {
                @Override
                public int compare(PhotoItemWrapper lhs, PhotoItemWrapper rhs) {
                    int comparison;
                    int lhsAvail = supplementalDataHolder.getAvailabilityInfoMap().isAvailable(lhs.deviceUuid, lhs.volumeUuid).getValue();
                    int rhsAvail = supplementalDataHolder.getAvailabilityInfoMap().isAvailable(rhs.deviceUuid, rhs.volumeUuid).getValue();
                    if (lhsAvail != rhsAvail) {
                        comparison = lhsAvail - rhsAvail;
                    } else {
                        long dateDelta = lhs.date - rhs.date;
                        // Maps the long difference to -1, 0 or 1 instead of casting it to int,
                        // which could flip its sign. Example: lhs.date 100 and rhs.date 200 give a
                        // delta of -100, which maps to 1, so lhs sorts after rhs.
                        comparison = dateDelta == 0 ? 0 : dateDelta < 0 ? 1 : -1;
                    }
                    return comparison;
                }
            });
            return 0;
        }
    };

    /**
     * File default: items are grouped by path hash and name, and identity adds size.
     */
    public static final YounificationSchema<FileWrapper> DEFAULT_FILE_SCHEME = new YounificationSchema<FileWrapper>() {

        @Override
        public long computeIdentityHashValue(FileWrapper object) {
            return defaultFileIdentityHash(object);
        }

        @Override
        public long computeGroupingHashValue(FileWrapper object) {
            return defaultFileGroupingHash(object);
        }

        @Override
        protected int pickPositionToDisplayImpl(List<FileWrapper> younifiedObjects) {
            // Same ordering as the photo default, with modificationTime used in place of date.
            Collections.sort(younifiedObjects, new Comparator<FileWrapper>() {
                @Override
                public int compare(FileWrapper lhs, FileWrapper rhs) {
                    int comparison;
                    int lhsAvail = supplementalDataHolder.getAvailabilityInfoMap().isAvailable(lhs.deviceUuid, lhs.volumeUuid).getValue();
                    int rhsAvail = supplementalDataHolder.getAvailabilityInfoMap().isAvailable(rhs.deviceUuid, rhs.volumeUuid).getValue();
                    if (lhsAvail != rhsAvail) {
                        comparison = lhsAvail - rhsAvail;
                    } else {
                        long modificationResult = lhs.modificationTime - rhs.modificationTime;
                        comparison = modificationResult == 0 ? 0 : modificationResult < 0 ? 1 : -1;
                    }
                    return comparison;
                }
            });
            return 0;
        }
    };

    /**
     * Both hashes are keyed on uniqueId, so each distinct id forms its own group.
     */
    public static final YounificationSchema<FileWrapper> NO_YOUNIFICATION_FILE_SCHEME = new YounificationSchema<FileWrapper>() {

        @Override
        public long computeIdentityHashValue(FileWrapper object) {
            return object.uniqueId.hashCode();
        }

        @Override
        public long computeGroupingHashValue(FileWrapper object) {
            return object.uniqueId.hashCode();
        }

        @Override
        protected int pickPositionToDisplayImpl(List<FileWrapper> younifiedObjects) {
            // Only one object should exist in younifiedObjects so return 0
            return 0;
        }
    };

    public static final YounificationSchema<PhotoItemWrapper> NO_YOUNIFICATION_PHOTO_ITEM_SCHEME = new YounificationSchema<PhotoItemWrapper>() {

        @Override
        public long computeIdentityHashValue(PhotoItemWrapper object) {
            return object.uniqueId.hashCode();
        }

        @Override
        public long computeGroupingHashValue(PhotoItemWrapper object) {
            return object.uniqueId.hashCode();
        }

        @Override
        protected int pickPositionToDisplayImpl(List<PhotoItemWrapper> younifiedObjects) {
            // Only one object should exist in younifiedObjects so return 0
            return 0;
        }
    };

    /**
     * Keyed on the first sorted priority value. Grouping upper-cases that value so case variants
     * share a group, while identity keeps the case, so expansion yields one entry per spelling.
     * Example: "abba" and "ABBA" form one group with two identities.
     */
    public static final YounificationSchema<FileWrapper> MUSIC_CATEGORY_SCHEME = new YounificationSchema<FileWrapper>() {

        @Override
        public long computeIdentityHashValue(FileWrapper object) {
            return object.getSortedPriorityValues()[0].toString().hashCode();
        }

        @Override
        public long computeGroupingHashValue(FileWrapper object) {
            return object.getSortedPriorityValues()[0].toString().toUpperCase().hashCode();
        }

        @Override
        protected int pickPositionToDisplayImpl(List<FileWrapper> younifiedObjects) {
            // Sorts in descending string order, so the lexicographically greatest spelling is
            // shown. Between "ABBA" and "abba", "abba" wins because lowercase letters have higher
            // char values.
            Collections.sort(younifiedObjects, new Comparator<FileWrapper>() {
                @Override
                public int compare(FileWrapper lhs, FileWrapper rhs) {
                    return rhs.getSortedPriorityValues()[0].toString().compareTo(lhs.getSortedPriorityValues()[0].toString());
                }
            });
            return 0;
        }
    };

    /**
     * Groups by album and artist together, so the same album name by different artists stays
     * separate. Identity equals grouping, so each group holds a single identity.
     */
    public static final YounificationSchema<FileWrapper> ALBUM_CATEGORY_SCHEME = new YounificationSchema<FileWrapper>() {

        private long distinctAlbumHash(FileWrapper object) {
            StringBuilder hashableStringBuilder = new StringBuilder();
            if (object.albumName != null) {
                hashableStringBuilder.append(object.albumName).append(" ");
            } else {
                hashableStringBuilder.append("NULL ");
            }
            if (object.artistName != null) {
                hashableStringBuilder.append(object.artistName).append(" ");
            } else {
                hashableStringBuilder.append("NULL ");
            }

            return hashableStringBuilder.toString().hashCode();
        }

        @Override
        public long computeIdentityHashValue(FileWrapper object) {
            return distinctAlbumHash(object);
        }

        @Override
        public long computeGroupingHashValue(FileWrapper object) {
            return distinctAlbumHash(object);
        }

        @Override
        protected int pickPositionToDisplayImpl(List<FileWrapper> younifiedObjects) {
            return 0;
        }
    };

    /**
     * Builds the string "pathHash name " and hashes it, with "NULL " in place of any missing
     * field. Example: pathHash "p1" and name "a.mp3" hash the string "p1 a.mp3 ".
     */
    public static long defaultFileGroupingHash(FileWrapper fileWrapper) {
        StringBuilder hashableStringBuilder = new StringBuilder();
        if (fileWrapper.pathHash != null) {
            hashableStringBuilder.append(fileWrapper.pathHash).append(" ");
        } else {
            hashableStringBuilder.append("NULL ");
        }
        if (fileWrapper.name != null) {
            hashableStringBuilder.append(fileWrapper.name).append(" ");
        } else {
            hashableStringBuilder.append("NULL ");
        }

        return hashableStringBuilder.toString().hashCode();
    }

    /**
     * Appends the decimal grouping hash followed directly by the size, with no separator, and
     * hashes the result. Example: a grouping hash of 57 and a size of 300 hash the string "57300
     * ".
     */
    public static long defaultFileIdentityHash(FileWrapper fileWrapper) {
        StringBuilder hashableStringBuilder = new StringBuilder();

        long groupingHash = defaultFileGroupingHash(fileWrapper);
        hashableStringBuilder.append(groupingHash);

        if (fileWrapper.size != null) {
            hashableStringBuilder.append(fileWrapper.size).append(" ");
        } else {
            hashableStringBuilder.append("NULL ");
        }

        return hashableStringBuilder.toString().hashCode();
    }

    /**
     * Same as the file grouping hash plus item type, so items that differ only in type fall into
     * separate groups.
     */
    public static long defaultPhotoItemGroupingHash(PhotoItemWrapper photoItemWrapper) {
        StringBuilder hashableStringBuilder = new StringBuilder();
        if (photoItemWrapper.pathHash != null) {
            hashableStringBuilder.append(photoItemWrapper.pathHash).append(" ");
        } else {
            hashableStringBuilder.append("NULL ");
        }
        if (photoItemWrapper.name != null) {
            hashableStringBuilder.append(photoItemWrapper.name).append(" ");
        } else {
            hashableStringBuilder.append("NULL ");
        }
        if (photoItemWrapper.itemType != null) {
            hashableStringBuilder.append(photoItemWrapper.itemType).append(" ");
        } else {
            hashableStringBuilder.append("NULL ");
        }

        return hashableStringBuilder.toString().hashCode();
    }

    /**
     * Rehashes the grouping hash followed by the size, in the same way as defaultFileIdentityHash.
     */
    public static long defaultPhotoItemIdentityHash(PhotoItemWrapper photoItemWrapper) {
        StringBuilder hashableStringBuilder = new StringBuilder();

        long groupingHash = defaultPhotoItemGroupingHash(photoItemWrapper);
        hashableStringBuilder.append(groupingHash);

        if (photoItemWrapper.size != null) {
            hashableStringBuilder.append(photoItemWrapper.size).append(" ");
        } else {
            hashableStringBuilder.append("NULL ");
        }

        return hashableStringBuilder.toString().hashCode();
    }
}
