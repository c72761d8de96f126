/*
 * Shows the top-level list of photo sources and opens the matching browser when one is tapped. A
 * refresh starts two lookups at once: one loads the photo suite items into the adapter, and the
 * other reports whether a GoPro entry should be appended. The two boolean flags are shared by the
 * asynchronous callbacks so that the disclaimer and the loaded signal to the parent class fire
 * only after the later of the two replies. Taps are routed by the title resource of the clicked
 * item, and the chosen browser is stacked on top of this fragment in the same container.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetGoProPhotosUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetGoProPhotosUseCaseInterface;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoSuitesUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoSuitesUseCaseInterface;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.photo.PhotoCategoriesAdapter;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;
import net.elbevio.younity.presentation.view.model.PhotoCategories;

public class PhotoCategoriesFragment extends CategoryBrowserFragment {

    /**
     * Both use cases are set by the injection call in onCreate, and refreshAdapter dereferences
     * them, so a refresh must not start before that.
     */
    @Inject
    GetPhotoSuitesUseCase getPhotoSuitesUseCase;
    @Inject
    GetGoProPhotosUseCase getGoProPhotosUseCase;

    /**
     * Kept as a field as well as returned to the base class, so tap handling and both callbacks
     * read and update the same list.
     */
    private PhotoCategoriesAdapter adapter;
    /**
     * Assigned in onViewInflated, so the callbacks rely on the view having been inflated before a
     * lookup returns.
     */
    private TextView noPhotoLibrariesDisclaimer;

    // The disclaimer and loaded state are only updated once both lookups have returned.
    private boolean photoSuitesRefreshingFlag;
    private boolean goProRefreshingFlag;

    public static PhotoCategoriesFragment newInstance(Bundle args) {
        PhotoCategoriesFragment fragment = new PhotoCategoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before setBreadCrumb and before any refresh, so the use case fields are
        // non-null when the lookups start.
        YounityApplication.getBridgeComponent().injectFragment(this);
        setBreadCrumb();
    }

    @Override
    protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    @Override
    protected void refreshAdapter() {
        // Both flags are raised before either lookup starts, so a reply that arrives during the
        // first execute call still sees the other flag up and does not signal completion early.
        photoSuitesRefreshingFlag = true;
        goProRefreshingFlag = true;

        getPhotoSuitesUseCase.executeDefaultEnvironment(getPhotoSuitesCallback);
        getGoProPhotosUseCase.executeDefaultEnvironment(getGoProPhotosUseCaseCallback);
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }

    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        adapter = new PhotoCategoriesAdapter(3, this);
        return adapter;
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_photo_categories_list, container, false);
    }

    @Override
    protected void onViewInflated(View fragmentView) {
        super.onViewInflated(fragmentView);
        // Calls the base implementation first, then caches the disclaimer so the callbacks need
        // not search the view tree on each reply.
        noPhotoLibrariesDisclaimer = (TextView) fragmentView.findViewById(R.id.disclaimer_tv);
    }

    @Override
    protected void setBreadCrumb() {

    }

    @Override
    public void onCategoryClicked(int index) {
        Bundle args = new Bundle();
        BaseFragment frag = null;
        // Dispatches on the item's title resource rather than its position, so it does not matter
        // where a GoPro row was appended. An item whose title matches no case leaves frag null,
        // and the tap does nothing.
        switch (adapter.getItem(index).getTextResource()) {
            case R.string.lightroom_title:
                args.putBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", true);
                frag = LightroomCategoriesFragment.newInstance(args);
                break;
            case R.string.apple_photos_title:
                // Apple Photos and GoPro pass their view index from PhotoCategories under the
                // subcategory key, while the Lightroom and uncategorized entries pass no index.
                args.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY", PhotoCategories.APPLE_PHOTOS.getViewIndex());
                args.putBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", true);
                frag = ApplePhotoCategoriesFragment.newInstance(args);
                break;
            case R.string.gopro_title:
                // Only the GoPro entry records an analytics event, and it opens with the grid-view
                // test turned off.
                Event.photoAlbumClicked(getActivity());
                args.putBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", false);
                args.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY", PhotoCategories.GOPRO.getViewIndex());
                frag = GoProBrowserFragment.newInstance(args);
                break;
            case R.string.uncategorized_photos_title:
                args.putString("net.elbevio.younity.presentation.view.fragment.PhotoBrowserFragment.PHOTOS_PATH_INDEX_KEY", "");
                args.putBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", false);
                frag = PhotoBrowserFragment.newInstance(args);
                break;
        }
        // The new fragment goes into the container that holds this fragment's view, so a detached
        // fragment or a view without a parent gets no transaction at all.
        if (frag != null && getView() != null && getView().getParent() != null) {
            // Using add rather than replace keeps this fragment in the container beneath the new
            // one, and the back stack entry lets Back pop the new browser off again.
            getActivity().getSupportFragmentManager().beginTransaction().add(((ViewGroup)getView().getParent()).getId(), frag)
                .addToBackStack(null).commit();
        }
    }

    @Override
    public void onFiltersChanged(Object filters) {
    }

    /**
     * Created once with the fragment, so every refresh reuses the same callback objects and the
     * same flags.
     */
    private final GetPhotoSuitesUseCaseInterface.Callback getPhotoSuitesCallback = new GetPhotoSuitesUseCaseInterface.Callback() {
        @Override
        public void onPhotoSuiteResultSetRetrieved(final List<PhotoItemWrapper> photoItemSet) {
            // A reply that arrives after the fragment has left its activity is dropped, and its
            // flag stays raised until the next refresh.
            if (getActivity() != null) {
                adapter.loadItemList(photoItemSet);
                photoSuitesRefreshingFlag = false;
                if (!goProRefreshingFlag) {
                    // The disclaimer shows when the adapter holds at most one row: a count of 1
                    // makes it visible, and a count of 2 or more hides it.
                    noPhotoLibrariesDisclaimer.setVisibility(adapter.getItemCount() > 1 ? View.GONE : View.VISIBLE);
                    onAdapterLoaded(adapter);
                }
            }
        }
    };

    private final GetGoProPhotosUseCaseInterface.Callback getGoProPhotosUseCaseCallback = new GetGoProPhotosUseCaseInterface.Callback() {
        @Override
        public void onGoProPhotosRetrieved(YounifiedSortedResultSet<FileWrapper> photoFiles) {

        }

        @Override
        public void onShowGoProRetrieved(final boolean show) {
            if (getActivity() != null) {
                // The flag is cleared whether or not the row is added, so a false answer still
                // counts as a reply.
                if (show) {
                    adapter.addGoProItem();
                }
                goProRefreshingFlag = false;
                // Whichever reply arrives second updates the disclaimer and calls onAdapterLoaded,
                // so this happens once per refresh when both replies arrive while the fragment is
                // attached.
                if (!photoSuitesRefreshingFlag) {
                    noPhotoLibrariesDisclaimer.setVisibility(adapter.getItemCount() > 1 ? View.GONE : View.VISIBLE);
                    onAdapterLoaded(adapter);
                }
            }
        }
    };
}
