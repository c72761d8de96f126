/*
 * Shows one music category (albums, artists, genres, songs or podcasts) as a fast-scrolling list,
 * and drills down by stacking new fragments on top of it. onCreate reads the category index and
 * the inherited constraint list from the arguments. refreshAdapter asks the matching use case for
 * a sorted result set, and the two callback fields route that set to musicFileResultSetRetrieved,
 * which loads it into the adapter built by initRecycleAdapter. A click turns the chosen row into
 * new constraints, adds the active ones after them and opens the next level: genre to artists,
 * artist to albums, album to AlbumSongsBrowserFragment. The subcategoryType field drives nearly
 * every switch, so onCreate must run before any of them.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.model.music.MusicConstraint;
import net.elbevio.younity.domain.model.music.MusicPropertyType;
import net.elbevio.younity.domain.model.property_value.PropertyValue;
import net.elbevio.younity.domain.model.property_value.StringValue;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFileSortedSetUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFileSortedSetUseCaseInterface;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPodcastsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPodcastsUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.music.AbstractMusicFileAdapter;
import net.elbevio.younity.presentation.view.adapters.music.AlbumFileAdapter;
import net.elbevio.younity.presentation.view.adapters.music.ArtistFileAdapter;
import net.elbevio.younity.presentation.view.adapters.music.GenreFileAdapter;
import net.elbevio.younity.presentation.view.adapters.music.SongFileAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.FileSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortType;
import net.elbevio.younity.presentation.view.model.MusicCategory;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class MusicBrowserFragment extends LocalDownloadManagingFragment implements OnFiltersChangedListener, FragmentInteractionListener {

    /**
     * Bundle key for the parcelable constraint list passed from one level to the next; onCreate
     * reads it and getNewConstraintsBundle writes it.
     */
    public static final String MUSIC_FILE_CONSTRAINTS_KEY = "MUSIC_FILE_CONSTRAINTS_KEY";

    @Inject
    GetMusicFileSortedSetUseCase getMusicFileSortedSetUseCase;

    @Inject
    GetPodcastsUseCase getPodcastListUseCase;

    /**
     * Built by initRecycleAdapter to match subcategoryType; for ALBUMS it is cast back to
     * AlbumFileAdapter when results arrive and when a row is clicked.
     */
    private AbstractMusicFileAdapter adapter;

    /**
     * Decoded in onCreate from the integer index in the arguments; it picks the query, adapter,
     * sort keys and click behaviour.
     */
    private MusicCategory subcategoryType;
    /**
     * Constraints that narrowed the browse down to this level, such as the genre picked one level
     * up. It is never null after onCreate and is empty at the top level.
     */
    private List<MusicConstraint> activeConstraints;

    /**
     * The arguments should hold the category index under the BaseBrowserActivity key, because
     * Bundle.getInt returns 0 when the key is missing; the constraint list is optional.
     */
    public static MusicBrowserFragment newInstance(Bundle arguments) {
        MusicBrowserFragment musicBrowserFragment = new MusicBrowserFragment();

        musicBrowserFragment.setArguments(arguments);
        return musicBrowserFragment;
    }

    @Override
    public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
        // Passes the adapter held at call time, so the channel works on whichever adapter
        // initRecycleAdapter last built.
        return new MultiselectCommunicationChannel(this, adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read by shouldAlphaIndex when the category is albums, artists or genres.
        preferAlphaIndex = true;

        // Fills getMusicFileSortedSetUseCase and getPodcastListUseCase; refreshAdapter is the only
        // method here that uses them.
        YounityApplication.getBridgeComponent().injectFragment(this);

        //Get the subcategory that this fragment is supposed to load
        int subcategoryTypeInteger = getArguments().getInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY");

        this.subcategoryType = MusicCategory.valueOf(subcategoryTypeInteger);

        // When no list is supplied, an empty LinkedList is used, so later code can iterate over it
        // and addAll it without null checks.
        this.activeConstraints = getArguments().getParcelableArrayList(MUSIC_FILE_CONSTRAINTS_KEY);
        if (activeConstraints == null)
            activeConstraints = new LinkedList<>();
    }

    @Override
    protected boolean fastScrollEnabledBrowser() {
        return true;
    }

    @Override
    protected void refreshAdapter() {
        // Each case passes the callback that will receive the result set, the active constraints
        // and a younification scheme. Albums use the album scheme, artists and genres share the
        // music category scheme, and songs use the default file scheme. Podcasts go through a
        // separate use case that takes no constraints.
        switch (this.subcategoryType) {
            case ALBUMS:
                getMusicFileSortedSetUseCase.executeDefaultEnvironment(getMusicFilesAlphabeticIndexedCallback, activeConstraints, this.subcategoryType,
                        YounificationMethods.ALBUM_CATEGORY_SCHEME, createSortSchema());
                break;

            case ARTISTS:
                getMusicFileSortedSetUseCase.executeDefaultEnvironment(getMusicFilesAlphabeticIndexedCallback, activeConstraints, this.subcategoryType,
                        YounificationMethods.MUSIC_CATEGORY_SCHEME, createSortSchema());
                break;

            case GENRES:
                getMusicFileSortedSetUseCase.executeDefaultEnvironment(getMusicFilesAlphabeticIndexedCallback, activeConstraints, this.subcategoryType,
                        YounificationMethods.MUSIC_CATEGORY_SCHEME, createSortSchema());

                break;

            case SONGS:
                getMusicFileSortedSetUseCase.executeDefaultEnvironment(getMusicFilesAlphabeticIndexedCallback, activeConstraints, this.subcategoryType,
                        YounificationMethods.DEFAULT_FILE_SCHEME, createSortSchema());
                break;

            case PODCASTS:
                getPodcastListUseCase.executeDefaultEnvironment(getPodcastFilesCallback,
                        YounificationMethods.DEFAULT_FILE_SCHEME, createSortSchema());
                break;

            // Only logs: no query is issued, so no result callback follows.
            default:
                Logger.e(getClass().getCanonicalName() + "initRecycleAdapter", "Unsupported mapping of subcategory type to " +
                        "MusicPropertyValue with MusicCategories type: " + this.subcategoryType.name());
                break;
        }

    }

    @Override
    protected boolean shouldAlphaIndex() {
        // Songs and podcasts defer to the superclass rule. Album, artist and genre lists are
        // indexed whenever preferAlphaIndex is set, because fastScrollEnabledBrowser here always
        // returns true.
        if (subcategoryType == MusicCategory.SONGS || subcategoryType == MusicCategory.PODCASTS) {
            return super.shouldAlphaIndex();
        }
        return fastScrollEnabledBrowser() && preferAlphaIndex;
    }

    @Override
    public ObjectSortSchema createSortSchema() {

        // The sort option supplies the date, alphabetical and secondary keys used by the schema
        // built below.
        SortOption option = defineSortOption();
        SettingsDataStore settingsStore = new SettingsDataStore(YounityApplication.getAppContext());
        boolean ascending = settingsStore.isAscendingDefault();
        SortType sortType;
        // useCustomDefaultSort is inherited. When it is set, the settings are ignored and the
        // schema is CUSTOM with ascending order.
        if (useCustomDefaultSort) {
            sortType = SortType.CUSTOM;
            return option.createObjectSortSchema(sortType, true, false, shouldAlphaIndex());
        } else {
            // Only songs and podcasts may sort by date. For example, SONGS with the alphabetical
            // default off and the ascending default off gives SortType.DATE with ascending false.
            if (subcategoryType == MusicCategory.SONGS || subcategoryType == MusicCategory.PODCASTS) {
                if (settingsStore.isAlphabeticalDefault()) {
                    sortType = SortType.ALPHABETICAL;
                } else {
                    sortType = SortType.DATE;
                }
            } else {
                // Album, artist and genre rows have no date key (getDateValue returns 0 for them),
                // so they always sort alphabetically, in the direction set in the settings.
                sortType = SortType.ALPHABETICAL;
            }
            return option.createObjectSortSchema(sortType, ascending, false, shouldAlphaIndex());
        }
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }

    @Override
    protected int fastScrollerIndicatorColor() {
        return ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color);
    }

    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        //Insantienta un adapter corespunzator
        switch (this.subcategoryType) {
            case ALBUMS:
                adapter = new AlbumFileAdapter(3, this);
                break;

            case ARTISTS:
                adapter = new ArtistFileAdapter(3, this);
                break;

            case GENRES:
                adapter = new GenreFileAdapter(3, this);
                break;

            case SONGS:
                adapter = new SongFileAdapter(3, this);
                break;

            case PODCASTS:
                // Podcasts use the same row adapter as songs; both are plain file lists whose
                // clicks go to defaultFileHandleOnItemClick.
                adapter = new SongFileAdapter(3, this);
                break;

            // Only logs: adapter is left as it was and returned unchanged.
            default:
                Logger.e(getClass().getCanonicalName() + "initRecycleAdapter", "Unsupported mapping of subcategory type to " +
                        "MusicPropertyValue with MusicCategories type: " + this.subcategoryType.name());
                break;
        }

        return adapter;
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_fast_scrolling_indexed_recycler_view, container, false);
    }

    @Override
    public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {

        // Positions are resolved against the rows shown right now, in the order given, before the
        // superclass handler receives the batch.
        List<FileWrapper> fileList = new LinkedList<>();
        for (Integer position : positions) {
            fileList.add(adapter.getItemDisplayedAt(position));
        }

        defaultFileHandleOnBatchClick(clickType, fileList);
    }

    @Override
    public void onItemClick(SingularClickType clickType, int position) {
        // Any click type other than ITEM goes to the superclass handler with the whole result set
        // and the position, whatever the category.
        if (clickType != SingularClickType.ITEM) {
            defaultFileHandleOnItemClick(clickType, adapter.getYounifiedResultSet(), position, null);
            return;
        } else if (adapter instanceof AlbumFileAdapter && ((AlbumFileAdapter) adapter).isUnknownAlbumPosition(position)) {

                // The album list's unknown-album row opens that artist's songs. Its only new
                // constraint is ARTIST, taken from the active constraints, with an empty header
                // and the artist name as sub-header, and the inherited constraints are added after
                // it.
                String artistName = extractArtistFromConstraints();
                PropertyValue artistPropertyValue = new StringValue(artistName);

                ArrayList<MusicConstraint> newMusicConstraints = new ArrayList<>();

                MusicConstraint artistMusicConstraint = new MusicConstraint(MusicPropertyType.ARTIST, artistPropertyValue);
                newMusicConstraints.add(artistMusicConstraint);

                startAlbumSongsBrowsingFragment(newMusicConstraints,"",artistName);

        } else {
            // The clicked file is turned into constraints for the next level. For example, at
            // GENRES, clicking a genre opens ARTISTS filtered by that genre, and clicking an
            // artist there opens ALBUMS with both the artist and genre constraints.
            FileWrapper musicFileWrapper = adapter.getItemDisplayedAt(position);

            ArrayList<MusicConstraint> newMusicConstraints = MusicConstraint.createConstraintListFromCategorySelection(this.subcategoryType, musicFileWrapper);

            switch (this.subcategoryType) {
                case ALBUMS:
                    // Album clicks are the only ones here that log an analytics event.
                    Event.musicAlbumClicked(getActivity());
                    startAlbumSongsBrowsingFragment(newMusicConstraints, musicFileWrapper.albumName, musicFileWrapper.artistName);
                    break;

                case ARTISTS:
                    startNextFragmentWithNewConstraints(newMusicConstraints, MusicCategory.ALBUMS);
                    break;

                case GENRES:
                    startNextFragmentWithNewConstraints(newMusicConstraints, MusicCategory.ARTISTS);
                    break;

                // Song and podcast rows are leaves: they are handled as files, not drilled into.
                case SONGS:
                case PODCASTS:
                    defaultFileHandleOnItemClick(clickType, adapter.getYounifiedResultSet(),position, null);
                    break;

                default:
                    Logger.e(getClass().getCanonicalName() + "onActivityCreated",
                            "Unsupported mapping of subcategory type to MusicPropertyValue with MusicCategories type: " + this.subcategoryType.name());
                    break;
            }
        }
    }

    @Override
    protected boolean bundleAllMusicFilesIntoQueue() {
        // Only the songs list asks for every music file to be bundled into the queue; podcasts and
        // the grouping categories return false.
        return this.subcategoryType == MusicCategory.SONGS;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected SortOption defineSortOption() {
        // The anonymous option reads subcategoryType on each call, so its keys follow the category
        // of the fragment that made it.
        return new FileSortOption() {
            @Override
            public long getDateValue(FileWrapper object) {

                // Only songs and podcasts have a date key, their modification time. The other
                // categories return 0, so every row ties on date.
                switch (subcategoryType){
                    case SONGS:
                    case PODCASTS:
                        return object.modificationTime;
                    default:return 0;

                }

            }

            @Override
            public String getAlphabeticalValue(FileWrapper object) {
                // The primary key is the field that names the row in each category. Songs fall
                // back to the file name when the title is null or empty; for example, title ""
                // with name "a.mp3" sorts as "a.mp3". Podcasts use the title with no fallback.
                String sortString;
                switch(subcategoryType){
                    case ALBUMS:
                        sortString = object.albumName;
                        break;
                    case ARTISTS:
                        sortString = object.artistName;
                        break;
                    case GENRES:
                        sortString = object.genre;
                        break;
                    case PODCASTS:
                        sortString = object.title;
                        break;
                    case SONGS:
                    default:
                    sortString = !TextUtils.isEmpty(object.title) ? object.title : object.name;
            }
                return sortString;
            }

            @Override
            public String getSecondarySortValue(FileWrapper object) {
                // Tie-breaker for equal primary keys: albums by artist, songs by album name, and
                // artists, genres and podcasts by pathHash.
                String secondarySortString;
                switch (subcategoryType){
                    case ALBUMS:
                        secondarySortString = object.artistName;
                        break;
                    case ARTISTS:
                        secondarySortString = object.pathHash;
                        break;
                        case GENRES:
                        secondarySortString = object.pathHash;
                        break;
                    case PODCASTS:
                        secondarySortString = object.pathHash;
                        break;
                    case SONGS:
                    default:
                    secondarySortString = object.albumName;
                }
                return secondarySortString;
            }


        };
    }

    @Override
    protected void setBreadCrumb() {
    }

    /**
     * Returns the value of the first ARTIST constraint in activeConstraints, or null when there is
     * none.
     */
    private String  extractArtistFromConstraints() {
        String artistName = null;

        for (MusicConstraint musicConstraint : this.activeConstraints) {
            if (musicConstraint.getPropertyType() == MusicPropertyType.ARTIST){
                artistName = musicConstraint.getPropertyValue().stringValue();
                break;
            }
        }

        return artistName;
    }

    /**
     * Adds another MusicBrowserFragment for nextCategory on top of this one, in the same
     * container, and puts it on the back stack, so Back returns to this list with its state kept.
     */
    private void startNextFragmentWithNewConstraints(ArrayList<MusicConstraint> newMusicConstraints, MusicCategory nextCategory) {

        Bundle constraintBundle = getNewConstraintsBundle(newMusicConstraints, nextCategory);

        MusicBrowserFragment nextMusicBrowserFragment = MusicBrowserFragment.newInstance(constraintBundle);

        // When this fragment has no view or parent yet, -1 is passed as the container id;
        // otherwise the parent ViewGroup's id is used.
        int currentContainerId = -1;
        if (getView() != null && getView().getParent() != null) {
            currentContainerId = ((ViewGroup) getView().getParent()).getId();
        }

        getActivity().getSupportFragmentManager().beginTransaction()
                .add(currentContainerId, nextMusicBrowserFragment)
                .addToBackStack(null)
                .commit();
    }

    private void startAlbumSongsBrowsingFragment(ArrayList<MusicConstraint> newMusicConstraints, String albumHeader, String albumSubHeader) {

        Bundle intentBundle;
        // The album's tracks open under the SONGS category, and the header and sub-header strings
        // go into the same bundle under their own keys.
        intentBundle = getNewConstraintsBundle(newMusicConstraints, MusicCategory.SONGS);

        intentBundle.putString("ALBUM_HEADER_TEXT_KEY", albumHeader);
        intentBundle.putString("ALBUM_SUB_HEADER_TEXT_KEY", albumSubHeader);

        AlbumSongsBrowserFragment nextMusicBrowserFragment = AlbumSongsBrowserFragment.newInstance(intentBundle);

        int currentContainerId = -1;
        if (getView() != null && getView().getParent() != null) {
            currentContainerId = ((ViewGroup) getView().getParent()).getId();
        }

        // Same stacking as startNextFragmentWithNewConstraints: added over this list in its
        // container and placed on the back stack.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(currentContainerId, nextMusicBrowserFragment)
                .addToBackStack(null)
                .commit();
    }

    private Bundle getNewConstraintsBundle(ArrayList<MusicConstraint> newMusicConstraints, MusicCategory nextCategory) {
        // Changes the list passed in: the new constraints stay first and the inherited ones
        // follow, so each level carries the whole chain. For example, [genre] at the ARTISTS level
        // becomes [artist, genre] one level down.
        newMusicConstraints.addAll(activeConstraints);

        Bundle constraintBundle = new Bundle();
        constraintBundle.putParcelableArrayList(MUSIC_FILE_CONSTRAINTS_KEY, newMusicConstraints);
        // Stores the next category's view index under the key that onCreate reads back.
        constraintBundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY", nextCategory.getViewIndex());
        return constraintBundle;
    }

    @Override
    public void onFiltersChanged(Object filters) {

    }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        return new MenuConfig(true, false, true);
    }

    /**
     * Both callbacks end here. Background and fast scroll are set from the row count before
     * loading. Album sets go through AlbumFileAdapter.loadAlbumResultSet, and only songs and
     * podcasts register the set with listenerRegistrar. onAdapterLoaded runs last, after the
     * adapter holds the data.
     */
    public void musicFileResultSetRetrieved(YounifiedSortedResultSet<FileWrapper> musicFileResultSet) {
        setBackground(musicFileResultSet.getCount());
        determineToEnableFastScroll(musicFileResultSet.getCount());

        if (subcategoryType == MusicCategory.ALBUMS) {
            ((AlbumFileAdapter) adapter).loadAlbumResultSet(musicFileResultSet, getActivity());
        } else {
            if (subcategoryType == MusicCategory.SONGS || subcategoryType == MusicCategory.PODCASTS) {
                listenerRegistrar.registerResultSet(musicFileResultSet, true);
            }
            adapter.loadResultSet(musicFileResultSet, getActivity());
        }
        Logger.d(getClass().getName() + "#onMusicFileResultSetRetrieved", "Music set fianlly done=" + UiUtil.updateTime());
        onAdapterLoaded(adapter);
    }

    /**
     * Held in a final field, so every refresh passes the same callback object; its only job is to
     * forward the set to musicFileResultSetRetrieved.
     */
    private final GetMusicFileSortedSetUseCaseInterface.AlphabeticIndexedCallback getMusicFilesAlphabeticIndexedCallback =
            new GetMusicFileSortedSetUseCaseInterface.AlphabeticIndexedCallback() {
                @Override
                public void onMusicFileResultSetRetrieved(YounifiedSortedResultSet<FileWrapper> musicFileResultSet) {
                    musicFileResultSetRetrieved(musicFileResultSet);
                }
            };

    /**
     * The podcast use case has its own callback type, but the result goes through the same loading
     * path as music sets.
     */
    private final GetPodcastsUseCaseInterface.Callback getPodcastFilesCallback = new GetPodcastsUseCaseInterface.Callback() {
        @Override
        public void onPodcastResultSetRetrieved(YounifiedSortedResultSet<FileWrapper> podcastResultSet) {
            musicFileResultSetRetrieved(podcastResultSet);
        }
    };
}
