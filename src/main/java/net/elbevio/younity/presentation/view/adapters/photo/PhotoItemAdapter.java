/*
 * Searchable adapter over PhotoItemWrapper items. Filtering matches the query against the name or
 * the comment, case-insensitively. Holders use the grid item layout when layoutType is 2 and the
 * list layout otherwise. loadFileResultSet stores a map of grouping hash to count before handing
 * the result set to the base class. Binding recomputes each item's grouping hash with the result
 * set's schema and looks up its count, alongside availability and download state. Only PHOTO items
 * can be multi-selected.
 */
package net.elbevio.younity.presentation.view.adapters.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import net.elbevio.younity.R;
import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.view.adapters.AbstractSearchableAdapter;
import net.elbevio.younity.presentation.view.adapters.BrowserAdapterInterface;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.PhotoLibItemHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class PhotoItemAdapter extends AbstractSearchableAdapter<PhotoItemWrapper> implements BrowserAdapterInterface {
    /**
     * Maps a grouping hash to the count shown for that group; it may be null, in which case
     * binding passes -1.
     */
    protected Map<Long, Integer> groupingHashToCorrespondingCountMap;


    public PhotoItemAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
    }

    @Override
    public boolean shouldFilterIncludeEntity(PhotoItemWrapper entity, String query) {
        // The query is lowercased once and compared with lowercased name and comment text.
        query = query.toLowerCase();

        boolean nameCheck = !TextUtils.isEmpty(entity.name) && entity.name.toLowerCase().contains(query);
        boolean commentCheck = !TextUtils.isEmpty(entity.comment) && entity.comment.toLowerCase().contains(query);

        // For example, the query "beach" matches an item named "IMG_01" whose comment is "Beach
        // day".
        return nameCheck || commentCheck;
    }

    @Override
    protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // Layout type 2 selects the grid item layout; every other value uses the list item layout.
        if(2 == layoutType) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.grid_item_generic_file, parent, false);
        } else {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_item_generic_file, parent, false);
        }
        return new PhotoLibItemHolder(view, layoutType);
    }


    public void loadFileResultSet(YounifiedSortedResultSet<PhotoItemWrapper> resultSetData, Map<Long, Integer> groupingHashToCorrespondingCountMap, Context context)
    {
        // The map is stored before loadResultSet so it is in place when rows are bound from the
        // new result set.
        this.groupingHashToCorrespondingCountMap = groupingHashToCorrespondingCountMap;
        loadResultSet(resultSetData, context);
    }

    @Override
    public boolean isMultiselectable(int position)
    {
        // Only PHOTO items qualify; any other item type is excluded.
        return ((PhotoItemWrapper) getItemDisplayedAt(position)).itemType == PhotoItemType.PHOTO;
    }

    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position)
    {
        PhotoLibItemHolder fileHolder = (PhotoLibItemHolder) holder;
        YounifiedEntity<PhotoItemWrapper> youEntity = getYounifiedEntity(position);

        PhotoItemWrapper file = youEntity.getObjectToDisplay();
        int uniqueNameCount = youEntity.uniquelyIdentifiedCount;

        // The hash comes from the schema of the current result set, so it matches the map only if
        // the map was built with that schema.
        long groupingId = (getYounifiedResultSet().getYounificationSchema().computeGroupingHashValue(file));
        // -1 marks "no count", used when there is no map or the hash is not a key in it.
        int groupingIdCount = -1;
        if(groupingHashToCorrespondingCountMap != null && groupingHashToCorrespondingCountMap.containsKey(groupingId)) {
            groupingIdCount = groupingHashToCorrespondingCountMap.get(groupingId);
        }

        // Availability is keyed by the item's device and volume ids, taken from the base class's
        // supplemental data.
        AvailabilityStatus availabilityInfo = getSupplementalData().getAvailabilityInfoMap().isAvailable(file.deviceUuid, file.volumeUuid);
        DownloadWrapper downloadInfo = getDownloadInfoForUniqueId(file.getUniqueId());

        fileHolder.bindPhotoItem(file, availabilityInfo, downloadInfo, bundleImageLoadingParams(position), bundleAdapterSpecificInfo(position), uniqueNameCount, groupingIdCount);
    }

    @Override
    protected String getImageUrlForPosition(int position)
    {
        // The thumbnail URL depends on the availability map and the current layoutType.
        return getItemDisplayedAt(position).createThumbnailImageUrl(getSupplementalData().getAvailabilityInfoMap(), layoutType);
    }

}
