/*
 * Shows the top-level photo categories as a recycler list and opens a deeper browsing fragment
 * when one is tapped. onCreate injects the use case. initRecycleAdapter stores the adapter in a
 * field. refreshAdapter asks the use case for photo items from the IPHOTO and PHOTOS suites. The
 * shared callback pushes the resulting set into that stored adapter. onCategoryClicked builds a
 * Bundle with the same two suite types and adds the chosen fragment into this fragment's parent
 * container on the back stack.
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
import net.elbevio.younity.presentation.view.adapters.photo.ApplePhotoTopLevelAdapter;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class ApplePhotoCategoriesFragment extends CategoryBrowserFragment{
    /**
     * Arguments are attached with setArguments rather than a constructor, so the framework can
     * hand them back when it re-creates the fragment.
     */
    public static ApplePhotoCategoriesFragment newInstance(Bundle arguments) {
        ApplePhotoCategoriesFragment fragment = new ApplePhotoCategoriesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
    /**
     * Shared by every instance: identity and grouping hashes come from the default photo item
     * methods. Returning 0 from pickPositionToDisplayImpl means the first object of each younified
     * list is the one shown.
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
     * Filled in by injectFragment in onCreate; it stays null until then, and refreshAdapter
     * dereferences it.
     */
    @Inject
    GetPhotoItemSuitePathUseCase getPhotoItemSuitePathUseCase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen before any refreshAdapter call, otherwise
        // getPhotoItemSuitePathUseCase is still null there.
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
        // Only these two suite types are requested; onCategoryClicked passes the same pair on as
        // integer values.
        List<PhotoSuiteType> allowedSuiteTypes = new LinkedList<>();
        allowedSuiteTypes.add(PhotoSuiteType.IPHOTO);
        allowedSuiteTypes.add(PhotoSuiteType.PHOTOS);
        // The screen size is handed to the use case together with the schema and the sort schema.
        Point screenSize = UiUtil.getScreenSize(getActivity());
        // Arguments are the callback, the suite list, two nulls, the static younification schema,
        // the screen size and a sort schema. Its populator fills each wrapper's sort priority
        // array with that wrapper's uuid alone.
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
     * Results are dropped once the fragment has no activity. The background is set from the count
     * even when no adapter exists yet; only with an adapter are the items loaded and
     * onAdapterLoaded notified.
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
     * Assigned in initRecycleAdapter and read by the callback, so both work on the same adapter
     * instance the base class received.
     */
    ApplePhotoTopLevelAdapter adapter;
    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        // The fragment passes itself to the adapter; the reference is kept so later result sets
        // can be loaded into it.
        adapter = new ApplePhotoTopLevelAdapter(3, this);
        return adapter;
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_simple_recyclerview, container, false);
    }

    /**
     * Position 0 opens recent photos. Position 1 opens the library with FOLDER and EVENT item
     * types. Position 2 opens a generic browser limited to ALBUM. Position 3 opens one limited to
     * PHOTO, titled with the uncategorized string. Any other position builds no fragment and
     * returns at the guard; for example, position 4 leaves nextFragment null.
     */
    @Override
    public void onCategoryClicked(int position) {
        BaseFragment nextFragment = null;
        Bundle parameters = new Bundle();
        ArrayList<Integer> allowedSuiteTypes = new ArrayList<>();
        allowedSuiteTypes.add(Integer.valueOf(PhotoSuiteType.IPHOTO.getValue()));
        allowedSuiteTypes.add(Integer.valueOf(PhotoSuiteType.PHOTOS.getValue()));
        // Bundle cannot hold the enum list directly, so each suite type travels as its integer
        // value.
        parameters.putIntegerArrayList("ALLOWED_SUITE_TYPES", allowedSuiteTypes);
        // The grid check is switched on here; ApplePhotoLibraryFragment reads this same key from
        // its own arguments and forwards it.
        parameters.putBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", true);
        switch (position){
            case 0:
                nextFragment = RecentPhotosFragment.newInstance(parameters);
                break;
            case 1:
                ArrayList<Integer> libraryItemTypes = new ArrayList<>();
                libraryItemTypes.add(PhotoItemType.FOLDER.getValue());
                libraryItemTypes.add(PhotoItemType.EVENT.getValue());
                parameters.putIntegerArrayList("ALLOWED_ITEM_TYPES", libraryItemTypes);
                nextFragment = ApplePhotoLibraryFragment.newInstance(parameters);
                break;
            case 2:
                ArrayList<Integer> albumItemTypes = new ArrayList<>();
                albumItemTypes.add(PhotoItemType.ALBUM.getValue());
                parameters.putIntegerArrayList("ALLOWED_ITEM_TYPES", albumItemTypes);
                nextFragment = GenericPhotoBrowserFragment.newInstance(parameters);
                break;
            case 3:
                ArrayList<Integer> uncategorizedtemTypes = new ArrayList<>();
                uncategorizedtemTypes.add(PhotoItemType.PHOTO.getValue());
                parameters.putIntegerArrayList("ALLOWED_ITEM_TYPES", uncategorizedtemTypes);
                parameters.putString("PARENT_NAME", YounityApplication.getAppContext().getString(R.string.uncategorized));
                nextFragment = GenericPhotoBrowserFragment.newInstance(parameters);
                break;
            default:
                break;
        }
        // Nothing happens for an unmapped position, or when this fragment's view is gone or not
        // attached to a parent, since the parent's id is needed below.
        if (nextFragment == null || getView() == null || getView().getParent() == null){
            return;
        }
        // add rather than replace keeps this fragment under the new one, and addToBackStack lets
        // Back remove the new fragment again.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(((ViewGroup)getView().getParent()).getId(), nextFragment)
                .addToBackStack(null)
                .commit();
    }

}
