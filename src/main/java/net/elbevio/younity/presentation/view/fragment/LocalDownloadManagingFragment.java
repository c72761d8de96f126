/*
 * Turns single clicks and batch actions on browsed files and photo items into downloads, deletes,
 * paywall prompts, player launches, or viewer and share intents, and drives the multiselect action
 * bar. A single click on a file or photo passes through a DownloadLimitDialogCheck. Its Runnable
 * records the click kind in cachedViewableDownloadButtonClickType and then starts a viewing
 * download. For image files and photos, an AsyncTask first collects the ids of every image row,
 * which the photo viewer args need. The download use case reports back through one of two callback
 * fields, which read the cached click kind to choose between export, an open-in chooser and a
 * plain view. Batch downloads and deletes are forwarded to the hosting activity.
 */
package net.elbevio.younity.presentation.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.constant.EventEnum;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.use_case.download.DownloadFileForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadFileForViewingUseCaseInterface;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemForViewingUseCaseInterface;
import net.elbevio.younity.domain.use_case.download.GetUniqueIdToDownloadInfoMapUseCase;
import net.elbevio.younity.error.notification_managers.ToastNotificationManager;
import net.elbevio.younity.presentation.model.multiselect.MultiselectActionViewListener;
import net.elbevio.younity.presentation.model.multiselect.MultiselectAdapterListener;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.activity.LocalDownloadManagingActivity;
import net.elbevio.younity.presentation.view.activity.MusicPlayerActivity;
import net.elbevio.younity.presentation.view.activity.PhotoViewerActivity;
import net.elbevio.younity.presentation.view.activity.VideoPlayerActivity;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.dialogs.GenericWaitingDialog;
import net.elbevio.younity.presentation.view.dialogs.PromptForStoreSearchDialog;
import net.elbevio.younity.presentation.view.dialogs.ResumablePlaybackDialogFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoViewerFragment;
import net.elbevio.younity.presentation.view.model.DownloadViewingClickType;
import net.elbevio.younity.presentation.view.model.IntentLaunchingInfo;
import net.elbevio.younity.presentation.view.model.MediaType;
import net.elbevio.younity.presentation.view.model.PaywallTriggerType;
import net.elbevio.younity.presentation.view.utils.DownloadLimitDialogCheck;
import net.elbevio.younity.presentation.view.utils.StringUtils;

/**
 * Abstract base for browser fragments whose host is a LocalDownloadManagingActivity; the issue*
 * methods cast getActivity() to it. Subclasses must supply the multiselect channel. They may
 * override bundleAllMusicFilesIntoQueue and isSelectAllMenuOptionAvailable to change the queue and
 * menu defaults.
 */
public abstract class LocalDownloadManagingFragment extends BaseBrowserFragment implements MultiselectAdapterListener, ResumablePlaybackDialogFragment.ResumablePlaybackListener {
    /**
     * Filled by injectAvailabilityUpdateFragment in onCreate, so no click handler may run before
     * onCreate. Each request asks it for a new use case instance through
     * createNewDownloadFileForViewingUseCase.
     */
    @Inject
    DownloadFileForViewingUseCase downloadFileForViewingUseCase;
    @Inject
    DownloadPhotoItemForViewingUseCase downloadPhotoItemForViewingUseCase;
    /**
     * Used only as the photo-item counterpart of the file use case above, in
     * NonPhotoStrippingForPhotoItemsAsyncTask.onPostExecute.
     */
    @Inject
    GetUniqueIdToDownloadInfoMapUseCase getUniqueIdToDownloadInfoMapUseCase;

    /**
     * Holds the kind of the most recent click whose dialog check ran its Runnable. The two
     * download callbacks and startPhotoViewerIntent read it later to choose export, chooser or
     * plain view.
     */
    protected DownloadViewingClickType cachedViewableDownloadButtonClickType;
    /**
     * Written by whichever stripping AsyncTask ran last, from its background thread, and read by
     * retrievePhotoViewerArgsBundle. It stays null until an image or photo click has gone through
     * one of those tasks.
     */
    private String[] cachedUniqueIdsWhileDownloadingImageFile;

    /**
     * Reset to false in onCreate; no other code in this class reads or writes it.
     */
    protected boolean downloadInfoBeingRetrieved;

    /**
     * A single progress bar, shared by every viewing download, that the use case receives and both
     * callbacks dismiss. It is built anew in each onCreate.
     */
    protected ProgressDialog barProgressDialog;
    /**
     * Receives delete, download, select-all and cancel events from the action bar; assigned
     * through setMultiselectActionViewListener.
     */
    protected MultiselectActionViewListener actionViewListener;
    /**
     * Created in onMultiselectModeInitiated. onNewSelectedCount and onMultiselectModeFinished
     * dereference it, so they require multiselect mode to have been started first.
     */
    protected ActionMode multiselectActionMode;
    /**
     * True only between onMultiselectModeFinished and the onDestroyActionMode that it causes. This
     * lets that destroy be told apart from a user cancel.
     */
    private boolean multiselectCancelingAfterAction = false;

    /**
     * Must return a channel that pairs an action-view listener with an adapter listener. A new
     * channel is requested on every link.
     */
    public abstract MultiselectCommunicationChannel createMultiselectCommunicationChannel();

