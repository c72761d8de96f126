/*
 * Presents a file result set and a photo item result set as one ordered list by merging their
 * already-sorted entries with a cross-type comparator. mergeSets builds sortedEntityCollection and
 * two arrays that map each child position to its merged position. The two inner listeners use
 * those arrays to pass child change events on to this object's own weakly held listeners.
 * Resorting reorders both children and then merges again. Lookups for downloads, availability and
 * playback positions are delegated to the children's supplemental data holders.
 */
package net.elbevio.younity.data.repository.query_helper.result_set;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.data.repository.query_helper.sorting.FilePhotoItemComparator;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;

public class CombinedYounifiedSortedResultSet {
    private YounifiedSortedResultSet<PhotoItemWrapper> photoItemSet;
    private YounifiedSortedResultSet<FileWrapper> fileSet;
    /* List of the positions of the items in the collection
        (the corresponding YounifiedEntity) of the respective set before merging.
        The collection of sets are merged by the trivial two set merge algorithm.*/
    protected int[] fileIndexTranslation;
    protected int[] photoItemIndexTranslation;

    /* This list is populated after the two sets have been merged. This list is a reference
	to the original datasets, but the translation is unique to this list.*/
    protected ArrayList<YounifiedEntity> sortedEntityCollection;
    /**
     * Held as WeakReferences, so registering here does not keep a listener alive. Cleared
     * references are pruned during each notify pass.
     */
    protected List<WeakReference<ResultSetListener>> resultSetListeners;
    /**
     * Kept in a final field, so this listener stays reachable for as long as the combined set is.
     * The constructor registers it on the photo item set.
     */
    public final ResultSetListener photoItemSetListener = new ResultSetListener() {
        @Override
        public void onCompleteSetChange() {
            // A whole-set change in a child is forwarded as a whole-set change, with no position
            // translation.
            notifyCompleteSetChange();
        }

        @Override
        public void onPositionSpecificChange(List<Integer> affectedPositions) {
            // Translate to combined set locations, then re-notify
            List<Integer> translatedPositions = new LinkedList<Integer>();
            for (Integer affectedPosition : affectedPositions) {
                // Looks up the arrays from the most recent mergeSets call, so the affected
                // positions must refer to the child order that merge saw.
                translatedPositions.add(photoItemIndexTranslation[affectedPosition]);
            }
            notifyPositionSpecificChange(translatedPositions);
        }
    };
    public final ResultSetListener fileSetListener = new ResultSetListener() {
        @Override
        public void onCompleteSetChange() {
            notifyCompleteSetChange();
        }

        @Override
        public void onPositionSpecificChange(List<Integer> affectedPositions) {
            // Translate to combined set locations, then re-notify
            List<Integer> translatedPositions = new LinkedList<Integer>();
            for (Integer affectedPosition : affectedPositions) {
                // Same translation as the photo listener, using the file set's array.
                translatedPositions.add(fileIndexTranslation[affectedPosition]);
            }
            notifyPositionSpecificChange(translatedPositions);
        }
    };

    /**
     * Registers the forwarding listeners on both children and then runs the first merge, so
     * getCount and getYounifiedEntity work right after construction. resultSetListeners is created
     * first because the notify methods iterate over it.
     */
    public CombinedYounifiedSortedResultSet(YounifiedSortedResultSet<FileWrapper> fileSet, YounifiedSortedResultSet<PhotoItemWrapper> photoItemSet, FilePhotoItemComparator filePhotoItemComparator) {
        this.photoItemSet = photoItemSet;
        this.fileSet = fileSet;
        resultSetListeners = new LinkedList<WeakReference<ResultSetListener>>();
        photoItemSet.addListener(photoItemSetListener);
        fileSet.addListener(fileSetListener);

        mergeSets(filePhotoItemComparator);
    }

    /**
     * Both children are resorted before the merge. The merge yields a fully ordered list only when
     * each child is already ordered in the same way as filePhotoItemComparator.
     */
    public void resortSet(ObjectSortSchema<FileWrapper> fileSortSchema, ObjectSortSchema<PhotoItemWrapper> photoSortSchema, FilePhotoItemComparator filePhotoItemComparator) {
        fileSet.resortSet(fileSortSchema);
        photoItemSet.resortSet(photoSortSchema);
        mergeSets(filePhotoItemComparator);
    }

