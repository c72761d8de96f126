/*
 * Feeds the navigation drawer list from the shared sparse array of drawer models, reading entries
 * by index rather than by key. Each row is inflated once and its child views are cached in a
 * holder stored as the view's tag, so recycled rows skip the lookups. Binding gives the
 * currently-playing entry a dark background and a visible top divider. It also sets the bottom
 * divider from the model and shows the title with a tinted icon.
 */
package net.elbevio.younity.presentation.view.adapters;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.model.DrawerHeaderItemModel;
import net.elbevio.younity.presentation.view.model.DrawerTitleModelArrayHolder;
import net.elbevio.younity.presentation.view.model.TopLevelCategories;

public class BaseNavigationDrawerAdapter extends BaseAdapter {
    private final Activity activityContext;
    private final SparseArray<DrawerHeaderItemModel> drawerHeaderItemModels;

    public BaseNavigationDrawerAdapter(Activity activityContext) {
        this.activityContext = activityContext;
        // The array is read on every call, so getCount and getView follow its current contents.
        drawerHeaderItemModels = DrawerTitleModelArrayHolder.getArray();
    }

    @Override
    public int getCount() {
        return drawerHeaderItemModels.size();
    }

    @Override
    public DrawerHeaderItemModel getItem(int position) {
        // valueAt takes an index from 0 to size minus 1, not a sparse-array key, so positions map
        // to entries in ascending key order.
        return drawerHeaderItemModels.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentViewGroup) {
        DrawerItemViewHolder viewHolder;
        // Inflation and child-view lookups happen only for a new row; a recycled row gets its
        // cached holder back from the tag.
        if (convertView == null) {
            convertView = activityContext.getLayoutInflater().inflate(R.layout.list_item_main_drawer, parentViewGroup, false);

            viewHolder = new DrawerItemViewHolder();
            viewHolder.item_containter = (RelativeLayout) convertView.findViewById(R.id.item_containter);
            viewHolder.bottomDivider = (View) convertView.findViewById(R.id.view_main_drawer_item_bottom_divider);
            viewHolder.topDivider = (View) convertView.findViewById(R.id.view_main_drawer_item_top_divider);

            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.view_main_drawer_item_title_text_view);
            viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.view_main_drawer_item_icon_image_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DrawerItemViewHolder) convertView.getTag();
        }
        DrawerHeaderItemModel currentModel = drawerHeaderItemModels.valueAt(position);
        // Both branches set the background and the top divider, so a recycled row never keeps the
        // styling of the entry it last showed.
        if (currentModel.getCategory() == TopLevelCategories.CURRENTLY_PLAYING) {
            viewHolder.item_containter.setBackgroundResource(R.drawable.background_selector_dark);
            viewHolder.topDivider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_containter.setBackgroundResource(R.drawable.background_selector);
            viewHolder.topDivider.setVisibility(View.INVISIBLE);
        }
        viewHolder.bottomDivider.setVisibility(currentModel.isBottomDividerVisible() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.titleTextView.setText(currentModel.getTitleResourceId());
        // The icon is loaded through AppCompatResources so vector drawables resolve. It is tinted
        // with the model's colour in SRC_ATOP mode, which keeps the icon's shape and replaces its
        // colour.
        Drawable vectorDrawable = AppCompatResources.getDrawable(activityContext, currentModel.getImageResourceId());
        vectorDrawable.setColorFilter(ContextCompat.getColor(activityContext, currentModel.getTintColorResourceId()), PorterDuff.Mode.SRC_ATOP);
        viewHolder.iconImageView.setImageDrawable(vectorDrawable);
        return convertView;
    }

    class DrawerItemViewHolder {
        public RelativeLayout item_containter;

        public View bottomDivider;

        public View topDivider;

        public TextView titleTextView;

        public ImageView iconImageView;

    }
}