    /**
     * Hands each end of the channel to the other so that each can call back into its partner.
     */
    protected void linkMultiselectEndpoints() {
        MultiselectCommunicationChannel communicationChannel = createMultiselectCommunicationChannel();
        communicationChannel.getActionViewListener().setMultiselectAdapterListener(communicationChannel.getAdapterListener());
        communicationChannel.getAdapterListener().setMultiselectActionViewListener(communicationChannel.getActionViewListener());
    }

    @Override
    protected void onPostAdapterInitialization() {
        super.onPostAdapterInitialization();
        // Runs after the superclass hook on every adapter initialization, so the endpoints are
        // re-linked whenever a new adapter is set up.
        linkMultiselectEndpoints();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadInfoBeingRetrieved = false;
        // Injection must happen before any click, because the use case fields stay null until this
        // call.
        YounityApplication.getBridgeComponent().injectAvailabilityUpdateFragment(this);

        // Not cancelable, so the user cannot dismiss the bar mid-download. Progress is in the
        // range 0 to 100. It starts at 0 and is passed to each download use case, which can update
        // it.
        barProgressDialog = new ProgressDialog(getActivity());
        barProgressDialog.setTitle(getString(R.string.dialog_open_in_title));
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        barProgressDialog.setProgress(0);
        barProgressDialog.setCancelable(false);
        barProgressDialog.setMax(100);
    }

    /**
     * The four issue* methods forward to the host activity. A host of any other type makes the
     * cast throw ClassCastException.
     */
    protected void issueDownloadFilesRequest(List<FileWrapper> fileWrappers) {
        ((LocalDownloadManagingActivity) getActivity()).issueDownloadFilesRequest(fileWrappers);
    }

    protected void issueDownloadPhotoItemsRequest(List<PhotoItemWrapper> photoItems) {
        ((LocalDownloadManagingActivity) getActivity()).issueDownloadPhotoItemsRequest(photoItems);
    }

    protected void issueDeleteFilesRequest(List<FileWrapper> files) {
        ((LocalDownloadManagingActivity) getActivity()).issueDeleteFilesRequest(files);
    }

    protected void issueDeletePhotoItemsRequest(List<PhotoItemWrapper> photoItems) {
        ((LocalDownloadManagingActivity) getActivity()).issueDeletePhotoItemsRequest(photoItems);
    }

    /**
     * A null result set or a null entry at the position makes the click a no-op. Entries whose
     * isFile is false run browserAdvancementRunnable instead of any download logic. Files marked
     * AVAILABLE_WITH_UPGRADE that have no finished local copy open the REMOTE paywall. All other
     * files are logged and then routed by click type.
     */
    protected void defaultFileHandleOnItemClick(final SingularClickType clickType, final YounifiedSortedResultSet<FileWrapper> younifiedResultSet, int position, Runnable browserAdvancementRunnable) {
        if (younifiedResultSet == null || younifiedResultSet.getYounifiedEntity(position) == null) {
            return;
        }
        final FileWrapper fileClicked = younifiedResultSet.getYounifiedEntity(position).getObjectToDisplay();

        DownloadWrapper downloadWrapper = younifiedResultSet.getSupplementalDataHolder().getDownloadInfo(fileClicked.uniqueId);
        // A file counts as downloaded only when a download record exists and its status is
        // DOWNLOAD_COMPLETE. A missing record or a partial download counts as not downloaded.
        final boolean isDownloaded = downloadWrapper == null ? false : downloadWrapper.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE;
        AvailabilityStatus availabilityStatus = fileClicked.isAvailable(younifiedResultSet.getSupplementalDataHolder().getAvailabilityInfoMap());
        if (fileClicked.isFile) {
            // A finished local copy skips the upgrade paywall even when the remote copy needs an
            // upgrade.
            if (availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE && !isDownloaded) {
                startPaywallTriggerActivity(PaywallTriggerType.REMOTE);
            } else {
                logEvent(clickType, fileClicked);

                // The Runnables below are handed to the check, which decides whether to run them.
                // Each Runnable sets the cached click kind before the download starts, so the
                // callback sees the right kind.
                final DownloadLimitDialogCheck dialogCheck = new DownloadLimitDialogCheck(getActivity(), getFragmentManager(), getUniqueIdToDownloadInfoMapUseCase);
                switch (clickType) {
                    case EXPORT:
                        dialogCheck.performDialogChecks(fileClicked, true, new Runnable() {
                            @Override
                            public void run() {
                                cachedViewableDownloadButtonClickType = DownloadViewingClickType.EXPORT;
                                executeViewableDownloadForFileUseCase(younifiedResultSet, fileClicked);
                            }
                        });
                        break;
                    case OPEN_IN:
                        dialogCheck.performDialogChecks(fileClicked, true, new Runnable() {
                            @Override
                            public void run() {
                                cachedViewableDownloadButtonClickType = DownloadViewingClickType.OPEN_IN;
                                executeViewableDownloadForFileUseCase(younifiedResultSet, fileClicked);
                            }
                        });
                        break;
                    case ITEM:
                        // ITEM is the only case that branches further by media type, in the
                        // helper.
                        defaultFileItemClickHandlerHelper(younifiedResultSet, position, fileClicked, dialogCheck);
                        break;
                    case YOUNIFY:
                        // Expands the clicked entry into all of its underlying unique ids. It then
                        // stacks a YounifiedBrowserFragment in the same container as this
                        // fragment, with a back-stack entry so that Back returns here. If the view
                        // is not attached to a parent, nothing is opened.
                        String[] uniqueFileIds = younifiedResultSet.expandYounifiedEntityToUniqueIdArray(position);
                        String fileName = fileClicked.name;
                        Bundle younifiedInfoBundle = YounifiedBrowserFragment.createYounificationInfoBundle(uniqueFileIds, fileName, younifiedResultSet);
                        YounifiedBrowserFragment younifiedBrowserFragment = YounifiedBrowserFragment.newInstance(younifiedInfoBundle);
                        if (getView() != null && getView().getParent() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction().add(((ViewGroup) getView().getParent()).getId(), younifiedBrowserFragment).addToBackStack(null).commit();
                        }
                        break;
                }
            }
        } else {
            browserAdvancementRunnable.run();
        }
    }

