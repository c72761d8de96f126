/*
 * Contract for entities in query results: a unique id that keys the supplemental data maps, flags
 * that choose which entities get download and resume lookups, an availability answer derived from
 * an AvailabilityInfoMap, and a way to create an empty instance of the same type.
 */
package net.elbevio.younity.data.repository.query_helper.wrapper_object;

import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;

public abstract class MetaDataObjectWrapper extends CursorWrappedObject {
    public abstract String getUniqueId();

    public abstract boolean isDownloadable();

    public abstract boolean isResumable();

    public abstract AvailabilityStatus isAvailable(AvailabilityInfoMap availabilityInfoMap);

    public abstract <T extends MetaDataObjectWrapper> T createEmptyClone();
}
