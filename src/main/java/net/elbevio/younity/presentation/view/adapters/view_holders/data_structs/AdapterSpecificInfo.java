package net.elbevio.younity.presentation.view.adapters.view_holders.data_structs;

import java.util.Set;

/**
 * used to pass common data needed by multiselect and more options handling to
 * YounifiedFileItemHolder for similar boilerplate methods in the holders that handle those display
 * components
 */
public class AdapterSpecificInfo {
    /**
     * Plain mutable holder. The fields are public and not final.
     */
    public boolean multiselectMode;
    public boolean multiselectable;
    public boolean moreOptionsSelectedPosition;
    public Set<Integer> multiselectPositions;

    public AdapterSpecificInfo(boolean multiselectMode, boolean multiselectable,
                               boolean moreOptionsSelectedPosition,
                               Set<Integer> multiselectPositions) {
        this.multiselectMode = multiselectMode;
        this.multiselectable = multiselectable;
        this.moreOptionsSelectedPosition = moreOptionsSelectedPosition;
        // The set is stored as passed, so the caller keeps ownership of it.
        this.multiselectPositions = multiselectPositions;
    }
}
