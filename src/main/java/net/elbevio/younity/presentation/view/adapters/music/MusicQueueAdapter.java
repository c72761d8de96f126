/*
 * Presents a play queue as a flat list of song rows with one highlighted entry. A result set
 * handed to loadFileResultSet supplies the row count and each bound song, and selectedSongId holds
 * the list position of the highlighted row. That position changes in two ways: setSelectedSong
 * looks a song up by unique id, and a row tap sets it directly and is also forwarded to the
 * fragment listener. Callers can use isQueueChanged to compare an ordered array of ids with the
 * loaded set before reloading.
 */
package net.elbevio.younity.presentation.view.adapters.music;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tonicartos.superslim.GridSLM;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.AbstractSingleItemTypeAdapter;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.QueueSongItemHolder;
import net.elbevio.younity.presentation.view.click.ClickType;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.ItemInteractionListener;
import net.elbevio.younity.presentation.view.click.SingularClickType;

public class MusicQueueAdapter extends AbstractSingleItemTypeAdapter implements ItemInteractionListener {
    /**
     * Null until loadFileResultSet runs. In that state getItemCount reports zero, while
     * getUniqueId and getItemAt expect a set to be loaded and the index to be in range.
     */
    private YounifiedSortedResultSet<FileWrapper> songSet;
    /**
     * Holds a list position, not an id, and starts at 0, so the first row is drawn highlighted
     * until another song is chosen.
     */
    private int selectedSongId = 0;


    public MusicQueueAdapter(int layoutType, FragmentInteractionListener fileClickListener) {
        super(layoutType, fileClickListener);
    }

    @Override
    public String getUniqueId(int position) {
        return songSet.getYounifiedEntity(position).getObjectToDisplay().getUniqueId();
    }

    public void setSelectedSong(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId) || songSet == null || songSet.getCount() <= 0) {
            return;
        }
        int count = songSet.getCount();
        for (int index = 0; index < count; index++) {
            if (uniqueId.equals(songSet.getYounifiedEntity(index).getObjectToDisplay().getUniqueId())) {
                // Both the old and the new rows are refreshed, and their rebinds see
                // selectedSongId as updated just below. An id that is not in the set leaves the
                // selection untouched.
                notifyItemChanged(selectedSongId);
                notifyItemChanged(index);
                selectedSongId = index;
                return;
            }
        }
    }

    @Override
    public boolean isHeaderAtPosition(int position) {
        return false;
    }

    public boolean isQueueChanged(String[] queue) {
        // A missing set, a missing array or a length mismatch all count as a change, so the caller
        // reloads.
        if(songSet == null || queue == null || queue.length != songSet.getCount()){
            return true;
        }
        for (int x = 0; x < queue.length; x++) {
            // Order matters: ids ["a","b"] compared against a set holding b then a differ at index
            // 0, and the method returns true.
            if (!TextUtils.equals(songSet.getYounifiedEntity(x).getObjectToDisplay().getUniqueId(), queue[x])) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);

        return new QueueSongItemHolder(itemView, layoutType);
    }

    @Override
    protected void onBindHolderHelper(GenericHolder holder, int position) {
        View view = holder.itemView;
        holder.setPosition(position);
        GridSLM.LayoutParams layoutParams = GridSLM.LayoutParams.from(
                view.getLayoutParams());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        onBindHolderAndParams(holder, position);

        // Ties every row to a section starting at position 0, which matches isHeaderAtPosition
        // never reporting a header.
        layoutParams.setFirstPosition(0);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isMultiselectable(int position) {
        return false;
    }

    protected void onBindHolderAndParams(GenericHolder holder, int position) {
        QueueSongItemHolder queueSongItemHolder = (QueueSongItemHolder) holder;
        FileWrapper file = getItemAt(position);
        queueSongItemHolder.bindSong(file);
        // Only the row whose position equals selectedSongId is highlighted, and taps on each row
        // are routed back to onItemClick.
        queueSongItemHolder.setSelected(position == selectedSongId);
        queueSongItemHolder.setOnItemInteractionListener(this);
    }

    @Override
    protected String getImageUrlForPosition(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        return songSet == null ? 0 : songSet.getCount();
    }

    public void loadFileResultSet(YounifiedSortedResultSet<FileWrapper> serverResultSet) {
        this.songSet = serverResultSet;
        notifyDataSetChanged();
    }

    public FileWrapper getItemAt(int index) {
        return songSet.getYounifiedEntity(index).getObjectToDisplay();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onItemClick(View view, ClickType clickType, int position) {
        // The click type is ignored. The whole list is redrawn so the old highlight clears at the
        // same time the new one appears.
        selectedSongId = position;
        fragmentListener.onItemClick(SingularClickType.ITEM, position);
        notifyDataSetChanged();
    }
}
