/*
 * Shows the top-level Lightroom category list and opens a child browser when a category is tapped.
 * After onCreate injects getPhotoItemSuitePathUseCase, refreshAdapter queries Lightroom suite
 * items, merged by younificationSchema and sorted by uuid, and getPhotoSuitesPathCallback loads
 * the result into the adapter built by initRecycleAdapter. onCategoryClicked maps the tapped
 * position to a Bundle of suite and item-type filters. It then adds the matching fragment over
 * this one in the same container, on the back stack. The grid-view flag from this fragment's own
 * arguments is passed on to every child.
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
import net.elbevio.younity.presentation.view.adapters.photo.LightroomTopLevelAdapter;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class LightroomCategoriesFragment extends CategoryBrowserFragment {
  /**
   * Static, so every instance shares one schema; it merges photo items using the default identity
   * and grouping hashes from YounificationMethods.
   */
  private static YounificationSchema<PhotoItemWrapper> younificationSchema =
      new YounificationSchema<PhotoItemWrapper>() {

        @Override public long computeIdentityHashValue(PhotoItemWrapper object) {
          return YounificationMethods.defaultPhotoItemIdentityHash(object);
        }

        @Override public long computeGroupingHashValue(PhotoItemWrapper object) {
          return YounificationMethods.defaultPhotoItemGroupingHash(object);
        }

        // Always returns index 0, so the first object of each merged list is the one picked.
        @Override protected int pickPositionToDisplayImpl(List<PhotoItemWrapper> younifiedObjects) {
          return 0;
        }
      };

  /**
   * Set by the bridge component in onCreate, so it is null until then and must not be used
   * earlier.
   */
  @Inject GetPhotoItemSuitePathUseCase getPhotoItemSuitePathUseCase;

  /**
   * Assigned only in initRecycleAdapter; the result callback checks it for null in case results
   * arrive before the adapter exists.
   */
  private LightroomTopLevelAdapter adapter;

  public LightroomCategoriesFragment() {
    // This space is left intentionally blank
  }

  /**
   * The arguments should not be null: onCategoryClicked reads the grid-view flag through
   * getArguments() without a null check.
   */
  public static LightroomCategoriesFragment newInstance(Bundle arguments) {
    LightroomCategoriesFragment lightroomCategoriesFragment = new LightroomCategoriesFragment();
    lightroomCategoriesFragment.setArguments(arguments);
    return lightroomCategoriesFragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to run before refreshAdapter, which calls the injected use case.
    YounityApplication.getBridgeComponent().injectFragment(this);
    setBreadCrumb();
  }

  @Override protected boolean fastScrollEnabledBrowser() {
    return false;
  }

  /**
   * Limits the query to the LIGHTROOM suite alone and passes the screen size, the static merge
   * schema and a uuid-keyed sort schema; results come back through getPhotoSuitesPathCallback.
   */
  @Override protected void refreshAdapter() {
    List<PhotoSuiteType> allowedSuiteTypes = new LinkedList<>();
    allowedSuiteTypes.add(PhotoSuiteType.LIGHTROOM);

    Point screenSize = UiUtil.getScreenSize(getActivity());

    getPhotoItemSuitePathUseCase.executeDefaultEnvironment(getPhotoSuitesPathCallback,
        allowedSuiteTypes, null, null, younificationSchema, screenSize,
        new ObjectSortSchema<>(new SortPriorityPopulator<PhotoItemWrapper>() {
          // Each item's sort priority is its uuid, so the list order follows uuid ordering rather
          // than name or date.
          @Override public void populateSortableValues(PhotoItemWrapper object) {
            object.populateSortedPriorityValueArray(object.uuid);
          }
        }));

  }

  @Override protected boolean pullToRefreshEnabled() {
    return true;
  }

  @Override protected BrowsableInterfaceAdapter initRecycleAdapter() {
    adapter = new LightroomTopLevelAdapter((int) (3), this);
    return adapter;
  }

  @Override protected LinearLayoutManager initRecycleLayoutManager() {
    return createDefaultLinearRecycleLayoutManager();
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_simple_recyclerview, container, false);
  }

  @Override public void onFiltersChanged(Object filters) {

  }


  @Override protected void setBreadCrumb() {

  }

  /**
   * Maps the tapped row to a child screen: 0 opens RecentPhotosFragment for the Lightroom suite, 1
   * opens GenericPhotoBrowserFragment limited to FOLDER items, 2 opens it limited to COLLECTION
   * and ALBUM items. Every branch shares the same Bundle, which already limits the suite to
   * LIGHTROOM.
   */
  @Override public void onCategoryClicked(int position) {
    Bundle parameters = new Bundle();
    ArrayList<Integer> allowedSuiteTypes = new ArrayList<>();
    allowedSuiteTypes.add(PhotoSuiteType.LIGHTROOM.getValue());
    parameters.putIntegerArrayList("ALLOWED_SUITE_TYPES", allowedSuiteTypes);
    BaseFragment nextFragment = null;
    // Positions: 0 = recent, 1 = folders, 2 = collections and albums
    switch (position) {
      case 0:
        parameters.putInt("SUITE_TYPE_ARG", PhotoSuiteType.LIGHTROOM.getValue());
        // Copies this fragment's grid-view flag to the child, defaulting to false when the key is
        // absent.
        parameters.putBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY",
                getArguments().getBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", false));
        nextFragment = RecentPhotosFragment.newInstance(parameters);
        break;
      case 1:
        ArrayList<Integer> folderItemTypes = new ArrayList<>();
        folderItemTypes.add(PhotoItemType.FOLDER.getValue());
        parameters.putIntegerArrayList("ALLOWED_ITEM_TYPES", folderItemTypes);
        parameters.putBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY",
                getArguments().getBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", false));
        nextFragment = GenericPhotoBrowserFragment.newInstance(parameters);
        break;
      case 2:
        ArrayList<Integer> collectionItemTypes = new ArrayList<>();
        collectionItemTypes.add(PhotoItemType.COLLECTION.getValue());
        collectionItemTypes.add(PhotoItemType.ALBUM.getValue());
        parameters.putIntegerArrayList("ALLOWED_ITEM_TYPES", collectionItemTypes);
        parameters.putBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY",
                getArguments().getBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", false));
        nextFragment = GenericPhotoBrowserFragment.newInstance(parameters);
        break;
      // Any other position leaves nextFragment null, so the guard below skips the transaction and
      // nothing opens.
      default:
        break;
    }

    // The container id comes from this view's parent, so an unattached view (null view or parent)
    // would fail here. The child is added on top rather than replacing this fragment, and the back
    // stack entry lets Back return to this list.
    if (nextFragment != null && getView() != null && getView().getParent() != null) {
      getActivity().getSupportFragmentManager().beginTransaction()
          .add(((ViewGroup) getView().getParent()).getId(), nextFragment).addToBackStack(null)
          .commit();
    }

  }

  /**
   * Drops results once the fragment is detached (getActivity() is null); otherwise it updates the
   * background from the item count and fills the adapter.
   */
  private final GetPhotoItemSuitePathUseCaseInterface.Callback getPhotoSuitesPathCallback =
      new GetPhotoItemSuitePathUseCaseInterface.Callback() {
        @Override public void onPhotoItemPathRetrieved(
            YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet) {
          if (getActivity() != null) {
            setBackground(photoItemResultSet.getCount());
            if (adapter != null) {
              adapter.loadResultSet(photoItemResultSet);
              onAdapterLoaded(adapter);
            }
          }
        }
      };
}
