/*
 * Shows three fixed rows: recent photos, folders and collections. loadResultSet counts FOLDER
 * items into folderCount and COLLECTION or ALBUM items into collectionCount, then asks for a
 * rebind. onBindViewHolder turns those counts into subheaders and disables the folders or
 * collections row when its count is zero; recent photos stays clickable. setLayoutType is
 * overridden to do nothing, so the layout chosen at construction stays fixed.
 */
package net.elbevio.younity.presentation.view.adapters.photo;

import android.view.View;

import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.view.adapters.AbstractCategoryBrowserAdapter;
import net.elbevio.younity.presentation.view.adapters.view_holders.CategoryItemHolder;
import net.elbevio.younity.presentation.view.click.CategoryInteractionListener;

public class LightroomTopLevelAdapter extends AbstractCategoryBrowserAdapter {

    /**
     * Counts both COLLECTION and ALBUM items; it is zero until loadResultSet runs.
     */
    private int collectionCount;
    private int folderCount;

    public LightroomTopLevelAdapter(int layoutType, CategoryInteractionListener categoryInteractionListener) {
        super(layoutType, categoryInteractionListener);
    }

    @Override
    public void onBindViewHolder(CategoryItemHolder holder, int position) {
        String header;
        String subheader;
        // Starts false so the recent photos row is never disabled.
        boolean disableClick = false;
        final View itemView = holder.itemView;

        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());

        int iconRes = R.drawable.vect_ic_folder;
        if(position == 0) {
            header = (String) YounityApplication.getAppContext().getText(R.string.recent_photos);
            // The recent photos row carries no count, so its subheader is empty.
            subheader = "";
        } else if(position == 1) {
            header = (String) YounityApplication.getAppContext().getText(R.string.folders);
            subheader = folderCount + " " + YounityApplication.getAppContext().getResources().getQuantityString(R.plurals.items,
                            folderCount);
            disableClick = folderCount == 0;
        } else {
            header = (String) YounityApplication.getAppContext().getText(R.string.collections);
            subheader = collectionCount + " " + YounityApplication.getAppContext().getResources().getQuantityString(R.plurals.items,
                            collectionCount);
            disableClick = collectionCount == 0;
        }


        // Layout type 2 binds only the icon, so the header, subheader and disabled state are used
        // only in list mode.
        if (layoutType == 2) {
            lp.setSlm(GridSLM.ID);
            holder.bindGridFile(iconRes);
        } else {
            lp.setSlm(LinearSLM.ID);
            holder.bindListFile(header, subheader, iconRes, disableClick);
        }

        holder.setOnItemClickListener(this);

        // Every row gets first position 0, which places all rows in a single section.
        lp.setFirstPosition(0);
        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // Fixed at three rows, one per branch in onBindViewHolder.
        return 3;
    }

    /**
     * The override drops the new value instead of passing it on, so layoutType keeps its
     * constructor value.
     */
    @Override
    public void setLayoutType(int layoutType) {
        // Layout type changes are ignored.
    }

    public void loadResultSet(YounifiedSortedResultSet<PhotoItemWrapper> photoItemList) {
        collectionCount = 0;
        folderCount = 0;

        for(int i = 0; i < photoItemList.getCount(); i++) {
            PhotoItemWrapper photoItem = photoItemList.getYounifiedEntity(i).getObjectToDisplay();

            // Albums fold into the collections total, so 2 COLLECTION items and 1 ALBUM item show
            // as 3 under collections.
            if(photoItem.itemType == PhotoItemType.COLLECTION || photoItem.itemType == PhotoItemType.ALBUM) {
                collectionCount++;
            } else if(photoItem.itemType == PhotoItemType.FOLDER) {
                folderCount++;
            }
        }
        notifyDataSetChanged();
    }
}
