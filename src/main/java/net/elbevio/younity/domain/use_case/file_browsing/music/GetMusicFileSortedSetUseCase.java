/*
 * Runs a music metadata query for a list of constraints and a category, fills a
 * YounifiedSortedResultSet, and posts it to one of two callback types. Each of the three entry
 * points stores the query inputs and two flags in fields, registers the callback, then starts the
 * inherited execution, which calls tryCatchRun. alphaIndexed, set by the entry point, decides
 * which notify method runs and so which callback field is read. collateNoCase is passed through to
 * the repository query. All inputs are per-call fields, so a later call on the same instance
 * overwrites them.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.model.music.MusicConstraint;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.view.model.MusicCategory;

public class GetMusicFileSortedSetUseCase extends YounifiedResultSetAbstractUseCase
        implements GetMusicFileSortedSetUseCaseInterface {

    /**
     * Each entry point sets only one of these two references; alphaIndexed chooses which one
     * tryCatchRun's result reaches.
     */
    private WeakReference<AlphabeticIndexedCallback> weakAlphaCallback;
    private WeakReference<NonAlphabeticIndexedCallback> weakNonAlphaCallback;
    private List<MusicConstraint> musicConstraints;
    private YounificationSchema<FileWrapper> younificationSchema;
    private ObjectSortSchema objectSortSchema;
    private MusicCategory targetCategory;

    /**
     * True only after the alphabetic-indexed entry point; the two non-alphabetic entry points
     * reset it to false.
     */
    private boolean alphaIndexed = false;
    /**
     * Passed straight to getMusicFileResultSet. The category entry points set it to false for
     * SONGS and PODCASTS and to true for every other category.
     */
    private boolean collateNoCase;

    @Inject
    public GetMusicFileSortedSetUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository,
            MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
    }

    @Override
    public void executeDefaultEnvironmentForAlbumSongs(NonAlphabeticIndexedCallback nonAlphabeticIndexedCallback,
            List<MusicConstraint> musicConstraints, YounificationSchema younificationSchema,
            ObjectSortSchema objectSortSchema) {
        // Album songs are queried as the songs category, without alphabetic indexing
        nullCheckCallback(nonAlphabeticIndexedCallback);
        this.musicConstraints = musicConstraints;
        this.younificationSchema = younificationSchema;
        this.objectSortSchema = objectSortSchema;
        alphaIndexed = false;
        targetCategory = MusicCategory.SONGS;
        // Unlike the category entry points, which would give false for SONGS, album songs are
        // queried with collateNoCase true.
        collateNoCase = true;

        weakNonAlphaCallback = new WeakReference<>(nonAlphabeticIndexedCallback);
        instantiateUpperLevelCallbackForErrorHandling(nonAlphabeticIndexedCallback);
        executeDefaultEnvironment();
    }

    @Override
    public void executeDefaultEnvironment(AlphabeticIndexedCallback alphabeticIndexedCallback,
            List<MusicConstraint> musicConstraints, MusicCategory targetCategory,
            YounificationSchema younificationSchema, ObjectSortSchema objectSortSchema) {
        nullCheckCallback(alphabeticIndexedCallback);
        this.musicConstraints = musicConstraints;
        this.younificationSchema = younificationSchema;
        this.objectSortSchema = objectSortSchema;
        this.targetCategory = targetCategory;
        alphaIndexed = true;

        // For example, SONGS or PODCASTS gives false, and any other category gives true.
        collateNoCase = !(targetCategory == MusicCategory.PODCASTS || targetCategory == MusicCategory.SONGS);

        weakAlphaCallback = new WeakReference<>(alphabeticIndexedCallback);
        instantiateUpperLevelCallbackForErrorHandling(alphabeticIndexedCallback);
        executeDefaultEnvironment();
    }

    @Override
    public void executeDefaultEnvironment(NonAlphabeticIndexedCallback nonAlphabeticIndexedCallback,
            List<MusicConstraint> musicConstraints, MusicCategory targetCategory,
            YounificationSchema younificationSchema, ObjectSortSchema objectSortSchema) {
        nullCheckCallback(nonAlphabeticIndexedCallback);
        this.musicConstraints = musicConstraints;
        this.younificationSchema = younificationSchema;
        this.objectSortSchema = objectSortSchema;
        this.targetCategory = targetCategory;
        alphaIndexed = false;

        // Same rule as the alphabetic entry point, so both callback styles query a given category
        // the same way.
        collateNoCase = !(targetCategory == MusicCategory.PODCASTS || targetCategory == MusicCategory.SONGS);

        weakNonAlphaCallback = new WeakReference<>(nonAlphabeticIndexedCallback);
        instantiateUpperLevelCallbackForErrorHandling(nonAlphabeticIndexedCallback);
        executeDefaultEnvironment();
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // Both branches build the same kind of result set and run the same query; they differ only
        // in which callback receives it.
        if (alphaIndexed) {
            // A fresh result set is built on every run, so rows from earlier executions are never
            // mixed in.
            YounifiedSortedResultSet<FileWrapper> alphaFileResultSet =
                    new YounifiedSortedResultSet<>(new FileWrapper(), younificationSchema, objectSortSchema,
                            getDefaultSupplementalDataInitializer());
            metaDataRepository.getMusicFileResultSet(musicConstraints, targetCategory, alphaFileResultSet,
                    collateNoCase);
            notifyAlphaSuccess(alphaFileResultSet);
        } else {
            YounifiedSortedResultSet<FileWrapper> nonAlphaFileResultSet =
                    new YounifiedSortedResultSet<>(new FileWrapper(), younificationSchema, objectSortSchema,
                            getDefaultSupplementalDataInitializer());
            metaDataRepository.getMusicFileResultSet(musicConstraints, targetCategory, nonAlphaFileResultSet,
                    collateNoCase);
            notifyNonAlphaSuccess(nonAlphaFileResultSet);
        }
    }

    private void notifyAlphaSuccess(final YounifiedSortedResultSet<FileWrapper> musicFileResultSet) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs on the posting thread, so a callback collected
                // between the query and the post simply gets nothing.
                if (weakAlphaCallback.get() != null) {
                    weakAlphaCallback.get().onMusicFileResultSetRetrieved(musicFileResultSet);
                }
            }
        });
    }

    /**
     * Mirror of notifyAlphaSuccess for the non-alphabetic callback field.
     */
    private void notifyNonAlphaSuccess(final YounifiedSortedResultSet<FileWrapper> musicFileResultSet) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if (weakNonAlphaCallback.get() != null) {
                    weakNonAlphaCallback.get().onMusicFileResultSetRetrieved(musicFileResultSet);
                }
            }
        });
    }

    /**
     * Reports false to the inherited execution logic, as the other use cases here do.
     */
    @Override protected boolean suitableForUiThread() {
        return false;
    }
}
