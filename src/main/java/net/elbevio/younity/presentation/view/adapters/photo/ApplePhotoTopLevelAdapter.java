/*
 * Shows four fixed rows: recent photos, library, albums and uncategorized. loadResultSet counts
 * ALBUM items into albumCount and PHOTO items into uncategorizedCount, then asks for a rebind.
 * onBindViewHolder turns those counts into subheaders and disables the albums or uncategorized row
 * when its count is zero; the recent photos and library rows stay clickable. setLayoutType is
 * overridden to do nothing, so the grid or list choice made at construction stays in force.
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

public class ApplePhotoTopLevelAdapter extends AbstractCategoryBrowserAdapter {
    /**
     * Constant count shown under the library row; loadResultSet never changes it, so the row
     * always reads 2 items.
     */
    private final int libraryCount = 2;

    private int albumCount;
    private int uncategorizedCount;

    public ApplePhotoTopLevelAdapter(int layoutType, CategoryInteractionListener categoryInteractionListener) {
        super(layoutType, categoryInteractionListener);
    }

    @Override
    public void onBindViewHolder(CategoryItemHolder holder, int position) {
        String header;
        String subheader;
        // Starts false so rows 0 and 1 stay clickable; only the albums and uncategorized branches
        // can set it.
        boolean disableClick = false;
        final View itemView = holder.itemView;

        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());

        int iconRes = R.drawable.vect_ic_folder;
        if(position == 0) {
            header = (String) YounityApplication.getAppContext().getText(R.string.recent_photos);
            // The recent photos row shows no count, so its subheader is empty.
            subheader = "";
        } else if(position == 1) {
            header = (String) YounityApplication.getAppContext().getText(R.string.library);
            subheader = libraryCount + " " + YounityApplication.getAppContext().getResources().getQuantityString(R.plurals.items,
                    libraryCount);
        } else if(position == 2) {
            header = (String) YounityApplication.getAppContext().getText(R.string.albums);
            subheader = albumCount + " " + YounityApplication.getAppContext().getResources().getQuantityString(R.plurals.items,
                    albumCount);
            disableClick = albumCount == 0;
        } else {
            header = (String) YounityApplication.getAppContext().getText(R.string.uncategorized);
            subheader = uncategorizedCount + " " + YounityApplication.getAppContext().getResources().getQuantityString(R.plurals.items,
                    uncategorizedCount);
            disableClick = uncategorizedCount == 0;
        }


        // Layout type 2 binds only the icon, so the header, subheader and disabled state matter
        // only in list mode.
        if (layoutType == 2) {
            lp.setSlm(GridSLM.ID);
            holder.bindGridFile(iconRes);
        } else {
            lp.setSlm(LinearSLM.ID);
            holder.bindListFile(header, subheader, iconRes, disableClick);
        }

        holder.setOnItemClickListener(this);

        lp.setFirstPosition(0);
        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // Fixed at four rows, one per branch in onBindViewHolder.
        return 4;
    }

    /**
     * The override drops the new value instead of passing it on, so layoutType keeps the value
     * given to the constructor.
     */
    @Override
    public void setLayoutType(int layoutType) {
        // Layout type changes are ignored.
    }

    public void loadResultSet(YounifiedSortedResultSet<PhotoItemWrapper> photoItemList) {
        albumCount = 0;
        uncategorizedCount = 0;

        for(int i = 0; i < photoItemList.getCount(); i++) {
            PhotoItemWrapper photoItem = photoItemList.getYounifiedEntity(i).getObjectToDisplay();

            // A result set with 2 ALBUM items and 5 PHOTO items gives "2" under albums and "5"
            // under uncategorized; other types are ignored.
            if(photoItem.itemType == PhotoItemType.ALBUM) {
                albumCount++;
            } else if(photoItem.itemType == PhotoItemType.PHOTO) {
                uncategorizedCount++;
            }
        }
        notifyDataSetChanged();
    }
}
