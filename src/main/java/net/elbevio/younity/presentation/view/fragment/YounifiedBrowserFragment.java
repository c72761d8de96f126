/*
 * Lists the items grouped under one younified entry and routes taps on them. The arguments come
 * from createYounificationInfoBundle and carry a title, the item unique ids and a wrapper class
 * name. onCreate reads them, and refreshAdapter uses the class name to pick the photo-item or the
 * file use case, whose callback registers the result set and loads it into the adapter. A single
 * tap opens the paywall, a resumable-playback dialog, the video or music player, or a download for
 * viewing guarded by download-limit checks. Batch taps are cast to the container's wrapper type
 * and passed to inherited handlers. The progress dialog built in onCreate is handed to each
 * download and is dismissed on pause.
 */
package net.elbevio.younity.presentation.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.constant.EventEnum;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.use_case.download.DownloadFileUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCaseInterface;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSetForIdsUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.BaseBrowserActivity;
import net.elbevio.younity.presentation.view.activity.MusicPlayerActivity;
import net.elbevio.younity.presentation.view.activity.VideoPlayerActivity;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.YounifiedFileBrowserAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.dialogs.ResumablePlaybackDialogFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoViewerFragment;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;
import net.elbevio.younity.presentation.view.model.DownloadViewingClickType;
import net.elbevio.younity.presentation.view.model.MediaType;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;
import net.elbevio.younity.presentation.view.utils.DownloadLimitDialogCheck;

