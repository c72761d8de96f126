/*
 * Supplies the per-file values that SortOption's schemas sort on: modification time for date
 * sorts, name for alphabetical sorts, a folder flag, and the unique id as a final tie-breaker. No
 * custom schema is supplied.
 */
package net.elbevio.younity.presentation.view.fragment.settings.sorting;

import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;

public class FileSortOption extends SortOption<FileWrapper> {
    @Override
    public long getDateValue(FileWrapper object) {
        return object.modificationTime;
    }

    @Override
    public String getAlphabeticalValue(FileWrapper object) {
        return object.name;
    }

    @Override
    public boolean getIsFolderValue(FileWrapper object) {
        // invert return to make sure directories are sorted above files
        return !object.isFile;
    }

    @Override
    public String getSecondarySortValue(FileWrapper object) {
        // The unique id is the last sort column, so files with equal names or equal times still
        // get a fixed order.
        return object.getUniqueId();
    }

    @Override
    public ObjectSortSchema<FileWrapper> getCustomSortSchema() {
        return null;
    }
}
