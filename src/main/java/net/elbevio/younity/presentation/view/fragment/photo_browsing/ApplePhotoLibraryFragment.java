/*
 * Shows the second-level library categories for the IPHOTO and PHOTOS suites and opens a generic
 * photo browser for the chosen one. Its flow matches ApplePhotoCategoriesFragment. onCreate
 * injects the use case, initRecycleAdapter keeps the adapter in a field, and refreshAdapter
 * requests photo items. The callback loads the result set into the stored adapter.
 * onCategoryClicked maps positions 0 and 1 to EVENT and FOLDER item types and forwards the
 * grid-view flag it received.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.populator.SortPriorityPopulator;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathUseCaseInterface;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.photo.ApplePhotoLibraryLevelAdapter;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class ApplePhotoLibraryFragment extends CategoryBrowserFragment{
    /**
     * Used by ApplePhotoCategoriesFragment for its position 1, with a Bundle that carries suite
     * types, item types and the grid-view flag.
     */
    public static ApplePhotoLibraryFragment newInstance(Bundle arguments) {
        ApplePhotoLibraryFragment fragment = new ApplePhotoLibraryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
    /**
     * Same static schema as the top level: default identity and grouping hashes, and the first
     * object of each younified list is displayed.
     */
    private static final YounificationSchema<PhotoItemWrapper> younificationSchema = new YounificationSchema<PhotoItemWrapper>() {
        @Override
        public long computeIdentityHashValue(PhotoItemWrapper object) {
            return YounificationMethods.defaultPhotoItemIdentityHash(object);
        }

        @Override
        public long computeGroupingHashValue(PhotoItemWrapper object) {
            return YounificationMethods.defaultPhotoItemGroupingHash(object);
        }

        @Override
        protected int pickPositionToDisplayImpl(List<PhotoItemWrapper> younifiedObjects) {
            return 0;
        }
    };

    /**
     * Null until injectFragment runs in onCreate; refreshAdapter depends on it being set.
     */
    @Inject
    GetPhotoItemSuitePathUseCase getPhotoItemSuitePathUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YounityApplication.getBridgeComponent().injectFragment(this);
        setBreadCrumb();
    }

    @Override
    protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    @Override
    public void onFiltersChanged(Object filters) {

    }

    @Override
    protected void setBreadCrumb() {

    }

    @Override
    protected void refreshAdapter() {
        // The request is limited to IPHOTO and PHOTOS, matching the suite list later put into the
        // Bundle.
        List<PhotoSuiteType> allowedSuiteTypes = new LinkedList<>();
        allowedSuiteTypes.add(PhotoSuiteType.IPHOTO);
        allowedSuiteTypes.add(PhotoSuiteType.PHOTOS);
        Point screenSize = UiUtil.getScreenSize(getActivity());
        // The sort schema's populator gives each wrapper its uuid as its only sort priority value.
        getPhotoItemSuitePathUseCase.executeDefaultEnvironment(getPhotoSuitesPathCallback, allowedSuiteTypes, null, null, younificationSchema, screenSize, new ObjectSortSchema<>(new SortPriorityPopulator<PhotoItemWrapper>() {
            @Override
            public void populateSortableValues(PhotoItemWrapper object) {
                object.populateSortedPriorityValueArray(object.uuid);
            }
        }));
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }

    /**
     * A detached fragment ignores the result. The background reflects the count before the adapter
     * check, so it is set even when no adapter exists yet.
     */
    private final GetPhotoItemSuitePathUseCaseInterface.Callback getPhotoSuitesPathCallback = new GetPhotoItemSuitePathUseCaseInterface.Callback() {
        @Override
        public void onPhotoItemPathRetrieved(YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet) {
            if (getActivity() == null) {
                return;
            }
            setBackground(photoItemResultSet.getCount());
            if (adapter == null) {
                return;
            }
            adapter.loadResultSet(photoItemResultSet);
            onAdapterLoaded(adapter);
        }
    };

    /**
     * Shared between initRecycleAdapter, which creates it, and the callback, which loads results
     * into it.
     */
    ApplePhotoLibraryLevelAdapter adapter;
    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        // The fragment passes itself to the adapter, and the reference is stored for the callback.
        adapter = new ApplePhotoLibraryLevelAdapter(3, this);
        return adapter;
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned unattached; the fragment manager adds it to the container.
        return inflater.inflate(R.layout.frag_simple_recyclerview, container, false);
    }

    /**
     * Position 0 opens a generic browser filtered to EVENT items and position 1 one filtered to
     * FOLDER items. Any other position yields no fragment, and the guard below returns.
     */
    @Override
    public void onCategoryClicked(int position) {
        BaseFragment nextFragment = null;
        Bundle parameters = new Bundle();
        ArrayList<Integer> allowedSuiteTypes = new ArrayList<>();
        allowedSuiteTypes.add(Integer.valueOf(PhotoSuiteType.IPHOTO.getValue()));
        allowedSuiteTypes.add(Integer.valueOf(PhotoSuiteType.PHOTOS.getValue()));
        parameters.putIntegerArrayList("ALLOWED_SUITE_TYPES", allowedSuiteTypes);
        // The grid flag is copied from this fragment's own arguments and defaults to false when
        // absent. Coming from the categories screen, where it is set to true, the value passed on
        // is true.
        parameters.putBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", getArguments().getBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", false));
        switch (position){
            case 0:
                ArrayList<Integer> libraryItemTypes = new ArrayList<>();
                libraryItemTypes.add(PhotoItemType.EVENT.getValue());
                parameters.putIntegerArrayList("ALLOWED_ITEM_TYPES", libraryItemTypes);
                nextFragment = GenericPhotoBrowserFragment.newInstance(parameters);
                break;
            case 1:
                ArrayList<Integer> albumItemTypes = new ArrayList<>();
                albumItemTypes.add(PhotoItemType.FOLDER.getValue());
                parameters.putIntegerArrayList("ALLOWED_ITEM_TYPES", albumItemTypes);
                nextFragment = GenericPhotoBrowserFragment.newInstance(parameters);
                break;
            default:
                break;
        }
        // Returns without navigating when no fragment was built or this fragment's view has no
        // parent to supply a container id.
        if (nextFragment == null || getView() == null || getView().getParent() == null){
            return;
        }
        // The new fragment is added on top of this one in the same parent container and recorded
        // on the back stack so Back returns here.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(((ViewGroup)getView().getParent()).getId(), nextFragment)
                .addToBackStack(null)
                .commit();
    }

}
