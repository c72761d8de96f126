/*
 * Base activity for the app's top-level screens: it builds a toolbar and a left navigation drawer,
 * and on each resume highlights the drawer item this screen stands for and sets the toolbar logo
 * or title. Tapping a drawer item starts the matching activity and passes that item's view index
 * in the intent, so the next screen restores the same highlight. Each tap also begins an analytics
 * event, which is ended on the next navigation, on cleanup, or on return from the help page. At
 * the root of a screen, the first back press opens the drawer and the second closes the app.
 */
package net.elbevio.younity.presentation.view.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.domain.use_case.invite.GetInviteLinkUseCase;
import net.elbevio.younity.domain.use_case.invite.GetInviteLinkUseCaseInterface;
import net.elbevio.younity.presentation.view.adapters.BaseNavigationDrawerAdapter;
import net.elbevio.younity.presentation.view.model.DrawerTitleModelArrayHolder;
import net.elbevio.younity.presentation.view.model.TopLevelCategories;

public abstract class BaseNavigationActivity extends LocalDownloadManagingActivity {

    /**
     * Key for the drawer index, used both in saved instance state and as the intent extra that
     * tells the next activity which item to highlight.
     */
    static final String STATE_POSITION = "net.elbevio.younity.presentation.view.activity.BaseNavigationActivity.STATE_POSITION";
    protected DrawerLayout drawer_layout;
    protected ListView left_drawer;
    protected Toolbar toolbar;
    protected BaseNavigationDrawerAdapter drawerAdapter;
    protected ImageView toolbar_logo;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Drawer index of the screen this activity shows; categorySetup uses it to check the item and
     * set up the toolbar.
     */
    protected int position;
    /**
     * Analytics event begun by the last drawer navigation; endCategoryNavigationEvent ends it
     * before a new one is assigned.
     */
    private Event.CancelableEventCallback categoryNavigationCallback;
    /**
     * Counts root-level back presses since the last drawer navigation; one press opens the drawer
     * and the next closes the app.
     */
    private int backButtonCount = 0;
    /**
     * Set when the help page is launched, so onActivityResult knows to end its analytics event on
     * return.
     */
    private boolean helpAndSupportFlag = false;
    /**
     * Preference key recording that the close warning toast has been shown; the toast appears only
     * while the stored value is false.
     */
    static final String CLOSE_WARNING_SHOWN_FLAG = "net.elbevio.younity.presentation.view.activity.BaseNavigationActivity.CLOSE_WARNING_SHOWN_FLAG";

    /**
     * The members injector assigns this field directly, so it must stay non-private; it is set
     * once onCreate has run the injection.
     */
    @Inject
    GetInviteLinkUseCase getInviteLinkUseCase;

