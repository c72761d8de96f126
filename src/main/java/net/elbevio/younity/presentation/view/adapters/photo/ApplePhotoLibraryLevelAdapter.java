/*
 * Shows a fixed two-row category list with an events row and a photos row, each labelled with an
 * item count. loadResultSet tallies EVENT and FOLDER items into two counters and then asks for a
 * rebind. onBindViewHolder reads those counters to build each row's subheader and to disable a row
 * whose count is zero. Rows get SuperSLIM layout params, grid or linear depending on layoutType,
 * and clicks are routed back to this adapter.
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

public class ApplePhotoLibraryLevelAdapter extends AbstractCategoryBrowserAdapter {
    /**
     * Number of EVENT items found by the last loadResultSet; it is zero until that call, so the
     * events row starts out disabled.
     */
    private int eventCount;
    private int folderCount;

    public ApplePhotoLibraryLevelAdapter(int layoutType, CategoryInteractionListener categoryInteractionListener) {
        super(layoutType, categoryInteractionListener);
    }

    @Override
    public void onBindViewHolder(CategoryItemHolder holder, int position) {
        String header;
        String subheader;
        boolean disableClick;
        final View itemView = holder.itemView;

        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());

        int iconRes = R.drawable.vect_ic_folder;
        // Position 0 is the events row, and every other position falls to the photos row backed by
        // folderCount; with two items that is only position 1.
        if (position == 0) {
            header = (String) YounityApplication.getAppContext().getText(R.string.events);
            // For example, an eventCount of 3 gives "3 " followed by the plural form the resources
            // pick for 3.
            subheader = eventCount + " " + YounityApplication.getAppContext().getResources().getQuantityString(R.plurals.items,
                            eventCount);
            disableClick = eventCount == 0;
        } else {
            header = (String) YounityApplication.getAppContext().getText(R.string.photos_title);
            subheader = folderCount + " " + YounityApplication.getAppContext().getResources().getQuantityString(R.plurals.items,
                            folderCount);
            disableClick = folderCount == 0;
        }


        // Layout type 2 binds only the icon, so the header, subheader and disabled state are built
        // but unused in grid mode.
        if (layoutType == 2) {
            lp.setSlm(GridSLM.ID);
            holder.bindGridFile(iconRes);
        } else {
            lp.setSlm(LinearSLM.ID);
            holder.bindListFile(header, subheader, iconRes, disableClick);
        }

        holder.setOnItemClickListener(this);

        // Every row gets first position 0, which puts all rows in one section starting at the
        // first row.
        lp.setFirstPosition(0);
        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        // Fixed at two rows whatever the loaded data holds.
        return 2;
    }

    public void loadResultSet(YounifiedSortedResultSet<PhotoItemWrapper> photoItemList) {
        // Both counters are reset so that a reload replaces the earlier totals instead of adding
        // to them.
        eventCount = 0;
        folderCount = 0;

        for(int i = 0; i < photoItemList.getCount(); i++) {
            PhotoItemWrapper photoItem = photoItemList.getYounifiedEntity(i).getObjectToDisplay();

            // Items of any type other than EVENT or FOLDER are not counted.
            if(photoItem.itemType == PhotoItemType.EVENT) {
                eventCount++;
            } else if(photoItem.itemType == PhotoItemType.FOLDER) {
                folderCount++;
            }
        }
        notifyDataSetChanged();
    }
}