public class YounifiedBrowserFragment extends LocalDownloadManagingFragment implements
        FragmentInteractionListener {

    /**
     * These keys are shared by both createYounificationInfoBundle overloads and by onCreate, so
     * renaming one means updating the others to match.
     */
    public static final String FILE_UNIQUE_IDS_ARGS = "FILE_IDS";
    public static final String FILE_NAME_ARG = "FILE_NAME";
    public static final String GENERIC_CLASS_NAME_ARG = "GENERIC_CLASS_NAME";
    private YounifiedFileBrowserAdapter adapter;
    private String name;
    /**
     * Passed unchanged to whichever use case refreshAdapter chooses, so it decides exactly which
     * items are listed.
     */
    private String[] fileUniqueIds;
    private String genericClassName;
    /**
     * True only when the class name equals the fully qualified name of PhotoItemWrapper. It sets
     * the adapter's mode and chooses the casts used in both click handlers.
     */
    private boolean isPhotoItemContainer;
    private View fragmentView;
    /**
     * These three fields stay null until injectFragment runs in onCreate, so no use case may be
     * touched before that point.
     */
    @Inject
    DownloadFileUseCase downloadFileUseCase;
    @Inject
    GetFileSetForIdsUseCase getFileSetForIdsUseCase;
    @Inject
    GetPhotoItemSetForIdsUseCase getPhotoItemSetForIdsUseCase;
    /**
     * A horizontal bar on a 0 to 100 scale. The same instance is passed to every
     * download-for-viewing use case and is dismissed in onPause.
     */
    private ProgressDialog barProgressDialog;

    /**
     * The bundle must hold the class-name key. Without it, onCreate calls equals on null and
     * throws a NullPointerException.
     */
    public static YounifiedBrowserFragment newInstance(Bundle arguments) {
        YounifiedBrowserFragment fragment = new YounifiedBrowserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static Bundle createYounificationInfoBundle(String[] uniqueIds, String fileName,
                                                       YounifiedSortedResultSet resultSet) {
        Bundle younifiedBundle = new Bundle();
        // The class name comes from the result set itself, so the new fragment lists items of the
        // same wrapper type as its source.
        younifiedBundle.putString(GENERIC_CLASS_NAME_ARG,
                resultSet.getFullyQualifiedGenericClassName());
        younifiedBundle.putStringArray(FILE_UNIQUE_IDS_ARGS, uniqueIds);
        younifiedBundle.putString(FILE_NAME_ARG, fileName);
        return younifiedBundle;
    }

    public static Bundle createYounificationInfoBundle(String[] uniqueIds, String fileName,
                                                       String objectClassName) {
        Bundle younifiedBundle = new Bundle();
        // The caller must pass a fully qualified class name. Only PhotoItemWrapper.class.getName()
        // switches the fragment into photo mode; any other string is treated as files.
        younifiedBundle.putString(GENERIC_CLASS_NAME_ARG, objectClassName);
        younifiedBundle.putStringArray(FILE_UNIQUE_IDS_ARGS, uniqueIds);
        younifiedBundle.putString(FILE_NAME_ARG, fileName);
        return younifiedBundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes newInstance set the arguments; a fragment created without them fails here.
        name = getArguments().getString(FILE_NAME_ARG);
        genericClassName = getArguments().getString(GENERIC_CLASS_NAME_ARG);
        fileUniqueIds = getArguments().getStringArray(FILE_UNIQUE_IDS_ARGS);
        isPhotoItemContainer = genericClassName.equals(PhotoItemWrapper.class.getName());
        // Injection happens after the arguments are read but before anything can call
        // refreshAdapter, which needs the injected use cases.
        YounityApplication.getBridgeComponent().injectFragment(this);
        barProgressDialog = new ProgressDialog(getActivity());
        barProgressDialog.setTitle(getString(R.string.dialog_open_in_title));
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        barProgressDialog.setProgress(0);
        barProgressDialog.setMax(100);
    }

    @Override
    public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
        // Passes the current adapter field, which stays null until initRecycleAdapter has run.
        return new MultiselectCommunicationChannel(this, adapter);
    }

    @Override
    protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    @Override
    protected void refreshAdapter() {
        // This repeats the test that set isPhotoItemContainer, so the use case chosen here matches
        // the casts in the click handlers. Each use case gets its own type's scheme constant.
        if (genericClassName.equals(PhotoItemWrapper.class.getName())) {
            getPhotoItemSetForIdsUseCase.executeDefaultEnvironment(getPhotosForIdCallback,
                    fileUniqueIds, YounificationMethods.NO_YOUNIFICATION_PHOTO_ITEM_SCHEME);
        } else {
            getFileSetForIdsUseCase.executeDefaultEnvironment(getFilesForIdCallback, fileUniqueIds,
                    YounificationMethods.NO_YOUNIFICATION_FILE_SCHEME);
        }
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }

    /**
     * The result set is registered with listenerRegistrar before the adapter loads it.
     * onAdapterLoaded is then told that data is present. The photo callback below follows the same
     * order.
     */
    private final GetFileSetForIdsUseCaseInterface.Callback getFilesForIdCallback
            = new GetFileSetForIdsUseCaseInterface.Callback() {
        @Override
        public void onFilesRetrieved(YounifiedSortedResultSet<FileWrapper> filesResultSet) {
            listenerRegistrar.registerResultSet(filesResultSet, true);
            adapter.loadFiles(filesResultSet);
            onAdapterLoaded(adapter);
        }
    };

    private final GetPhotoItemSetForIdsUseCaseInterface.Callback getPhotosForIdCallback
            = new GetPhotoItemSetForIdsUseCaseInterface.Callback() {
        @Override
        public void onPhotoItemsRetrieved(
                YounifiedSortedResultSet<PhotoItemWrapper> photoItemsResultSet) {
            listenerRegistrar.registerResultSet(photoItemsResultSet, true);
            adapter.loadFiles(photoItemsResultSet);
            onAdapterLoaded(adapter);
        }
    };

    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        // Passing this as the listener sends the adapter's taps back to onItemClick and
        // onItemBatchClick. The photo flag must already be set, which onCreate does.
        adapter = new YounifiedFileBrowserAdapter(3, this,
                isPhotoItemContainer);
        return adapter;
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }

    @Override
    protected View inflateView(final LayoutInflater inflater, final ViewGroup container,
                               final Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.frag_simple_recyclerview, container, false);
        return fragmentView;
    }

    @Override
    protected SortOption defineSortOption() {
        // No sort option, and every flag in the menu config is false, so this view offers no
        // sorting or menu choices.
        return null;
    }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        return new MenuConfig(false, false, false);
    }

    @Override
    protected void setBreadCrumb() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the entry's name in the toolbar while visible. onDetach clears it with null before
        // super.onDetach, while getActivity still returns the activity.
        if (getActivity() != null) {
            ((BaseBrowserActivity) getActivity()).toggleToolbarWithTitle(name);
        }
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            ((BaseBrowserActivity) getActivity()).toggleToolbarWithTitle(null);
        }
        super.onDetach();
    }

    @Override
    public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {
        // Positions are turned into objects in the given order. Each cast assumes every adapter
        // item has the mode's wrapper type.
        if (isPhotoItemContainer) {
            List<PhotoItemWrapper> photoItemList = new LinkedList<>();
            for (Integer position : positions) {
                photoItemList.add((PhotoItemWrapper) adapter.getObjectAt(position));
            }
            defaultPhotoItemHandleOnBatchClick(clickType, photoItemList);
        } else {
            List<FileWrapper> fileList = new LinkedList<>();
            for (Integer position : positions) {
                fileList.add((FileWrapper) adapter.getObjectAt(position));
            }
            defaultFileHandleOnBatchClick(clickType, fileList);
        }
    }

    @Override
    public void onItemClick(SingularClickType clickType, int position) {
        // Computed once and reused for the paywall test and the player and dialog arguments.
        boolean isDownloaded = adapter.isDownloaded(adapter.getUniqueId(position));

        if (isPhotoItemContainer) {
            final PhotoItemWrapper photoItemClicked = (PhotoItemWrapper) adapter.getObjectAt(
                    position);
            AvailabilityStatus availabilityStatus = photoItemClicked.isAvailable(
                    adapter.getAvailabilityInfoMap());
            // The paywall opens only for an item that needs an upgrade and is not downloaded. An
            // already downloaded item opens even when its status is AVAILABLE_WITH_UPGRADE.
            if (availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE
                    && !isDownloaded) {
                startPaywallTriggerActivity(PaywallTriggerType.REMOTE);
            } else {
                // Records the click kind in the inherited field before the download starts. Click
                // types outside the three cases leave the previous value untouched.
                switch (clickType) {
                    case EXPORT:
                        cachedViewableDownloadButtonClickType = DownloadViewingClickType.EXPORT;
                        break;
                    case OPEN_IN:
                        cachedViewableDownloadButtonClickType = DownloadViewingClickType.OPEN_IN;
                        break;
                    case ITEM:
                        cachedViewableDownloadButtonClickType = DownloadViewingClickType.ITEM;
                        break;
                    default:
                        break;
                }
                DownloadLimitDialogCheck dialogCheck = new DownloadLimitDialogCheck(getActivity(),
                        getFragmentManager(), getUniqueIdToDownloadInfoMapUseCase);
                // The runnable passed to the limit check holds the download, which reports through
                // downloadViewablePhotoItemCallback and drives barProgressDialog.
                dialogCheck.performDialogChecks(photoItemClicked, true, new Runnable() {
                    @Override
                    public void run() {
                        downloadPhotoItemForViewingUseCase.createNewDownloadPhotoItemForViewingUseCase()
                                .executeDefaultEnvironment(
                                        downloadViewablePhotoItemCallback, photoItemClicked,
                                        barProgressDialog);
                    }
                });

            }
        } else {
            final FileWrapper fileClicked = (FileWrapper) adapter.getObjectAt(position);
            AvailabilityStatus availabilityStatus = fileClicked.isAvailable(
                    adapter.getAvailabilityInfoMap());
            if (availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE
                    && !isDownloaded) {
                startPaywallTriggerActivity(PaywallTriggerType.REMOTE);
            } else {
                switch (clickType) {
                    case EXPORT:
                        cachedViewableDownloadButtonClickType = DownloadViewingClickType.EXPORT;
                        break;
                    case OPEN_IN:
                        cachedViewableDownloadButtonClickType = DownloadViewingClickType.OPEN_IN;
                        break;
                    case ITEM:
                        cachedViewableDownloadButtonClickType = DownloadViewingClickType.ITEM;
                        break;
                    default:
                        break;
                }
                // A plain tap on a video either offers to resume or plays directly. Example: a
                // resumable file with a stored position of 0 skips the dialog and calls
                // onResumePlayback with false.
                if (fileClicked.getMediaType().intValue() == MediaType.VIDEO.getValue()
                        && clickType == SingularClickType.ITEM) {
                    int resumablePosition = adapter.getResumablePlaybackPosition(
                            fileClicked.uniqueId);
                    //resumable and has been started begin dialog
                    if (fileClicked.isResumable() && resumablePosition != 0) {
                        ResumablePlaybackDialogFragment resumablePlaybackDialogFragment
                                = ResumablePlaybackDialogFragment.newInstance(fileClicked.name,
                                fileClicked.duration,
                                resumablePosition, fileClicked.modificationTime,
                                fileClicked.uniqueId, isDownloaded);
                        // Targeting this fragment lets the dialog report its choice back here; the
                        // request code is -1.
                        resumablePlaybackDialogFragment.setTargetFragment(this, -1);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                                .beginTransaction();
                        ft.add(resumablePlaybackDialogFragment, "dialog");
                        // commitAllowingStateLoss lets the dialog be added even if the activity
                        // has already saved its state, where a plain commit would throw.
                        ft.commitAllowingStateLoss();
                    } else {
                        onResumePlayback(
                                VideoPlayerActivity.getBundleIntentArgs(fileClicked.uniqueId,
                                        fileClicked.name, false, isDownloaded));
                    }
                    // Logged on both the dialog path and the direct path, and always as STREAMING
                    // whatever isDownloaded is.
                    Event.videoDataTransfer(EventEnum.VideoTransferMethod.STREAMING,
                            fileClicked.videoType);
                } else if (fileClicked.getMediaType().intValue() == MediaType.MUSIC.getValue()
                        && clickType == SingularClickType.ITEM) {

                    // Builds a one-track play queue whose selected track is that same track. The
                    // extra keys are plain strings that must match what MusicPlayerActivity reads.
                    String[] songIds = {fileClicked.getUniqueId()};
                    String selectedSongId = fileClicked.getUniqueId();
                    String playQueueTitle = fileClicked.title;
                    String playQueueSubtitle = fileClicked.artistName;
                    Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
                    intent.setAction("net.elbevio.younity.ACTION_START_NEW_PLAY_LIST");
                    intent.putExtra("net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.TITLE",
                            playQueueTitle);
                    intent.putExtra("net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.SUBTITLE",
                            playQueueSubtitle);
                    intent.putExtra("net.elbevio.younity.TRACK_IDS_TO_PLAY", songIds);
                    intent.putExtra("net.elbevio.younity.SELECTED_TRACK_ID", selectedSongId);
                    startActivity(intent);
                } else {
                    // All other media types, and video or music tapped with EXPORT or OPEN_IN, go
                    // through the download-limit check before the download for viewing.
                    DownloadLimitDialogCheck dialogCheck
                            = new DownloadLimitDialogCheck(getActivity(),
                            getFragmentManager(), getUniqueIdToDownloadInfoMapUseCase);
                    dialogCheck.performDialogChecks(fileClicked, true, new Runnable() {
                        @Override
                        public void run() {
                            downloadFileForViewingUseCase.createNewDownloadFileForViewingUseCase()
                                    .executeDefaultEnvironment(
                                            downloadViewableFileCallback, fileClicked,
                                            barProgressDialog);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onFiltersChanged(final Object filterIds) {

    }


    @Override
    public void onPause() {
        // Dismissing here keeps a download that is still running from leaving the dialog shown
        // over a paused activity.
        if (barProgressDialog.isShowing()) {
            barProgressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected Bundle retrievePhotoViewerArgsBundle(String uniqueId, boolean isPhotoItemList) {
        // Opens the photo viewer on the one chosen image. The flag tells it whether the item came
        // from a photo-item list.
        return PhotoViewerFragment.getBundleIntentArgsForSingleImage(uniqueId, isPhotoItemList);
    }
}
