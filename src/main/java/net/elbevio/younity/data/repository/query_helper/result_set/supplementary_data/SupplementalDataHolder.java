/*
 * Holds the extra lookup data attached to one query result set: a map of availability information,
 * download records keyed by unique file id, and resume positions keyed by unique id. Each init
 * method stores its data and records the matching type in includedDataTypes, so callers can tell
 * which kinds were loaded. The download accessors and getResumablePlaybackPosition dereference
 * their map directly, so each needs the matching init call first.
 */
package net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;

public class SupplementalDataHolder {

    /**
     * A TreeSet orders the recorded types by enum declaration order and ignores a repeated init of
     * the same type.
     */
    public Set<SupplementalDataType> includedDataTypes = new TreeSet<SupplementalDataType>();

    protected Map<String, Integer> uniqueIdToResumablePosition;
    protected Map<String, DownloadWrapper> uniqueIdToDownloadInfoMap;
    protected AvailabilityInfoMap availabilityInfoMap;

    public void initAvailabilityMap(AvailabilityInfoMap availabilityInfoMap) {
        this.availabilityInfoMap = availabilityInfoMap;
        includedDataTypes.add(SupplementalDataType.AVAILABILITY);
    }

    public void initDownloadData(Map<String, DownloadWrapper> uniqueIdToDownloadInfoMap) {
        this.uniqueIdToDownloadInfoMap = uniqueIdToDownloadInfoMap;
        includedDataTypes.add(SupplementalDataType.DOWNLOAD_INFO);
    }

    public void initResumablePlaybackData(Map<String, Integer> uniqueIdToResumablePosition) {
        this.uniqueIdToResumablePosition = uniqueIdToResumablePosition;
        includedDataTypes.add(SupplementalDataType.RESUMABLE_PLAYBACK);
    }

    public int getResumablePlaybackPosition(String uniqueId) {
        // Ids with no stored position report 0, the same as playback from the start.
        return uniqueIdToResumablePosition.containsKey(uniqueId) ? uniqueIdToResumablePosition.get(uniqueId) : 0;
    }

    public void addDownloadInfo(DownloadWrapper downloadWrapper) {
        uniqueIdToDownloadInfoMap.put(downloadWrapper.uniqueFileId, downloadWrapper);
    }

    public DownloadWrapper getDownloadInfo(String uniqueId) {
        return uniqueIdToDownloadInfoMap.get(uniqueId);
    }

    public void removeDownloadInfo(String uniqueId) {
        uniqueIdToDownloadInfoMap.remove(uniqueId);
    }

    public Set<SupplementalDataType> getIncludedDataTypes() {
        // Returns the live set, so changes a caller makes show up in the holder.
        return includedDataTypes;
    }

    public AvailabilityInfoMap getAvailabilityInfoMap() {
        return availabilityInfoMap;
    }
}
