/*
 * Runs a global search over files and photo items and shows the merged, sorted result in one list.
 * A query starts a search when it is typed with at least three characters, submitted, or
 * refreshed. Each search gets a fresh random request id, shows the progress bar, and passes the
 * use case sort schemas built from the stored default sort settings plus a comparator that orders
 * files against photo items. The callback accepts only the result whose id matches the latest
 * request, moves listener registrations from the old result sets to the new ones, and loads the
 * adapter. Clicks map adapter positions back to file or photo wrappers and route them to batch
 * download or delete, a younified browser, a player, or a download for viewing behind
 * download-limit dialogs, while a sort change reported by a dialog rebuilds the schemas and hands
 * them to the adapter.
 */
package net.elbevio.younity.presentation.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.constant.EventEnum;
import net.elbevio.younity.analytics.event.Event;
import com.ibm.icu.text.Collator;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.CombinedYounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.result_set.entity_collection.SortedEntityCollection;
import net.elbevio.younity.data.repository.query_helper.sorting.FilePhotoItemComparator;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.search.GetGlobalSearchResultsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.search.GetGlobalSearchResultsUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.MusicPlayerActivity;
import net.elbevio.younity.presentation.view.activity.VideoPlayerActivity;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.search.GlobalSearchAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.dialogs.ResumablePlaybackDialogFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoViewerFragment;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.FileSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.PhotoItemSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortType;
import net.elbevio.younity.presentation.view.model.DownloadViewingClickType;
import net.elbevio.younity.presentation.view.model.MediaType;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;
import net.elbevio.younity.presentation.view.utils.DownloadLimitDialogCheck;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class SearchFragment extends LocalDownloadManagingFragment implements FragmentInteractionListener {

    /**
     * Holds the combined result set currently shown; every click handler resolves positions
     * through it, so a position only means something against the set it last loaded.
     */
    private GlobalSearchAdapter adapter;
    /**
     * Records the class name of the last item opened for viewing.
     */
    private String cachedItemClickedClassNameWhileDownloading;
    /**
     * Id of the newest search; results carrying any other id are dropped, and null means no search
     * is wanted, so even a late result for the last request is ignored.
     */
    private String currentlyPendingRequestId;

    View                                                         fragmentView;
            /*
     * Data Members
     */
    SearchView                                                    search_view;
    ProgressBar                                                   loading_progress_bar;
            /*
     * Dependencies
     */
    @Inject GetGlobalSearchResultsUseCase                         getGlobalSearchResultsUseCase;

    /**
     * Arguments go through setArguments so the framework can recreate the fragment with them.
     */
    public static SearchFragment newInstance(Bundle arguments) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
        // Shares the adapter with the multiselect channel, so it relies on initRecycleAdapter
        // having already assigned the adapter.
        return new MultiselectCommunicationChannel(this, adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before the view exists, so getGlobalSearchResultsUseCase is set by the
        // time any query listener can fire.
        YounityApplication.getBridgeComponent().injectFragment(this);
    }

    //------------------------------------------------------------------------------------------------------------------
    //  Tab-Data Refresh & Initialization Functions
    //------------------------------------------------------------------------------------------------------------------

    @Override protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    /**
     * Re-runs the current query text; unlike onQueryTextChange there is no three-character
     * minimum, so pulling to refresh with "ab" still searches. Empty text clears instead: the
     * pending id is dropped so any in-flight result is discarded, and listeners are unregistered
     * before the adapter is emptied with a null set.
     */
    @Override
    protected void refreshAdapter() {
        String searchString = search_view.getQuery().toString();
        if(TextUtils.isEmpty(searchString)) {
            currentlyPendingRequestId = null;
            loading_progress_bar.setVisibility(View.GONE);
            unregisterOldResultSets();
            adapter.loadCombinedResultSet(null);
        } else {
                        /* Generate Unique Request ID */
            currentlyPendingRequestId = UUID.randomUUID().toString();
            loading_progress_bar.setVisibility(View.VISIBLE);
            executeGlobalSearchUseCase(currentlyPendingRequestId, searchString);
        }
    }

    @Override
    protected boolean refreshAdapterOnStart() {
        // Returning false keeps the list empty on start; a search only begins from query input or
        // pull-to-refresh.
        return false;
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }

    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        //No previous option persistence is currently supported for GlobalSearch fragment so we default the view mode to 3
        return adapter = new GlobalSearchAdapter(3, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // The result read under request code 1 carries the sort dialog's changed flag; it
            // defaults to false, so a result without that extra changes nothing.
            case 1:
                boolean selectedSortChanged = data.getBooleanExtra("net.elbevio.younity.presentation.view.dialogs.SortingOptionsDialogFragment.SELECTED_SORT_CHANGED_EXTRA", false);
                if(selectedSortChanged) {
                    // While the adapter is still loading, the resort is stored in
                    // pendingSortChange rather than run against the set still being loaded.
                    if(adapterLoading) {
                        pendingSortChange = new Runnable() {
                            @Override
                            public void run() {
                                resortSearch();
                            }
                        };
                    } else {
                        resortSearch();
                    }
                }
                break;
        }
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.frag_global_search, container, false);
        return fragmentView;
    }

    @Override
    protected void setBreadCrumb() {

    }

    /**
     * Rebuilds the file and photo sort schemas from the stored defaults and hands them, with a new
     * mixed comparator, to the adapter; no search use case runs, so the current results are
     * re-sorted rather than fetched again.
     */
    protected void resortSearch() {
        ObjectSortSchema<FileWrapper> fileSortSchema;
        ObjectSortSchema<PhotoItemWrapper> photoSortSchema;

        final SortType type;

      /* Define the file object sort option */
        final FileSortOption fileSortOption = new FileSortOption() {
            @Override
            public String getAlphabeticalValue(FileWrapper object) {
                // Music files with a non-empty title sort by title, all others by file name; e.g.
                // a music file named "01.mp3" titled "Intro" sorts under "Intro".
                return !TextUtils.isEmpty(object.title) && object.mediaType != null &&
                        object.mediaType == MediaType.MUSIC ? object.title : object.name;
            }
        };

      /* Define the photo object sort option */
        final PhotoItemSortOption photoSortOption = new PhotoItemSortOption();

        SettingsDataStore settingsStore = new SettingsDataStore(YounityApplication.getAppContext());
        boolean ascending = settingsStore.isAscendingDefault();
        boolean foldersFirst = settingsStore.isFoldersFirstDefault();
        // Only alphabetical or date sorting is chosen here; any non-alphabetical default falls
        // back to date.
        if(settingsStore.isAlphabeticalDefault()) {
            type = SortType.ALPHABETICAL;
        } else {
            type = SortType.DATE;
        }

      /* Create the ObjectSortSchemas from the user set default preferences */
        fileSortSchema = fileSortOption.createObjectSortSchema(type, ascending, foldersFirst,
                false);
        // The alpha-index flag is false here, whereas executeGlobalSearchUseCase passes
        // shouldAlphaIndex() when building the same schemas.
        photoSortSchema = photoSortOption.createObjectSortSchema(type, ascending, foldersFirst,
                false);

      /* Must verify sgn(compare(x, y)) == -sgn(compare(y, x)) for all x and y, i.e.
       * the order of parameters to compare(x, y) cannot be changed.
       * */
        final Collator defaultCollator = SortedEntityCollection.createDefaultCollator();
        // The comparator always gets a file first and a photo item second. Alphabetical: a null
        // value sorts before a non-null one (null file, photo "a" gives 0 - 1 = -1; both null give
        // 0), otherwise both are lowercased and compared by the collator. Date: result starts at
        // 1, so a file with the larger date value sorts after the photo; file 5 against photo 9
        // gives -1, equal dates give 0.
        FilePhotoItemComparator filePhotoItemComparator = new
                FilePhotoItemComparator() {
                    @Override
                    public int compare(FileWrapper fileWrapper, PhotoItemWrapper photoItemWrapper) {
                        int result = 1;
                        if (type == SortType.ALPHABETICAL) {
                            String fileValue = fileSortOption.getAlphabeticalValue(fileWrapper);
                            String photoValue = photoSortOption.getAlphabeticalValue(photoItemWrapper);
                            if (fileValue == null || photoValue == null) {
                                result = (fileValue == null ? 0 : 1) - (photoValue == null ? 0 : 1);
                            } else {
                                result = defaultCollator.compare(fileValue.toLowerCase(),
                                        photoValue.toLowerCase());
                            }
                        } else {
                            long fileValue = fileSortOption.getDateValue(fileWrapper);
                            long photoValue = photoSortOption.getDateValue(photoItemWrapper);
                            if (fileValue <= photoValue) {
                                result = (photoValue > fileValue ? -1 : 0);
                            }
                        }
                        return result;
                    }
                };
        adapter.onSortChange(fileSortSchema, photoSortSchema, filePhotoItemComparator);
    }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        return new MenuConfig(false, false, true);
    }

    //------------------------------------------------------------------------------------------------------------------
    //  Button & Icon Functions
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {
        // Selected items are split by type for the type-specific requests, while all sizes go into
        // one map for the limit check.
        List<PhotoItemWrapper> photoItemList = new LinkedList<PhotoItemWrapper>();
        List<FileWrapper> fileList = new LinkedList<FileWrapper>();
        // Keyed by unique id, so each id appears once; a repeated id keeps the size put last.
        final Map<String, Long> uniqueIdToSizeMap = new TreeMap<String, Long>();

        for(Integer position : positions) {
            // Each position resolves to its younified entity's displayed object; anything that is
            // not a FileWrapper is cast to PhotoItemWrapper, so the set must hold only these two
            // types.
            MetaDataObjectWrapper itemClicked = adapter.getCombinedYounifiedSet().getYounifiedEntity(position).getObjectToDisplay();
            if(itemClicked instanceof FileWrapper) {
                FileWrapper fileClicked = (FileWrapper) itemClicked;
                fileList.add(fileClicked);

                uniqueIdToSizeMap.put(fileClicked.getUniqueId(), fileClicked.size);
            } else {
                PhotoItemWrapper photoClicked = (PhotoItemWrapper) itemClicked;
                photoItemList.add(photoClicked);

                uniqueIdToSizeMap.put(photoClicked.getUniqueId(), photoClicked.size);
            }
        }

        switch(clickType) {
            case DOWNLOAD:
                // Without download permission the paywall opens instead and nothing is queued.
                if(canDownloadFiles()) {
                    DownloadLimitDialogCheck dialogCheck = new DownloadLimitDialogCheck(getActivity(), getFragmentManager(), getUniqueIdToDownloadInfoMapUseCase);
                    // Requests are issued only from the Runnable handed to the limit checks, which
                    // see the combined sizes of all selected items; photo items are requested
                    // before files.
                    dialogCheck.performDialogChecks(uniqueIdToSizeMap, false, new Runnable() {
                        @Override
                        public void run() {
                            if(!photoItemList.isEmpty()) issueDownloadPhotoItemsRequest(photoItemList);
                            if(!fileList.isEmpty()) issueDownloadFilesRequest(fileList);
                        }
                    });
                } else {
                    startPaywallTriggerActivity(PaywallTriggerType.DOWNLOAD);
                }
                break;
            // Delete issues its requests directly with no limit check; click types other than
            // DOWNLOAD and DELETE do nothing here.
            case DELETE:
                if(!photoItemList.isEmpty()) issueDeletePhotoItemsRequest(photoItemList);
                if(!fileList.isEmpty()) issueDeleteFilesRequest(fileList);
                break;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    //  Item Click Interface Implementation
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void onItemClick(SingularClickType clickType, int position) {
        // Resolved once before the switch, so every branch works on the same displayed object.
        MetaDataObjectWrapper itemClicked = adapter.getCombinedYounifiedSet().getYounifiedEntity(position).getObjectToDisplay();
        switch(clickType) {
            case EXPORT:
                executeViewableDownloadUseCase(itemClicked, DownloadViewingClickType.EXPORT);
                break;
            case OPEN_IN:
                executeViewableDownloadUseCase(itemClicked, DownloadViewingClickType.OPEN_IN);
                break;
            case ITEM:
                executeViewableDownloadUseCase(itemClicked, DownloadViewingClickType.ITEM);
                break;
            case YOUNIFY:
                // Expands the entity at this position into the unique ids of all objects merged
                // into it, then opens a younified browser with those ids, the displayed object's
                // name and its class name.
                String[] uniqueFileIds = adapter.getCombinedYounifiedSet().expandYounifiedEntityToUniqueIdArray(position);
                String objectClassName = itemClicked.getClass().getName();
                String fileName;
                if(itemClicked instanceof FileWrapper){
                    fileName = ((FileWrapper) itemClicked).name;
                    Event.openInOrClickFileThroughSearchNav(EventEnum.ContentType.getContentType( (FileWrapper) itemClicked));
                }
                else{
                    fileName = ((PhotoItemWrapper) itemClicked).name;
                    Event.openInOrClickFileThroughSearchNav(EventEnum.ContentType.getContentType( (PhotoItemWrapper) itemClicked));
                }

                Bundle younifiedInfoBundle = YounifiedBrowserFragment.createYounificationInfoBundle(uniqueFileIds, fileName, objectClassName);
                YounifiedBrowserFragment younifiedBrowserFragment = YounifiedBrowserFragment.newInstance(younifiedInfoBundle);

                // The browser is added into the container that holds this fragment's view and put
                // on the back stack, so Back returns to the search; if the view is detached
                // nothing opens.
                if(getView() != null && getView().getParent() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().add( ((ViewGroup)getView().getParent()).getId(), younifiedBrowserFragment).addToBackStack(null).commit();
                }

                break;
        }
    }

    /**
     * Click type and class name are stored in fields before any asynchronous download starts.
     * Branches are tried in order: paywall, video play, music play, extension-based download for
     * viewing, then error.
     */
    private void executeViewableDownloadUseCase(MetaDataObjectWrapper itemClicked, final DownloadViewingClickType downloadViewingClickType) {
        cachedViewableDownloadButtonClickType = downloadViewingClickType;
        cachedItemClickedClassNameWhileDownloading = itemClicked.getClass().getName();
        boolean isDownloaded = adapter.isDownloaded(itemClicked.getUniqueId());
        if(itemClicked instanceof FileWrapper) {
            final FileWrapper fileClicked = (FileWrapper) itemClicked;
            Event.openInOrClickFileThroughSearchNav(EventEnum.ContentType.getContentType(fileClicked));
            AvailabilityStatus availabilityStatus = fileClicked.isAvailable(adapter.getCombinedYounifiedSet().getAvailabilityMap());
            // An item that needs an upgrade opens the paywall unless it is already downloaded, in
            // which case it falls through to the normal branches.
            if(availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE && !isDownloaded) {
                startPaywallTriggerActivity(PaywallTriggerType.REMOTE);
            } else if(fileClicked.getMediaType() == MediaType.VIDEO.getValue() && downloadViewingClickType == DownloadViewingClickType.ITEM) {
                int resumablePosition = adapter.getResumablePlaybackPosition(fileClicked.uniqueId);
                // The resume dialog appears only when the file is resumable and a non-zero saved
                // position exists; otherwise onResumePlayback is called directly with the player
                // arguments.
                if(fileClicked.isResumable() && resumablePosition != 0) {
                    ResumablePlaybackDialogFragment resumablePlaybackDialogFragment = ResumablePlaybackDialogFragment.newInstance
                            (fileClicked.name, fileClicked.duration, resumablePosition, fileClicked.modificationTime, fileClicked.uniqueId, isDownloaded);
                    // The dialog targets this fragment so its choice comes back here;
                    // commitAllowingStateLoss keeps the commit from throwing if the activity state
                    // is already saved.
                    resumablePlaybackDialogFragment.setTargetFragment(this, -1);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.add(resumablePlaybackDialogFragment, "dialog");
                    ft.commitAllowingStateLoss();
                } else {
                    onResumePlayback(VideoPlayerActivity.getBundleIntentArgs(fileClicked.uniqueId, fileClicked.name, false, isDownloaded));
                }

                Event.videoDataTransfer(EventEnum.VideoTransferMethod.STREAMING, fileClicked.videoType);
                Event.videoDataTransfer(EventEnum.VideoTransferMethod.STREAMING, fileClicked.videoType);

            } else if(fileClicked.getMediaType() == MediaType.MUSIC.getValue() && downloadViewingClickType == DownloadViewingClickType.ITEM) {
                // Starts a new play list holding just this one track, selected, with the file's
                // title and artist name as the queue title and subtitle.
                final String[] songIds = new String[1];
                songIds[0] = fileClicked.getUniqueId();
                final String selectedSongId = fileClicked.getUniqueId();
                final String playQueueTitle = fileClicked.title;
                final String playQueueSubtitle = fileClicked.artistName;

                Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
                intent.setAction("net.elbevio.younity.ACTION_START_NEW_PLAY_LIST");
                intent.putExtra("net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.TITLE", playQueueTitle);
                intent.putExtra("net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.SUBTITLE", playQueueSubtitle);
                intent.putExtra("net.elbevio.younity.TRACK_IDS_TO_PLAY", songIds);
                intent.putExtra("net.elbevio.younity.SELECTED_TRACK_ID", selectedSongId);
                startActivity(intent);

            } else if(!TextUtils.isEmpty(StringUtils.getFileExtension(fileClicked.name))) {
                runDialogCheckForViewable(fileClicked.getUniqueId(), fileClicked.size, new Runnable() {
                    @Override
                    public void run() {
                        downloadFileForViewingUseCase.createNewDownloadFileForViewingUseCase().executeDefaultEnvironment(downloadViewableFileCallback, fileClicked,
                                barProgressDialog);
                    }
                });
            } else {
                createInAppError(getString(R.string.unknown_file_ext));
            }
        } else {
            // Photo items follow the same paywall rule, then go through the limit check and
            // download for viewing.
            final PhotoItemWrapper photoItemWrapper = (PhotoItemWrapper) itemClicked;
            AvailabilityStatus availabilityStatus = photoItemWrapper.isAvailable(adapter.getCombinedYounifiedSet().getAvailabilityMap());
            if(availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE && !isDownloaded) {
                startPaywallTriggerActivity(PaywallTriggerType.REMOTE);
            } else {
                Event.openInOrClickFileThroughSearchNav(EventEnum.ContentType.getContentType(photoItemWrapper));
                runDialogCheckForViewable(photoItemWrapper.getUniqueId(), photoItemWrapper.size, new Runnable() {
                    @Override
                    public void run() {
                        downloadPhotoItemForViewingUseCase.createNewDownloadPhotoItemForViewingUseCase().executeDefaultEnvironment(downloadViewablePhotoItemCallback,
                                photoItemWrapper, barProgressDialog);
                    }
                });
            }
        }
    }

    /**
     * Wraps one item into a single-entry size map and runs the same limit checks as batch
     * download, but with the flag set to true; proceedCode is handed to the check to run.
     */
    private void runDialogCheckForViewable(String uniqueId, long size, Runnable proceedCode) {
        DownloadLimitDialogCheck dialogCheck = new DownloadLimitDialogCheck(getActivity(), getFragmentManager(), getUniqueIdToDownloadInfoMapUseCase);
        Map<String, Long> uniqueIdToSizeMap = new TreeMap<String, Long>();
        uniqueIdToSizeMap.put(uniqueId, size);
        dialogCheck.performDialogChecks(uniqueIdToSizeMap, true, proceedCode);
    }

    @Override
    protected Bundle retrievePhotoViewerArgsBundle(String uniqueId, boolean isPhotoItemList) {
        // The photo viewer opened from search gets arguments for a single image rather than a
        // browsable list.
        return PhotoViewerFragment.getBundleIntentArgsForSingleImage(uniqueId, isPhotoItemList);
    }

    @Override
    public void onFiltersChanged(Object filters) {
    }

    @Override
    protected void onViewInflated(View fragmentView) {
        // Views are looked up after inflation; the listeners below use loading_progress_bar and
        // adapter, so both must exist before the user types.
        search_view = (SearchView) fragmentView.findViewById(R.id.search_view);
        loading_progress_bar = (ProgressBar) fragmentView.findViewById(R.id.loading_progress_bar);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit always searches, even under three characters, with a new id so results
                // of earlier requests are discarded. Returning false keeps the SearchView's own
                // submit handling.
                currentlyPendingRequestId = UUID.randomUUID().toString();
                loading_progress_bar.setVisibility(View.VISIBLE);
                executeGlobalSearchUseCase(currentlyPendingRequestId, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing searches only from three characters on: "ca" clears the list, "cat"
                // searches. Each qualifying keystroke issues a new id, so only the latest
                // keystroke's result is shown.
                if(!TextUtils.isEmpty(newText) && newText.length() >= 3) {
                /* Generate Unique Request ID */
                    currentlyPendingRequestId = UUID.randomUUID().toString();
                    loading_progress_bar.setVisibility(View.VISIBLE);
                    executeGlobalSearchUseCase(currentlyPendingRequestId, newText);
                } else {
                    // The pending id is dropped first, so a result still in flight for an earlier
                    // query is ignored when it arrives.
                    currentlyPendingRequestId = null;
                    loading_progress_bar.setVisibility(View.GONE);
                    unregisterOldResultSets();
                    adapter.loadCombinedResultSet(null);
                }
                return false;
            }
        });

        search_view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Consume the close event so the default close handling is skipped
                return true;
            }
        });
    }

    @Override
    protected SortOption defineSortOption() {
        // No sort option is supplied here; sorting is built from the stored defaults in
        // executeGlobalSearchUseCase and resortSearch.
        return null;
    }

    /**
     * Builds the same schemas and comparator as resortSearch, with shouldAlphaIndex(), and runs
     * the search with the default younification schemes. The id parameter shadows the field of the
     * same name; the value passed in is what the callback later compares against.
     */
    private void executeGlobalSearchUseCase(String currentlyPendingRequestId,  String newText) {
        ObjectSortSchema<FileWrapper> fileSortSchema;
        ObjectSortSchema<PhotoItemWrapper> photoSortSchema;

        final SortType type;

      /* Define the file object sort option */
        final FileSortOption fileSortOption = new FileSortOption() {
            @Override
            public String getAlphabeticalValue(FileWrapper object) {
                return !TextUtils.isEmpty(object.title) && object.mediaType != null &&
                        object.mediaType == MediaType.MUSIC ? object.title : object.name;
            }
        };

      /* Define the photo object sort option */
        final PhotoItemSortOption photoSortOption = new PhotoItemSortOption();

        SettingsDataStore settingsStore = new SettingsDataStore(YounityApplication.getAppContext());
        boolean ascending = settingsStore.isAscendingDefault();
        boolean foldersFirst = settingsStore.isFoldersFirstDefault();
        if(settingsStore.isAlphabeticalDefault()) {
            type = SortType.ALPHABETICAL;
        } else {
            type = SortType.DATE;
        }

      /* Create the ObjectSortSchemas from the user set default preferences */
        fileSortSchema = fileSortOption.createObjectSortSchema(type, ascending, foldersFirst,
                shouldAlphaIndex());
        photoSortSchema = photoSortOption.createObjectSortSchema(type, ascending, foldersFirst,
                shouldAlphaIndex());

      /* Must verify sgn(compare(x, y)) == -sgn(compare(y, x)) for all x and y, i.e.
       * the order of parameters to compare(x, y) cannot be changed.
       * */
        final Collator defaultCollator = SortedEntityCollection.createDefaultCollator();
        // Same file-against-photo ordering as in resortSearch, with nulls first alphabetically and
        // a default of 1 for a larger file date.
        FilePhotoItemComparator filePhotoItemComparator = new
                FilePhotoItemComparator() {
                    @Override
                    public int compare(FileWrapper fileWrapper, PhotoItemWrapper photoItemWrapper) {
                        int result = 1;
                        if (type == SortType.ALPHABETICAL) {
                            String fileValue = fileSortOption.getAlphabeticalValue(fileWrapper);
                            String photoValue = photoSortOption.getAlphabeticalValue(photoItemWrapper);
                            if (fileValue == null || photoValue == null) {
                                result = (fileValue == null ? 0 : 1) - (photoValue == null ? 0 : 1);
                            } else {
                                result = defaultCollator.compare(fileValue.toLowerCase(),
                                        photoValue.toLowerCase());
                            }
                        } else {
                            long fileValue = fileSortOption.getDateValue(fileWrapper);
                            long photoValue = photoSortOption.getDateValue(photoItemWrapper);
                            if (fileValue <= photoValue) {
                                result = (photoValue > fileValue ? -1 : 0);
                            }
                        }
                        return result;
                    }
                };

        // The result comes back through getGlobalSearchResultsCallback, tagged with the request id
        // passed here.
        getGlobalSearchResultsUseCase.createGetGlobalSearchResultsUseCase()
                .executeDefaultEnvironment(getGlobalSearchResultsCallback,
                        currentlyPendingRequestId, newText, YounificationMethods.DEFAULT_PHOTO_ITEM_SCHEME, photoSortSchema, YounificationMethods.DEFAULT_FILE_SCHEME,
                        fileSortSchema, filePhotoItemComparator);
    }

    /**
     * Unregisters every result set of the combined set currently in the adapter; does nothing if
     * none is loaded. It runs before a new set is loaded or the list is cleared, so the registrar
     * keeps no sets the adapter no longer shows.
     */
    private void unregisterOldResultSets() {
        if (adapter.getCombinedYounifiedSet() != null) {
            List<YounifiedSortedResultSet> oldResultSets = adapter.getCombinedYounifiedSet()
                    .getResultSets();
            for (YounifiedSortedResultSet oldResultSet : oldResultSets) {
                listenerRegistrar.unregisterResultSet(oldResultSet);
            }
        }
    }
                /*
     * Search Results Callback
     */
    private final GetGlobalSearchResultsUseCaseInterface.Callback
            getGlobalSearchResultsCallback = new GetGlobalSearchResultsUseCaseInterface.Callback() {
        @Override
        public void onGlobalSearchResult(String requestId, CombinedYounifiedSortedResultSet combinedResultSet) {
            // Results are dropped if the activity is gone or finishing, if no search is pending,
            // or if the id is stale; typing "cat" then "cats" leaves only the "cats" id pending,
            // so the "cat" result is ignored.
            if( getActivity()==null || getActivity().isFinishing() || currentlyPendingRequestId == null ) return;
            if( !requestId.equals(currentlyPendingRequestId) ) return;
            // Old sets are unregistered before the new ones are registered with true, so listeners
            // follow the set about to be shown.
            unregisterOldResultSets();
            List<YounifiedSortedResultSet> resultSets = combinedResultSet.getResultSets();
            if (listenerRegistrar != null) {
                for(YounifiedSortedResultSet resultSet : resultSets) {
                    listenerRegistrar.registerResultSet(resultSet, true);
                }
            }
            // The adapter is loaded and the progress bar hidden only when both exist;
            // onAdapterLoaded then reports to the base class that loading has finished.
            if(adapter != null && loading_progress_bar!=null) {
                adapter.loadCombinedResultSet(combinedResultSet);
                loading_progress_bar.setVisibility(View.GONE);
                onAdapterLoaded(adapter);
            }
        }
    };
}
