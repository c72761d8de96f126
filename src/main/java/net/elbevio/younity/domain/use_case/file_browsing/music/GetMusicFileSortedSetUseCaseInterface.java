/*
 * Declares the music-list query contract: two abstract callback types with identical result
 * methods, and three ways to start a query. The type of callback a caller passes selects
 * alphabetic indexing in the implementation. The album-songs variant takes no category.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import java.util.List;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.model.music.MusicConstraint;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.view.model.MusicCategory;

public interface GetMusicFileSortedSetUseCaseInterface {

    /**
     * Kept as a separate type from NonAlphabeticIndexedCallback so that overload resolution on the
     * callback's type picks the indexed or unindexed query.
     */
    public abstract class AlphabeticIndexedCallback extends PropagatableErrorCallback {

        public abstract void onMusicFileResultSetRetrieved(
                YounifiedSortedResultSet<FileWrapper> musicFileResultSet);
    }

    public abstract class NonAlphabeticIndexedCallback extends PropagatableErrorCallback {
        public abstract void onMusicFileResultSetRetrieved(
                YounifiedSortedResultSet<FileWrapper> musicFileResultSet);
    }

    /**
     * Takes no category argument; the implementation always queries songs.
     */
    public void executeDefaultEnvironmentForAlbumSongs(NonAlphabeticIndexedCallback nonAlphabeticIndexedCallback,
            List<MusicConstraint> musicConstraints, YounificationSchema younificationSchema,
            ObjectSortSchema objectSortSchema);

    /**
     * Overloaded with the next method only by callback type, so passing a bare null callback is
     * ambiguous without a cast.
     */
    public void executeDefaultEnvironment(AlphabeticIndexedCallback alphabeticIndexedCallback,
            List<MusicConstraint> musicConstraints, MusicCategory targetCategory,
            YounificationSchema younificationSchema, ObjectSortSchema objectSortSchema);

    public void executeDefaultEnvironment(NonAlphabeticIndexedCallback nonAlphabeticIndexedCallback,
            List<MusicConstraint> musicConstraints, MusicCategory targetCategory,
            YounificationSchema younificationSchema, ObjectSortSchema objectSortSchema);

}
