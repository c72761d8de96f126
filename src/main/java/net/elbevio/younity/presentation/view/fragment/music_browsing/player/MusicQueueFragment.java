/*
 * Shows the play queue as a list and marks the current song. checkForQueueChanges reads the saved
 * queue ids from MusicPlayerDataStore. When the adapter reports them changed,
 * GetFileSetForIdsUseCase loads the files, and its callback puts them in the adapter and applies
 * the current song again. onResume, updateQueue and updateMetadataChanged check both queue and
 * selection. onQueueChanged forces a reload, and updatePlaybackState refreshes only the selection.
 * Tapping a row asks the media session to skip to that position. The use case is injected in
 * onCreate and the adapter is built in onCreateView, so the null checks skip work before the view
 * exists.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing.player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCaseInterface;
import net.elbevio.younity.presentation.service.media.MusicPlayerDataStore;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.adapters.music.MusicQueueAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.component.DividerItemDecoration;
import net.elbevio.younity.presentation.view.fragment.RequiredYounityFragment;

public class MusicQueueFragment extends RequiredYounityFragment implements FragmentInteractionListener {

    private MusicQueueAdapter adapter;
    private MusicPlayerDataStore musicQueueDataStore;
    /**
     * Current song id last read from the store; it is overwritten on every check, not compared
     * with the previous value.
     */
    private String currentlySelectedSong;

    @Inject
    GetFileSetForIdsUseCase getFileSetForIdsUseCase;


    public static MusicQueueFragment newInstance() {
        return new MusicQueueFragment();
    }


    @Override
    public void onListenerRegistrarAvailable(DataUpdateService.ListenerRegistrarBinder listenerRegistrarBinder) {

    }

    /**
     * Results that arrive before the view exists, when the adapter is null, are dropped. Otherwise
     * the current song is applied again to the newly loaded rows.
     */
    private final GetFileSetForIdsUseCaseInterface.Callback getFileSetForIdsCallback = new GetFileSetForIdsUseCaseInterface.Callback() {
        @Override
        public void onFilesRetrieved(YounifiedSortedResultSet<FileWrapper> resultSet) {
            if (adapter != null) {
                adapter.loadFileResultSet(resultSet);
                checkForSelectedSongChanges();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YounityApplication.getBridgeComponent().injectFragment(this);
        musicQueueDataStore = new MusicPlayerDataStore(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The queue check may start an asynchronous load; the selection is set now and set again
        // when the load's callback runs.
        checkForQueueChanges();
        checkForSelectedSongChanges();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads only when the adapter says the saved ids differ from what it shows.
     */
    private void checkForQueueChanges() {
        if (adapter != null && musicQueueDataStore != null) {
            String[] queueList = musicQueueDataStore.getSavedQueueIds();
            boolean isQueueChanged = adapter.isQueueChanged(queueList);
            if (isQueueChanged) {
                refreshMusicQueue();
            }
        }
    }

    /**
     * Reads the ids afresh; a null queue sends no request and leaves the list as it is.
     */
    private void refreshMusicQueue() {
        if (musicQueueDataStore != null) {
            String[] queueList = musicQueueDataStore.getSavedQueueIds();
            if (queueList != null) {
                getFileSetForIdsUseCase.executeDefaultEnvironment(getFileSetForIdsCallback, queueList, YounificationMethods.NO_YOUNIFICATION_FILE_SCHEME);
            }
        }
    }

    /**
     * Always replaces currentlySelectedSong, even with an empty value; updateSelected then ignores
     * empty ids.
     */
    private void checkForSelectedSongChanges() {
        if (musicQueueDataStore != null) {
            currentlySelectedSong = musicQueueDataStore.getCurrentSong();
            updateSelected();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.frag_music_queue, container, false);

        RecyclerView mRecyclerView = (RecyclerView) fragmentView.findViewById(R.id.music_queue_list);
        // The list's own size does not change with its contents, so the RecyclerView can skip
        // relayout on item changes.
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Created here, so queue and selection checks before onCreateView find no adapter and
        // skip.
        adapter = new MusicQueueAdapter(3, this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        return fragmentView;
    }


    public void onConnected() {

    }

    public void updateMetadataChanged(MediaMetadataCompat metadata) {
        // Metadata changes trigger a full queue and selection check; the metadata itself is
        // unused.
        updateQueue();
    }

    public void updateQueue() {
        checkForQueueChanges();
        checkForSelectedSongChanges();
    }

    public void onQueueChanged() {
        // Reloads without comparing ids, unlike checkForQueueChanges.
        refreshMusicQueue();
    }


    public void updatePlaybackState(PlaybackStateCompat state) {
        // The state is unused; only the highlighted song is refreshed.
        checkForSelectedSongChanges();
    }


    @Override
    public void onItemBatchClick(MultiselectClickType type, List<Integer> positions) {
        // The queue has no multi-select, so a batch click is logged and then fails with an
        // exception.
        Logger.e(getClass().getName() + "#onItemBatchClick", "Unexpected batched method call with click type: " + type.name());
        throw new UnsupportedOperationException("Unexpected file batching calls in MusicQueueFragment");
    }

    @Override
    public void onItemClick(SingularClickType type, int position) {
        MediaControllerCompat mediaController = getActivity().getSupportMediaController();
        adapter.getItemAt(position);
        // Without a media controller the tap is ignored.
        if (mediaController != null) {
            MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
            controls.skipToQueueItem(position);
        }
    }

    private void updateSelected() {
        // A null or empty current song leaves whatever selection the adapter already has.
        if (adapter != null && !TextUtils.isEmpty(currentlySelectedSong)) {
            adapter.setSelectedSong(currentlySelectedSong);
        }
    }
}
