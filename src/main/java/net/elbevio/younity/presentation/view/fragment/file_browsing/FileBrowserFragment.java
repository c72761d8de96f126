/*
 * Shows one folder level of files in a list, loading either the children of a parent path hash or
 * the files of homeless mounts, depending on a flag read from the fragment arguments in onCreate.
 * refreshAdapter picks the use case. Both callbacks register the result set with listenerRegistrar
 * and load it into the one fileBrowserAdapter through populateAdapter. Tapping a folder builds a
 * new argument bundle and adds another instance of this fragment into the same container on the
 * back stack, so browsing deeper stacks these fragments. Multiselect clicks map displayed
 * positions to FileWrapper objects and pass them to the base class's file handling.
 */
package net.elbevio.younity.presentation.view.fragment.file_browsing;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.constant.EventEnum;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.download.DownloadFileUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesByParentPathHashUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesByParentPathHashUseCaseInterface;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesForHomelessMountsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesForHomelessMountsUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.GenericFileBrowserAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.FileSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;
import net.elbevio.younity.presentation.view.model.TopLevelCategories;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class FileBrowserFragment extends LocalDownloadManagingFragment implements OnFiltersChangedListener, FragmentInteractionListener {

    /**
     * Argument keys, written when a subfolder is opened in onItemClick and read back in onCreate;
     * both sides must use the same constants.
     */
    public static final String FILES_VOLUME_ID_INDEX_KEY = "net.elbevio.younity.presentation.view.fragment.FilesBrowserFragment.FILES_VOLUME_ID_INDEX_KEY";
    public static final String FILES_PARENT_PATH_HASH_KEY = "net.elbevio.younity.presentation.view.fragment.FilesBrowserFragment.FILES_PARENT_PATH_HASH_KEY";
    public static final String FILES_PARENT_NAME = "net.elbevio.younity.presentation.view.fragment.FilesBrowserFragment.FILES_PARENT_NAME";
    public static final String FILES_IS_HOME_KEY = "net.elbevio.younity.presentation.view.fragment.FilesBrowserFragment.FILES_IS_HOME_KEY";
    public static final String HOMELESS_MOUNTS_SELECTED_FLAG = "net.elbevio.younity.presentation.view.fragment.FilesBrowserFragment.HOMELESS_MOUNTS_SELECTED_FLAG";

    /**
     * Package-private so FileBrowserFragment_MembersInjector can assign them directly;
     * injectFragment in onCreate fills them before any use case runs.
     */
    @Inject
    GetFilesByParentPathHashUseCase getFilesByParentPathHashUseCase;

    @Inject
    DownloadFileUseCase downloadFileUseCase;

    @Inject
    GetFilesForHomelessMountsUseCase getFilesForHomelessMountsUseCase;

    /**
     * When true, parentPathHash, parentName and isHome are never read from the arguments, so
     * parentName stays null and the header stays hidden.
     */
    private boolean homelessMountsSelectedFlag = false;

    private String parentName;
    private String parentPathHash;

    private TextView header_list_item_tv;
    private LinearLayout header_list_item_layout;

    /**
     * onCreate calls getArguments() without a null check, so callers must pass a non-null bundle.
     */
    public static FileBrowserFragment newInstance(Bundle arguments) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private boolean isHome;
    private String volumeUuid;
    private GenericFileBrowserAdapter fileBrowserAdapter;

    @Override
    protected int fastScrollerIndicatorColor() {
        return ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YounityApplication.getBridgeComponent().injectFragment(this);

        // volumeUuid is read in both modes. The path-mode values are read only when the homeless
        // flag is false, and isHome falls back to true when its key is absent.
        homelessMountsSelectedFlag = getArguments().getBoolean(HOMELESS_MOUNTS_SELECTED_FLAG);
        volumeUuid = getArguments().getString(FILES_VOLUME_ID_INDEX_KEY);
        if (!homelessMountsSelectedFlag) {
            parentPathHash = getArguments().getString(FILES_PARENT_PATH_HASH_KEY);
            parentName = getArguments().getString(FILES_PARENT_NAME);
            isHome = getArguments().getBoolean(FILES_IS_HOME_KEY, true);
        }
    }

    @Override
    protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    /**
     * Registers the result set with the base class's listenerRegistrar before handing it on, so
     * the registrar tracks the same set the adapter shows.
     */
    private final GetFilesByParentPathHashUseCaseInterface.Callback getFilesInPathCallback = new GetFilesByParentPathHashUseCaseInterface.Callback() {
        @Override
        public void onFilesCursorRetrieved(YounifiedSortedResultSet<FileWrapper> filesResultSet) {
            listenerRegistrar.registerResultSet(filesResultSet, true);
            populateAdapter(filesResultSet);
        }
    };

    /**
     * Results come back through a callback and may arrive after the fragment has left its
     * activity; with getActivity() null nothing is loaded. Otherwise the row count goes to
     * setBackground, for example 0 for an empty folder, and the adapter loads with the activity as
     * context.
     */
    private void populateAdapter(YounifiedSortedResultSet<FileWrapper> filesResultSet) {
        if (getActivity() != null) {
            setBackground(filesResultSet.getCount());
            fileBrowserAdapter.loadResultSet(filesResultSet, getActivity());
            onAdapterLoaded(fileBrowserAdapter);
        }
    }

    /**
     * Same handling as getFilesInPathCallback, but for the homeless-mounts query.
     */
    private final GetFilesForHomelessMountsUseCaseInterface.Callback getFilesForHomelessMountsCallback = new GetFilesForHomelessMountsUseCaseInterface.Callback() {
        @Override
        public void onFilesRetrieved(YounifiedSortedResultSet<FileWrapper> files) {
            listenerRegistrar.registerResultSet(files, true);
            populateAdapter(files);
        }
    };

    /**
     * createSortSchema is called on every refresh, so each query uses the current sort choice.
     * Homeless mode queries by volume alone and ignores parentPathHash and isHome.
     */
    @Override
    protected void refreshAdapter() {
        if (homelessMountsSelectedFlag) {
            getFilesForHomelessMountsUseCase.executeDefaultEnvironment(
                    getFilesForHomelessMountsCallback,
                    volumeUuid,
                    YounificationMethods.DEFAULT_FILE_SCHEME,
                    createSortSchema());
        } else {
            getFilesByParentPathHashUseCase.executeDefaultEnvironment(
                    getFilesInPathCallback,
                    parentPathHash,
                    isHome,
                    volumeUuid,
                    YounificationMethods.DEFAULT_FILE_SCHEME,
                    createSortSchema());
        }
    }

    @Override
    protected boolean hasSortableFolders() {
        return true;
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }

    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        // Stores the adapter in the field as well as returning it, because populateAdapter, search
        // filtering and click handling all go through fileBrowserAdapter.
        return fileBrowserAdapter = new GenericFileBrowserAdapter(3, this);
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }


    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header shows the canonicalized parentName. A null or empty name, as in homeless
        // mode, sets the header to GONE so it takes no space.
        fragmentView = inflater.inflate(R.layout.frag_simple_recyclerview, container, false);
        header_list_item_tv = (TextView) fragmentView.findViewById(R.id.header_list_item_tv);
        header_list_item_layout = (LinearLayout) fragmentView.findViewById(R.id.header_list_item_layout);
        if (!TextUtils.isEmpty(parentName)) {
            header_list_item_tv.setText(StringUtils.canonicalize(parentName));
            header_list_item_layout.setVisibility(View.VISIBLE);
        } else {
            header_list_item_tv.setText("");
            header_list_item_layout.setVisibility(View.GONE);
        }
        return fragmentView;
    }

    @Override
    public SortOption defineSortOption() {
        return new FileSortOption();
    }

    @Override
    public void onFiltersChanged(Object filters) {

    }

    @Override
    public void onPause() {
        if (barProgressDialog.isShowing())
            barProgressDialog.dismiss();
        super.onPause();
    }

    @Override
    protected void onSearchTextChanged(String newSearchText) {
        // Search filters the already loaded adapter in place; no new query is made.
        fileBrowserAdapter.filterOnText(newSearchText);
    }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        return new MenuConfig(true, false, true);
    }

    @Override
    protected void setBreadCrumb() {

    }

    /* -------------------------------------------------------------
         *                FRAGMENT INTERACTION LISTENER
         * ------------------------------------------------------------ */

    @Override
    public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {
        // Positions are mapped with getItemDisplayedAt, so they index the displayed rows. The
        // LinkedList keeps the order of the given positions: [0, 2] yields the first and third
        // displayed files.
        List<FileWrapper> fileList = new LinkedList<>();
        for (Integer position : positions) {
            fileList.add(fileBrowserAdapter.getItemDisplayedAt(position));
        }
        defaultFileHandleOnBatchClick(clickType, fileList);
    }

    @Override
    public void onItemClick(SingularClickType clickType, final int position) {
        // The analytics event is logged only for files; a folder click logs folderClicked later,
        // inside the Runnable.
        FileWrapper fileClicked = fileBrowserAdapter.getYounifiedResultSet().getYounifiedEntity(position).getObjectToDisplay();

        if (fileClicked.isFile) {
            Event.openInOrClickFileThroughFileCategoryNav(EventEnum.ContentType.getContentType(fileClicked));
        }

        // The Runnable is the folder-opening action handed to defaultFileHandleOnItemClick. It
        // reads the entry at position again when it runs rather than capturing fileClicked.
        defaultFileHandleOnItemClick(clickType, fileBrowserAdapter.getYounifiedResultSet(), position,
                new Runnable() {
                    @Override
                    public void run() {
                        Event.folderClicked(getActivity());
                        FileWrapper fileClicked = fileBrowserAdapter.getYounifiedResultSet().getYounifiedEntity(position).getObjectToDisplay();

                        Bundle constraintBundle = new Bundle();

                        // The clicked folder's pathHash becomes the child's parent hash and its
                        // name becomes the child's header. Volume and isHome carry over, and the
                        // homeless flag is forced false, so a folder opened from the homeless
                        // listing is browsed by path.
                        constraintBundle.putString(FileBrowserFragment.FILES_PARENT_PATH_HASH_KEY, fileClicked.pathHash);
                        constraintBundle.putString(FileBrowserFragment.FILES_PARENT_NAME, fileClicked.getName());
                        constraintBundle.putString(FileBrowserFragment.FILES_VOLUME_ID_INDEX_KEY, volumeUuid);
                        constraintBundle.putBoolean(FileBrowserFragment.FILES_IS_HOME_KEY, isHome);
                        constraintBundle.putBoolean(FileBrowserFragment.HOMELESS_MOUNTS_SELECTED_FLAG, false);
                        // A literal key rather than a constant, setting the category index to the
                        // Files view.
                        constraintBundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_CATEGORY_INDEX_KEY",
                                TopLevelCategories.FILES.getViewIndex());

                        FileBrowserFragment nextFileBrowserFragment = FileBrowserFragment.newInstance(constraintBundle);

                        // The container id comes from the current view's parent, so without a view
                        // or parent the click does nothing. The child is added on top rather than
                        // replacing this fragment, and addToBackStack lets Back remove it.
                        if (getView() != null && getView().getParent() != null) {
                            getActivity().getSupportFragmentManager().beginTransaction().
                                    add(((ViewGroup) getView().getParent()).getId(), nextFileBrowserFragment).addToBackStack(null).commit();
                        }
                    }
                }
        );

    }

    @Override
    public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
        // Ties this fragment, as click listener, to the adapter that holds the selectable rows.
        return new MultiselectCommunicationChannel(this, fileBrowserAdapter);
    }
}
