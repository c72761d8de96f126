package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.use_case.download.DownloadFileForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.GetUniqueIdToDownloadInfoMapUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCaseInterface;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSetForIdsUseCaseInterface;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.OnTapListener;
import net.elbevio.younity.presentation.view.adapters.photo.PhotoViewerAdapter;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;

/**
 * Swipes through full-screen photos, either photo items or image files, given by unique id, and
 * opens on the selected one. A tap on a photo is passed to the host when it is an OnTapListener.
 */
public class PhotoViewerFragment extends BaseFragment implements OnTapListener {

    private static final String UNIQUE_IDS_ARG = "net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoViewerFragment.UNIQUE_IDS_ARG";
    private static final String SELECTED_UNIQUE_ID_ARG = "net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoViewerFragment.SELECTED_UNIQUE_ID_ARG";
    private static final String IS_PHOTO_ITEM_LIST_ARG = "net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoViewerFragment.IS_PHOTO_ITEM_LIST_ARG";

    @Inject
    GetFileSetForIdsUseCase getFileSetForIdsUseCase;
    @Inject
    GetPhotoItemSetForIdsUseCase getPhotoItemSetForIdsUseCase;
    @Inject
    GetUniqueIdToDownloadInfoMapUseCase getUniqueIdToDownloadInfoMapUseCase;
    @Inject
    DownloadFileForViewingUseCase downloadFileForViewingUseCase;
    @Inject
    DownloadPhotoItemForViewingUseCase downloadPhotoItemForViewingUseCase;

    private String[] uniqueIds;
    private String selectedUniqueId;
    private boolean isPhotoItemList;
    private ViewPager photo_view_pager;
    private PhotoViewerAdapter adapter;

    /**
     * Arguments for a viewer over uniqueIds opened at selectedUniqueId. A null id list shows only
     * the selected photo.
     */
    public static Bundle getBundleIntentArgs(String[] uniqueIds, String selectedUniqueId, boolean isPhotoItemList) {
        Bundle args = new Bundle();
        args.putStringArray(UNIQUE_IDS_ARG, uniqueIds != null ? uniqueIds : new String[]{selectedUniqueId});
        args.putString(SELECTED_UNIQUE_ID_ARG, selectedUniqueId);
        args.putBoolean(IS_PHOTO_ITEM_LIST_ARG, isPhotoItemList);
        return args;
    }

    public static Bundle getBundleIntentArgsForSingleImage(String uniqueId, boolean isPhotoItemList) {
        return getBundleIntentArgs(new String[]{uniqueId}, uniqueId, isPhotoItemList);
    }

    public static PhotoViewerFragment newInstance(Bundle arguments) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YounityApplication.getBridgeComponent().injectFragment(this);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        uniqueIds = args.getStringArray(UNIQUE_IDS_ARG);
        selectedUniqueId = args.getString(SELECTED_UNIQUE_ID_ARG);
        isPhotoItemList = args.getBoolean(IS_PHOTO_ITEM_LIST_ARG, false);
    }

    @Override
    protected boolean needsOptionMenu() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.frag_photo_viewer, container, false);
        photo_view_pager = (ViewPager) fragmentView.findViewById(R.id.photo_view_pager);
        adapter = new PhotoViewerAdapter(getActivity(), this, isPhotoItemList);
        photo_view_pager.setAdapter(adapter);
        photo_view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.onNewPageSelected(position);
            }
        });
        loadPhotos();
        return fragmentView;
    }

    private void loadPhotos() {
        if (uniqueIds == null || uniqueIds.length == 0) {
            return;
        }
        if (isPhotoItemList) {
            getPhotoItemSetForIdsUseCase.executeDefaultEnvironment(getPhotoItemSetCallback, uniqueIds,
                    YounificationMethods.DEFAULT_PHOTO_ITEM_SCHEME);
        } else {
            getFileSetForIdsUseCase.executeDefaultEnvironment(getFileSetCallback, uniqueIds,
                    YounificationMethods.DEFAULT_FILE_SCHEME);
        }
    }

    private void showResultSet(YounifiedSortedResultSet resultSet) {
        // Results arriving after the view is gone are dropped.
        if (adapter != null && photo_view_pager != null && resultSet != null) {
            adapter.loadResultSet(resultSet);
            if (selectedUniqueId != null) {
                adapter.setCurrentPosition(selectedUniqueId, photo_view_pager);
            }
        }
    }

    private final GetPhotoItemSetForIdsUseCaseInterface.Callback getPhotoItemSetCallback = new GetPhotoItemSetForIdsUseCaseInterface.Callback() {
        @Override
        public void onPhotoItemsRetrieved(YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet) {
            showResultSet(photoItemResultSet);
        }
    };

    private final GetFileSetForIdsUseCaseInterface.Callback getFileSetCallback = new GetFileSetForIdsUseCaseInterface.Callback() {
        @Override
        public void onFilesRetrieved(YounifiedSortedResultSet<FileWrapper> fileResultSet) {
            showResultSet(fileResultSet);
        }
    };

    @Override
    public void onListenerRegistrarAvailable(DataUpdateService.ListenerRegistrarBinder listenerRegistrar) {
    }

    @Override
    public void onTapped() {
        if (getActivity() instanceof OnTapListener) {
            ((OnTapListener) getActivity()).onTapped();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photo_view_pager = null;
    }
}
