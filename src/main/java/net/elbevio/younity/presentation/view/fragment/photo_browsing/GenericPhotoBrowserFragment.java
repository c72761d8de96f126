/*
 * Browses one level of a photo hierarchy in a recycler list. refreshAdapter turns the allowed
 * suite type codes from the arguments into PhotoSuiteType values and asks the injected use case
 * for the items under parentPathHash, sized to the current screen and sorted by the sort schema.
 * The result arrives in getPhotoSuitesPathCallback, which sets the background from the item count,
 * may switch to a grid titled with parentName, registers the result set and loads it into the
 * adapter. Tapping an album pushes a new instance of this same fragment for that album on top of
 * this one, so deeper levels stack on the back stack. onCreate must fill the fields from the
 * arguments before any refresh, because refreshAdapter reads them.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathWithCountsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathWithCountsUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.BaseBrowserActivity;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.photo.PhotoItemAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.PhotoItemSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class GenericPhotoBrowserFragment extends LocalDownloadManagingFragment implements FragmentInteractionListener {

    /**
     * Bundle keys are read in onCreate and written when an album tap builds the child fragment's
     * arguments. The grid flag key is a literal string repeated in the callback and in
     * onItemClick.
     */
    public static final String PARENT_NAME_ARG = "PARENT_NAME";
    public static final String PARENT_PATH_HASH_ARG = "PARENT_PATH_HASH";
    public static final String ALLOWED_SUITE_TYPES_ARGS = "ALLOWED_SUITE_TYPES";
    public static final String ALLOWED_ITEM_TYPES_ARG = "ALLOWED_ITEM_TYPES";

    private PhotoItemAdapter adapter;
    @Inject GetPhotoItemSuitePathWithCountsUseCase getPhotoItemSuitePathWithCountsUseCase;

    private ArrayList<Integer> allowedSuiteTypes;
    /**
     * Starts empty, but onCreate sets it to null when the key is absent, so a fragment created
     * without a parent sends null to the use case.
     */
    private String parentPathHash = "";
    private String parentName = "";
    /**
     * Never empty after onCreate, because a missing or empty list falls back to
     * PhotoItemType.getWhiteListItemTypes().
     */
    private ArrayList<Integer> allowedItemTypes;

    /**
     * Handles the result of refreshAdapter. It skips all work when the fragment is no longer
     * attached to an activity.
     */
    private final GetPhotoItemSuitePathWithCountsUseCaseInterface.Callback getPhotoSuitesPathCallback =
            new GetPhotoItemSuitePathWithCountsUseCaseInterface.Callback() {
                @Override
                public void onPhotoItemPathRetrieved(YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet,
                                                     Map<Long, Integer> groupingHashToCorrespondingCountMap,
                                                     boolean hasFolders) {
                    if (getActivity() != null) {
                        setBackground(photoItemResultSet.getCount());
                        if (getArguments().getBoolean(
                                "net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY",
                                false)) {
                            // Switch to a grid only when every item is a photo
                            boolean nonPhotoFound = false;
                            // With an empty result set the loop finds no non-photo item, so zero
                            // items still leads to the grid.
                            for (int i = 0; i < photoItemResultSet.getCount(); i++) {
                                if (photoItemResultSet.getYounifiedEntity(i).getObjectToDisplay().itemType != PhotoItemType.PHOTO) {
                                    nonPhotoFound = true;
                                    break;
                                }
                            }
                            if (!nonPhotoFound) {
                                setGridViewTitle(parentName);
                                switchToGridLayout();
                            }
                        }
                        // The result set is registered with listenerRegistrar before it is loaded
                        // into the adapter, and onAdapterLoaded runs last with the filled adapter.
                        if (adapter != null) {
                            listenerRegistrar.registerResultSet(photoItemResultSet, true);
                            adapter.loadFileResultSet(photoItemResultSet, groupingHashToCorrespondingCountMap,
                                    getActivity());
                            onAdapterLoaded(adapter);
                        }
                    }
                }
            };


    @Override
    public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
        return new MultiselectCommunicationChannel(this, adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YounityApplication.getBridgeComponent().injectFragment(this);
        // getArguments() is used directly here and in the callback, so newInstance must receive a
        // non-null bundle. refreshAdapter loops over this list, so the suite types key must be
        // present.
        allowedSuiteTypes = getArguments().getIntegerArrayList(ALLOWED_SUITE_TYPES_ARGS);
        if (getArguments().containsKey(PARENT_PATH_HASH_ARG)) {
            parentPathHash = getArguments().getString(PARENT_PATH_HASH_ARG);
        } else {
            parentPathHash = null;
        }
        if (getArguments().containsKey(ALLOWED_ITEM_TYPES_ARG)) {
            allowedItemTypes = getArguments().getIntegerArrayList(ALLOWED_ITEM_TYPES_ARG);
        }
        // Example: if the key is present with an empty list, the size is 0 and the white list is
        // used, just as when the key is missing.
        if (allowedItemTypes == null || allowedItemTypes.size() < 1) {
            allowedItemTypes = PhotoItemType.getWhiteListItemTypes();
        }
        if (getArguments().containsKey(PARENT_NAME_ARG)) {
            parentName = getArguments().getString(PARENT_NAME_ARG);
        }
    }

    @Override
    protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    @Override
    protected void refreshAdapter() {
        // Each integer code is converted with PhotoSuiteType.valueOf, and the argument order is
        // kept.
        List<PhotoSuiteType> allowedSuiteTypesList = new LinkedList<>();
        for (Integer suiteTypeEnum : allowedSuiteTypes) {
            allowedSuiteTypesList.add(PhotoSuiteType.valueOf(suiteTypeEnum));
        }
        // The screen size is sent with every query, which is why onConfigurationChanged runs this
        // method again.
        Point screenSize = UiUtil.getScreenSize(getActivity());
        getPhotoItemSuitePathWithCountsUseCase.executeDefaultEnvironment(getPhotoSuitesPathCallback, allowedSuiteTypesList,
                parentPathHash, allowedItemTypes, YounificationMethods.DEFAULT_PHOTO_ITEM_SCHEME, screenSize,
                createSortSchema());
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }
    
    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        // Kept in a field because the callback, the click handlers and the multiselect channel all
        // read it.
        adapter = new PhotoItemAdapter(3, this);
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
    protected boolean hasSortableFolders() {
        return true;
    }

    /**
     * The arguments set here are read back in onCreate.
     */
    public static GenericPhotoBrowserFragment newInstance(final Bundle arguments) {
        GenericPhotoBrowserFragment fragment = new GenericPhotoBrowserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected SortOption defineSortOption() {
        return new PhotoItemSortOption();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Queries again after a configuration change so the use case gets the new screen size.
        refreshAdapter();
    }

    @Override
    public void onItemBatchClick(final MultiselectClickType clickType, final List<Integer> positions) {
        // Positions are mapped to their displayed items in the same order, then passed to the
        // default batch handling.
        List<PhotoItemWrapper> photoItemList = new LinkedList<>();
        for (Integer position : positions) {
            photoItemList.add(adapter.getItemDisplayedAt(position));
        }
        defaultPhotoItemHandleOnBatchClick(clickType, photoItemList);
    }

    @Override
    protected void setBreadCrumb() {
    }

    @Override
    public void onItemClick(SingularClickType clickType, final int position) {
        // The Runnable given to the default handler builds and shows a child browser for the
        // clicked item.
        defaultPhotoItemHandleOnItemClick(clickType, adapter.getYounifiedResultSet(), position, new Runnable() {
            @Override
            public void run() {
                Event.photoAlbumClicked(getActivity());
                PhotoItemWrapper itemClicked = adapter.getItemDisplayedAt(position);
                // The child gets the clicked item's pathHash as its parent and its name as its
                // title, along with the same suite types and the same grid flag. No item types are
                // passed, so the child falls back to the white list in onCreate.
                Bundle parameters = new Bundle();
                parameters.putString(PARENT_PATH_HASH_ARG, itemClicked.pathHash);
                parameters.putString(PARENT_NAME_ARG, itemClicked.name);
                parameters.putIntegerArrayList(ALLOWED_SUITE_TYPES_ARGS, allowedSuiteTypes);
                parameters.putBoolean(
                        "net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY",
                        getArguments().getBoolean(
                        "net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY",
                        false));
                Fragment nextFragment = GenericPhotoBrowserFragment.newInstance(parameters);
                // The child is added, not swapped in, to the container that holds this fragment's
                // view. The transaction joins the back stack so Back returns here. Without an
                // attached view nothing is shown.
                if (nextFragment != null && getView() != null && getView().getParent() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().add(
                            ((ViewGroup)getView().getParent()).getId(), nextFragment).addToBackStack(null).commit();
                }
            }
        });
    }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        return new MenuConfig(true, false, true);
    }

    @Override
    public void onFiltersChanged(final Object filters) {
        //rien à faire
    }

    /**
     * Shows gridViewTitle in the host's toolbar. The host is cast to BaseBrowserActivity, so this
     * fragment must live in one.
     */
    protected void setGridViewTitle(String gridViewTitle) {
        super.onResume();
        if (getActivity() != null) {
            ((BaseBrowserActivity)getActivity()).toggleToolbarWithTitle(gridViewTitle);
        }
    }

    @Override
    public void onDetach() {
        // Passing null clears any title that setGridViewTitle set, and this runs before
        // super.onDetach.
        if (getActivity() != null) {
            ((BaseBrowserActivity)getActivity()).toggleToolbarWithTitle(null);
        }
        super.onDetach();
    }
}