    /**
     * Reached both directly from the item click helper and from ResumablePlaybackDialogFragment
     * through its listener. videoArgs are copied into the VideoPlayerActivity intent unchanged.
     */
    @Override
    public void onResumePlayback(Bundle videoArgs) {
        Intent videoIntent = new Intent(getActivity(), VideoPlayerActivity.class);
        videoIntent.putExtras(videoArgs);
        wrapStartActivityIntent(videoIntent);
    }

    /**
     * Video either prompts to resume or plays at once. Music starts a play queue. Every other
     * media type goes through the dialog check to a viewing download, like EXPORT and OPEN_IN.
     */
    private void defaultFileItemClickHandlerHelper(final YounifiedSortedResultSet<FileWrapper> younifiedResultSet, int position, final FileWrapper fileClicked, DownloadLimitDialogCheck dialogCheck) {
        if (fileClicked.getMediaType() == MediaType.VIDEO.getValue()) {
            int resumablePosition = younifiedResultSet.getSupplementalDataHolder().getResumablePlaybackPosition(fileClicked.uniqueId);
            DownloadWrapper downloadInfo = younifiedResultSet.getSupplementalDataHolder().getDownloadInfo(fileClicked.uniqueId);
            boolean isDownloaded = downloadInfo == null ? false : downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE;
            // The resume dialog appears only when the file is resumable and a non-zero position is
            // stored. A stored 0 plays straight away through onResumePlayback.
            if (fileClicked.isResumable() && resumablePosition != 0) {
                ResumablePlaybackDialogFragment resumablePlaybackDialogFragment = ResumablePlaybackDialogFragment.newInstance(fileClicked.name, fileClicked.duration, resumablePosition, fileClicked.modificationTime, fileClicked.uniqueId, isDownloaded);
                // Making this fragment the target is what lets the dialog call back into
                // onResumePlayback.
                resumablePlaybackDialogFragment.setTargetFragment(this, -1);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.add(resumablePlaybackDialogFragment, "dialog");
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where commit would throw.
                ft.commitAllowingStateLoss();
            } else {
                onResumePlayback(VideoPlayerActivity.getBundleIntentArgs(fileClicked.uniqueId, fileClicked.name, false, isDownloaded));
            }
            String fileExtension = StringUtils.getFileExtension(fileClicked.name);
            Event.clickOrOpenInVideo(fileExtension);
            Event.clickOrOpenInAnyItem(EventEnum.ContentType.VIDEO);
            Event.videoDataTransfer(EventEnum.VideoTransferMethod.STREAMING, fileClicked.videoType);
        } else if (fileClicked.getMediaType() == MediaType.MUSIC.getValue()) {
            String[] songIds;
            // With the default true, the queue holds the ids of the whole result set, since no
            // filter is passed. Otherwise it holds only the clicked song.
            if (bundleAllMusicFilesIntoQueue()) {
                songIds = younifiedResultSet.convertToUniqueIdArray(null);
            } else {
                songIds = new String[1];
                songIds[0] = fileClicked.getUniqueId();
            }

            // These read the same entry that fileClicked came from, so the selected id equals
            // fileClicked's unique id.
            final String selectedSongId = younifiedResultSet.getYounifiedEntity(position).getObjectToDisplay().getUniqueId();
            final String playQueueTitle = younifiedResultSet.getYounifiedEntity(position).getObjectToDisplay().title;
            final String playQueueSubtitle = younifiedResultSet.getYounifiedEntity(position).getObjectToDisplay().artistName;
            final Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
            // The action and extra keys are literal strings, so any change must be mirrored
            // exactly wherever MusicPlayerActivity reads them.
            intent.setAction("net.elbevio.younity.ACTION_START_NEW_PLAY_LIST");
            intent.putExtra("net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.TITLE", playQueueTitle);
            intent.putExtra("net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicPlayerConstants.SUBTITLE", playQueueSubtitle);
            intent.putExtra("net.elbevio.younity.TRACK_IDS_TO_PLAY", songIds);
            intent.putExtra("net.elbevio.younity.SELECTED_TRACK_ID", selectedSongId);
            wrapStartActivityIntent(intent);
            String fileExtension = StringUtils.getFileExtension(fileClicked.name);
            Event.clickOrOpenInAnyItem(EventEnum.ContentType.MUSIC);
            Event.clickOrOpenInMusic(fileExtension);
        } else {
            dialogCheck.performDialogChecks(fileClicked, true, new Runnable() {
                @Override
                public void run() {
                    cachedViewableDownloadButtonClickType = DownloadViewingClickType.ITEM;
                    executeViewableDownloadForFileUseCase(younifiedResultSet, fileClicked);
                }
            });
        }
    }