    public GetInviteLinkUseCase getInviteLinkUseCase() {
        return getInviteLinkUseCase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before any view setup, so getInviteLinkUseCase is set before a drawer
        // click can use it.
        YounityApplication.getBridgeComponent().injectBaseNavigationActivity(this);

        setContentView(R.layout.activity_base_navigation);
        left_drawer = (ListView) findViewById(R.id.left_drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar_logo = (ImageView) findViewById(R.id.toolbar_logo);

        if (toolbar != null)
            setSupportActionBar(toolbar);

        drawer_layout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        drawerAdapter = new BaseNavigationDrawerAdapter(this);
        left_drawer.setAdapter(drawerAdapter);
        left_drawer.setOnItemClickListener(new NavDrawerItemClickListener());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The toggle ties the toolbar home icon to the drawer; both callbacks rebuild the options
        // menu so it can reflect whether the drawer is open.
        drawerToggle = new ActionBarDrawerToggle(this, drawer_layout,
                R.string.open_drawer, R.string.close_drawer) {
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
                super.onDrawerOpened(drawerView);
            }
        };
        drawer_layout.addDrawerListener(drawerToggle);

        drawerToggle.setDrawerIndicatorEnabled(true);

        // The index comes from saved state after recreation, otherwise from the intent extra set
        // by the drawer click that launched this screen, otherwise from the default. For example,
        // tapping Music on another screen puts MUSIC's view index in the intent, and the second
        // branch picks it up.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION, DrawerTitleModelArrayHolder.getDefaultViewPosition());
        } else if (getIntent() != null) {
            position = getIntent().getIntExtra(STATE_POSITION, DrawerTitleModelArrayHolder.getDefaultViewPosition());
        } else {
            position = DrawerTitleModelArrayHolder.getDefaultViewPosition();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        // Runs on resume rather than on create, so the highlighted item and title are applied
        // again when coming back to this screen.
        categorySetup(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Lets the drawer toggle consume taps on the home icon, which open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        // Matches the indicator to the drawer's open or closed state after the layout has restored
        // it.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written before calling super, so the position goes into the bundle the framework saves.
        savedInstanceState.putInt(STATE_POSITION, position);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Checks the drawer item at the given index and clears the title, then topLevelCategorySetup
     * chooses between logo and title for the item at the position field.
     */
    protected void categorySetup(int position) {

        left_drawer.setItemChecked(position, true);
        setTitle("");

        int secondaryColor = R.color.younity_status_bar_color;

        // If running Lollipop we can set the statusbar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The status bar color only takes effect when the window draws the system bar
            // backgrounds, so the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), secondaryColor));
        }

        topLevelCategorySetup();
    }

    /**
     * Ends any pending navigation analytics event without navigating.
     */
    public void cleanup() {
        endCategoryNavigationEvent();
    }

    /**
     * Maps the tapped drawer item to its target. Most items start an activity that carries the
     * target's view index; the help item opens a web page and returns early; the invite item
     * starts an asynchronous link lookup. Afterwards the drawer closes and the back-press count
     * resets.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void selectNavItem(int position) {
        // The previous navigation event is ended before a new one is assigned below.
        endCategoryNavigationEvent();
        Intent intent = null;
        switch (drawerAdapter.getItem(position).getCategory()) {
            case CURRENTLY_PLAYING:
                intent = new Intent(this, MusicPlayerActivity.class);
                intent.putExtra(STATE_POSITION, TopLevelCategories.CURRENTLY_PLAYING.getViewIndex());
                categoryNavigationCallback = Event.currentlyPlayingNavBarClick();
                break;

            case MUSIC:
                intent = new Intent(this, MusicBrowserActivity.class);
                intent.putExtra(STATE_POSITION, TopLevelCategories.MUSIC.getViewIndex());
                categoryNavigationCallback = Event.musicCategoryNavBarClick();
                break;

            case VIDEOS:
                intent = new Intent(this, VideoBrowserActivity.class);
                intent.putExtra(STATE_POSITION, TopLevelCategories.VIDEOS.getViewIndex());
                categoryNavigationCallback = Event.videoCategoryNavBarClick();
                break;

            case PHOTOS:
                intent = new Intent(this, PhotoBrowserActivity.class);
                intent.putExtra(STATE_POSITION, TopLevelCategories.PHOTOS.getViewIndex());
                categoryNavigationCallback = Event.photosCategoryNavBarClick();
                break;

            case FILES:
                intent = new Intent(this, FileBrowserActivity.class);
                intent.putExtra(STATE_POSITION, TopLevelCategories.FILES.getViewIndex());
                categoryNavigationCallback = Event.filesCategoryNavBarClick();
                break;

            // Opens an external web page for a result and returns early, so the drawer stays open
            // and the back count is kept; onActivityResult ends the event through
            // helpAndSupportFlag.
            case HELP_SUPPORT:
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://helpdesk.example/"));
                categoryNavigationCallback = Event.helpAndSupportNavBarClick();
                helpAndSupportFlag = true;
                // A failure to launch, such as no app handling the view intent, is logged instead
                // of crashing the activity.
                try {
                    this.startActivityForResult(intent1, 0);
                } catch (Exception e) {
                    Logger.e(getClass().getCanonicalName() + "#selectNavItem",
                            "Exception when doing startActivityForResult", e);
                }
                return;

            case INVITE_FRIENDS:
                // No intent is built here; when the link arrives the callback below opens a share
                // chooser, or shows an error toast on failure.
                getInviteLinkUseCase.executeDefaultEnvironment(this.getInviteUrlUseCaseCallback);
                break;

            case SEARCH:
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra(STATE_POSITION, TopLevelCategories.SEARCH.getViewIndex());
                categoryNavigationCallback = Event.searchNavBarClick();
                break;

            // Settings and any category not listed above go to the settings screen, and no
            // analytics event is assigned.
            case SETTINGS:
            default:
                intent = new Intent(this, SettingsActivity.class);
                intent.putExtra(STATE_POSITION, TopLevelCategories.SETTINGS.getViewIndex());
                break;
        }

        // The intent stays null only in the invite case.
        if (intent != null) {
            startActivity(intent);
        }

        drawer_layout.closeDrawer(left_drawer);
        // After the reset, the next root-level back press opens the drawer again instead of
        // closing the app.
        backButtonCount = 0;
    }

    private void endCategoryNavigationEvent() {
        if (categoryNavigationCallback != null) {
            categoryNavigationCallback.endEvent(false);
        }
    }

    /**
     * Media categories show the logo with an empty title; the other listed categories hide the
     * logo and show the drawer item's title string.
     */
    private void topLevelCategorySetup() {
        switch (drawerAdapter.getItem(position).getCategory()) {
            case VIDEOS:
            case PHOTOS:
            case MUSIC:
            case FILES:
            case CURRENTLY_PLAYING:
                toggleToolbarWithTitle(null);
                break;

            case HELP_SUPPORT:
            case INVITE_FRIENDS:
            case SEARCH:
            case SETTINGS:
                toolbar_logo.setVisibility(View.GONE);
                setTitle(drawerAdapter.getItem(position).getTitleResourceId());
                break;
        }
    }

    /**
     * A null or empty title shows the logo with a blank title; any other title hides the logo and
     * shows the text.
     */
    public void toggleToolbarWithTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            toolbar_logo.setVisibility(View.VISIBLE);
            setTitle("");
        } else {
            toolbar_logo.setVisibility(View.GONE);
            setTitle(title);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Null entries in the fragment list are skipped; fewer than two fragments counts as being
        // at the root of this screen.
        List<Fragment> fragList = getSupportFragmentManager().getFragments();
        int size = 0;
        for (Fragment f : fragList) {
            if (f!=null)
                size++;
        }
        if (size < 2) {
            // Example: the first press at the root raises the count to 1 and opens the drawer. A
            // second press with no drawer navigation in between finishes this activity and all
            // activities below it in the task through finishAffinity.
            if (backButtonCount >= 1) {
                finishAffinity();
            } else {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean closeWarningShownFlag = sharedPreferences.getBoolean(CLOSE_WARNING_SHOWN_FLAG, false);
                // The close warning is shown only until the preference records it.
                if (!closeWarningShownFlag) {
                    Toast.makeText(this, getString(R.string.warning_app_close), Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(CLOSE_WARNING_SHOWN_FLAG, true);
                    editor.apply();
                }
                drawer_layout.openDrawer(left_drawer);
                backButtonCount++;
            }
        } else {
            // With two or more fragments the default back handling applies.
            super.onBackPressed();
        }
    }

    /**
     * Passes the index of each tapped drawer item to selectNavItem.
     */
    private class NavDrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectNavItem(position);
        }
    }

    /**
     * Receives the result of the invite link lookup started by the invite drawer item.
     */
    private final GetInviteLinkUseCaseInterface.Callback getInviteUrlUseCaseCallback = new GetInviteLinkUseCaseInterface.Callback() {
        @Override
        public void onSuccess(String inviteUrl, String userName) {
            // Records the sent invite before the chooser opens.
            Event.sentInvite(null, BaseNavigationActivity.this);

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, inviteUrl);
            // The subject puts the user name into the invite_text format string.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(BaseNavigationActivity.this.getString(R.string.invite_text), userName));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.invite_friends_title)));
        }

        @Override
        public void onFailure() {
            // A failed lookup only shows a toast and logs; no share chooser opens.
            Toast.makeText(BaseNavigationActivity.this, getString(R.string.invite_error), Toast.LENGTH_SHORT).show();
            Logger.e(getClass().getCanonicalName() + "#GetInviteLinkUseCaseInterface.Callback#onFailure", "Failed to get the invite URL");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the help page ends the event here; the flag is cleared first so
        // later results do not end it again.
        if (helpAndSupportFlag) {
            helpAndSupportFlag = false;
            endCategoryNavigationEvent();
        }
    }
}
