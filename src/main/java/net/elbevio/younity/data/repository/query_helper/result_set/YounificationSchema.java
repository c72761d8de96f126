/*
 * Base for rules that merge metadata items. Subclasses supply a grouping hash, an identity hash
 * and a choice of which member to display. The supplemental data holder is set after construction,
 * and subclasses read it through the protected field.
 */
package net.elbevio.younity.data.repository.query_helper.result_set;

import java.util.List;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data.SupplementalDataHolder;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;

public abstract class YounificationSchema<T extends MetaDataObjectWrapper> {

    protected SupplementalDataHolder supplementalDataHolder;
    private final boolean supplementaryDataExempt;

    public YounificationSchema() {
        this.supplementaryDataExempt = false;
    }

    public void setSupplementalDataHolder(SupplementalDataHolder supplementalDataHolder) {
        this.supplementalDataHolder = supplementalDataHolder;
    }

    public abstract long computeIdentityHashValue(T object);

    public abstract long computeGroupingHashValue(T object);

    public boolean availabilityMapExempt() {
        return false;
    }

    /**
     * Calls the subclass only when the holder and its availability map both exist. Otherwise it
     * logs an error and returns 0, leaving the list in its given order.
     */
    public final int pickPositionToDisplay(List<T> younifiedObjects) {
        if (supplementalDataHolder != null && supplementalDataHolder.getAvailabilityInfoMap() != null) {
            return pickPositionToDisplayImpl(younifiedObjects);
        } else {
            Logger.e(getClass().getName() + "#pickPositionToDisplay", "SupplementalDataHolder is null and schema was not labeled as exempt");
        }
        return 0;
    }

    protected abstract int pickPositionToDisplayImpl(List<T> younifiedObjects);
}
