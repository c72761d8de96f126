/*
 * Lists file entries from a searchable result set. Binding gathers the displayed wrapper, its
 * count of uniquely identified content, its availability from the device and volume ids, and any
 * download record. It then passes these, with the image-loading and adapter-specific bundles, to a
 * file item holder. Search matches on name or title, and only entries flagged as files can be
 * multi-selected.
 */
package net.elbevio.younity.presentation.view.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.view_holders.AbstractFileItemHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericFileItemHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class GenericFileBrowserAdapter extends AbstractSearchableAdapter<FileWrapper> {

    public GenericFileBrowserAdapter(int layoutType, FragmentInteractionListener fragmentClickListener) {
        super(layoutType, fragmentClickListener);
    }

    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position) {
        // The cast holds for holders created by onCreateNonHeaderViewHolder below.
        AbstractFileItemHolder genericFileHolder = (AbstractFileItemHolder) holder;

        YounifiedEntity<FileWrapper> younifiedEntity = getYounifiedEntity(position);
        FileWrapper file = younifiedEntity.getObjectToDisplay();
        int contentCount = younifiedEntity.uniquelyIdentifiedCount;


        // Availability depends on which device and volume hold the file, and it is looked up in
        // the set's supplemental data.
        AvailabilityStatus availabilityStatus = getSupplementalData().getAvailabilityInfoMap().isAvailable(file.deviceUuid, file.volumeUuid);
        DownloadWrapper downloadWrapper = getDownloadInfoForUniqueId(file.getUniqueId());

        genericFileHolder.bindFile(file, availabilityStatus, downloadWrapper, bundleImageLoadingParams(position), bundleAdapterSpecificInfo(position), contentCount);
    }

    @Override
    protected String getImageUrlForPosition(int position) {
        // The layout type is passed along so the thumbnail URL can vary with the current layout.
        return getItemDisplayedAt(position).createThumbnailImageUrl(getSupplementalData().getAvailabilityInfoMap(), layoutType);
    }

    @Override
    public boolean isMultiselectable(int position) {
        return getItemDisplayedAt(position).isFile;
    }

    @Override
    public boolean shouldFilterIncludeEntity(FileWrapper entity, String text) {
        // Case-insensitive substring match on either the name or the title, and a null or empty
        // field never matches. For example, the text "Tri" matches a file named "trip.mp4".
        String lowerCaseText = text.toLowerCase();
        boolean titlecontains = !TextUtils.isEmpty(entity.name) && entity.name.toLowerCase().contains(lowerCaseText);
        boolean textcontains = !TextUtils.isEmpty(entity.title) && entity.title.toLowerCase().contains(lowerCaseText);
        return titlecontains || textcontains;
    }

    @Override
    protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_generic_file, viewGroup, false);
        return new GenericFileItemHolder(view, layoutType);
    }
}
