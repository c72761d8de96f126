/*
 * Shows the list of playlists and opens the songs of one when it is tapped. refreshAdapter asks
 * the injected GetPlaylistsUseCase for playlists with a sort schema built from each playlist's
 * name and pid, and the result arrives in getPlaylistsCallback, which sets the background from the
 * count and loads the adapter made by initRecycleAdapter. Both refreshAdapter and the callback
 * dereference fields, so injection in onCreate and adapter creation must happen before either
 * runs. A single click packs the chosen playlist's pid, name and device uuid into a Bundle and
 * pushes a PlaylistSongsBrowserFragment onto the back stack in this fragment's own container.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing.playlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.populator.SortPriorityPopulator;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PlaylistWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPlaylistsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPlaylistsUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.music.PlaylistAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.fragment.BaseBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;

public class PlaylistBrowserFragment extends BaseBrowserFragment implements FragmentInteractionListener, OnFiltersChangedListener {

    @Inject
    GetPlaylistsUseCase getPlaylistsUseCase;
    /**
     * Assigned only in initRecycleAdapter; the callback and onItemClick both dereference it, so
     * neither may run before the adapter exists.
     */
    private PlaylistAdapter adapter;
    /**
     * Order of steps: the background is chosen from the result count first, then the adapter takes
     * the result set, and only after that is the base class told the adapter is loaded.
     */
    private final GetPlaylistsUseCaseInterface.Callback getPlaylistsCallback = new GetPlaylistsUseCaseInterface.Callback() {
        @Override
        public void onPlaylistResultSetRetrieved(YounifiedSortedResultSet<PlaylistWrapper> playlistResultSet) {
            setBackground(playlistResultSet.getCount());
            adapter.loadResultSet(playlistResultSet, getActivity());
            onAdapterLoaded(adapter);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferAlphaIndex = true;
        // Fills getPlaylistsUseCase through PlaylistBrowserFragment_MembersInjector;
        // refreshAdapter calls that field, so it must not run before this line.
        YounityApplication.getBridgeComponent().injectFragment(this);
    }


    @Override
    protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    @Override
    protected void setBreadCrumb() {
        //does nothing
    }

    @Override
    protected void refreshAdapter() {
        // Each PlaylistWrapper's sort priority array is filled with its name first and its pid
        // second, and this schema is handed to the use case with the callback.
        getPlaylistsUseCase.executeDefaultEnvironment(getPlaylistsCallback, new ObjectSortSchema<>(new SortPriorityPopulator<PlaylistWrapper>() {
            @Override
            public void populateSortableValues(PlaylistWrapper object) {
                object.populateSortedPriorityValueArray(object.name, object.pid);
            }
        }));
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }

    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        // Passing this fragment, a FragmentInteractionListener, links the adapter to onItemClick
        // and onItemBatchClick below; the field keeps the adapter so the callback and click
        // handler can reach it.
        adapter = new PlaylistAdapter(3, this);
        return adapter;
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_simple_recyclerview, container, false);
    }


    public static PlaylistBrowserFragment newInstance() {
        return new PlaylistBrowserFragment();
    }

    /**
     * The sort option returns a date value of 0 and false for "is folder" for every playlist, so
     * only the name and, second, the unique id differ between items; no custom schema is supplied,
     * so getCustomSortSchema returns null.
     */
    @Override
    protected SortOption defineSortOption() {
        return new SortOption<PlaylistWrapper>() {
            @Override
            protected long getDateValue(PlaylistWrapper object) {
                return 0;
            }
            @Override
            protected String getAlphabeticalValue(PlaylistWrapper object) {
                return object.name;
            }
            @Override
            protected boolean getIsFolderValue(PlaylistWrapper object) {
                return false;
            }
            @Override
            protected String getSecondarySortValue(PlaylistWrapper object) {
                return object.getUniqueId();
            }
            @Override
            public ObjectSortSchema<PlaylistWrapper> getCustomSortSchema() {
                return null;
            }
        };

    }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        return new MenuConfig(true, false, true);
    }


    /**
     * Filter changes are accepted but have no effect on this list.
     */
    @Override
    public void onFiltersChanged(Object filters) {

    }

    @Override
    public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {
        //batch clicks are ignored in the playlist browser
    }

    @Override
    public void onItemClick(SingularClickType clickType, int position) {
        //nav into the specific playlist
        PlaylistWrapper selectedPlaylist = adapter.getItemDisplayedAt(position);
        // The keys are PlaylistSongsBrowserFragment's own constants, which its onCreate reads
        // back; all three values must be put here or that fragment receives null for the missing
        // one.
        Bundle selectedPlaylistBundle = new Bundle();
        selectedPlaylistBundle.putString(PlaylistSongsBrowserFragment.PLAYLIST_PID_KEY, selectedPlaylist.pid);
        selectedPlaylistBundle.putString(PlaylistSongsBrowserFragment.PLAYLIST_NAME_KEY, selectedPlaylist.name);
        selectedPlaylistBundle.putString(PlaylistSongsBrowserFragment.PLAYLIST_DEVICE_UUID_KEY, selectedPlaylist.deviceUuid);
        PlaylistSongsBrowserFragment playlistSongsBrowserFragment = PlaylistSongsBrowserFragment.newInstance(selectedPlaylistBundle);
        // Falls back to -1 when this fragment's view is missing or not attached to a parent;
        // otherwise the parent ViewGroup's id is used as the target container.
        int currentContainerId = -1;
        if (getView() != null && getView().getParent() != null) {
            currentContainerId = ((ViewGroup) getView().getParent()).getId();
        }
        // add keeps this fragment in the container underneath the new one, and addToBackStack lets
        // the back action pop back to the playlist list.
        getActivity().getSupportFragmentManager().beginTransaction().add(currentContainerId, playlistSongsBrowserFragment).addToBackStack(null).commit();
        // The analytics event is logged after commit is called, even though commit only schedules
        // the transaction.
        Event.musicPlaylistClicked(getActivity());
    }
}
