/*
 * Binds grouped file entities into generic file rows of a searchable list. Search keeps entries by
 * name, and each row receives the display file with its availability, download record, thumbnail
 * parameters and group member count.
 */
package net.elbevio.younity.presentation.view.adapters.photo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.AbstractSearchableAdapter;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.UncategorizedPhotoItemHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class UncategorizedPhotoBrowserAdapter extends AbstractSearchableAdapter<FileWrapper> {

    public UncategorizedPhotoBrowserAdapter(int layoutType, FragmentInteractionListener fragmentClickListener) {
        super(layoutType, fragmentClickListener);
    }

    /**
     * Case-insensitive substring match on the file name. A null or empty name never matches, and
     * empty search text matches every non-empty name; for example, "Beach" includes
     * "IMG_beach.jpg".
     */
    @Override
    public boolean shouldFilterIncludeEntity(FileWrapper entity, String text) {
        String lowerCaseText = text.toLowerCase();
        return !TextUtils.isEmpty(entity.name) && entity.name.toLowerCase().contains(lowerCaseText);
    }

    @Override
    protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);
        return new UncategorizedPhotoItemHolder(view, layoutType);
    }

    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position) {
        UncategorizedPhotoItemHolder uncategorizedPhotoItemHolder = (UncategorizedPhotoItemHolder) holder;
        YounifiedEntity<FileWrapper> younifiedEntity = getYounifiedEntity(position);
        FileWrapper file = younifiedEntity.getObjectToDisplay();
        // Number of uniquely identified members in the group, passed on for the row to show.
        int contentCount = younifiedEntity.uniquelyIdentifiedCount;
        // Availability is looked up by the display file's device and volume ids.
        AvailabilityStatus availabilityStatus = getSupplementalData().getAvailabilityInfoMap().isAvailable(file.deviceUuid, file.volumeUuid);
        DownloadWrapper downloadInfo = getDownloadInfoForUniqueId(file.getUniqueId());

        uncategorizedPhotoItemHolder.bindFile(file, availabilityStatus, downloadInfo, bundleImageLoadingParams(position), bundleAdapterSpecificInfo(position), contentCount);
    }


    @Override
    protected String getImageUrlForPosition(int position) {
        // The thumbnail URL depends on layoutType as well as on availability, so different layouts
        // can request different thumbnail sizes.
        return getItemDisplayedAt(position).createThumbnailImageUrl(getSupplementalData().getAvailabilityInfoMap(), layoutType);
    }

    @Override
    public boolean isMultiselectable(int position) {
        // Only entries whose isFile flag is true can join a multi-selection.
        return getItemDisplayedAt(position).isFile;
    }
}
