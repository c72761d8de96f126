/*
 * Shows a sparse array of category models in a SuperSLiM section layout. In list layout each row
 * shows header text and an icon; in grid layout each row shows only the icon. Rows come from the
 * array by index, and clicks are reported through the base class. The layout type is fixed at
 * construction, because setLayoutType is overridden to do nothing.
 */
package net.elbevio.younity.presentation.view.adapters;

import android.util.SparseArray;
import android.view.View;

import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.adapters.view_holders.CategoryItemHolder;
import net.elbevio.younity.presentation.view.click.CategoryInteractionListener;
import net.elbevio.younity.presentation.view.model.CategoryItemModelInterface;

public class CategoriesAdapter extends AbstractCategoryBrowserAdapter {

    private SparseArray<CategoryItemModelInterface> categories;

    public CategoriesAdapter(int layoutType, CategoryInteractionListener categoryInteractionListener) {
        super(layoutType, categoryInteractionListener);
    }

    @Override
    public void onBindViewHolder(CategoryItemHolder holder, int position) {
        final View itemView = holder.itemView;

        // The item's existing layout params are converted to GridSLM params so the section layout
        // manager can be chosen per row.
        final GridSLM.LayoutParams params = GridSLM.LayoutParams.from(itemView.getLayoutParams());

        CategoryItemModelInterface currentCategory = categories.valueAt(position);

        String header = YounityApplication.getAppContext().getString(currentCategory.getTextResource());
        String subheader = "";

        int iconRes = currentCategory.getImageResource();

        // layout type 2 is the grid layout
        if (layoutType != 2) {
            params.setSlm(LinearSLM.ID);
            holder.bindListFile(header, subheader, iconRes, false);
        } else {
            params.setSlm(GridSLM.ID);
            holder.bindGridFile(iconRes);
        }

        holder.setOnItemClickListener(this);

        // Every row claims first position 0, which places all categories in one section.
        params.setFirstPosition(0);
        itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // Returns zero until loadItemList supplies an array.
        return categories == null ? 0 : categories.size();
    }

    public void loadItemList(SparseArray<CategoryItemModelInterface> categories) {
        this.categories = categories;
        this.notifyDataSetChanged();
    }

    public CategoryItemModelInterface getItem(int position) {
        return categories.valueAt(position);
    }

    @Override
    public void setLayoutType(int layoutType) {
        //Do Nothing
    }
}
