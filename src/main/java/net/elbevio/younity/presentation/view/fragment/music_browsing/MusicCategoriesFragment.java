/*
 * Shows the music categories returned by CategoryItemModelArrayHolder.getMusicCategories() in a
 * recycler list and opens a browser for the one tapped. initRecycleAdapter creates the adapter and
 * keeps it in a field. onStart and refreshAdapter fill it, and onCategoryClicked reads the tapped
 * item's text resource back from it to choose the next fragment and its arguments. Pull-to-refresh
 * and fast scroll are switched off, and the breadcrumb and filter hooks do nothing.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.Collator;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.adapters.BrowsableInterfaceAdapter;
import net.elbevio.younity.presentation.view.adapters.CategoriesAdapter;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.playlist.PlaylistBrowserFragment;
import net.elbevio.younity.presentation.view.model.CategoryItemModelArrayHolder;
import net.elbevio.younity.presentation.view.model.MusicCategory;

public class MusicCategoriesFragment extends CategoryBrowserFragment {

    /**
     * Null until initRecycleAdapter has run, so onStart, refreshAdapter and onCategoryClicked all
     * depend on that call coming first.
     */
    private CategoriesAdapter adapter;

    /**
     * Arguments go through setArguments rather than a constructor, so the framework restores them
     * when it recreates the fragment.
     */
    public static MusicCategoriesFragment newInstance(Bundle arguments) {
        MusicCategoriesFragment musicCategoriesFragment = new MusicCategoriesFragment();
        musicCategoriesFragment.setArguments(arguments);
        return musicCategoriesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setBreadCrumb is empty here, so this call has no effect for this class.
        setBreadCrumb();
    }

    /**
     * Fast scroll is off for this short list.
     */
    @Override
    protected boolean fastScrollEnabledBrowser() {
        return false;
    }

    /**
     * Reloads the same category list that onStart loads.
     */
    protected void refreshAdapter() {
        adapter.loadItemList(CategoryItemModelArrayHolder.getMusicCategories());
    }

    /**
     * The categories are not fetched remotely, so pull-to-refresh is disabled.
     */
    @Override
    protected boolean pullToRefreshEnabled() {
        return false;
    }

    @Override
    protected void setBreadCrumb() {

    }
    @Override
    protected BrowsableInterfaceAdapter initRecycleAdapter() {
        Collator.getInstance().setStrength(Collator.PRIMARY);
        // The adapter is kept in the field so that clicks and onStart can reach it; this fragment
        // is passed in as its second argument.
        adapter = new CategoriesAdapter(3, this);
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
    public void onCategoryClicked(int position) {
        BaseFragment categoryFragment;
        Bundle bundle = new Bundle();
        // Maps the tapped item's title resource to a MusicCategory view index under the
        // subcategory index key; a resource other than these six leaves the bundle empty. For
        // example, tapping the item with R.string.artists_title stores
        // MusicCategory.ARTISTS.getViewIndex(), and the default branch below opens
        // MusicBrowserFragment with it.
        switch (adapter.getItem(position).getTextResource()) {
            case R.string.genres_title:
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY",MusicCategory.GENRES.getViewIndex());
                break;
            case R.string.artists_title:
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY",MusicCategory.ARTISTS.getViewIndex());
                break;
            case R.string.songs_title:
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY",MusicCategory.SONGS.getViewIndex());
                break;
            case R.string.albums_title:
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY",MusicCategory.ALBUMS.getViewIndex());
                break;
            case R.string.playlists_title:
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY",MusicCategory.PLAYLISTS.getViewIndex());
                break;
            case R.string.podcasts_title:
                bundle.putInt("net.elbevio.younity.presentation.view.activity.BaseBrowserActivity.BROWSER_SUBCATEGORY_INDEX_KEY",MusicCategory.PODCASTS.getViewIndex());
                break;
        }
        // Only the playlists item gets its own fragment; PlaylistBrowserFragment.newInstance()
        // takes no bundle, so the index stored above for playlists is not passed on.
        switch (adapter.getItem(position).getTextResource()) {
            case R.string.playlists_title:
                categoryFragment = PlaylistBrowserFragment.newInstance();
                break;
            default:
                categoryFragment = MusicBrowserFragment.newInstance(bundle);
                break;
        }
        // The new fragment is added into the container that holds this fragment's view, on top of
        // this one rather than replacing it. The back stack entry lets Back return here. If the
        // view is gone or detached, the tap does nothing.
        if (getView() != null && getView().getParent() != null) {
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(((ViewGroup) getView().getParent()).getId(), categoryFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the category list each time the fragment becomes visible.
        adapter.loadItemList(CategoryItemModelArrayHolder.getMusicCategories());
    }

    /**
     * No filters apply to the category list, so filter changes are ignored.
     */
    @Override
    public void onFiltersChanged(Object newFilters) {

    }

}