    /**
     * Two-pointer merge: each step takes whichever child head comes first, or the remaining child
     * once the other is used up, and records the merged index. A compare result of 0 or less goes
     * to the file. Example: files [F0,F1] and photos [P0], where F0 vs P0 gives -1 and F1 vs P0
     * gives 1, produce F0,P0,F1, fileIndexTranslation [0,2] and photoItemIndexTranslation [1].
     */
    private void mergeSets(FilePhotoItemComparator filePhotoItemComparator) {
        // Merge the two sets together, just like a regular merge sort algorithm
        int combinedCount = fileSet.getCount() + photoItemSet.getCount();
        // A new list and new arrays are allocated on every merge, sized to the child counts read
        // here.
        sortedEntityCollection = new ArrayList<YounifiedEntity>(combinedCount);
        fileIndexTranslation = new int[fileSet.getCount()];
        photoItemIndexTranslation = new int[photoItemSet.getCount()];

        int photoItemSetIndex = 0;
        int fileSetIndex = 0;
        YounifiedEntity nextYounifiedEntity;
        for (int i = 0; i < combinedCount; i++) {
            // The photo set is used up, so the rest comes from the file set. The loop runs exactly
            // combinedCount times, so the file index cannot pass its count here.
            if (photoItemSetIndex >= photoItemSet.getCount()) {
                nextYounifiedEntity = fileSet.getYounifiedEntity(fileSetIndex);
                fileIndexTranslation[fileSetIndex] = i;
                fileSetIndex++;
            } else if (fileSetIndex >= fileSet.getCount()) {
                nextYounifiedEntity = photoItemSet.getYounifiedEntity(photoItemSetIndex);
                photoItemIndexTranslation[photoItemSetIndex] = i;
                photoItemSetIndex++;
            } else {
                // The comparison uses each entity's display representative, so the merged order
                // follows the objects chosen by displayIndex.
                FileWrapper file = (FileWrapper) fileSet.getYounifiedEntity(fileSetIndex).getObjectToDisplay();
                PhotoItemWrapper photoItem = (PhotoItemWrapper) photoItemSet.getYounifiedEntity(photoItemSetIndex).getObjectToDisplay();
                int result = filePhotoItemComparator.compare(file, photoItem);
                if (result > 0) {
                    nextYounifiedEntity = photoItemSet.getYounifiedEntity(photoItemSetIndex);
                    photoItemIndexTranslation[photoItemSetIndex] = i;
                    photoItemSetIndex++;
                } else {
                    nextYounifiedEntity = fileSet.getYounifiedEntity(fileSetIndex);
                    fileIndexTranslation[fileSetIndex] = i;
                    fileSetIndex++;
                }
            }

            sortedEntityCollection.add(nextYounifiedEntity);
        }
    }

    /**
     * Builds a new raw-typed list on each call, file set first and then photo item set.
     */
    public List<YounifiedSortedResultSet> getResultSets() {
        List<YounifiedSortedResultSet> resultSets = new LinkedList<YounifiedSortedResultSet>();
        resultSets.add(fileSet);
        resultSets.add(photoItemSet);
        return resultSets;
    }

    public void addListener(ResultSetListener resultSetListener) {
        resultSetListeners.add(new WeakReference<ResultSetListener>(resultSetListener));
    }

    /**
     * Uses an explicit Iterator so that collected listeners can be removed during the loop without
     * a ConcurrentModificationException.
     */
    public void notifyCompleteSetChange() {
        ResultSetListener resultSetListener;
        Iterator<WeakReference<ResultSetListener>> resultSetListenerIterator = resultSetListeners.iterator();
        while (resultSetListenerIterator.hasNext()) {
            if ((resultSetListener = resultSetListenerIterator.next().get()) != null) {
                resultSetListener.onCompleteSetChange();
            } else {
                resultSetListenerIterator.remove();
            }
        }
    }

    /**
     * Prunes in the same way as notifyCompleteSetChange. Every live listener receives the same
     * position list.
     */
    public void notifyPositionSpecificChange(List<Integer> affectedPositions) {
        ResultSetListener resultSetListener;
        Iterator<WeakReference<ResultSetListener>> resultSetListenerIterator = resultSetListeners.iterator();
        while (resultSetListenerIterator.hasNext()) {
            if ((resultSetListener = resultSetListenerIterator.next().get()) != null) {
                resultSetListener.onPositionSpecificChange(affectedPositions);
            } else {
                resultSetListenerIterator.remove();
            }
        }
    }

