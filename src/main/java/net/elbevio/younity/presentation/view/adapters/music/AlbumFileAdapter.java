/*
 * Lists albums, collecting every album without a name into a single trailing "unknown" entry under
 * its own header. When the result set loads, nameless entries are removed. If any were found, the
 * adapter adds two virtual rows at the end and one extra section for the fast-scroll index.
 * Positions, sections and bindings are all checked for those two virtual rows before the inherited
 * logic runs. Section data is rebuilt after each load and each re-sort.
 */
package net.elbevio.younity.presentation.view.adapters.music;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.presentation.view.adapters.view_holders.AlbumFileItemHolder;
import net.elbevio.younity.presentation.view.adapters.view_holders.GenericHolder;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;

public class AlbumFileAdapter extends AbstractMusicFileAdapter {
    /**
     * True when the last loaded set held at least one album with no name. This flag turns on the
     * two extra rows and the extra section.
     */
    private boolean unknownAlbumsPresent;
    private FileWrapper unknownAlbumSample;
    /**
     * The inherited sections, plus the localized unknown title when nameless albums were present.
     */
    private Object[] amendedSections;

    public AlbumFileAdapter(int layoutType, FragmentInteractionListener fragmentListener) {
        super(layoutType, fragmentListener);
    }

    /**
     * Albums with no name never match a search. The query is lowercased, so the match ignores
     * case.
     */
    @Override public boolean shouldFilterIncludeEntity(FileWrapper musicFileWrapper, String query) {
        query = query.toLowerCase();
        return !TextUtils.isEmpty(musicFileWrapper.albumName) && musicFileWrapper.albumName.toLowerCase().contains(query);
    }

    @Override public Object[] getSections() {
        if (unknownAlbumsPresent) {
            return amendedSections;
        } else {
            return super.getSections();
        }
    }

    @Override public int getPositionForSection(int section) {
        // The last amended section maps to the unknown header row. For example, with 10 rows in
        // total, that section maps to position 8.
        int positionForSection;
        if (unknownAlbumsPresent && section == amendedSections.length - 1) {
            positionForSection = getItemCount() - 2;
        } else {
            positionForSection = super.getPositionForSection(section);
        }
        return positionForSection;
    }

    @Override public boolean isMultiselectable(int position) {
        return false;
    }

    @Override public int getSectionForPosition(int position) {
        // Both virtual rows report the extra last section, so the scroll index shows the unknown
        // title for them.
        int sectionForPosition;
        if (isUnknownAlbumPosition(position) || isUnknownAlbumHeaderPosition(position)) {
            sectionForPosition = amendedSections.length - 1;
        } else {
            sectionForPosition = super.getSectionForPosition(position);
        }
        return sectionForPosition;
    }

    public void loadAlbumResultSet(YounifiedSortedResultSet<FileWrapper> resultSet, Context context) {
        // Removing an entry shifts later entries down, so the index steps back to check the same
        // position again. The count is re-read on every pass. Nameless entries must be removed
        // before the base adapter loads the set, so that its counts and sections exclude them.
        unknownAlbumsPresent = false;
        // albums without a name are pulled out and shown as one trailing "unknown" entry
        for (int i = 0; i < resultSet.getCount(); i++) {
            if (!resultSet.isHeaderAtPosition(i)) {
                YounifiedEntity<FileWrapper> entity = resultSet.getYounifiedEntity(i);
                FileWrapper musicFileWrapper = entity.getObjectToDisplay();
                if (musicFileWrapper.albumName == null || musicFileWrapper.albumName.isEmpty()) {
                    unknownAlbumsPresent = true;
                    resultSet.removeYounifiedEntity(i);
                    i--;
                    unknownAlbumSample = musicFileWrapper;
                }
            }
        }

        super.loadResultSet(resultSet, context);

        // Built after the base load, because the amended list copies the inherited sections.
        generateAmendedSections();
    }

    @Override protected YounifiedEntity<FileWrapper> getYounifiedEntity(int position) {
        // The unknown row has no entity behind it, so null is returned there. Callers must check
        // for that row first.
        return isUnknownAlbumPosition(position) ? null : super.getYounifiedEntity(position);
    }

    /**
     * Left empty, so this adapter adds nothing to the positional ordering map.
     */
    protected void populatePositionalOrderingMap(HashMap<String, Integer> result) {

    }

    @Override public int getItemCount() {
        int size = super.getItemCount();
        // two extra rows: the unknown album header and the unknown album itself
        return unknownAlbumsPresent ? size + 2 : size;
    }

    public boolean isUnknownAlbumPosition(int pos) {
        // Matches only the last row.
        return unknownAlbumsPresent && getItemCount() == pos + 1;
    }

    public boolean isUnknownAlbumHeaderPosition(int pos) {
        // Matches only the second-to-last row.
        return unknownAlbumsPresent && getItemCount() == pos + 2;
    }

    @Override public boolean isHeaderAtPosition(int position) {
        return isUnknownAlbumHeaderPosition(position) || super.isHeaderAtPosition(position);
    }

    @Override protected GenericHolder onCreateNonHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_file, parent, false);
        return new AlbumFileItemHolder(view, layoutType);
    }

    @Override protected void onBindHolderHelper(GenericHolder holder, int position) {
        // The unknown row binds without an entity. Every other non-header row binds its album
        // along with its image loading parameters.
        AlbumFileItemHolder fileItem = (AlbumFileItemHolder) holder;
        if (isUnknownAlbumPosition(position)) {
            fileItem.bindUnknownAlbum();
        } else {
            YounifiedEntity<FileWrapper> younifiedEntity = getYounifiedEntity(position);
            FileWrapper musicFileWrapper = younifiedEntity.getObjectToDisplay();
            fileItem.bindAlbum(musicFileWrapper, bundleImageLoadingParams(position));
        }
    }

    /**
     * Album art comes from the displayed item and the availability map.
     */
    @Override protected String getImageUrlForPosition(int position) {
        return getItemDisplayedAt(position).createAlbumArtUrl(getSupplementalData().getAvailabilityInfoMap());
    }

    @Override
    public void onSortChange(ObjectSortSchema objectSortSchema) {
        // Sections are rebuilt after the re-sort and before the redraw, so the index matches the
        // new order.
        resultSet.resortSet(objectSortSchema);
        generateAmendedSections();
        notifyDataSetChanged();
    }

    private void generateAmendedSections() {
        // Copies the inherited sections and appends the localized unknown title as the last entry.
        if (unknownAlbumsPresent) {
            amendedSections = new Object[super.getSections().length + 1];
            for (int i = 0; i < super.getSections().length; i++) {
                amendedSections[i] = super.getSections()[i];
            }
            amendedSections[amendedSections.length - 1] = YounityApplication.getAppContext().getString(R.string.unknown_title);
        } else {
            // With no nameless albums, getSections returns the inherited sections, so this simply
            // mirrors them.
            amendedSections = getSections();
        }
    }
}
