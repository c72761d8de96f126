/*
 * Lists the photo suite categories found in the data, ordered by their localized labels. A TreeSet
 * with a label comparator holds the categories, and updateList copies it into the photoCategories
 * array that binding, getItemCount and getItem index. loadItemList keeps only GOPRO and
 * UNCATEGORIZED, then adds APPLE_PHOTOS or LIGHTROOM for each supported suite type; addGoProItem
 * adds GOPRO. Each change ends in updateList, which rebuilds the array and asks for a rebind.
 */
package net.elbevio.younity.presentation.view.adapters.photo;

import android.view.View;

import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.presentation.view.adapters.AbstractCategoryBrowserAdapter;
import net.elbevio.younity.presentation.view.adapters.view_holders.CategoryItemHolder;
import net.elbevio.younity.presentation.view.click.CategoryInteractionListener;
import net.elbevio.younity.presentation.view.model.CategoryItemModelInterface;
import net.elbevio.younity.presentation.view.model.PhotoCategories;

public class PhotoCategoriesAdapter extends AbstractCategoryBrowserAdapter {

    /**
     * Array snapshot of the set in sorted order; it starts with UNCATEGORIZED alone and is
     * replaced on every updateList.
     */
    private PhotoCategories[] photoCategories = new PhotoCategories[1];

    /**
     * Because a TreeSet uses its comparator for equality, two categories whose labels resolve to
     * the same string count as one entry.
     */
    private Set<PhotoCategories> photoCategoriesSet;

    public PhotoCategoriesAdapter(int layoutType, CategoryInteractionListener categoryInteractionListener) {
        super(layoutType, categoryInteractionListener);
        photoCategories[0] = PhotoCategories.UNCATEGORIZED;
        // Orders categories by String.compareTo on their resolved label text, which is
        // case-sensitive and depends on the current resources.
        photoCategoriesSet = new TreeSet<>(new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                PhotoCategories lhsPhotoCategory = (PhotoCategories) lhs;
                PhotoCategories rhsPhotoCategory = (PhotoCategories) rhs;

                return YounityApplication.getAppContext().getString(lhsPhotoCategory.getTextResource()).compareTo(YounityApplication.getAppContext().getString(rhsPhotoCategory.getTextResource()));
            }
        });
        // UNCATEGORIZED is added here and kept by every loadItemList, so the list is never empty.
        photoCategoriesSet.add(PhotoCategories.UNCATEGORIZED);
        updateList();
    }

    @Override
    public void onBindViewHolder(CategoryItemHolder holder, int position) {
        String header;
        String subheader;
        final View itemView = holder.itemView;

        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());

        // Position indexes the sorted array, so row order follows label order rather than the
        // order categories were added.
        CategoryItemModelInterface currentCategory = photoCategories[position];
        header = YounityApplication.getAppContext().getString(currentCategory.getTextResource());
        subheader = "";

        int iconRes = currentCategory.getImageResource();


        if (layoutType == 2) {
            lp.setSlm(GridSLM.ID);
            holder.bindGridFile(iconRes);
        } else {
            lp.setSlm(LinearSLM.ID);
            // Category rows have no subheader and are never disabled.
            holder.bindListFile(header, subheader, iconRes, false);
        }

        holder.setOnItemClickListener(this);

        lp.setFirstPosition(0);
        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount()
    {
        // Returns the length of the current snapshot, or 0 if the array is null.
        return photoCategories != null ? photoCategories.length : 0;
    }

    public void loadItemList(List<PhotoItemWrapper> photoItemList) {
        //Keep only the exempt categories and rebuild the rest from the item list
        List<PhotoCategories> exemptTypes = Arrays.asList(PhotoCategories.GOPRO, PhotoCategories.UNCATEGORIZED);
        // A GOPRO entry added through addGoProItem survives reloads; APPLE_PHOTOS and LIGHTROOM
        // are rebuilt from the new items each time.
        photoCategoriesSet.retainAll(exemptTypes);
        for(int i = 0; i < photoItemList.size(); i++) {
            PhotoItemWrapper photoItemWrapper = photoItemList.get(i);
            // APERTURE, IPHOTO and PHOTOS all map to the one APPLE_PHOTOS entry. For example,
            // items from IPHOTO, PHOTOS and LIGHTROOM yield APPLE_PHOTOS and LIGHTROOM plus the
            // kept entries.
            switch (photoItemWrapper.suiteType) {
                case APERTURE:
                case IPHOTO:
                case PHOTOS:
                    photoCategoriesSet.add(PhotoCategories.APPLE_PHOTOS);
                    break;
                case LIGHTROOM:
                    photoCategoriesSet.add(PhotoCategories.LIGHTROOM);
                    break;
                default:
                    // Any other suite type is logged and skipped, and the loop goes on.
                    Logger.e(this.getClass().getName() + "#loadPhotoItemResultSet", "Unsupported photo suite type: "+photoItemWrapper.suiteType.name());
            }
        }
        updateList();
    }

    private void updateList(){
        // The new array is sized to the set and filled in iteration order, which is the
        // comparator's label order.
        photoCategories = new PhotoCategories[photoCategoriesSet.size()];
        Iterator<PhotoCategories> photoCategoriesIterator = photoCategoriesSet.iterator();
        int startIndex = 0;
        while(photoCategoriesIterator.hasNext()){
            photoCategories[startIndex++] = photoCategoriesIterator.next();
        }
        notifyDataSetChanged();
    }

    @Override
    public void setLayoutType(int layoutType) {
        // Layout type changes are ignored.
    }

    public void addGoProItem() {
        // Adding GOPRO again leaves the set unchanged, but the array is still rebuilt and a rebind
        // requested.
        photoCategoriesSet.add(PhotoCategories.GOPRO);
        updateList();
    }

    public CategoryItemModelInterface getItem(int position){
        // Returns the same entry that onBindViewHolder shows at this position; the position must
        // be below getItemCount.
        return photoCategories[position];
    }
}
