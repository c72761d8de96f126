/*
 * Lists the videos of one category. onCreate injects the use case and reads the category from the
 * fragment arguments. Each refreshAdapter runs the use case with that category, the default file
 * younification scheme and the current sort schema. The callback then registers the result set and
 * loads it into the adapter. Single and batch clicks turn adapter positions into FileWrapper items
 * and pass them to the inherited file handlers. Sorting uses FileSortOption, so videos sort like
 * files by name or modification time.
 */
package net.elbevio.younity.presentation.view.fragment.video_browsing;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.videos.GetVideosByCategoryUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.videos.GetVideosByCategoryUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.video.VideoFileAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.FileSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;
import net.elbevio.younity.presentation.view.model.VideoCategory;

public class VideoBrowserFragment extends LocalDownloadManagingFragment implements OnFiltersChangedListener, FragmentInteractionListener {

    /**
     * This is filled by VideoBrowserFragment_MembersInjector during injectFragment in onCreate. It
     * must be set before refreshAdapter runs.
     */
    @Inject
    GetVideosByCategoryUseCase getVideosByCategoryUseCase;

    private VideoCategory subcategoryType;

    private VideoFileAdapter adapter;

    public static VideoBrowserFragment newInstance(Bundle arguments) {
        VideoBrowserFragment fragment = new VideoBrowserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the inherited alpha-index preference for this browser.
        preferAlphaIndex = true;
        // Injection has to happen here, before any refresh calls getVideosByCategoryUseCase.
        YounityApplication.getBridgeComponent().injectFragment(this);
        // VideoCategoriesFragment stores the category under this same key. A Bundle returns 0 when
        // the key is absent.
        int subcategoryTypeInteger = getArguments().getInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY");
        subcategoryType = VideoCategory.valueOf(subcategoryTypeInteger);
    }

    @Override
    public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
        // This relies on initRecycleAdapter having already set adapter.
        return new MultiselectCommunicationChannel(this, adapter);
    }

    @Override
    protected boolean fastScrollEnabledBrowser() {
        return true;
    }

    @Override
    protected void refreshAdapter() {
        // The result arrives through getVideosByCategoryCallback, not as a return value.
        getVideosByCategoryUseCase.executeDefaultEnvironment(getVideosByCategoryCallback, subcategoryType, YounificationMethods.DEFAULT_FILE_SCHEME, createSortSchema());
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }

    @Override
    protected void setBreadCrumb() {

    }

    @Override
    protected int fastScrollerIndicatorColor() {
        return ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_primary_accent_color);
    }

    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        // A typed reference is kept so the callback and click handlers can load result sets and
        // look up items.
        adapter = new VideoFileAdapter(3, this);
        return adapter;
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_fast_scrolling_indexed_recycler_view, container, false);
    }

    private final GetVideosByCategoryUseCaseInterface.Callback getVideosByCategoryCallback = new GetVideosByCategoryUseCaseInterface.Callback() {
        @Override
        public void onVideoFileResultSetRetrieved(YounifiedSortedResultSet<FileWrapper> videoFileResultSet) {
            // The fragment may be detached by the time results arrive. In that case the result set
            // is ignored, because later calls need the activity.
            if (getActivity() != null) {
                // The item count decides both the background and whether fast scrolling is turned
                // on.
                setBackground(videoFileResultSet.getCount());
                determineToEnableFastScroll(videoFileResultSet.getCount());

                Logger.d(getClass().getName() + "#onVideoFileResultSetRetrieved", "Registering video result set!!!");
                // The result set is registered with listenerRegistrar before the adapter receives
                // it.
                listenerRegistrar.registerResultSet(videoFileResultSet, true);
                adapter.loadResultSet(videoFileResultSet, getActivity());
                onAdapterLoaded(adapter);
            }
        }
    };

    @Override
    public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {
        // Items are collected in the order of the given positions, each looked up as it is
        // currently displayed.
        List<FileWrapper> fileList = new LinkedList<>();
        for (Integer position : positions) {
            fileList.add(adapter.getItemDisplayedAt(position));
        }
        defaultFileHandleOnBatchClick(clickType, fileList);
    }

    @Override
    public void onItemClick(SingularClickType clickType, int position) {
        // The whole result set is passed along with the position, so the handler can resolve the
        // item itself.
        defaultFileHandleOnItemClick(clickType, adapter.getYounifiedResultSet(), position, null);
    }

    @Override
    public void onFiltersChanged(Object filters) {

    }

    @Override
    protected SortOption defineSortOption() {
        return new FileSortOption();
    }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        // MenuConfig takes three flags, here true, false and true.
        return new MenuConfig(true, false, true);
    }
}
