/*
 * Loads the photo items under one parent path hash, counts the entries inside each non-photo item,
 * and hands both to a caller's callback on the post-execution thread. The caller first invokes the
 * parameterized executeDefaultEnvironment. It stores the query parameters in fields, registers the
 * callback, and then starts the inherited no-argument run. tryCatchRun later reads those fields,
 * so they must be set before it runs. Each count is keyed by the younification schema's grouping
 * hash, so a consumer can look up a row's count by computing the same hash.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import android.graphics.Point;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetPhotoItemSuitePathWithCountsUseCase extends YounifiedResultSetAbstractUseCase implements GetPhotoItemSuitePathWithCountsUseCaseInterface {

    protected List<PhotoSuiteType> photoSuiteTypes;
    protected String parentPathHash;
    protected List<Integer> allowedItemTypes;
    protected ObjectSortSchema objectSortSchema;
    protected YounificationSchema<PhotoItemWrapper> younificationSchema;
    protected Point screenSize;
    /**
     * The callback is held weakly so the use case does not keep the caller alive. If the caller is
     * collected before the result is posted, the result is dropped.
     */
    protected WeakReference<Callback> weakCallback;


    @Inject
    public GetPhotoItemSuitePathWithCountsUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository, MyDeviceAccountRepository accountRepository,
                                       CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // The repository fills this result set in place. The schema and sort schema passed here
        // govern the grouping and order of the entities read back in the loop below.
        YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet =
                new YounifiedSortedResultSet<>(new PhotoItemWrapper(), younificationSchema, objectSortSchema, getDefaultSupplementalDataInitializer());

        metaDataRepository.getPhotoItemsWithPathHash(parentPathHash, allowedItemTypes, photoSuiteTypes, photoItemResultSet);

        // For every non-photo entry (a folder), record the number of items under its path
        Map<Long, Integer> groupingHashToCorrespondingCountMap = new HashMap<>();
        boolean hasFolders = false;
        for (int i = 0; i < photoItemResultSet.getCount(); i++) {
            // Only entries whose displayed item type is not PHOTO get a count. For example, with
            // three photo entries and two folder entries, the map ends with two keys and
            // hasFolders is true.
            if(photoItemResultSet.getYounifiedEntity(i).getObjectToDisplay().itemType != PhotoItemType.PHOTO) {
                // The first wrapper in the entity's younified list supplies both the grouping hash
                // and the path hash, so each entity must hold at least one wrapper.
                PhotoItemWrapper samplePhotoItem = photoItemResultSet.getYounifiedEntity(i).younifiedList.get(0);
                // One repository count query runs per folder entity, so the cost grows with the
                // number of folders. If two entities produce the same grouping hash, the later put
                // replaces the earlier count.
                groupingHashToCorrespondingCountMap.put(younificationSchema.computeGroupingHashValue(samplePhotoItem), metaDataRepository.getCountForPhotoPath(samplePhotoItem.pathHash));
                hasFolders = true;
            }
        }

        // When no folder is found, the map is empty and hasFolders is false.
        notifySuccess(photoItemResultSet, groupingHashToCorrespondingCountMap, hasFolders);
    }

    @Override
    protected boolean suitableForUiThread() {
        // Returning false keeps this work off the UI thread, since it runs repository queries plus
        // one count query per folder.
        return false;
    }

    private void notifySuccess(final YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet,
                               final Map<Long, Integer> groupingHashToCorrespondingCountMap, final boolean hasFolders) {
        // Delivery happens on the post-execution thread. The callback is checked for collection at
        // delivery time, not when the query ran.
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if (weakCallback.get() != null) {
                    weakCallback.get().onPhotoItemPathRetrieved(photoItemResultSet, groupingHashToCorrespondingCountMap, hasFolders);
                }
            }
        });
    }

    /**
     * The parameter fields are assigned before executeDefaultEnvironment() is called because
     * tryCatchRun reads them. The callback is also registered for error handling, so failures
     * reach it through the superclass.
     */
    @Override
    public void executeDefaultEnvironment(Callback callback, List<PhotoSuiteType> photoSuiteTypes, String parentPathHash,
                                          List<Integer> allowedItemTypes, YounificationSchema<PhotoItemWrapper> younificationSchema,
                                          Point screenSize, ObjectSortSchema objectSortSchema) {
        nullCheckCallback(callback);

        this.photoSuiteTypes = photoSuiteTypes;
        this.parentPathHash = parentPathHash;
        this.allowedItemTypes = allowedItemTypes;
        this.objectSortSchema = objectSortSchema;
        this.younificationSchema = younificationSchema;
        this.screenSize = screenSize;

        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);

        executeDefaultEnvironment();
    }
}
