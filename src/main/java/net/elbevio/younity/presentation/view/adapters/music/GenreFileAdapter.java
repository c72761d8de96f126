/*
 * Lists genres, binding each row from the FileWrapper shown at that position. Search keeps the
 * genres whose name contains the query, ignoring case. Rows cannot be multiselected and have no
 * image URL.
 */
package net.elbevio.younity.presentation.view.adapters.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elbevio.younity.R;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenreFileItemHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class GenreFileAdapter extends AbstractMusicFileAdapter {

    public GenreFileAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
    }

    @Override public boolean shouldFilterIncludeEntity(FileWrapper musicFileWrapper, String query) {
        // Both sides are lowercased, so matching ignores case. The genre field is read without a
        // null check, so every entry needs a non-null genre when filtering.
        query = query.toLowerCase();
        return musicFileWrapper.genre.toLowerCase().contains(query);
    }

    @Override protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);
        return new GenreFileItemHolder(view, layoutType);
    }

    @Override
    public boolean isMultiselectable(int position) {
        return false;
    }

    @Override protected void onBindHolderHelper(GenericHolder holder, int position) {
        // Only the displayed file is passed to the holder, which takes its genre details from it.
        GenreFileItemHolder fileItem = (GenreFileItemHolder) holder;
        YounifiedEntity<FileWrapper> younifiedEntity = getYounifiedEntity(position);
        FileWrapper musicFileWrapper = younifiedEntity.getObjectToDisplay();
        fileItem.bindGenre(musicFileWrapper);
    }

    /**
     * Returns no image URL, so the rows load no artwork by URL.
     */
    @Override protected String getImageUrlForPosition(int position) {
        return null;
    }
}
