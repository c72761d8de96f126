/*
 * Sort settings for one object type: a populator that fills each object's sort values and the
 * column schemas that say how to order those values. The schemas are kept in the order passed,
 * which gives the order of the sort keys. A supplemental data holder can be attached after
 * construction through its setter; until then the field is null.
 */
package net.elbevio.younity.data.repository.query_helper.sorting.schema;

import net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data.SupplementalDataHolder;
import net.elbevio.younity.data.repository.query_helper.sorting.populator.SortPriorityPopulator;

public class ObjectSortSchema<CursorExtractedObject> {

    private SortPriorityPopulator<CursorExtractedObject> sortValuePopulator;
    private ColumnSortSchema[] specifiedSortValueSchemes;
    protected boolean useAlphaIndex;
    /**
     * Protected so subclasses can consult per-result data while sorting; set only through
     * setSupplementalDataHolder.
     */
    protected SupplementalDataHolder supplementalDataHolder;

    public void setSupplementalDataHolder(SupplementalDataHolder supplementalDataHolder) {
        this.supplementalDataHolder = supplementalDataHolder;
    }

    /**
     * Leaves useAlphaIndex false; passing no schemas stores an empty array, and a passed array is
     * kept by reference.
     */
    public ObjectSortSchema(SortPriorityPopulator<CursorExtractedObject> sortValuePopulator, ColumnSortSchema... specifiedSortValueSchemes) {
        this.sortValuePopulator = sortValuePopulator;
        this.specifiedSortValueSchemes = specifiedSortValueSchemes;
        this.useAlphaIndex = false;
    }

    /**
     * Same as the other constructor but lets the caller set useAlphaIndex explicitly.
     */
    public ObjectSortSchema(boolean useAlphaIndex, SortPriorityPopulator<CursorExtractedObject> sortValuePopulator, ColumnSortSchema... specifiedSortValueSchemes) {
        this.useAlphaIndex = useAlphaIndex;
        this.sortValuePopulator = sortValuePopulator;
        this.specifiedSortValueSchemes = specifiedSortValueSchemes;
    }

    public boolean getUseAlphaIndex() {
        return useAlphaIndex;
    }

    public SortPriorityPopulator<CursorExtractedObject> getSortValuePopulator() {
        return sortValuePopulator;
    }

    public ColumnSortSchema[] getSpecifiedSortValueSchemes() {
        // Returns the stored array itself, so changes to it affect this schema.
        return specifiedSortValueSchemes;
    }
}
