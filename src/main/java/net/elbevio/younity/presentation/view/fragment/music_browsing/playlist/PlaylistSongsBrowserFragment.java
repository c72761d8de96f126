/*
 * Shows the songs of one playlist, chosen by the pid, name and device uuid that newInstance stores
 * in the fragment's arguments and onCreate copies into fields. refreshAdapter passes the pid and
 * device uuid to the injected use case, whose callback registers the result set with
 * listenerRegistrar and loads the adapter, but only while an activity is attached. After the view
 * is inflated, a header above the list shows the playlist name on the action bar colour. Single
 * and batch clicks are both handed to the base class's default file handlers, with positions
 * turned into FileWrapper items through the adapter.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing.playlist;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFilesInPlaylistUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFilesInPlaylistUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.music.PlaylistSongAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.FileSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;

public class PlaylistSongsBrowserFragment extends LocalDownloadManagingFragment implements OnFiltersChangedListener, FragmentInteractionListener {

    /**
     * These three keys are written by PlaylistBrowserFragment.onItemClick and read in onCreate, so
     * both sides must use the same constants.
     */
    public static final String PLAYLIST_NAME_KEY = "PLAYLIST_NAME_KEY";
    public static final String PLAYLIST_PID_KEY = "PLAYLIST_PID_KEY";
    public static final String PLAYLIST_DEVICE_UUID_KEY = "PLAYLIST_DEVICE_UUID_KEY";
    @Inject
    GetMusicFilesInPlaylistUseCase getMusicFilesInPlaylistUseCase;
    private String playlistPid;
    private String playlistName;
    private String deviceUuid;
    private PlaylistSongAdapter adapter;
    /**
     * setBackground runs even when the fragment has no activity; registering the result set,
     * loading the adapter and onAdapterLoaded run only while getActivity is non-null.
     */
    private final GetMusicFilesInPlaylistUseCaseInterface.Callback getMusicFilesCallback = new GetMusicFilesInPlaylistUseCaseInterface.Callback() {
        @Override
        public void onMusicFileResultSetRetrieved(YounifiedSortedResultSet<FileWrapper> musicFileResultSet) {
            setBackground(musicFileResultSet.getCount());
            Activity activityContext = getActivity();
            if (activityContext != null) {
                listenerRegistrar.registerResultSet(musicFileResultSet, true);
                adapter.loadResultSet(musicFileResultSet, activityContext);
                onAdapterLoaded(adapter);
            }
        }
    };

    @Override
    public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
        // Built from this fragment and the current adapter, so it carries null if called before
        // initRecycleAdapter has run.
        return new MultiselectCommunicationChannel(this, adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes right after super.onCreate so getMusicFilesInPlaylistUseCase is set
        // before refreshAdapter can use it.
        YounityApplication.getBridgeComponent().injectFragment(this);
        // getArguments returns null unless setArguments was called, so this fragment must be made
        // through newInstance or be given a Bundle; a missing key leaves the field null.
        playlistPid = getArguments().getString(PLAYLIST_PID_KEY);
        playlistName = getArguments().getString(PLAYLIST_NAME_KEY);
        deviceUuid = getArguments().getString(PLAYLIST_DEVICE_UUID_KEY);
    }

    @Override
    protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    @Override
    protected void refreshAdapter() {
        // Uses the pid and device uuid captured in onCreate; the playlist name is only used by the
        // header.
        getMusicFilesInPlaylistUseCase.executeDefaultEnvironment(getMusicFilesCallback,playlistPid, deviceUuid);
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }

    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        adapter = new PlaylistSongAdapter(3, this);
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

    @Override
    protected void onViewInflated(View fragmentView) {
        // The base class handles the inflated view first, then the header is set up on the same
        // view.
        super.onViewInflated(fragmentView);
        instantiateHeaderView(fragmentView);
    }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        return new MenuConfig(true, false, true);
    }

    /**
     * Relies on frag_simple_recyclerview containing header_list_item_layout and
     * header_list_item_tv; findViewById returns null for an id that is missing, and the calls
     * below would then throw.
     */
    private void instantiateHeaderView(View fragmentView) {
        //sets the header view visible
        View containingView = fragmentView.findViewById(R.id.header_list_item_layout);
        containingView.setVisibility(View.VISIBLE);
        //instantiates the header textview
        TextView headerTextView = (TextView) (fragmentView.findViewById(R.id.header_list_item_tv));
        //set the text for the views
        headerTextView.setText(playlistName);
        //sets the header text view to the action bar color
        int headerColor = ContextCompat.getColor(getActivity(), R.color.younity_action_bar_color);
        // The colour is read from resources through the attached activity, so this needs
        // getActivity to be non-null when the view is inflated.
        containingView.setBackgroundColor(headerColor);
    }

    /**
     * Only way shown to build this fragment with its arguments; the Bundle should hold the three
     * keys above.
     */
    public static PlaylistSongsBrowserFragment newInstance(Bundle arguments) {
        PlaylistSongsBrowserFragment playlistSongBrowserFragment = new PlaylistSongsBrowserFragment();
        playlistSongBrowserFragment.setArguments(arguments);
       return playlistSongBrowserFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds nothing to the menu beyond what the base class does.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected SortOption defineSortOption() {
        // Songs use the shared file sort option rather than a playlist-specific one.
        return new FileSortOption();
    }

    @Override
    protected void setBreadCrumb() {
        //does nothing
    }

    @Override
    public void onFiltersChanged(Object filters) {
    }

    @Override
    public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {
        // Each selected position becomes the item shown there, in the order given; an empty
        // positions list passes an empty file list on.
        List<FileWrapper> fileList = new LinkedList<>();
        for(Integer position : positions) {
            fileList.add(adapter.getItemDisplayedAt(position));
        }
        defaultFileHandleOnBatchClick(clickType, fileList);
    }

    @Override
    public void onItemClick(SingularClickType clickType, int position) {
        // Passes the whole result set with the clicked position so the base class can act on that
        // item within the full list; the last argument is null.
        defaultFileHandleOnItemClick(clickType, adapter.getYounifiedResultSet(), position, null);
    }
}
