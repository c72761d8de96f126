/*
 * Shows a flat list of browsable categories that can be narrowed by a text search. The full list
 * and an optional filtered copy are kept side by side. Whenever the filtered copy is non-null, it
 * replaces the full list for counting and item lookup. The last search text is kept, so a newly
 * loaded list is filtered again at once. Clicks on rows are forwarded by position to a category
 * listener.
 */
package net.elbevio.younity.presentation.view.adapters.file;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.BrowserAdapterInterface;
import net.elbevio.younity.presentation.view.adapters.SearchAdapterInterface;
import net.elbevio.younity.presentation.view.adapters.view_holders.BrowsableInterfaceItemHolder;
import net.elbevio.younity.presentation.view.click.CategoryInteractionListener;
import net.elbevio.younity.presentation.view.click.ClickType;
import net.elbevio.younity.presentation.view.click.ItemInteractionListener;
import net.elbevio.younity.presentation.view.model.BrowsableInterface;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class RootBrowserAdapter extends BrowsableInterfaceAdapter<BrowsableInterfaceItemHolder> implements
        ItemInteractionListener, BrowserAdapterInterface, SearchAdapterInterface {

    /**
     * The full, unfiltered list from loadFiles, which may be null before the first load.
     */
    private List<BrowsableInterface> files;
    /**
     * Null means no filter is active. When non-null, this list alone decides the row count and
     * which item sits at each position.
     */
    private List<BrowsableInterface> filteredFiles;
    private CategoryInteractionListener categoryInteractionListener;
    private int layoutType;
    private int numColumns;
    /**
     * Remembered so that loadFiles can apply the same filter to new data.
     */
    private String searchText;

    public RootBrowserAdapter(int layoutType, CategoryInteractionListener categoryInteractionListener) {
        super(layoutType);
        this.categoryInteractionListener = categoryInteractionListener;
        this.layoutType = layoutType;
        this.numColumns = 4;
    }

    @Override
    public BrowsableInterfaceItemHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        // view type 1 is a section header
        if(type == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_item, parent, false);
        } else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);
        }
        return new BrowsableInterfaceItemHolder(view, layoutType);
    }

    @Override
    public void onBindViewHolder(BrowsableInterfaceItemHolder fileOrCategoryItem, int position) {
        BrowsableInterface anInterface = getItem(position);
        fileOrCategoryItem.bindBrowsableInterface(anInterface);
        fileOrCategoryItem.setOnItemInteractionListener(this);
    }

    @Override
    public int getItemCount() {
        int count;
        if(filteredFiles != null){
            count = filteredFiles.size();
        }
        else if(files != null){
            count = files.size();
        }
        else{
            count = 0;
        }
        return count;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    public BrowsableInterface getItem(int position){
        // The filtered path has no guard. On the unfiltered path, a caught out-of-bounds exception
        // is logged and null is returned for the holder to bind.
        BrowsableInterface bi;
        if(filteredFiles != null){
            bi = filteredFiles.get(position);
        }
        else{
            try {
                bi = files.get(position);
            }
            catch(ArrayIndexOutOfBoundsException e){
                Logger.e(getClass().getCanonicalName() + "#getItem", "index out of bounds for file Category fragment.", e);
                bi = null;
            }
        }
        return bi;
    }

    @Override
    public void onSortChange(ObjectSortSchema objectSortSchema) {
        //do nothing
    }

    @Override
    public void onItemClick(View view, ClickType clickType, int position) {
        if (categoryInteractionListener != null) {
            categoryInteractionListener.onCategoryClicked(position);
        }
    }


    /**
     * Filters again before the final redraw when a search is active, so the new rows never appear
     * unfiltered.
     */
    public void loadFiles(List<BrowsableInterface> newFiles) {
        files = newFiles;
        if(!TextUtils.isEmpty(searchText)){
            filterOnText(searchText);
        }
        notifyDataSetChanged();
    }

    /**
     * Matching is a case-insensitive substring test on the canonicalized name. For example, the
     * text "mus" keeps an item named "Music". Empty text clears the filter. Text that arrives
     * while no list is loaded leaves the filter null but is still stored, to be applied by the
     * next loadFiles.
     */
    @Override public void filterOnText(String text) {
        searchText = text;
        if( !TextUtils.isEmpty(text) && files != null){
            filteredFiles = new ArrayList<>(files.size());
            for(BrowsableInterface browsableInterface: files){
                String nm = StringUtils.canonicalize(browsableInterface.getName()).toLowerCase();
                if(nm.contains(text.toLowerCase())){
                    filteredFiles.add(browsableInterface);
                }
            }
        }
        else{
            filteredFiles = null;
        }
        notifyDataSetChanged();
    }

}
