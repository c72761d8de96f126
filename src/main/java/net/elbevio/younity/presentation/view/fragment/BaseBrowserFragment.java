/*
 * Shared base for screens that show a browsable collection in a RecyclerView, with subclasses
 * supplying the layout, adapter, layout manager, sort option and menu configuration through
 * abstract hooks. onCreateView wires the views in a fixed order, and the subclass reports the end
 * of each load by calling onAdapterLoaded, which clears adapterLoading and runs any sort change
 * that arrived while loading. Sort choices come back from the sorting dialog through
 * onActivityResult, are turned into a schema by createSortSchema from the stored settings, and are
 * passed to the adapter. Fast scrolling is considered only when the sort indexes by letter and the
 * list is long enough, and the view can switch between list and grid layouts while keeping the
 * scroll position.
 */
package net.elbevio.younity.presentation.view.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ColumnSortSchema;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.domain.model.ViewableFileCache;
import net.elbevio.younity.presentation.model.FastScrollViewController;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.SearchAdapterInterface;
import net.elbevio.younity.presentation.view.component.CustomFastScroller;
import net.elbevio.younity.presentation.view.component.SimpleDividerItemDecoration;
import net.elbevio.younity.presentation.view.dialogs.SortingOptionsDialogFragment;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortType;
import net.elbevio.younity.presentation.view.utils.cache.PicassoUtil;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

/**
 * This is a base fragment implementation used for constructing views for
 * classes of objects that can be browsed. It handles the loading of a browserAdapter
 * determined by the extending class, appropriate initialization of the views including
 * recycler_view and browserAdapter setup, its LayoutManager, and provides the ability to switch
 * between grid and list views.
 */
