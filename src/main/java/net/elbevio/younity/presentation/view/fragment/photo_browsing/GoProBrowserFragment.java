/*
 * Lists GoPro files in a fast-scrolling, indexed recycler view. refreshAdapter asks the injected
 * GetGoProPhotosUseCase for files sized to the screen and sorted by the file sort schema.
 * getGoProPhotosCallback then decides on fast scroll from the count, sets the background,
 * registers the result set and loads it into GoProAdapter. Taps and batch actions go to the shared
 * file handlers of LocalDownloadManagingFragment, with the FileWrapper items at the touched
 * positions.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationMethods;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetGoProPhotosUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetGoProPhotosUseCaseInterface;
import net.elbevio.younity.presentation.model.MenuConfig;
import net.elbevio.younity.presentation.model.multiselect.MultiselectCommunicationChannel;
import net.elbevio.younity.presentation.view.activity.OnFiltersChangedListener;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.photo.GoProAdapter;
import net.elbevio.younity.presentation.view.click.FragmentInteractionListener;
import net.elbevio.younity.presentation.view.click.MultiselectClickType;
import net.elbevio.younity.presentation.view.click.SingularClickType;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.FileSortOption;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortOption;
import net.elbevio.younity.presentation.view.utils.UiUtil;

public class GoProBrowserFragment extends LocalDownloadManagingFragment
        implements OnFiltersChangedListener, FragmentInteractionListener {

    /**
     * Created in initRecycleAdapter. The callback, the click handlers and the multiselect channel
     * all use it.
     */
    private GoProAdapter adapter;
    @Inject GetGoProPhotosUseCase getGoProPhotosUseCase;

    private final GetGoProPhotosUseCaseInterface.Callback getGoProPhotosCallback =
            new GetGoProPhotosUseCaseInterface.Callback() {
                @Override
                public void onGoProPhotosRetrieved(YounifiedSortedResultSet<FileWrapper>
                                                           photoFiles) {
                    // Results that arrive after the fragment has left its activity are dropped.
                    if (getActivity() != null) {
                        // Fast scroll and the background are both chosen from the item count
                        // before the adapter is filled.
                        determineToEnableFastScroll(photoFiles.getCount());
                        setBackground(photoFiles.getCount());
                        listenerRegistrar.registerResultSet(photoFiles, true);
                        adapter.loadResultSet(photoFiles, getActivity());
                        onAdapterLoaded(adapter);
                    }
                }

                // This second callback of the use case is ignored here.
                @Override
                public void onShowGoProRetrieved(final boolean showGoPro) {
                    //rien à faire
                }
            };

    public static GoProBrowserFragment newInstance(final Bundle arguments) {
        GoProBrowserFragment goProBrowserFragment = new GoProBrowserFragment();
        goProBrowserFragment.setArguments(arguments);
        return goProBrowserFragment;
    }

    @Override
    public MultiselectCommunicationChannel createMultiselectCommunicationChannel() {
        return new MultiselectCommunicationChannel(this, adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preferAlphaIndex is an inherited flag. It is set in onCreate, before any view or adapter
        // is built.
        preferAlphaIndex = true;
        YounityApplication.getBridgeComponent().injectFragment(this);
    }

    @Override
    protected boolean fastScrollEnabledBrowser() {
        return true;
    }

    @Override
    protected void refreshAdapter() {
        // Each refresh sends the screen size and DEFAULT_FILE_SCHEME. Unlike the generic photo
        // browser, no parent path or type filter is sent.
        Point screenSize = UiUtil.getScreenSize(getActivity());
        getGoProPhotosUseCase.executeDefaultEnvironment(getGoProPhotosCallback, screenSize,
                YounificationMethods.DEFAULT_FILE_SCHEME, createSortSchema());
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return true;
    }

    @Override
    protected int fastScrollerIndicatorColor() {
        // The color is looked up from the application context, so it does not depend on the
        // fragment being attached.
        return ContextCompat.getColor(YounityApplication.getAppContext(),
                R.color.younity_primary_accent_color);
    }

    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        adapter = new GoProAdapter(3, this);
        return adapter;
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fast-scrolling indexed layout, which matches fastScrollEnabledBrowser returning
        // true.
        return inflater.inflate(R.layout.frag_fast_scrolling_indexed_recycler_view, container, false);
    }

    @Override
    protected SortOption defineSortOption() {
        return new FileSortOption();
    }

    @Override
    public void onFiltersChanged(Object filters) {
        //rien à faire
    }

    @Override
    protected MenuConfig defineMenuConfiguration() {
        return new MenuConfig(true, false, true);
    }

    @Override
    protected void setBreadCrumb() {
    }

    @Override
    public void onItemBatchClick(MultiselectClickType clickType, List<Integer> positions) {
        // Positions become FileWrapper items, in the same order, for the default batch handler.
        List<FileWrapper> fileList = new LinkedList<>();
        for (Integer position : positions) {
            fileList.add(adapter.getItemDisplayedAt(position));
        }
        defaultFileHandleOnBatchClick(clickType, fileList);
    }

    @Override
    public void onItemClick(SingularClickType clickType, final int position) {
        // Null is passed where the generic photo browser passes a Runnable, so a single tap gets
        // no extra action.
        defaultFileHandleOnItemClick(clickType, adapter.getYounifiedResultSet(), position, null);
    }
}
