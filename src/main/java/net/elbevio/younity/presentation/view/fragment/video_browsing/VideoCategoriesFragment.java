/*
 * Shows a fixed list of video categories from CategoryItemModelArrayHolder. Tapping an item maps
 * its title resource to a VideoCategory view index and stores it under the key that
 * VideoBrowserFragment reads in onCreate. It then adds that browser to this fragment's parent
 * container on the back stack. Each resume also starts a sync of the resumable playback dataset.
 */
package net.elbevio.younity.presentation.view.fragment.video_browsing;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elbevio.younity.R;
import net.elbevio.younity.data.cognito.CognitoSyncClientManager;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.CategoriesAdapter;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;
import net.elbevio.younity.presentation.view.model.CategoryItemModelArrayHolder;
import net.elbevio.younity.presentation.view.model.VideoCategory;

public class VideoCategoriesFragment extends CategoryBrowserFragment {

    CategoriesAdapter adapter;

    public static VideoCategoriesFragment newInstance(Bundle arguments) {
        VideoCategoriesFragment videoCategoriesFragment = new VideoCategoriesFragment();
        videoCategoriesFragment.setArguments(arguments);
        return videoCategoriesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setBreadCrumb is empty here, so this call has no effect.
        setBreadCrumb();
    }

    @Override
    protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    @Override
    protected void refreshAdapter() {
        // The list is loaded straight from a static holder, so refreshing needs no callback.
        adapter.loadItemList(CategoryItemModelArrayHolder.getVideoCategories());
    }

    @Override
    protected boolean pullToRefreshEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including a return from a video browser through the back
        // stack.
        CognitoSyncClientManager.getInstance().syncResumablePlaybackDataset();
    }

    @Override
    protected void setBreadCrumb() {

    }

    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        adapter = new CategoriesAdapter(3, this);
        return adapter;
    }

    @Override
    protected LinearLayoutManager initRecycleLayoutManager() {
        return createDefaultLinearRecycleLayoutManager();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // The simple layout matches the disabled fast scrolling and pull-to-refresh.
        return inflater.inflate(R.layout.frag_simple_recyclerview, container, false);
    }


    @Override
    public void onCategoryClicked(int position) {
        Bundle bundle = new Bundle();
        // The switch keys on the title string resource. An item with any other title leaves the
        // bundle without the key, so the browser would read the Bundle default of 0.
        switch (adapter.getItem(position).getTextResource()){
            case R.string.all_title:
                // This key must match the one VideoBrowserFragment reads exactly.
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY", VideoCategory.All.getViewIndex());
                break;
            case R.string.movies_title:
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY", VideoCategory.MOVIES.getViewIndex());
                break;
            case R.string.tv_shows_title:
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY", VideoCategory.TV_SHOWS.getViewIndex());
                break;
            case R.string.home_videos_title:
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY", VideoCategory.HOME_VIDEOS.getViewIndex());
                break;
            case R.string.gopro_title:
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY", VideoCategory.GO_PRO.getViewIndex());
                break;
        }

        // A parent container id is needed to place the new fragment. Nothing happens if the view
        // is gone or detached.
        if(getView() != null && getView().getParent() != null) {
            BaseFragment videoFragment = VideoBrowserFragment.newInstance(bundle);
            // add, rather than replace, keeps this fragment in place underneath. addToBackStack
            // lets Back remove the browser and show the categories again.
            getActivity().getSupportFragmentManager().beginTransaction().add(((ViewGroup) getView().getParent()).getId(), videoFragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onFiltersChanged(Object filters) {

    }
}