    /**
     * Default for the music branch above; subclasses override it to queue only the clicked song.
     */
    protected boolean bundleAllMusicFilesIntoQueue() {
        return true;
    }

    /**
     * DOWNLOAD needs canDownloadFiles; without it the DOWNLOAD paywall opens. With it, the whole
     * list goes through the file dialog checks before the host is asked to download. DELETE goes
     * to the host with no checks, and other batch click types are ignored.
     */
    protected void defaultFileHandleOnBatchClick(final MultiselectClickType multiselectClickType, final List<FileWrapper> filesClicked) {
        final DownloadLimitDialogCheck dialogCheck = new DownloadLimitDialogCheck(getActivity(), getFragmentManager(), getUniqueIdToDownloadInfoMapUseCase);
        switch (multiselectClickType) {
            case DOWNLOAD:
                if (canDownloadFiles()) {
                    dialogCheck.performDialogChecksForFiles(filesClicked, false, new Runnable() {
                        @Override
                        public void run() {
                            issueDownloadFilesRequest(filesClicked);
                        }
                    });
                } else {
                    startPaywallTriggerActivity(PaywallTriggerType.DOWNLOAD);
                }
                break;
            case DELETE:
                issueDeleteFilesRequest(filesClicked);
                break;
        }
    }

    /**
     * Image files run the stripping task first, so the cached id list exists before the callback
     * builds photo viewer args. Other files start the download at once.
     */
    private void executeViewableDownloadForFileUseCase(final YounifiedSortedResultSet<FileWrapper> younifiedResultSet, final FileWrapper fileClicked) {
        if (isImage(fileClicked)) {
            NonPhotoStrippingForFilesAsyncTask nonPhotoStrippingForFilesAsyncTask = new NonPhotoStrippingForFilesAsyncTask(fileClicked);
            nonPhotoStrippingForFilesAsyncTask.execute(younifiedResultSet);
        } else {
            downloadFileForViewingUseCase.createNewDownloadFileForViewingUseCase().executeDefaultEnvironment(downloadViewableFileCallback, fileClicked, barProgressDialog);
        }
    }

    /**
     * Runs on the UI thread in onPreExecute and onPostExecute, and on a worker thread in
     * doInBackground. As an inner class it keeps a reference to this fragment until it completes.
     */
    public class NonPhotoStrippingForFilesAsyncTask extends AsyncTask<YounifiedSortedResultSet<FileWrapper>, Void, String[]> {
        private GenericWaitingDialog waitingDialog;
        private FileWrapper selectedFile;

        public NonPhotoStrippingForFilesAsyncTask(FileWrapper selectedFile) {
            this.selectedFile = selectedFile;
        }

        @Override
        protected String[] doInBackground(YounifiedSortedResultSet<FileWrapper>... params) {
            // Only the first result set passed to execute is read.
            YounifiedSortedResultSet<FileWrapper> originalSet = params[0];

            // Mark which non-header entries are images, so only their ids are kept
            List<Boolean> filteredList = new LinkedList<Boolean>();
            for (int i = 0; i < originalSet.getCount(); i++) {
                if (!originalSet.isHeaderAtPosition(i)) {
                    filteredList.add(originalSet.getYounifiedEntity(i).getObjectToDisplay().mediaType.getValue() == MediaType.IMAGE.getValue());
                }
            }

            // The filter has one entry per non-header row, in row order. Rows of header, a.jpg,
            // b.txt, c.png give the filter [true, false, true], and the header gets no entry.
            Boolean[] filterArray = new Boolean[filteredList.size()];
            filteredList.toArray(filterArray);

            // Stored in the fragment field as well as returned. The callback reads the field, and
            // onPostExecute starts the download only after this assignment.
            cachedUniqueIdsWhileDownloadingImageFile = originalSet.convertToUniqueIdArray(filterArray);

            return cachedUniqueIdsWhileDownloadingImageFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The waiting dialog covers the id scan and is dismissed in onPostExecute before the
            // download's own progress bar takes over.
            waitingDialog = GenericWaitingDialog.newInstance(null, false);
            if (!waitingDialog.isAdded()) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(waitingDialog, null);
                ft.commitAllowingStateLoss();
            }
        }

        @Override
        protected void onPostExecute(String[] uniqueIdArray) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss would throw after
            // state has been saved.
            waitingDialog.dismissAllowingStateLoss();

