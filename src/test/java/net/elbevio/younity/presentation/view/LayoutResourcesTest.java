/*
 * Robolectric tests that inflate the app's layouts under the app theme and check that each view id
 * the screens look up exists with the expected widget class. They also construct two custom views
 * directly and check what they display. The category header gets a title from an attribute set.
 * The video quality adapter's rows are created and bound by hand through the adapter calls a
 * RecyclerView would make.
 */
package net.elbevio.younity.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.component.CategoryHeaderView;
import net.elbevio.younity.presentation.view.dialogs.VideoQualityAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain android.app.Application replaces the app's own Application class, so that class's
 * startup code does not run before these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutResourcesTest {

    /**
     * Wrapping the application in R.style.AppTheme lets theme attributes referenced from the
     * layouts and support widgets resolve during inflation; every inflation and view construction
     * below goes through this context.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /** Inflates the layout and checks that each id is there with the class the code casts it to. */
    private View assertViews(int layout, Object... idsAndClasses) {
        // With a FrameLayout parent and attachToRoot false, the root gets layout params built from
        // that parent but is not added to it, and the layout's own root view is returned.
        View root = LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
        // The varargs are read as pairs of id then class, so an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < idsAndClasses.length; i += 2) {
            // A missing id gives null, and isInstance(null) is false, so an absent view fails the
            // same assertion as a view of the wrong class.
            View v = root.findViewById((Integer) idsAndClasses[i]);
            Class<?> type = (Class<?>) idsAndClasses[i + 1];
            // The message uses the id's entry name, for example "toolbar is a Toolbar", so a
            // failure names the view rather than a number.
            assertTrue(context.getResources().getResourceEntryName((Integer) idsAndClasses[i]) + " is a " + type.getSimpleName(),
                    type.isInstance(v));
        }
        return root;
    }

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() {
        assertViews(R.layout.activity_base_navigation, R.id.drawer_layout, DrawerLayout.class,
                R.id.left_drawer, ListView.class, R.id.toolbar, Toolbar.class, R.id.toolbar_logo, ImageView.class,
                R.id.content_frame, FrameLayout.class);
        assertViews(R.layout.frag_global_search, R.id.search_view, SearchView.class,
                R.id.loading_progress_bar, ProgressBar.class, R.id.recycler_view, RecyclerView.class,
                R.id.swipe_refresh_layout, SwipeRefreshLayout.class);
        // The returned root of frag_simple_recyclerview is kept so its header row's initial state
        // can be checked next.
        View header = assertViews(R.layout.frag_simple_recyclerview, R.id.header_list_item_layout, LinearLayout.class,
                R.id.header_list_item_tv, TextView.class, R.id.recycler_view, RecyclerView.class);
        // The header row is expected to start GONE in the layout itself, before any code shows it.
        assertEquals(View.GONE, header.findViewById(R.id.header_list_item_layout).getVisibility());
        // View.class for unavailable_overlay only proves the id is present, since every view
        // passes that check.
        assertViews(R.layout.list_item_generic_file, R.id.file_item_layout, RelativeLayout.class,
                R.id.file_icon, ImageView.class, R.id.more_options_button, ImageView.class,
                R.id.younified_button, ImageButton.class, R.id.multiselect_check_box, CheckBox.class,
                R.id.unavailable_overlay, View.class, R.id.header_tv, TextView.class, R.id.subheader_tv, TextView.class,
                R.id.length_subheader_tv, TextView.class, R.id.drm_badge_icon, ImageView.class,
                R.id.downloaded_badge_icon, ImageView.class, R.id.download_triangle_image_view, ImageView.class,
                R.id.download_progress_bar, ProgressBar.class, R.id.resumable_playback_progress_bar, ProgressBar.class);
        assertViews(R.layout.grid_item_generic_file, R.id.file_item_layout, RelativeLayout.class,
                R.id.grid_item_folder_icon, ImageView.class, R.id.grid_item_selected_background, FrameLayout.class,
                R.id.grid_item_info_bar_layout, LinearLayout.class, R.id.process_progress_spinner, ProgressBar.class,
                R.id.younified_button, ImageButton.class, R.id.header_tv, TextView.class);
        assertViews(R.layout.dialogfrag_sort_options, R.id.folders_first_toggle_button, ToggleButton.class,
                R.id.recycler_view, RecyclerView.class);
    }

    @Test
    public void categoryHeaderTakesItsTitleFromTheFirstStyleableAttribute() {
        // The attribute set carries only chTitle, so the title shown can come from nowhere else.
        CategoryHeaderView view = new CategoryHeaderView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.chTitle, "Volumes").build());
        assertEquals("Volumes", ((TextView) view.findViewById(R.id.header_title_tv)).getText().toString());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void videoQualityRowsFormatTheOriginalQualityAndMarkTheSelectedRow() {
        // The raw Adapter type lets the test call onCreateViewHolder and onBindViewHolder without
        // naming the adapter's holder class. The last constructor argument, 2, matches the row the
        // test later expects to be selected.
        RecyclerView.Adapter adapter = new VideoQualityAdapter(context, new String[]{"auto", "1080p", "720p"}, 2);
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // View type 0 is passed for both rows, which suggests the adapter uses a single row
        // layout.
        RecyclerView.ViewHolder original = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(original, 1);
        // Position 1 holds "1080p", and the test expects it shown as "Original (1080p)".
        assertEquals("Original (1080p)", ((TextView) original.itemView.findViewById(R.id.list_item)).getText().toString());
        assertFalse(original.itemView.findViewById(R.id.header_list_item_layout).isSelected());

        // A fresh holder is created so the selected state checked here cannot be left over from
        // binding row 1.
        RecyclerView.ViewHolder selected = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(selected, 2);
        assertTrue(selected.itemView.findViewById(R.id.header_list_item_layout).isSelected());
    }
}
