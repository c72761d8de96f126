/*
 * Supplies the per-item values that SortOption's schemas sort on for photo items. It maps missing
 * dates and names to fixed defaults, and counts every non-photo item as a folder.
 */
package net.elbevio.younity.presentation.view.fragment.settings.sorting;

import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;

public class PhotoItemSortOption extends SortOption<PhotoItemWrapper> {
    @Override
    public long getDateValue(PhotoItemWrapper object) {
        // A missing date becomes -1, so in an ascending date sort undated items come before any
        // item with a non-negative date.
        return object.date != null ? object.date : -1;
    }

    @Override
    public String getAlphabeticalValue(PhotoItemWrapper object) {
        // A missing name becomes the empty string, so the STRING column always gets a non-null
        // value.
        return object.name != null ? object.name : "";
    }

    @Override
    public boolean getIsFolderValue(PhotoItemWrapper object) {
        // Any item type other than PHOTO counts as a folder, so folders-first puts it above the
        // photos.
        return object.itemType != PhotoItemType.PHOTO;
    }

    @Override
    public String getSecondarySortValue(PhotoItemWrapper object) {
        return object.getUniqueId();
    }

    @Override
    public ObjectSortSchema<PhotoItemWrapper> getCustomSortSchema() {
        return null;
    }
}