            // Same call as the non-image path in executeViewableDownloadForFileUseCase, made only
            // once the ids are cached.
            downloadFileForViewingUseCase.createNewDownloadFileForViewingUseCase().executeDefaultEnvironment(downloadViewableFileCallback, selectedFile, barProgressDialog);
        }
    }

    /**
     * Photo item counterpart of defaultFileHandleOnBatchClick: DOWNLOAD is gated on
     * canDownloadFiles and the photo item dialog checks, while DELETE is forwarded directly.
     */
    protected void defaultPhotoItemHandleOnBatchClick(final MultiselectClickType multiselectClickType, final List<PhotoItemWrapper> photoItemsClicked) {
        final DownloadLimitDialogCheck dialogCheck = new DownloadLimitDialogCheck(getActivity(), getFragmentManager(), getUniqueIdToDownloadInfoMapUseCase);
        switch (multiselectClickType) {
            case DOWNLOAD:
                if (canDownloadFiles()) {
                    dialogCheck.performDialogChecksForPhotoItems(photoItemsClicked, false, new Runnable() {
                        @Override
                        public void run() {
                            issueDownloadPhotoItemsRequest(photoItemsClicked);
                        }
                    });
                } else {
                    startPaywallTriggerActivity(PaywallTriggerType.DOWNLOAD);
                }
                break;
            case DELETE:
                issueDeletePhotoItemsRequest(photoItemsClicked);
                break;
        }
    }

    /**
     * Unlike the file handler, this one does not check for a null result set or entry, so the
     * caller must supply both. Items whose itemType is not PHOTO run browserAdvancementRunnable.
     */
    protected void defaultPhotoItemHandleOnItemClick(SingularClickType clickType, final YounifiedSortedResultSet<PhotoItemWrapper> younifiedResultSet, int position, Runnable browserAdvancementRunnable) {
        final PhotoItemWrapper photoItemClicked = younifiedResultSet.getYounifiedEntity(position).getObjectToDisplay();

        DownloadWrapper downloadWrapper = younifiedResultSet.getSupplementalDataHolder().getDownloadInfo(photoItemClicked.uniqueId);
        final boolean isDownloaded = downloadWrapper == null ? false : downloadWrapper.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE;
        AvailabilityStatus availabilityStatus = photoItemClicked.isAvailable(younifiedResultSet.getSupplementalDataHolder().getAvailabilityInfoMap());
        if (photoItemClicked.itemType == PhotoItemType.PHOTO) {
            if (availabilityStatus == AvailabilityStatus.AVAILABLE_WITH_UPGRADE && !isDownloaded) {
                startPaywallTriggerActivity(PaywallTriggerType.REMOTE);
            } else {
                final DownloadLimitDialogCheck dialogCheck = new DownloadLimitDialogCheck(getActivity(), getFragmentManager(), getUniqueIdToDownloadInfoMapUseCase);
                logEvent(clickType, photoItemClicked);
                switch (clickType) {
                    case EXPORT:
                        dialogCheck.performDialogChecks(photoItemClicked, true, new Runnable() {
                            @Override
                            public void run() {
                                cachedViewableDownloadButtonClickType = DownloadViewingClickType.EXPORT;
                                executeViewableDownloadForPhotoItemUseCase(younifiedResultSet, photoItemClicked);
                            }
                        });
                        break;
                    case OPEN_IN:
                        dialogCheck.performDialogChecks(photoItemClicked, true, new Runnable() {
                            @Override
                            public void run() {
                                cachedViewableDownloadButtonClickType = DownloadViewingClickType.OPEN_IN;
                                executeViewableDownloadForPhotoItemUseCase(younifiedResultSet, photoItemClicked);
                            }
                        });
                        break;
                    case ITEM:
                        // For photos, ITEM takes the same route as EXPORT and OPEN_IN; only the
                        // cached click kind differs.
                        dialogCheck.performDialogChecks(photoItemClicked, true, new Runnable() {
                            @Override
                            public void run() {
                                cachedViewableDownloadButtonClickType = DownloadViewingClickType.ITEM;
                                executeViewableDownloadForPhotoItemUseCase(younifiedResultSet, photoItemClicked);
                            }
                        });
                        break;
                    case YOUNIFY:
                        String[] uniqueFileIds = younifiedResultSet.expandYounifiedEntityToUniqueIdArray(position);
                        String fileName = photoItemClicked.name;
                        Bundle younifiedInfoBundle = YounifiedBrowserFragment.createYounificationInfoBundle(uniqueFileIds, fileName, younifiedResultSet);
                        YounifiedBrowserFragment younifiedBrowserFragment = YounifiedBrowserFragment.newInstance(younifiedInfoBundle);
                        if (getView() != null && getView().getParent() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction().add(((ViewGroup) getView().getParent()).getId(), younifiedBrowserFragment).addToBackStack(null).commit();
                        }
                        break;
                }
            }
        } else {
            browserAdvancementRunnable.run();
        }
    }

    /**
     * Every photo item reaching here is a PHOTO, so this path always runs the stripping task
     * before any download.
     */
    private void executeViewableDownloadForPhotoItemUseCase(final YounifiedSortedResultSet<PhotoItemWrapper> younifiedResultSet, final PhotoItemWrapper photoItemClicked) {
        NonPhotoStrippingForPhotoItemsAsyncTask nonPhotoStrippingForPhotoItemsAsyncTask = new NonPhotoStrippingForPhotoItemsAsyncTask(photoItemClicked);
        nonPhotoStrippingForPhotoItemsAsyncTask.execute(younifiedResultSet);
    }

    /**
     * Same three-step flow as the file task, except that onPostExecute compares the photo's size
     * with free external storage before downloading.
     */
    public class NonPhotoStrippingForPhotoItemsAsyncTask extends AsyncTask<YounifiedSortedResultSet<PhotoItemWrapper>, Void, String[]> {
        private GenericWaitingDialog waitingDialog;
        private PhotoItemWrapper selectedPhotoItem;

        public NonPhotoStrippingForPhotoItemsAsyncTask(PhotoItemWrapper selectedPhotoItem) {
            this.selectedPhotoItem = selectedPhotoItem;
        }

        @Override
        protected String[] doInBackground(YounifiedSortedResultSet<PhotoItemWrapper>... params) {
            YounifiedSortedResultSet<PhotoItemWrapper> originalSet = params[0];

            // Mark which non-header entries are photos, so only their ids are kept
            List<Boolean> filteredList = new LinkedList<Boolean>();
            for (int i = 0; i < originalSet.getCount(); i++) {
                if (!originalSet.isHeaderAtPosition(i)) {
                    filteredList.add(originalSet.getYounifiedEntity(i).getObjectToDisplay().itemType == PhotoItemType.PHOTO);
                }
            }

            Boolean[] filterArray = new Boolean[filteredList.size()];
            filteredList.toArray(filterArray);

            cachedUniqueIdsWhileDownloadingImageFile = originalSet.convertToUniqueIdArray(filterArray);

            return cachedUniqueIdsWhileDownloadingImageFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            waitingDialog = GenericWaitingDialog.newInstance(null, false);
            if (!waitingDialog.isAdded()) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(waitingDialog, null);
                ft.commitAllowingStateLoss();
            }
        }

        @Override
        protected void onPostExecute(String[] uniqueIdArray) {
            waitingDialog.dismissAllowingStateLoss();

            // Free space is measured on the external storage directory's filesystem.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // The casts to long come before the multiply so the product cannot overflow an int.
            // For example, 4096-byte blocks times 1,000,000 blocks is 4,096,000,000, which is
            // above Integer.MAX_VALUE. The value is block size times available block count.
            long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();

            // Too large for the storage: open the viewer directly instead of downloading
            if (selectedPhotoItem.size >= bytesAvailable) {
                // A size equal to the free space also takes this branch, because the test is
                // greater-than-or-equal.
                startPhotoViewerIntent(selectedPhotoItem.getUniqueId(), true);
            } else {
                downloadPhotoItemForViewingUseCase.createNewDownloadPhotoItemForViewingUseCase().executeDefaultEnvironment(downloadViewablePhotoItemCallback, selectedPhotoItem, barProgressDialog);
            }
        }
    }

    /**
     * The title shows selected over total, for example 3/10. Select-all is hidden once every item
     * is selected, so 10/10 hides it.
     */
    @Override
    public void onNewSelectedCount(int selected, int total) {
        if (isSelectAllMenuOptionAvailable()) {
            multiselectActionMode.getMenu().findItem(R.id.select_all_item).setVisible(selected != total);
        }

        multiselectActionMode.setTitle(selected + "/" + total);
    }

    /**
     * The callback below is built around the counts passed in here. The call to onNewSelectedCount
     * afterwards sets the title right away instead of waiting for the next selection change.
     */
    @Override
    public void onMultiselectModeInitiated(final int selected, final int total) {
        multiselectActionMode = getActivity().startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu_multiselect, menu);
                MenuItem menuItem = menu.findItem(R.id.select_all_item);
                // Shown only when the subclass enables select-all and some items are still
                // unselected.
                menuItem.setVisible(isSelectAllMenuOptionAvailable() && selected != total);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu did not change on prepare.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Unknown item ids return false so the framework treats them as unhandled.
                boolean isHandled = true;
                switch (item.getItemId()) {
                    case R.id.delete_item:
                        actionViewListener.onDeleteSelected();
                        break;
                    case R.id.download_item:
                        actionViewListener.onDownloadSelected();
                        break;
                    case R.id.select_all_item:
                        actionViewListener.onSelectAllSelected();
                        break;
                    default:
                        isHandled = false;
                }
                return isHandled;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // A finish requested through onMultiselectModeFinished only resets the flag, so
                // the listener is not told about a cancel it caused itself. A finish from the
                // user's back or close action reports onMultiselectModeCanceled.
                if (multiselectCancelingAfterAction) {
                    multiselectCancelingAfterAction = false;
                } else {
                    actionViewListener.onMultiselectModeCanceled();
                }
            }
        });
        onNewSelectedCount(selected, total);
    }

    /**
     * Default keeps the select-all item hidden; subclasses return true to offer it.
     */
    protected boolean isSelectAllMenuOptionAvailable() {
        return false;
    }

    @Override
    public void onMultiselectModeFinished() {
        // The flag must be set before finish, because finish triggers onDestroyActionMode, which
        // reads it.
        multiselectCancelingAfterAction = true;
        multiselectActionMode.finish();
    }

    @Override
    public void setMultiselectActionViewListener(MultiselectActionViewListener actionViewListener) {
        this.actionViewListener = actionViewListener;
    }

    /**
     * Compares the integer values of the media types, not the enum objects.
     */
    protected static boolean isImage(FileWrapper file) {
        return file.mediaType.getValue() == MediaType.IMAGE.getValue();
    }

    protected static boolean isImage(PhotoItemWrapper photoItem) {
        return photoItem.itemType == PhotoItemType.PHOTO;
    }

    /**
     * Dismisses the progress bar before anything else, on success or failure. EXPORT sends the
     * file through an export chooser. Other kinds build an ACTION_VIEW intent, which OPEN_IN wraps
     * in a chooser. When no app resolves it, the store search prompt appears. Image files also
     * carry the photo viewer args from the cached id list.
     */
    protected final DownloadFileForViewingUseCaseInterface.Callback downloadViewableFileCallback = new DownloadFileForViewingUseCaseInterface.Callback() {

        @Override
        public void onDownloadRequestCompleted(FileWrapper file, boolean success, IntentLaunchingInfo intentLaunchingInfo) {
            dismissBarProgressDialog();

            if (success) {
                if (cachedViewableDownloadButtonClickType == DownloadViewingClickType.EXPORT) {
                    startActivityForExport(intentLaunchingInfo);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(intentLaunchingInfo.getDataUri(), intentLaunchingInfo.getMimeType());

                    // If the fragment has been detached by the time the download ends, nothing is
                    // launched.
                    Activity activity = getActivity();
                    if (activity != null) {
                        PackageManager packageManager = activity.getPackageManager();
                        if (intent.resolveActivity(packageManager) != null) {
                            try {
                                if (isImage(file)) {
                                    appendPhotoViewerArgs(file.getUniqueId(), false, intent);
                                }
                                if(cachedViewableDownloadButtonClickType == DownloadViewingClickType.OPEN_IN){
                                    Intent sendIntent = Intent.createChooser(intent, getString(R.string.dialog_open_in));
                                    wrapStartActivityIntent(sendIntent);
                                } else {
                                    wrapStartActivityIntent(intent);
                                }
                            } catch (ActivityNotFoundException e) {
                                showNoThirdPartyAppAvailableDialog(file.getUniqueId(), file.getName(), isImage(file), false);
                            }
                        } else {
                            showNoThirdPartyAppAvailableDialog(file.getUniqueId(), file.getName(), isImage(file), false);
                        }
                    }
                }
            } else {
                // A failed download is only logged; the user gets no message from this callback.
                Logger.d(getClass().getName() + "#onDownloadRequestCompleted", "Unsuccessful request for DownloadFileForViewingUseCase");
            }
        }
    };

    /**
     * Mirrors the file callback, but always attaches the photo viewer args with isPhotoItemList
     * set to true. Every photo item that reaches a download is a PHOTO.
     */
    protected DownloadPhotoItemForViewingUseCaseInterface.Callback downloadViewablePhotoItemCallback = new DownloadPhotoItemForViewingUseCaseInterface.Callback() {
        @Override
        public void onDownloadRequestCompleted(PhotoItemWrapper photoItem, boolean success, IntentLaunchingInfo intentLaunchingInfo) {
            dismissBarProgressDialog();

            if (success) {
                if (cachedViewableDownloadButtonClickType == DownloadViewingClickType.EXPORT) {
                    startActivityForExport(intentLaunchingInfo);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(intentLaunchingInfo.getDataUri(), intentLaunchingInfo.getMimeType());

                    Activity activity = getActivity();
                    if (activity != null) {
                        PackageManager packageManager = activity.getPackageManager();
                        if (intent.resolveActivity(packageManager) != null) {
                            try {
                                appendPhotoViewerArgs(photoItem.getUniqueId(), true, intent);
                                if(cachedViewableDownloadButtonClickType == DownloadViewingClickType.OPEN_IN){
                                    Intent sendIntent = Intent.createChooser(intent, getString(R.string.dialog_open_in));
                                    wrapStartActivityIntent(sendIntent);
                                } else {
                                    wrapStartActivityIntent(intent);
                                }
                            } catch (ActivityNotFoundException e) {
                                showNoThirdPartyAppAvailableDialog(photoItem.getUniqueId(), photoItem.name, isImage(photoItem), true);
                            }
                        } else {
                            showNoThirdPartyAppAvailableDialog(photoItem.getUniqueId(), photoItem.name, isImage(photoItem), true);
                        }
                    }
                }
            } else {
                Logger.d(getClass().getName() + "#onDownloadRequestCompleted", "Unsuccessful request for DownloadPhotoItemForViewingUseCase");
            }
        }
    };

    /**
     * Opens PhotoViewerActivity directly, with no download. OPEN_IN wraps it in a chooser; other
     * click kinds launch it as is.
     */
    protected void startPhotoViewerIntent(String selectedFileUniqueId, boolean isPhotoItemFragment) {
        Intent photoViewerIntent = new Intent(getActivity(), PhotoViewerActivity.class);
        appendPhotoViewerArgs(selectedFileUniqueId, isPhotoItemFragment, photoViewerIntent);
        if(cachedViewableDownloadButtonClickType == DownloadViewingClickType.OPEN_IN) {
            Intent sendIntent = Intent.createChooser(photoViewerIntent, getString(R.string.dialog_open_in));
            wrapStartActivityIntent(sendIntent);
        } else {
            wrapStartActivityIntent(photoViewerIntent);
        }
    }

    /**
     * Relies on cachedUniqueIdsWhileDownloadingImageFile, which is null until a stripping task has
     * run.
     */
    protected Bundle retrievePhotoViewerArgsBundle(String selectedFileUniqueId, boolean isPhotoItemFragment) {
        return PhotoViewerFragment.getBundleIntentArgs(cachedUniqueIdsWhileDownloadingImageFile, selectedFileUniqueId, isPhotoItemFragment);
    }

    protected void createInAppError(String message) {
        ToastNotificationManager.getInstance().showMessage(message);
    }

    /**
     * A name without an extension shows an unknown-extension toast. Otherwise a store search
     * prompt is opened with the extension, the image flag and the photo viewer args.
     */
    protected void showNoThirdPartyAppAvailableDialog(String selectedFileUniqueId, String itemName, boolean isImage, boolean isPhotoItemFragment) {
        String ext = StringUtils.getFileExtension(itemName);

        if (!TextUtils.isEmpty(ext)) {
            Bundle photoViewerArgs = retrievePhotoViewerArgsBundle(selectedFileUniqueId, isPhotoItemFragment);
            PromptForStoreSearchDialog dialog = PromptForStoreSearchDialog.newInstance(ext, isImage, photoViewerArgs);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(dialog, "dialog");
            ft.commitAllowingStateLoss();
        } else {
            createInAppError(getString(R.string.unknown_file_ext));
        }
    }

    /**
     * Both wrappers map the item to a content type and share the switch below.
     */
    protected void logEvent(SingularClickType clickType, FileWrapper file) {
        EventEnum.ContentType contentType = EventEnum.ContentType.getContentType(file);
        logEvent(clickType, contentType);
    }

    protected void logEvent(SingularClickType clickType, PhotoItemWrapper file) {
        EventEnum.ContentType contentType = EventEnum.ContentType.getContentType(file);
        logEvent(clickType, contentType);
    }

    /**
     * Only EXPORT and OPEN_IN log events here, so ITEM and YOUNIFY log nothing. An OPEN_IN whose
     * content type is not one of the four listed also logs nothing.
     */
    protected void logEvent(SingularClickType clickType, EventEnum.ContentType contentType) {
        switch (clickType) {
            case EXPORT:
                Event.exportItemClick(contentType, getActivity());
                break;
            case OPEN_IN:
                switch (contentType) {
                    case IMAGE:
                        Event.openInImage(getActivity());
                        break;
                    case DOCUMENT:
                    case VIDEO:
                    case MUSIC:
                        Event.openInNonImage(getActivity());
                        break;
                }
                break;
        }
    }

    /**
     * Every launch in this class goes through here, so results return to this fragment under
     * LAUNCHER_INTENT_REQUEST_CODE. Any exception is logged and swallowed, so callers get no
     * signal that the launch failed.
     */
    protected void wrapStartActivityIntent(Intent intent) {
        try {
            startActivityForResult(intent, LAUNCHER_INTENT_REQUEST_CODE);
        } catch (Exception e) {
            Logger.e(getClass().getCanonicalName() + "#wrapStartActivityIntent",  "Exception when doing startActivityForResult", e);
        }
    }

    /**
     * The bundle goes under the literal key PHOTO_VIEWER_ARGS_BUNDLE, which the receiving side
     * must read under the same key.
     */
    protected void appendPhotoViewerArgs(String selectedFileUniqueId, boolean isPhotoItemList, Intent intent) {
        Bundle photoViewerBundle = retrievePhotoViewerArgsBundle(selectedFileUniqueId, isPhotoItemList);
        intent.putExtra("PHOTO_VIEWER_ARGS_BUNDLE", photoViewerBundle);
    }

    /**
     * Shares the downloaded content as an EXTRA_STREAM with the download's MIME type, through a
     * chooser titled with the export string.
     */
    private void startActivityForExport(IntentLaunchingInfo intentLaunchingInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(intentLaunchingInfo.getMimeType());
        intent.putExtra(Intent.EXTRA_STREAM, intentLaunchingInfo.getDataUri());
        Intent sendIntent = Intent.createChooser(intent, getString(R.string.dialog_export_to));
        wrapStartActivityIntent(sendIntent);
    }

    /**
     * Any exception from dismiss is caught and logged, so a failed dismiss never stops the
     * callback that called it. The log tag names onDownloadRequestCompleted because both callbacks
     * call this first.
     */
    private void dismissBarProgressDialog() {
        try {
            barProgressDialog.dismiss();
        } catch (Exception e) {
            Logger.e(getClass().getName() + "#onDownloadRequestCompleted", "Exception encountered while trying to dismiss dialog", e);
        }
    }
}
