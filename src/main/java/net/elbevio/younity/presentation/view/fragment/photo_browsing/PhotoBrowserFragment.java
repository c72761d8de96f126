/*
 * Lists the photos and photo folders under one path taken from the fragment arguments. After
 * onCreate injects the use case and reads path, refreshAdapter runs the query. The callback
 * registers the result set with listenerRegistrar and loads it into the adapter. A single click
 * defers to defaultFileHandleOnItemClick with a Runnable that pushes a nested PhotoBrowserFragment
 * for the joined path. Batch clicks turn the displayed positions into FileWrappers for
 * defaultFileHandleOnBatchClick.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotosAndPhotoFoldersInPathUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotosAndPhotoFoldersInPathUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.photo.UncategorizedPhotoBrowserAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.FileSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;
import net.elbevio.younity.presentation.view.model.TopLevelCategories;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class PhotoBrowserFragment extends LocalDownloadManagingFragment
    implements OnFiltersChangedListener, FragmentInteractionListener {
  /**
   * Argument key for the folder path to list; read in onCreate and written by onItemClick for the
   * nested fragment.
   */
  public static final String PHOTOS_PATH_INDEX_KEY = "net.elbevio.younity.presentation.view.fragment.PhotoBrowserFragment.PHOTOS_PATH_INDEX_KEY";

  @Inject GetPhotosAndPhotoFoldersInPathUseCase getPhotosAndPhotoFoldersInPathUseCase;

  private String path;

  /**
   * setBackground runs even after detach, but registration and adapter loading happen only while
   * an activity is attached; the context is read once and handed to the adapter.
   */
  private final GetPhotosAndPhotoFoldersInPathUseCaseInterface.Callback getPhotosAndPhotoFoldersInPathCallback =
      new GetPhotosAndPhotoFoldersInPathUseCaseInterface.Callback() {
        @Override public void onPhotosAndPhotoFoldersInPathRetrieved(
            YounifiedSortedResultSet<FileWrapper> photoFiles) {
          setBackground(photoFiles.getCount());
          Context activityContext = getActivity();
          if (getActivity() != null) {
            listenerRegistrar.registerResultSet(photoFiles, true);
            adapter.loadResultSet(photoFiles, activityContext);
            onAdapterLoaded(adapter);
          }
        }
      };
  /**
   * Assigned in initRecycleAdapter; the callback, click handlers and multiselect channel use it
   * without a null check, so they rely on that having run first.
   */
  private UncategorizedPhotoBrowserAdapter adapter;


  public PhotoBrowserFragment() {
    //This space is left intentionally blank
  }

  /**
   * Creates a PhotoBrowserFragment with the given arguments attached.
   *
   * @param arguments The bundle of arguments to attach the fragment.
   * @return The new instance of the PhotoBrowserFragment, now with added arguments.
   */
  public static PhotoBrowserFragment newInstance(Bundle arguments) {
    PhotoBrowserFragment fragment = new PhotoBrowserFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
    return new MultiselectCommunicationChannel(this, adapter);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    YounityApplication.getBridgeComponent().injectFragment(this);
    // path is null when the key is absent and is passed unchanged to the use case; getArguments()
    // itself must not be null.
    path = getArguments().getString(PHOTOS_PATH_INDEX_KEY);
  }

  @Override protected boolean fastScrollEnabledBrowser() {
    return false;
  }

  @Override protected void refreshAdapter() {
    // Passes the screen size, the default file merge scheme and the sort schema from
    // createSortSchema; results arrive through getPhotosAndPhotoFoldersInPathCallback.
    Point screenSize = UiUtil.getScreenSize(getActivity());
    getPhotosAndPhotoFoldersInPathUseCase
        .executeDefaultEnvironment(getPhotosAndPhotoFoldersInPathCallback, path, screenSize,
            YounificationMethods.DEFAULT_FILE_SCHEME, createSortSchema());
  }

  @Override protected boolean hasSortableFolders() {
    return true;
  }

  @Override protected boolean pullToRefreshEnabled() {
    return true;
  }

  @Override protected BrowsableInterfaceAdapter initRecycleAdapter() {
    adapter = new UncategorizedPhotoBrowserAdapter((int) (3), this);
    return adapter;
  }

  @Override protected LinearLayoutManager initRecycleLayoutManager() {
    return createDefaultLinearRecycleLayoutManager();
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frag_simple_recyclerview, container, false);
  }

  @Override protected MenuConfig defineMenuConfiguration() {
    return new MenuConfig(true, false, true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override protected SortOption defineSortOption() {
    return new FileSortOption();
  }

  @Override protected void setBreadCrumb() {
  }


  /**
   * Called when some number of items have been selected for a batch action.
   *
   * @param clickType The action to perform on the selected items.
   * @param positions The displayed positions of the selected items.
   */
  @Override public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {
    // Positions are displayed positions, turned back into FileWrappers in the same order before
    // the shared batch handling.
    List<FileWrapper> fileList = new LinkedList<>();
    for (Integer position : positions) {
      fileList.add((FileWrapper) adapter.getItemDisplayedAt(position));
    }
    defaultFileHandleOnBatchClick(clickType, fileList);
  }

  /**
   * Called when a single item in the listing is clicked.
   */
  @Override
  public void onItemClick(SingularClickType clickType, int position) {
    // Captured as final so the Runnable below can build the next path from it.
    final FileWrapper photoFile = adapter.getItemDisplayedAt(position);
    // The Runnable is handed to defaultFileHandleOnItemClick, which decides whether to run it;
    // when run, it logs the click event and opens a nested browser for the item.
    defaultFileHandleOnItemClick(clickType, adapter.getYounifiedResultSet(), position, new Runnable() {
      @Override public void run() {
        String nextPath;
        Event.photoAlbumClicked(getActivity());
        String p = photoFile.path;
        String n = photoFile.name;
        // Joins path and name, for example "Pictures" and "Trips" giving "Pictures/Trips" with a
        // "/" separator. An empty name keeps the path alone, and an empty path uses the name
        // alone, which may itself be empty or null.
        if (!TextUtils.isEmpty(p)) {
          nextPath = p;
          if (!TextUtils.isEmpty(n)) {
            nextPath += File.separator + n;
          }
        }else {
          nextPath = n;
        }
        Bundle parameters = new Bundle();
        parameters.putString(PhotoBrowserFragment.PHOTOS_PATH_INDEX_KEY, nextPath);
        parameters.putBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY", getArguments().getBoolean("net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY",false));
        // Tags the nested fragment with the PHOTOS top-level category index and passes on the
        // grid-view flag, defaulting to false.
        parameters.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_CATEGORY_INDEX_KEY",
                TopLevelCategories.PHOTOS.getViewIndex());
        // The container id comes from this view's parent, so nothing opens when the view is
        // detached; the new fragment is added over this one and Back returns here.
        if(getView() != null && getView().getParent() != null) {
          PhotoBrowserFragment nextFileBrowserFragment = PhotoBrowserFragment.newInstance(parameters);

          getActivity().getSupportFragmentManager().beginTransaction()
                  .add(((ViewGroup) getView().getParent()).getId(), nextFileBrowserFragment).addToBackStack(null)
                  .commit();
        }
      }
    });
  }

  @Override public void onFiltersChanged(Object filters) {
  }

}
