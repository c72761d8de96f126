/*
 * Fills a SupplementalDataHolder for a collection of wrapped entities by querying the account,
 * cloud device and download repositories and the sync client. populateHolder walks includedTypes
 * in array order and, for each type, fetches that data and calls the holder's matching init
 * method. Availability data is built for the whole account and ignores the entities. Download and
 * resume data first filter the entities through isDownloadable and isResumable, so only those ids
 * are looked up.
 */
package net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.cognito.CognitoSyncClientManager;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public class SupplementalDataInitializer {

    /**
     * values() is called once here, so every instance that never calls setIncludedTypes shares
     * this one array.
     */
    public static final SupplementalDataType[] DEFAULT_INCLUDED_SUPPLEMENTAL_DATA = SupplementalDataType.values();

    protected MyDeviceAccountRepository accountRepository;
    protected CloudDeviceRepository cloudDeviceRepository;
    protected DownloadRepository downloadRepository;
    protected SupplementalDataType[] includedTypes;

    public SupplementalDataInitializer(MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository, DownloadRepository downloadRepository) {
        this.accountRepository = accountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
        this.downloadRepository = downloadRepository;
        this.includedTypes = DEFAULT_INCLUDED_SUPPLEMENTAL_DATA;
    }

    /**
     * The array is used as given: a repeated type is fetched again and its later init replaces the
     * holder's earlier data.
     */
    public void setIncludedTypes(SupplementalDataType[] includedTypes) {
        this.includedTypes = includedTypes;
    }

    public void populateHolder(SupplementalDataHolder supplementalDataHolder, final Collection<? extends MetaDataObjectWrapper> entities) {
        for (SupplementalDataType includedType : includedTypes) {
            switch (includedType) {
                case AVAILABILITY:
                    final UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
                    // Built from all volumes, the account's query parameters and the transfer
                    // methods its paywall feature set allows.
                    final AvailabilityInfoMap availabilityInfoMap = new AvailabilityInfoMap(
                            cloudDeviceRepository.getAllVolumes(),
                            urlQueryParams,
                            accountRepository.getPaywallFeatureSet().getAllowedDataTransferMethods());
                    supplementalDataHolder.initAvailabilityMap(availabilityInfoMap);
                    break;
                case DOWNLOAD_INFO:
                    // Only downloadable entities are sent to the repository, so the resulting map
                    // holds no records for other ids.
                    List<String> downloadableUniqueFileIds = generateDownloadableUniqueIdList(entities);
                    final List<DownloadWrapper> downloads = downloadRepository.getDownloadInfoForIds(downloadableUniqueFileIds);
                    // Keyed by uniqueFileId; if two returned downloads share an id, the later one
                    // in the list replaces the earlier.
                    final HashMap<String, DownloadWrapper> uniqueIdToDownloadInfoMap = new HashMap<String, DownloadWrapper>();
                    for (DownloadWrapper download : downloads) {
                        uniqueIdToDownloadInfoMap.put(download.uniqueFileId, download);
                    }
                    supplementalDataHolder.initDownloadData(uniqueIdToDownloadInfoMap);
                    break;
                case RESUMABLE_PLAYBACK:
                    List<FileWrapper> resumableFiles = generateResumableUniqueIdList(entities);
                    // Ids missing from the returned map later read as position 0 through the
                    // holder.
                    final Map<String, Integer> uniqueIdToResumablePosition = CognitoSyncClientManager.getInstance().getUniqueIdToVideoTimestampMap(resumableFiles);
                    supplementalDataHolder.initResumablePlaybackData(uniqueIdToResumablePosition);
                    break;
                default:
                    Logger.e(getClass().getName() + "#populateHolder", "Unrecognized included type: " + (includedType == null ? "null" : includedType.name()));
                    break;
            }
        }
    }

    /**
     * Keeps the entities' iteration order; an empty or fully non-downloadable collection gives an
     * empty list, which is still passed to the repository.
     */
    protected List<String> generateDownloadableUniqueIdList(Collection<? extends MetaDataObjectWrapper> entities) {
        List<String> uniqueFileIds = new LinkedList<String>();
        for (MetaDataObjectWrapper entity : entities) {
            if (entity.isDownloadable()) {
                uniqueFileIds.add(entity.getUniqueId());
            }
        }
        return uniqueFileIds;
    }

    protected List<FileWrapper> generateResumableUniqueIdList(Collection<? extends MetaDataObjectWrapper> entities) {
        List<FileWrapper> resumableFiles = new LinkedList<FileWrapper>();
        for (MetaDataObjectWrapper entity : entities) {
            if (entity.isResumable()) {
                // Any entity that reports itself resumable must be a FileWrapper, or this cast
                // throws ClassCastException.
                resumableFiles.add((FileWrapper) entity);
            }
        }
        return resumableFiles;
    }
}
