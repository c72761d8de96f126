/*
 * Lists recent photos in a grid with pull-to-refresh and multiselect. onCreate injects the use
 * case and reads the allowed suite codes from the arguments. refreshAdapter turns those codes into
 * PhotoSuiteType values and asks the use case for photos sorted by date, newest first.
 * getRecentPhotosCallback loads the returned result set into the adapter that initRecycleAdapter
 * created. Single and batch clicks map adapter positions back to PhotoItemWrapper items for the
 * base class's default photo handlers, and the toolbar title is set on resume and cleared on
 * detach.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.populator.SortPriorityPopulator;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ColumnSortSchema;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetRecentPhotosUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetRecentPhotosUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.BaseBrowserActivity;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.photo.PhotoItemAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.PhotoItemSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortType;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class RecentPhotosFragment extends LocalDownloadManagingFragment implements OnFiltersChangedListener, FragmentInteractionListener {

    public static final String SUITE_TYPE_ARG = "SUITE_TYPE_ARG";

    /**
     * Assigned by RecentPhotosFragment_MembersInjector.injectMembers, which writes the field
     * directly; that is why it is package-visible rather than private.
     */
    @Inject
    GetRecentPhotosUseCase getRecentPhotosUseCase;

    /**
     * Created in initRecycleAdapter and shared by the result callback, the multiselect channel and
     * both click handlers; the callback skips loading while this is still null.
     */
    private PhotoItemAdapter adapter;
    
    
    /**
     * Integer codes from the ALLOWED_SUITE_TYPES argument list; refreshAdapter converts them to
     * PhotoSuiteType again on every refresh.
     */
    private List<Integer> allowedSuiteTypes;

    /**
     * The arguments must carry an Integer list under ALLOWED_SUITE_TYPES, since onCreate reads it
     * and refreshAdapter iterates over it.
     */
    public static RecentPhotosFragment newInstance(Bundle arguments) {
        RecentPhotosFragment recentPhotosFragment = new RecentPhotosFragment();
        recentPhotosFragment.setArguments(arguments);
        return recentPhotosFragment;
    }

    /**
     * Passes the adapter as it is at call time, so the channel only gets the PhotoItemAdapter if
     * initRecycleAdapter has already run.
     */
    @Override
    public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
        return new MultiselectCommunicationChannel(this, adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills getRecentPhotosUseCase, and the inherited fields through the supertype injector,
        // so that refreshAdapter can call the use case.
        YounityApplication.getBridgeComponent().injectFragment(this);

        allowedSuiteTypes = getArguments().getIntegerArrayList("ALLOWED_SUITE_TYPES");
        
    }

    /**
     * Reports to the base class that this browser starts in its custom sort mode.
     */
    @Override
    protected boolean initialCustomSort(){
        return true;
    }

    /**
     * Returns null when there is no sort option. When useCustomDefaultSort is set, the result is a
     * fixed date sort with ascending, folders-first and alpha indexing all false, so newest comes
     * first. Otherwise it follows the saved defaults: for example, alphabetical on and ascending
     * on give an A-to-Z schema that also uses the stored folders-first flag and
     * shouldAlphaIndex().
     */
    @Override
    public ObjectSortSchema createSortSchema() {
        SortOption sortOption = defineSortOption();
        if (sortOption == null) {
            return null;
        }
        boolean ascending; //unless otherwise specified, set sort defaults:
        boolean foldersFirst;
        // The settings are read on each call, so edits to the stored defaults take effect the next
        // time a schema is built.
        SettingsDataStore settingsStore = new SettingsDataStore(YounityApplication.getAppContext());
        ascending = settingsStore.isAscendingDefault();
        foldersFirst = settingsStore.isFoldersFirstDefault();
        return useCustomDefaultSort ? sortOption.createObjectSortSchema(SortType.DATE, false, false, false) : sortOption.createObjectSortSchema(settingsStore.isAlphabeticalDefault() ? SortType.ALPHABETICAL : SortType.DATE, ascending, foldersFirst, shouldAlphaIndex());
    }


    @Override
    protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    @Override
    public void onFiltersChanged(Object filters) {
    }

    /**
     * Builds the whole query again on each refresh and gets no return value; the photos arrive
     * later in getRecentPhotosCallback.
     */
    @Override
    protected void refreshAdapter() {
        List<PhotoSuiteType> allowedSuites = new LinkedList<>();
        // allowedSuiteTypes is only set in onCreate, so a refresh must come after onCreate.
        for (Integer photoSuiteEnum : allowedSuiteTypes) {
            
            allowedSuites.add(PhotoSuiteType.valueOf(photoSuiteEnum));
        }
        Point screenSize = UiUtil.getScreenSize(getActivity());
        getRecentPhotosUseCase.executeDefaultEnvironment(getRecentPhotosCallback, 
                allowedSuites, 
                YounificationMethods.DEFAULT_PHOTO_ITEM_SCHEME, 
                screenSize, 
                new ObjectSortSchema<PhotoItemWrapper>(new SortPriorityPopulator<PhotoItemWrapper>() {
                    // Fills each item's priority values in order: date first, then the lower-cased
                    // name, then the path hash. The ColumnSortSchema below declares a LONG column
                    // sorted descending.
                    @Override
                    public void populateSortableValues(PhotoItemWrapper object) {
                        // A null name becomes the empty string, so toLowerCase is never called on
                        // null and the name slot is always filled.
                        String nameLowerCase = "";
                        if(object.name != null) {
                            nameLowerCase = object.name.toLowerCase();
                        }
                        object.populateSortedPriorityValueArray(object.date, nameLowerCase, object.pathHash);
                    }
                }, new ColumnSortSchema(ColumnSortSchema.SortablePropertyType.LONG, ColumnSortSchema.SortingOrder.DSC)));
    }

    /**
     * Sets the grid background from the item count even when the fragment has lost its activity.
     * The result set is registered with listenerRegistrar and loaded into the adapter only while
     * both the activity and the adapter exist. onAdapterLoaded then notifies the base class.
     */
    private final GetRecentPhotosUseCaseInterface.Callback getRecentPhotosCallback = new GetRecentPhotosUseCaseInterface.Callback() {
        @Override
        public void onRecentPhotoItemsRetrieved(YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet) {
            RecentPhotosFragment.this.setGridBackground(photoItemResultSet.getCount());
            if (RecentPhotosFragment.this.getActivity() != null && adapter != null) {
                RecentPhotosFragment.this.listenerRegistrar.registerResultSet(photoItemResultSet, true);
                adapter.loadFileResultSet(photoItemResultSet, null, getActivity());
                onAdapterLoaded(adapter);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        //set the toolbar for "Recent Photos"
        if (getActivity() != null) {
            // The host must be a BaseBrowserActivity, because both this method and onDetach cast
            // to it.
            String recentPhotosTitle = YounityApplication.getAppContext().getString(R.string.recent_photos);
            ((BaseBrowserActivity) getActivity()).toggleToolbarWithTitle(recentPhotosTitle);
        }
    }

    /**
     * Resets the toolbar title to null before the base detach runs, so the next screen does not
     * keep the Recent Photos title.
     */
    @Override
    public void onDetach() {
        if (getActivity() != null) {
            ((BaseBrowserActivity) getActivity()).toggleToolbarWithTitle(null);
        }
        super.onDetach();
    }

    @Override
    protected boolean pullToRefreshEnabled(){
        return true;
    }

    /**
     * Keeps the created adapter in the field so the callback, the clicks and multiselect all work
     * on this same instance.
     */
    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        adapter = new PhotoItemAdapter(2, this);
        return adapter;
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultGridRecycleLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_simple_recyclerview, container, false);
    }

    /**
     * Returns a new PhotoItemSortOption on each call. The anonymous subclass only delegates
     * getCustomSortSchema to its parent, so it behaves like the plain option.
     */
    @Override
    protected SortOption defineSortOption() {
        return new PhotoItemSortOption() {
            @Override
            public ObjectSortSchema<PhotoItemWrapper> getCustomSortSchema() {
                return super.getCustomSortSchema();
            }
        };
    }

    @Override
    protected void setBreadCrumb() { }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        return new MenuConfig(true, false, true);
    }

    /**
     * Maps each selected position to the item displayed there, keeping the order of the positions
     * list, and passes the list to the base class's default batch handler.
     */
    @Override
    public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {
        List<PhotoItemWrapper> photoItemList = new LinkedList<>();
        for(Integer position : positions) {
            photoItemList.add(adapter.getItemDisplayedAt(position));
        }
        defaultPhotoItemHandleOnBatchClick(clickType, photoItemList);
    }

    /**
     * Passes the adapter's whole result set along with the position, instead of a single item; the
     * last argument is left null.
     */
    @Override
    public void onItemClick(SingularClickType clickType, int position) {
        defaultPhotoItemHandleOnItemClick(clickType, adapter.getYounifiedResultSet(), position, null);
    }
}