    /**
     * Splits the merged entity at position into one representative per distinct identity hash and
     * returns their unique ids. Members are bucketed using the schema of the child that matches
     * the displayed object's type, and that schema then picks one member per bucket. Example:
     * three members, two of which share an identity hash, give a two-element array. The output
     * order follows HashMap iteration over the buckets, not the order of the list.
     */
    public String[] expandYounifiedEntityToUniqueIdArray(int position) {
        //Base entity to expand into its distinct copies
        YounifiedEntity<MetaDataObjectWrapper> targetYounifiedEntity = sortedEntityCollection.get(position);
        // Every member is later cast to the type chosen here, so all members of one entity must
        // match the displayed object's type.
        boolean isPhotoItem = targetYounifiedEntity.getObjectToDisplay() instanceof PhotoItemWrapper;

        Long identityHashValue;
        HashMap<Long, ArrayList<MetaDataObjectWrapper>> targetYounifiedEntityMap = new HashMap<Long, ArrayList<MetaDataObjectWrapper>>();
        for (MetaDataObjectWrapper entity : targetYounifiedEntity.younifiedList) {
            if (isPhotoItem) {
                identityHashValue = photoItemSet.younificationSchema.computeIdentityHashValue((PhotoItemWrapper) entity);
            } else {
                identityHashValue = fileSet.younificationSchema.computeIdentityHashValue((FileWrapper) entity);
            }
            if (targetYounifiedEntityMap.containsKey(identityHashValue)) {
                targetYounifiedEntityMap.get(identityHashValue).add(entity);
            } else {
                ArrayList<MetaDataObjectWrapper> list = new ArrayList<MetaDataObjectWrapper>();
                list.add(entity);
                targetYounifiedEntityMap.put(identityHashValue, list);
            }
        }

        // The capacity is the number of distinct identity hashes, and each bucket adds one entry.
        ArrayList<MetaDataObjectWrapper> expandedEntityList = new ArrayList<MetaDataObjectWrapper>(targetYounifiedEntityMap.values().size());
        //Will contain the PhotoItems or Files with identical attributes (copies)
        for (ArrayList<MetaDataObjectWrapper> identityList : targetYounifiedEntityMap.values()) {
            if (isPhotoItem) {
                // Copied into a typed list because pickPositionToDisplay takes List<T>. The
                // default schemas sort this copy in place, so the returned index refers to the
                // copy and not to identityList.
                ArrayList<PhotoItemWrapper> castPhotoList = new ArrayList<PhotoItemWrapper>(identityList.size());
                for (MetaDataObjectWrapper photoItem : identityList) {
                    castPhotoList.add((PhotoItemWrapper) photoItem);
                }
                int positionToDisplay = photoItemSet.younificationSchema.pickPositionToDisplay(castPhotoList);
                expandedEntityList.add(castPhotoList.get(positionToDisplay));
            } else {
                ArrayList<FileWrapper> castFileList = new ArrayList<FileWrapper>(identityList.size());
                for (MetaDataObjectWrapper file : identityList) {
                    castFileList.add((FileWrapper) file);
                }
                int positionToDisplay = fileSet.younificationSchema.pickPositionToDisplay(castFileList);
                expandedEntityList.add(castFileList.get(positionToDisplay));
            }
        }

        String[] uniqueIdArray = new String[expandedEntityList.size()];
        for (int i = 0; i < expandedEntityList.size(); i++) {
            uniqueIdArray[i] = expandedEntityList.get(i).getUniqueId();
        }

        return uniqueIdArray;
    }

    /**
     * Size from the last merge, which equals the sum of the two child counts at that time.
     */
    public int getCount() {
        return sortedEntityCollection.size();
    }

    /**
     * Delegates to each child; the merged list and the translation arrays are not rebuilt here.
     */
    public void recalculateYounficationEntityData() {
        fileSet.recalculateYounificationEntityData();
        photoItemSet.recalculateYounificationEntityData();
    }

    public YounifiedEntity getYounifiedEntity(int position) {
        return sortedEntityCollection.get(position);
    }

    /**
     * Checks the file set's holder first and falls back to the photo item set's holder. Returns
     * null when neither holder knows the id.
     */
    public DownloadWrapper getDownloadInfoForUniqueId(String uniqueId) {
        DownloadWrapper fileDownloadInfo = null;

        fileDownloadInfo = fileSet.getSupplementalDataHolder().getDownloadInfo(uniqueId);

        if (fileDownloadInfo == null) {
            fileDownloadInfo = photoItemSet.getSupplementalDataHolder().getDownloadInfo(uniqueId);
        }

        return fileDownloadInfo;
    }

    /**
     * Read only from the photo item set's holder.
     */
    public AvailabilityInfoMap getAvailabilityMap() {
        // TODO This should be reviewed if changes are made to how supplemental data is shared between filesets.
        return photoItemSet.getSupplementalDataHolder().getAvailabilityInfoMap();
    }

    /**
     * Looked up only in the file set's holder, whatever kind of item the id belongs to.
     */
    public int getResumablePlaybackPosition(String uniqueId) {
        return fileSet.getSupplementalDataHolder().getResumablePlaybackPosition(uniqueId);
    }
}
