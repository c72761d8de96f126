/*
 * Shows the top level of file browsing as one name-sorted list that merges parentless home folders
 * with volumes that have homeless mounts. Both use cases run on pull-to-refresh and again whenever
 * a local broadcast with the device cloud update action arrives while the fragment is resumed.
 * Each callback stores only its own list and then rebuilds the merged set, so the screen shows
 * whatever results have arrived so far, in either order. Tapping an entry builds an argument
 * bundle and stacks a FileBrowserFragment over this one in the same container.
 */
package net.elbevio.younity.presentation.view.fragment.file_browsing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import greendao.Volume;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetParentlessHomeFoldersUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetParentlessHomeFoldersUseCaseInterface;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetVolumesWithHomelessMountsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetVolumesWithHomelessMountsUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.file.RootBrowserAdapter;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;
import net.elbevio.younity.presentation.view.model.BrowsableInterface;
import net.elbevio.younity.presentation.view.model.TopLevelCategories;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class FileCategoryFragment extends CategoryBrowserFragment
		implements OnFiltersChangedListener{

	/**
	 * Both use cases are filled in by the members injector during onCreate, so they must not be
	 * used before that call.
	 */
	@Inject
	GetParentlessHomeFoldersUseCase getParentlessHomeFoldersUseCase;
	@Inject
	GetVolumesWithHomelessMountsUseCase getOnlineVolumesWithHomelessMountsUseCase;

	private RootBrowserAdapter adapter;


	/**
	 * Latest result of each query; null until its callback first fires, then replaced wholesale by
	 * every later result.
	 */
	private List<FileWrapper> files;
	private List<Volume> volumes;
	/**
	 * Merged, sorted view of files and volumes, created in onCreate with the name comparator and
	 * cleared and refilled on every callback.
	 */
	private SortedSet<BrowsableInterface> browsableFiles;


	/**
	 * Registered only between onResume and onPause; every update reruns both full queries instead
	 * of applying a change.
	 */
	private final BroadcastReceiver deviceCloudBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getParentlessHomeFoldersUseCase.executeDefaultEnvironment(getParentlessHomeFoldersCallback);
			getOnlineVolumesWithHomelessMountsUseCase.executeDefaultEnvironment(getOnlineVolumesWithHomelessMountsCallback);
		}
	};
	/**
	 * Overwrites only the files half and rebuilds from both halves, so the volumes callback can
	 * arrive before or after it.
	 */
	private final GetParentlessHomeFoldersUseCaseInterface.Callback getParentlessHomeFoldersCallback =
			new GetParentlessHomeFoldersUseCaseInterface.Callback() {
				@Override
				public void onParentlessHomeFoldersReceived(List<FileWrapper> files) {
					FileCategoryFragment.this.files = files;
					sortDisplayBrowsableFiles();
				}
			};
	private final GetVolumesWithHomelessMountsUseCaseInterface.Callback getOnlineVolumesWithHomelessMountsCallback =
			new GetVolumesWithHomelessMountsUseCaseInterface.Callback() {
				@Override
				public void onVolumesWithHomelessMountsRecieved(List<Volume> volumes) {
					FileCategoryFragment.this.volumes = volumes;
					sortDisplayBrowsableFiles();
				}
			};


	/**
	 * Orders entries by canonicalized name, ignoring case; because a TreeSet treats a result of 0
	 * as a duplicate, two entries whose canonical names match ignoring case become one, and the
	 * one added first is kept.
	 */
	private final Comparator BrowsableInterfaceComparator = new Comparator<BrowsableInterface>() {
		@Override
		public int compare(BrowsableInterface b1, BrowsableInterface  b2) {
			String conB1 = StringUtils.canonicalize(b1.getName());
			String conB2 = StringUtils.canonicalize(b2.getName());
			return conB1.compareToIgnoreCase(conB2);
		}
	};
	public FileCategoryFragment() {
	}

	/**
	 * Arguments travel through setArguments so they survive the fragment being recreated.
	 */
	public static FileCategoryFragment newInstance(Bundle arguments) {
		FileCategoryFragment fileCategoriesFragment = new FileCategoryFragment();

		fileCategoriesFragment.setArguments(arguments);
		return fileCategoriesFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come before anything that touches the use cases, including
		// refreshAdapter.
		YounityApplication.getBridgeComponent().injectFragment(this);
		// The set exists only after onCreate, which sortDisplayBrowsableFiles relies on when a
		// callback arrives.
		browsableFiles = new TreeSet<>(BrowsableInterfaceComparator);
	}

	@Override
	protected boolean fastScrollEnabledBrowser() {
		return false;
	}

	@Override
	protected void refreshAdapter() {
		getParentlessHomeFoldersUseCase.executeDefaultEnvironment(getParentlessHomeFoldersCallback);
		getOnlineVolumesWithHomelessMountsUseCase.executeDefaultEnvironment(getOnlineVolumesWithHomelessMountsCallback);
	}

	@Override
	protected boolean pullToRefreshEnabled() {
		return true;
	}

	@Override
	protected BrowsableInterfaceAdapter initRecycleAdapter() {
		// The adapter is kept in a field because sortDisplayBrowsableFiles loads it and
		// onCategoryClicked reads items from it.
		adapter = new RootBrowserAdapter(3,this);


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
	protected void setBreadCrumb() {
		//no breadcrumbs currently.
	}

	@Override
	protected MenuConfig defineMenuConfiguration() {
		return new MenuConfig(true, false, false);
	}

	@Override
	public void onFiltersChanged(Object filters) {
		//TODO filters change implementation
	}

	@Override
	public void onResume() {
		super.onResume();

		// Register the receiver for device cloud updates
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.
				getInstance(getActivity().getApplicationContext());

		// Only broadcasts whose action is exactly this string reach the receiver.
		IntentFilter deviceCloudIntentFilter = new IntentFilter("DEVICE_CLOUD_UPDATES_INTENT_FILTER_ARG");

		//Needs to be changed to not rerun all the queries.
		localBroadcastManager.registerReceiver(deviceCloudBroadcastReceiver, deviceCloudIntentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume so no query is rerun while the fragment is
		// paused.
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(deviceCloudBroadcastReceiver);
	}

	/**
	 * Merges both result lists and pushes them to the adapter; files are added before volumes, so
	 * on a name tie the file wins. Example: two home folders and no volume result yet gives two
	 * rows on the normal background, while two empty lists give no rows and the empty-folder
	 * background.
	 */
	private void sortDisplayBrowsableFiles() {
		// Results that arrive after the fragment is detached are dropped entirely.
		if (getActivity() != null) {
			browsableFiles.clear();
			if (files != null) {
				browsableFiles.addAll(files);
			}
			if (volumes != null) {
				browsableFiles.addAll(volumes);
			}
			// Without a recycler view the set is still rebuilt, but the adapter is not loaded
			// until a later callback.
			if (recycler_view !=  null) {
				if (browsableFiles.size() < 1) {
					recycler_view.setBackgroundResource(R.drawable.empty_folder_background);
				} else {
					recycler_view.setBackgroundResource(R.color.younity_primary_background_color);
				}
				// The adapter gets a copy as a list in the set's sorted order.
				adapter.loadFiles(new ArrayList<>(browsableFiles));
				onAdapterLoaded(adapter);
			}
		}
	}

	@Override
	public void onCategoryClicked(int position) {
		Bundle constraintBundle = new Bundle();
		// A position with no item makes the tap do nothing.
		BrowsableInterface bi = adapter.getItem(position);
		if (bi != null){
			String volumeUuid = adapter.getItem(position).getVolumeUuid();
			boolean isVolume = adapter.getItem(position).isVolumeRoot();
			// A volume root opens by volume id with the homeless-mounts flag; a home folder opens
			// by its path hash and volume id, marked as home and tagged with the files category
			// index.
			if (isVolume) {
				constraintBundle.putString("net.elbevio.younity.presentation.view.fragment.FilesBrowserFragment.FILES_VOLUME_ID_INDEX_KEY", volumeUuid);
				constraintBundle.putBoolean("net.elbevio.younity.presentation.view.fragment.FilesBrowserFragment.HOMELESS_MOUNTS_SELECTED_FLAG", true);
			} else {
				boolean isHome = true;
				String pathHash = adapter.getItem(position).getPathHash();
				constraintBundle.putString("net.elbevio.younity.presentation.view.fragment.FilesBrowserFragment.FILES_PARENT_PATH_HASH_KEY", pathHash);
				constraintBundle.putString("net.elbevio.younity.presentation.view.fragment.FilesBrowserFragment.FILES_VOLUME_ID_INDEX_KEY", volumeUuid);
				// isVolume is false in this branch, so the home flag is stored as true.
				constraintBundle.putBoolean("net.elbevio.younity.presentation.view.fragment.FilesBrowserFragment.FILES_IS_HOME_KEY", isVolume ? false : isHome);
				constraintBundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_CATEGORY_INDEX_KEY", TopLevelCategories.FILES.getViewIndex());
			}
			FileBrowserFragment nextFileBrowserFragment = FileBrowserFragment.newInstance(constraintBundle);
			// The new fragment is added over this one inside this view's parent container and put
			// on the back stack, so Back returns here; if the view is not attached to a parent,
			// nothing opens.
			if (this.getView() != null && this.getView().getParent() != null) {
				getActivity().getSupportFragmentManager()
						.beginTransaction()
						.add(((ViewGroup) this.getView().getParent()).getId(), nextFileBrowserFragment)
						.addToBackStack(null)
						.commit();
			}
		}
	}




}
