package net.elbevio.younity;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.*;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import standin.servers.StandIns;
import standin.signin.SignInStandIns;

/**
 * Runs the app under Robolectric from its manifest's launcher and drives it with typed commands, one a
 * line, from the file -Dcommands names (run-app.sh; README "Run the app"). The host only: the app's own
 * Application, activities, layouts and resources do everything else.
 */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppDriver {

    /** Starts the stand-in servers before Robolectric creates the Application, outside the sandbox. */
    public static class Host extends RobolectricTestRunner {
        public static StandIns standIns;

        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass(Host.class).doNotAcquirePackage("standin.servers").build();
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
            File media = new File(System.getProperty("media", "target/standins/media"));
            if (standIns == null && (media.isDirectory() || media.mkdirs())) {
                standIns = StandIns.start(media);
            }
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>(); // the for-result intent behind each, or null
    /** The intents for other apps that the app started, in order (printed, not followed). */
    public final List<Intent> othersIntents = new ArrayList<>();
    private Application app;
    private int toasts;
    private final StringBuilder started = new StringBuilder(); // activities started since the last command
    private final List<Intent> others = new ArrayList<>(); // intents for other apps since the last screen

    @Test
    public void run() throws Exception {
        System.out.println(launch());
        String file = System.getProperty("commands", "");
        for (String line : file.isEmpty() ? new ArrayList<String>() : Files.readAllLines(new File(file).toPath())) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                System.out.println("> " + line.trim());
                System.out.println(does(line));
            }
        }
    }

    /** Creates the Application from the manifest and starts its launcher activity; returns the screen. */
    public String launch() throws Exception {
        ShadowLog.stream = Boolean.getBoolean("log") ? System.out : null;
        // Robolectric binds the app's own services for real; the device has no Google Play services, so
        // binding theirs fails, as on a phone without them (set before the Application is created).
        System.setProperty("robolectric.bindRealServices", "true");
        Method unbindable = ShadowInstrumentation.class.getDeclaredMethod("declareActionUnbindable", String.class);
        unbindable.setAccessible(true);
        unbindable.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                "com.google.android.gms.ads.identifier.service.START");
        app = RuntimeEnvironment.getApplication();
        for (File storage : new File[] {Environment.getExternalStorageDirectory(), app.getExternalFilesDir(null)}) {
            ShadowStatFs.registerStats(storage, 100000, 100000, 100000); // the device has free space (400 MB)
        }
        SignInStandIns.install(app);
        String activity = System.getProperty("activity", ""); // debugging aid: start another activity
        start(activity.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, activity), null);
        settle();
        return screen();
    }

    /** Runs one command line; returns what it did and the screen after it. */
    public String does(String line) {
        String did;
        try {
            did = command(line.trim().split("\\s+", 3));
            settle();
        } catch (Throwable e) {
            did = "error: " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause());
        }
        String started = this.started.toString();
        this.started.setLength(0);
        return did + started + "\n" + screen();
    }

    /** Waits, a step at a time, until the screen shows text, at most ms of real time; returns that screen. */
    public String until(String text, long ms) {
        long end = System.currentTimeMillis() + ms;
        String screen = does("wait 100");
        while (!screen.contains(text) && System.currentTimeMillis() < end) {
            screen = does("wait 200");
        }
        return screen;
    }

    private String command(String[] w) throws Exception {
        String arg = w.length > 1 ? w[1] : "";
        String rest = w.length > 2 ? arg + " " + w[2] : arg;
        switch (w[0]) {
            case "screen":
                return "screen:";
            case "tap":
                View v = find(rest);
                View target = v;
                while (target != null && !target.isClickable() && !(target.getParent() instanceof AdapterView)) {
                    target = target.getParent() instanceof View ? (View) target.getParent() : null;
                }
                if (target == null || target.isClickable()) {
                    (target == null ? v : target).performClick();
                    return "tapped " + describe(target == null ? v : target);
                }
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                return pick(list, list.getPositionForView(target));
            case "type":
                find(arg).requestFocus();
                ((EditText) find(arg)).setText(w.length > 2 ? w[2] : "");
                return "typed into " + describe(find(arg));
            case "item":
                return pick(onTop(arg), Integer.parseInt(w[2]));
            case "scroll":
                View recycler = onTop(arg);
                scroll((RecyclerView) recycler, Integer.parseInt(w[2]));
                return "scrolled " + describe(recycler) + " to item " + w[2];
            case "menu":
                return menu(rest);
            case "back":
                if (topDialog() != null) {
                    topDialog().onBackPressed();
                    return "back on the dialog";
                }
                foreground().onBackPressed();
                return "back";
            case "wait":
                return waitFor(Long.parseLong(arg));
            case "verify": // the user opens the verification link the account server mailed
                Host.standIns.accounts.verifyEmail(arg);
                return "verified " + arg + " on the account server";
            case "notification": // the user taps the notification with that title
                for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                        .getAllNotifications()) {
                    if (rest.equals("" + n.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                        n.contentIntent.send();
                        return "tapped notification " + rest;
                    }
                }
                return "no notification \"" + rest + "\"";
            default:
                return "commands: screen | tap ID|TEXT | type ID TEXT | item ID POSITION | menu [ID|TITLE] | back"
                        + " | wait MS | verify EMAIL | notification TITLE";
        }
    }

    private String pick(View list, int pos) {
        if (list instanceof AbsSpinner) {
            ((AbsSpinner) list).setSelection(pos);
        } else if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            a.performItemClick(a.getChildAt(pos - a.getFirstVisiblePosition()), pos, a.getItemIdAtPosition(pos));
        } else {
            RecyclerView rv = (RecyclerView) list;
            View row = scroll(rv, pos);
            if (row.isClickable()) {
                row.performClick();
            } else { // rows the list itself watches for taps (an item touch listener): a finger's down and up
                long t = android.os.SystemClock.uptimeMillis();
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        return "picked item " + pos + " of " + describe(list);
    }

    /** Scrolls the list to item pos and lays it out; returns that item's row. */
    private static View scroll(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** "menu" lists the open popup menu or else the options menu; "menu X" picks its item X (id or title). */
    private String menu(String key) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        boolean showing = popup != null && shadowOf(popup).isShowing();
        Activity a = foreground();
        Menu menu = showing ? popup.getMenu() : new MenuBuilder(a);
        if (!showing) {
            a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        }
        MenuItem item = null;
        for (int i = 0; i < menu.size() && !key.isEmpty(); i++) {
            MenuItem m = menu.getItem(i);
            item = key.equals(idName(m.getItemId())) || key.equalsIgnoreCase("" + m.getTitle()) ? m : item;
        }
        if (item == null && !showing && id(key) != 0) {
            item = menu.add(0, id(key), 0, key); // e.g. android:home, the action bar's up button
        }
        if (item == null) {
            return (showing ? "popup menu:" : "options menu:") + items(menu);
        } else if (showing) {
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            popup.dismiss();
        } else {
            a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        }
        return "picked menu item " + key;
    }

    private String items(Menu menu) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem m = menu.getItem(i);
            sb.append(m.isVisible() ? "\n  " + idName(m.getItemId()) + " \"" + m.getTitle() + "\"" : "")
                    .append(m.isVisible() && !m.isEnabled() ? " (disabled)" : "");
        }
        return sb.toString();
    }

    /** Runs the main looper until the app's thread pools are quiet or ms passed; the app's clock moves ms on. */
    private String waitFor(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        for (long clockLeft = ms; ; Thread.sleep(20)) {
            settle();
            if (quiet()) {
                shadowMainLooper().idleFor(Duration.ofMillis(clockLeft));
                clockLeft = 0;
                settle();
                if (quiet() && shadowMainLooper().isIdle()) {
                    return "waited; background work done";
                }
            }
            long step = System.currentTimeMillis() >= end ? clockLeft : Math.min(20, clockLeft);
            shadowMainLooper().idleFor(Duration.ofMillis(step));
            clockLeft -= step;
            if (System.currentTimeMillis() >= end) {
                return "waited " + ms + " ms; background work still running";
            }
        }
    }

    /** True when no thread pool worker other than this thread is running a task. */
    private static boolean quiet() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            String stack = Arrays.toString(t.getValue());
            if (t.getKey() != Thread.currentThread() && stack.contains(".runWorker(") && !stack.contains(".getTask(")) {
                return false;
            }
        }
        return true;
    }

    /** Runs what is due on the main looper, brings up the activities the app started, drops finished ones. */
    private void settle() throws ClassNotFoundException {
        shadowMainLooper().idle();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; shadowMainLooper().idle()) {
            ShadowActivity.IntentForResult r = stack.isEmpty() ? null
                    : shadowOf(foreground()).getNextStartedActivityForResult();
            ResolveInfo info = next.getComponent() != null ? null : app.getPackageManager().resolveActivity(next, 0);
            String name = info != null ? info.activityInfo.name : next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())
                    ? next.getComponent().getClassName() : null;
            if (name == null) {
                others.add(next);
                othersIntents.add(next);
                continue;
            }
            boolean clear = (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
            for (boolean top = true; clear && !stack.isEmpty(); top = false) {
                drop(stack.size() - 1, top);
            }
            start(new Intent(next).setClassName(app, name), r != null && r.intent.filterEquals(next) ? r.intent : null);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                drop(i, top);
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume().postResume();
                }
                shadowMainLooper().idle();
            }
        }
        if (!stack.isEmpty()) {
            animate(foreground().getWindow().getDecorView());
        }
    }

    /** Robolectric draws no frames, so the scroll animations that drawing runs (the drawer sliding open) run here. */
    private static void animate(View v) {
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            animate(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Ends activity i (resumed: the one on show); its result, if one was asked for, goes to the one below. */
    private void drop(int i, boolean resumed) {
        ActivityController<? extends Activity> done = stack.remove(i);
        Intent request = requests.remove(i);
        (resumed ? done.pause().stop() : done).destroy();
        System.out.println("finished " + done.get().getClass().getSimpleName());
        if (request != null && i == stack.size() && i > 0) {
            ShadowActivity child = shadowOf(done.get());
            shadowOf(foreground()).receiveResult(request, child.getResultCode(), child.getResultIntent());
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Intent request) throws ClassNotFoundException {
        ComponentName caller = stack.isEmpty() ? null : foreground().getComponentName();
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("started " + cls.getSimpleName());
        started.append("\nstarted ").append(cls.getSimpleName());
        stack.add(Robolectric.buildActivity(cls, intent));
        if (request != null) {
            shadowOf(stack.get(stack.size() - 1).get()).setCallingActivity(caller);
        }
        requests.add(request);
        stack.get(stack.size() - 1).setup();
    }

    private Activity foreground() {
        return stack.get(stack.size() - 1).get();
    }

    /** The latest dialog still on show (a later one may have closed over it, like a page's spinner). */
    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private String screen() {
        if (stack.isEmpty()) {
            return "== no activity on show (the app closed)";
        }
        StringBuilder sb = new StringBuilder("== " + foreground().getClass().getSimpleName() + " \"" + foreground().getTitle() + '"');
        dump(foreground().getWindow().getDecorView(), 1, sb);
        if (topDialog() != null) {
            dump(topDialog().getWindow().getDecorView(), 1, sb.append("\n-- dialog ").append(topDialog().getClass().getSimpleName()));
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            sb.append("\n-- popup menu:").append(items(popup.getMenu()));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("\n-- toast \"").append(ShadowToast.getTextOfLatestToast()).append('"');
        }
        for (Intent other : others) { // a chooser's extras are those of the intent it offers
            Intent offered = other.getParcelableExtra(Intent.EXTRA_INTENT);
            Bundle extras = (offered != null ? offered : other).getExtras();
            sb.append("\n-- intent for another app, not followed: ").append(other.getAction())
                    .append(extras == null || extras.isEmpty() ? "" : " " + extras); // isEmpty unparcels
        }
        others.clear();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            sb.append("\n-- notification \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append("\" \"").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('"');
        }
        return sb.toString();
    }

    /** Prints the shown views that have an id, a text or items, indented by nesting. */
    private void dump(View v, int depth, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() != View.NO_ID || text(v) != null || v instanceof AdapterView || v instanceof RecyclerView) {
            sb.append('\n').append(new String(new char[2 * depth++]).replace('\0', ' ')).append(describe(v));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(((ViewGroup) v).getChildAt(i), depth, sb);
        }
    }

    private String describe(View v) {
        StringBuilder sb = new StringBuilder(idName(v.getId())).append(' ').append(v.getClass().getSimpleName());
        sb.append(text(v) == null ? "" : " \"" + text(v).toString().replace("\n", "\\n") + '"');
        if (v instanceof EditText && text(v) == null && ((EditText) v).getHint() != null) {
            sb.append(" hint \"").append(((EditText) v).getHint()).append('"');
        }
        sb.append(v instanceof Checkable ? ((Checkable) v).isChecked() ? " [x]" : " [ ]" : "");
        Object adapter = v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter()
                : v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() : null;
        if (adapter != null) {
            sb.append(" (").append(adapter instanceof Adapter ? ((Adapter) adapter).getCount()
                    : ((RecyclerView.Adapter<?>) adapter).getItemCount()).append(" items)");
        }
        return sb.append(v.isEnabled() ? "" : " (disabled)").toString();
    }

    private static CharSequence text(View v) {
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        return t == null || t.length() == 0 ? null : t;
    }

    private String idName(int id) {
        if (id <= 0) {
            return "-";
        }
        try {
            String name = app.getResources().getResourceEntryName(id);
            return "android".equals(app.getResources().getResourcePackageName(id)) ? "android:" + name : name;
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    private int id(String key) {
        return key.startsWith("android:") ? app.getResources().getIdentifier(key.substring(8), "id", "android")
                : app.getResources().getIdentifier(key, "id", app.getPackageName());
    }

    /** The first shown view of the top window (dialog, else activity) with that id, else with that text, else a
     * hidden one of the activity with that id. */
    private View find(String key) {
        List<View> views = shownViews();
        for (View v : views) {
            if (id(key) != 0 && v.getId() == id(key)) {
                return v;
            }
        }
        for (View v : views) {
            if (text(v) != null && key.equalsIgnoreCase(text(v).toString().trim())) {
                return v;
            }
        }
        View closed = id(key) != 0 ? foreground().findViewById(id(key)) : null; // e.g. a closed drawer's list
        if (closed != null) {
            return closed;
        }
        throw new IllegalArgumentException("nothing on the screen with id or text \"" + key + "\"");
    }

    /** The last shown view with that id (of lists stacked by fragments added over one another, the top one), else find. */
    private View onTop(String key) {
        int id = id(key);
        View top = null;
        for (View v : shownViews()) {
            top = id != 0 && v.getId() == id ? v : top;
        }
        return top != null ? top : find(key);
    }

    /** The shown views of the top window (dialog, else activity), in order. */
    private List<View> shownViews() {
        List<View> views = new ArrayList<>();
        collect(topDialog() != null ? topDialog().getWindow().getDecorView() : foreground().getWindow().getDecorView(),
                views);
        return views;
    }

    private static void collect(View v, List<View> out) {
        if (v.isShown()) {
            out.add(v);
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