public abstract class BaseBrowserFragment extends BaseFragment implements
        OnFiltersChangedListener {


    /**
     * Request code given to the sorting dialog as its target request code; onActivityResult only
     * acts on results that carry it.
     */
    public static final int SORTING_OPTION_DIALOG_REQUEST_CODE = 1;
    protected BrowsableInterfaceAdapter adapter;
    /**
     * True from onCreate and from each pull-to-refresh until the subclass calls onAdapterLoaded;
     * while true, sort changes are deferred and further pull-to-refresh gestures are ignored.
     */
    protected boolean adapterLoading;
    /**
     * When true the sort schema is built with SortType.CUSTOM instead of the stored alphabetical
     * or date default; set from initialCustomSort in onCreate and cleared as soon as the user
     * changes the sort in the dialog.
     */
    protected boolean useCustomDefaultSort = false;
    /**
     * Subclasses set this to opt in to the alphabetical fast-scroll index; shouldAlphaIndex
     * returns false while it is false.
     */
    protected boolean preferAlphaIndex = false;
    protected RecyclerView recycler_view;
    protected SwipeRefreshLayout swipe_refresh_layout;
    protected View fragmentView;
    /**
     * determineToEnableFastScroll needs strictly more than this many objects, so 20 items keep
     * fast scrolling off and 21 may turn it on.
     */
    protected final int FAST_SCROLL_MIN_COUNT = 20;
    /**
     * Holds at most one deferred sort change; a newer result from the dialog replaces an older
     * one, and onAdapterLoaded runs and clears it.
     */
    protected Runnable pendingSortChange = null;
    /**
     * The fast scroller and its indicator are looked up only when fastScrollEnabledBrowser is
     * true, so both stay null otherwise.
     */
    protected CustomFastScroller fast_scroller;
    protected SectionTitleIndicator section_title_indicator;
    private Menu menu;
    private RecyclerView.ItemDecoration dividers;
    /**
     * Created lazily by showHideFastScroller the first time alpha indexing applies, and reset to
     * null in onCreateView so it is rebuilt against the freshly inflated views.
     */
    private FastScrollViewController fastScrollViewController;

    /**
     * Configuration handed to onConfigurationChanged; the next grid layout manager creation reads
     * it and clears it.
     */
    private Configuration requestConfiguration;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case SORTING_OPTION_DIALOG_REQUEST_CODE:
            boolean foldersFirstChanged = data.getBooleanExtra("net.elbevio.younity.presentation.view.dialogs.SortingOptionsDialogFragment.FOLDERS_FIRST_CHANGED_EXTRA", false);
            boolean selectedSortChanged = data.getBooleanExtra("net.elbevio.younity.presentation.view.dialogs.SortingOptionsDialogFragment.SELECTED_SORT_CHANGED_EXTRA", false);
            // Re-sorts only when the selected sort changed, or when folders-first changed and the
            // subclass has folders whose order depends on it; an extra missing from the result
            // intent counts as false.
            if (selectedSortChanged || (foldersFirstChanged && hasSortableFolders())) {
                ObjectSortSchema objectSortSchema = createSortSchema();
                // Any choice made in the dialog replaces the custom default, so createSortSchema
                // falls back to the stored alphabetical or date settings from here on.
                useCustomDefaultSort = false;
                //defer the sort change while the adapter is still loading
                if (objectSortSchema != null) {
                    if (adapterLoading) {
                        // The deferred runnable calls createSortSchema again when it runs, so it
                        // uses the settings current at that moment rather than the schema computed
                        // above.
                        pendingSortChange = new Runnable() {
                            @Override
                            public void run() {
                                adapter.onSortChange(createSortSchema());
                                showHideFastScroller();
                            }
                        };
                    } else {
                        adapter.onSortChange(createSortSchema());
                        showHideFastScroller();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adapterLoading starts true so sort results arriving before the first load finishes are
        // queued rather than applied.
        useCustomDefaultSort = initialCustomSort();
        adapterLoading = true;
        // Forces the options menu on after the base class applied needsOptionMenu; onCreateView
        // applies needsOptionMenu again, so subclasses returning false end up without a menu once
        // the view exists.
        setHasOptionsMenu(true);
    }

    /**
     * Specifies whether the adapter should be refreshed once the listener registrar becomes available
     * while this fragment is top most. Default is {@code true}.
     *
     * @return Whether the adapter should be refreshed when the listener registrar is available.
     */
    protected boolean refreshAdapterOnStart() {
        return true;
    }

    @Override
    public void onListenerRegistrarAvailable(DataUpdateService.ListenerRegistrarBinder listenerRegistrar) {
        // Refreshes only while this fragment is top most, so a fragment covered by another one
        // does not reload when the registrar becomes available.
        if (refreshAdapterOnStart() && isFragmentTopMost()) {
            refreshAdapter();
        }
    }

    protected int fastScrollerIndicatorColor() {
        return ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The subclass layout must contain recycler_view and swipe_refresh_layout, and also
        // fast_scroller and fast_scroller_section_title_indicator when fastScrollEnabledBrowser is
        // true.
        View fragmentView = inflateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(needsOptionMenu());
        // The divider decoration must exist before addDividers below uses it; the list layout with
        // dividers is the starting state.
        instantiateDividerDecoration();
        recycler_view = (RecyclerView) fragmentView.findViewById(R.id.recycler_view);



        swipe_refresh_layout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
        if(pullToRefreshEnabled()) {
            swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Ignores the gesture while a load is running; otherwise it clears the
                    // viewable file cache and the Picasso image cache before reloading, and
                    // onAdapterLoaded later stops the spinner.
                    if (!adapterLoading) {
                        adapterLoading = true;
                        ViewableFileCache.getInstance().clearCacheAsync();
                        PicassoUtil.clearEntirePicassoCache();
                        refreshAdapter();
                    }
                }
            });
        }
        else {
            swipe_refresh_layout.setEnabled(false);
        }

        recycler_view.setHasFixedSize(true);

        if (fastScrollEnabledBrowser()) {
            fast_scroller = (CustomFastScroller) fragmentView.findViewById(R.id.fast_scroller);
            section_title_indicator = (SectionTitleIndicator) fragmentView.findViewById(R.id.fast_scroller_section_title_indicator);
            section_title_indicator.setIndicatorBackgroundColor(fastScrollerIndicatorColor());

        }

        // Subclass hook that runs after the common views are found but before the adapter exists.
        onViewInflated(fragmentView);
        addDividers();

        // The adapter is created before the layout manager, and it is set on the recycler view
        // only after onPostAdapterInitialization has run.
        adapter = initRecycleAdapter();
        onPostAdapterInitialization();
        RecyclerView.LayoutManager layoutManager = initRecycleLayoutManager();

        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);

        // Disable change animations so updated items do not flash.
        RecyclerView.ItemAnimator animator = recycler_view.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        if (fastScrollEnabledBrowser()) {
            fast_scroller.setRecyclerView(recycler_view);
            recycler_view.addOnScrollListener(fast_scroller.getOnScrollListener());
            fast_scroller.setSectionIndicator(section_title_indicator);
        }

        // Dropping the old controller makes showHideFastScroller build a new one bound to the
        // views inflated here.
        fastScrollViewController = null;
        showHideFastScroller();

        return fragmentView;
    }

    protected void onPostAdapterInitialization() {

    }

    @Override
    public void onResume() {
        super.onResume();
        updateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored so the grid layout manager created next uses this configuration's orientation.
        requestConfiguration = newConfig;
        int previousPosition = -1;



        // GridLayoutManager extends LinearLayoutManager, so the last visible position is kept in
        // both list and grid modes and restored on the rebuilt layout manager.
        if(recycler_view.getLayoutManager() != null && recycler_view.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recycler_view.getLayoutManager();
            previousPosition = layoutManager.findLastVisibleItemPosition();
        }
        // The subclass's initRecycleLayoutManager supplies the new manager, which lets grid
        // browsers recompute their column count for the new orientation.
        recycler_view.setLayoutManager(initRecycleLayoutManager());

        if (previousPosition != -1) {
            recycler_view.getLayoutManager().scrollToPosition(previousPosition);
        }
    }

    /**
     * Subclasses must call this when a load finishes. It stops the refresh spinner, ends the
     * loading state and runs at most one deferred sort change, then clears it so the change runs
     * only once.
     */
    protected void onAdapterLoaded(BrowsableInterfaceAdapter adapterInterface) {
        if(pullToRefreshEnabled()) {
            swipe_refresh_layout.setRefreshing(false);
        }
        adapterLoading = false;
        if (null != pendingSortChange) {
            pendingSortChange.run();
            pendingSortChange = null;
        }
    }

    protected void onViewInflated(View inflatedView) {

    }

    protected LinearLayoutManager createDefaultLinearRecycleLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected GridLayoutManager createDefaultGridRecycleLayoutManager() {
        GridLayoutManager layoutManager;
        int verticalColumnCount = 3;
        int orientation;
        // a configuration passed to onConfigurationChanged is used once, in place of the current resources
        if (requestConfiguration == null) {
            orientation = getResources().getConfiguration().orientation;
        } else {
            orientation = requestConfiguration.orientation;
            requestConfiguration = null;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getActivity(), verticalColumnCount);
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Scale the column count by the screen's aspect ratio.
            // Adding 0.5 before the int conversion rounds to the nearest integer instead of truncating.
            double divisor = 0;
            // The divisor is always the short side over the long side and at most 1, so landscape
            // never gets fewer than 3 columns. For a 1920 by 1080 display the divisor is 0.5625, 3
            // / 0.5625 is 5.33, and adding 0.5 gives 5.83, so there are 5 columns.
            if(metrics.widthPixels > metrics.heightPixels){
                divisor = 1.0 * metrics.heightPixels/metrics.widthPixels;
            } else {
                divisor = 1.0 * metrics.widthPixels/metrics.heightPixels;
            }
            int columnCount = (int)((verticalColumnCount/divisor)+0.5);
            layoutManager = new GridLayoutManager(getActivity(), columnCount);
        }

        return layoutManager;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates menu_browser only when the search item is absent, so an already populated menu
        // does not get duplicate items.
        if (menu.findItem(R.id.search_item) == null) {
            inflater.inflate(R.menu.menu_browser, menu);
        }

        // Keeping the menu lets updateOptionsMenu, which does nothing before this point, adjust
        // item visibility later from onResume.
        this.menu = menu;
        updateOptionsMenu();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu clicks are handled only while this fragment is top most; otherwise returning false
        // lets other handlers process the item.
        if (topMost) {
            switch (item.getItemId()) {
                case R.id.sorting_item: {

                    SortingOptionsDialogFragment dialogFragment
                            = SortingOptionsDialogFragment.newInstance(useCustomDefaultSort);
                    // Targeting this fragment with the request code routes the dialog's result
                    // intent back to onActivityResult.
                    dialogFragment.setTargetFragment(this, SORTING_OPTION_DIALOG_REQUEST_CODE);

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.add(dialogFragment, "dialog");
                    // commitAllowingStateLoss lets the dialog be added even after the activity has
                    // saved its state.
                    ft.commitAllowingStateLoss();

                    return true;
                }
            }
        }

        return false;
    }

    public void multiselectModeChanged(boolean multiselectButtonActive) {
        //Default implementation does nothing.
        //Left unabstracted to allow override.
    }

    protected boolean hasSortableFolders() {
        // Default implementation returns false.
        // Left unabstracted so it only needs overridden by subclasses
        // which have subfolders that also need sorted when sorting changes.
        return false;
    }

    /**
     * When false, the swipe layout is disabled and onAdapterLoaded does not touch the refresh
     * spinner.
     */
    protected abstract boolean pullToRefreshEnabled();


    /**
     * Initial value of useCustomDefaultSort; subclasses return true to start with the custom sort
     * of their SortOption.
     */
    protected boolean initialCustomSort() {
        return false;
    }

    /**
     * Toggles the layout: layout type 2 is the grid layout, 3 is the list layout.
     */
    protected void toggleGridListLayout() {
        if (adapter.getLayoutType() == 2) {
            switchToListLayout();
        } else {
            switchToGridLayout();
        }
    }

    protected void switchToListLayout() {
        // The position of the last visible item is carried over to the new manager so the user
        // stays near the same place.
        int previousPosition = -1;
        if(recycler_view.getLayoutManager() != null && recycler_view.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recycler_view.getLayoutManager();
            previousPosition = layoutManager.findLastVisibleItemPosition();
        }

        LinearLayoutManager linearLayoutManager = createDefaultLinearRecycleLayoutManager();
        if (previousPosition != -1) {
            linearLayoutManager.scrollToPosition(previousPosition);
        }
        recycler_view.setLayoutManager(linearLayoutManager);
        addDividers();

        recycler_view.setBackgroundColor(ContextCompat.getColor(YounityApplication.getAppContext(),R.color.younity_primary_background_color));
        adapter.setLayoutType(3);

    }

    protected void switchToGridLayout() {
        // Does nothing when the grid is already active, so repeated calls neither rebuild the
        // manager nor recompute the column count.
        if(recycler_view.getLayoutManager() == null || !(recycler_view.getLayoutManager() instanceof GridLayoutManager)) {
            int previousPosition = -1;
            if(recycler_view.getLayoutManager() != null) {
                // The cast relies on the current manager being a LinearLayoutManager, the type
                // that initRecycleLayoutManager and switchToListLayout set.
                LinearLayoutManager layoutManager = (LinearLayoutManager)recycler_view.getLayoutManager();
                previousPosition = layoutManager.findLastVisibleItemPosition();
            }
            GridLayoutManager gridLayoutManager = createDefaultGridRecycleLayoutManager();
            if (previousPosition != -1) {
                gridLayoutManager.scrollToPosition(previousPosition);
            }

            recycler_view.setLayoutManager(gridLayoutManager);
            removeDividers();

            recycler_view.setBackgroundColor(ContextCompat.getColor(YounityApplication.getAppContext(),R.color.younity_primary_background_color));
            adapter.setLayoutType(2);

        }
    }



    protected abstract View inflateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * Creates the item decoration that draws dividers between list items.
     */
    protected void instantiateDividerDecoration() {
        dividers = new SimpleDividerItemDecoration(YounityApplication.getAppContext());
    }

    /**
     * Adds dividers to the current RecyclerView.
     * <p>
     * Used for the list layout; the grid layout removes them again.</p>
     */
    protected void addDividers() {
        recycler_view.addItemDecoration(dividers);
    }

    protected void removeDividers() {
        recycler_view.removeItemDecoration(dividers);
    }

    /**
     * When false, the fast scroller views are never looked up and shouldAlphaIndex returns false.
     */
    protected abstract boolean fastScrollEnabledBrowser();

    /**
     * Builds the sort schema from the subclass's SortOption and returns null when the subclass
     * defines none, which makes sort results from the dialog do nothing. A custom sort is always
     * ascending; otherwise the stored defaults choose alphabetical or date and the direction.
     * Folders-first comes from settings in both cases.
     */
    public ObjectSortSchema createSortSchema() {
        ObjectSortSchema objectSortSchema = null;
        SortOption sortOption = defineSortOption();

        if (sortOption != null) {
            SettingsDataStore sds = new SettingsDataStore(YounityApplication.getAppContext());
            boolean sortOrderDefaultAscending = sds.isAscendingDefault();
            boolean foldersFirstDefault = sds.isFoldersFirstDefault();

            if(useCustomDefaultSort) {
               objectSortSchema = sortOption.createObjectSortSchema(SortType.CUSTOM, true, foldersFirstDefault, shouldAlphaIndex());
            }
            else {
                objectSortSchema = sortOption.createObjectSortSchema(sds.isAlphabeticalDefault() ? SortType.ALPHABETICAL : SortType.DATE, sortOrderDefaultAscending, foldersFirstDefault, shouldAlphaIndex());
            }
        }

        return objectSortSchema;
    }

    protected abstract SortOption defineSortOption();

    /**
     * Decides whether the list is indexed by letter. It is false unless fast scrolling is enabled
     * and preferAlphaIndex is set, and true when the stored default is alphabetical and no custom
     * sort is active. With a custom sort it is true only if the custom schema has no specified
     * columns or its first column is a string, and false if that schema is null. For example, a
     * custom schema whose first column is not a string gives false, so the controller is disabled.
     */
    protected boolean shouldAlphaIndex() {
        if(!fastScrollEnabledBrowser() || !preferAlphaIndex) {
            return false;
        }
        SettingsDataStore sds = new SettingsDataStore(YounityApplication.getAppContext());
        boolean returnValue = !useCustomDefaultSort && sds.isAlphabeticalDefault();
        if(returnValue) {
            return returnValue;
        }
        if(useCustomDefaultSort) {
            ObjectSortSchema sortSchema = defineSortOption().getCustomSortSchema();
            if(sortSchema != null) {
                if (sortSchema.getSpecifiedSortValueSchemes().length == 0 || sortSchema.getSpecifiedSortValueSchemes()[0].getSortablePropertyType() == ColumnSortSchema.SortablePropertyType.STRING) {
                    returnValue = true;
                } else {
                    returnValue = false;
                }
            }
        }
        return returnValue;
    }


    /**
     * Builds the controller once, then enables or disables it according to shouldAlphaIndex.
     * Whichever branch runs, the scroller and indicator views are set to GONE here, and the null
     * checks cover browsers without fast scrolling.
     */
    protected void showHideFastScroller() {
        if (shouldAlphaIndex()) {
            if (null == fastScrollViewController) {
                fastScrollViewController = new FastScrollViewController(recycler_view, fast_scroller, section_title_indicator);
                fastScrollViewController.initializeController();
            }
            fastScrollViewController.setEnabled(true);
        } else {
            if (null != fastScrollViewController) {
                fastScrollViewController.setEnabled(false);
            }
        }
        if (null != fast_scroller && View.GONE != fast_scroller.getVisibility()) {
            fast_scroller.setVisibility(View.GONE);
        }
        if (null != section_title_indicator && View.GONE != section_title_indicator.getVisibility()) {
            section_title_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the item count. Fast scrolling is reconsidered only above FAST_SCROLL_MIN_COUNT;
     * otherwise an existing controller is disabled and its views hidden, and with no controller
     * yet nothing is done.
     */
    public void determineToEnableFastScroll(int objects) {
        if(fastScrollEnabledBrowser() && objects > FAST_SCROLL_MIN_COUNT) {
            //allow it to activate itself this time
            showHideFastScroller();
        }
        else {
            //must disable it if it had been active
            if(null != fastScrollViewController) {
                fastScrollViewController.setEnabled(false);
                fast_scroller.setVisibility(View.GONE);
                section_title_indicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Method must be overridden by a subclass in order to setup the intended
     * LayoutManager for the recycler view.
     *
     * @return LayoutManager subclass that will be used for the recycle_view property
     * @see RecyclerView.LayoutManager
     */
    protected abstract LinearLayoutManager initRecycleLayoutManager();

    protected abstract BrowsableInterfaceAdapter initRecycleAdapter();

    /**
     * Read on every updateOptionsMenu call; its three flags set the visibility of the filter,
     * search and sort items.
     */
    protected abstract MenuConfig defineMenuConfiguration();

    protected void onSearchTextChanged(String newSearchText) {
        //we are sure that we have search adapter if the menu config allows for the menu_search
        ((SearchAdapterInterface)adapter).filterOnText(newSearchText);
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the menu. The menu must contain
     * filters_item, search_item and sorting_item, with a SearchView as the search action view; the
     * query listener is set again on every call, replacing the previous one.
     */
    public void updateOptionsMenu() {
        if (menu != null) {
            MenuConfig menuConfig = defineMenuConfiguration();

            menu.findItem(R.id.filters_item).setVisible(menuConfig.showFilters);
            menu.findItem(R.id.search_item).setVisible(menuConfig.showSearch);
            menu.findItem(R.id.sorting_item).setVisible(menuConfig.showSorting);

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search_item));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false on submit leaves the SearchView's default submit handling in
                    // place; filtering happens on every text change instead.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    onSearchTextChanged(newText);
                    return true;
                }
            });
        }
    }

    protected void setBackground(int adapterCount) {
        if (null != recycler_view) {
            // A count of zero, or any negative value, shows the empty-folder drawable; the method
            // does nothing before the recycler view exists.
            if (adapterCount < 1) {
                recycler_view.setBackgroundResource(R.drawable.empty_folder_background);
            } else {
                recycler_view.setBackgroundResource(R.color.younity_primary_background_color);
            }
        }
    }

    protected void setGridBackground(int adapterCount) {
        setBackground(adapterCount);
    }

    protected abstract void setBreadCrumb();

    /**
     * Starts a load; implementations must call onAdapterLoaded when it finishes so adapterLoading
     * is cleared and deferred sorts run.
     */
    protected abstract void refreshAdapter();
}
