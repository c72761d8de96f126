/*
 * Searchable list adapter over FileWrapper entries. Filtering matches the query against the file
 * name only, case-insensitively. Rows are always inflated from the list layout. Binding combines
 * each file with availability looked up by device and volume, download state looked up by unique
 * id, and the image loading and adapter bundles built by the base class. Only positions holding an
 * actual file, not headers, can be multi-selected.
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
import net.elbevio.younity.presentation.view.adapters.BrowserAdapterInterface;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericFileItemHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class GoProAdapter extends AbstractSearchableAdapter<FileWrapper> implements BrowserAdapterInterface {

    public GoProAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
    }

    @Override
    public boolean shouldFilterIncludeEntity(FileWrapper entity, String query) {
        // Both the query and the name are lowercased, so "GOPR" matches a name such as
        // "gopr0012.mp4".
        query = query.toLowerCase();

        // TextUtils.isEmpty treats a null name and an empty name alike, and such entries never
        // match.
        boolean nameCheck = !TextUtils.isEmpty(entity.name) && entity.name.toLowerCase().contains(query);

        return nameCheck;
    }

    @Override
    protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType)
    {
        // The list item layout is used for every layoutType; the type is only passed on to the
        // holder.
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_generic_file, parent, false);
        return new GenericFileItemHolder(view, layoutType);
    }


    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position)
    {
        GenericFileItemHolder fileHolder = (GenericFileItemHolder) holder;
        YounifiedEntity<FileWrapper> youEntity = getYounifiedEntity(position);

        FileWrapper file = youEntity.getObjectToDisplay();
        // Number of entries that share this entity's unique identity, passed on to the holder
        // along with the file.
        int uniqueNameCount = youEntity.uniquelyIdentifiedCount;

        // Availability is keyed by the file's device and volume ids, taken from the base class's
        // supplemental data.
        AvailabilityStatus availabilityInfo = getSupplementalData().getAvailabilityInfoMap().isAvailable(file.deviceUuid, file.volumeUuid);


        DownloadWrapper downloadInfo = getDownloadInfoForUniqueId(file.getUniqueId());
        
        fileHolder.bindFile(file, availabilityInfo, downloadInfo, bundleImageLoadingParams(position), bundleAdapterSpecificInfo(position), uniqueNameCount);

    }

    @Override
    public boolean isMultiselectable(int position)
    {
        // The header test runs first, so the cast to FileWrapper only happens at item positions;
        // entries with isFile false are also excluded.
        return !isHeaderAtPosition(position) && ((FileWrapper) getItemDisplayedAt(position)).isFile;
    }

    @Override
    protected String getImageUrlForPosition(int position)
    {
        // The thumbnail URL depends on the same availability map used when binding and on the
        // current layoutType.
        return getItemDisplayedAt(position).createThumbnailImageUrl(getSupplementalData().getAvailabilityInfoMap(), layoutType);
    }
}
