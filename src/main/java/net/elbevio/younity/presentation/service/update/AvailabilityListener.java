/*
 * Callback that receives each new device availability map from the update service.
 */
package net.elbevio.younity.presentation.service.update;

import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;

public interface AvailabilityListener {
    public void onNewAvailabilityInfo(AvailabilityInfoMap availabilityInfoMap);
}
