package net.elbevio.younity;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric from its manifest's launcher activity and drives it with typed
 * commands, one a line, from the file named by -Dcommands (run-app.sh; see README "Run the app").
 * It is the host only: the app's own Application, activities, layouts and resources do the rest.
 */
@RunWith(AppDriver.Host.class)
public class AppDriver {

    /** Starts the stand-in servers before Robolectric creates the Application; they live outside the sandbox. */
    public static class Host extends RobolectricTestRunner {
        public static Object standIns;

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
            if (standIns == null) {
                File media = new File(System.getProperty("media", "target/standins/media"));
                media.mkdirs();
                try {
                    standIns = Class.forName("standin.servers.StandIns").getMethod("start", File.class).invoke(null, media);
                    System.out.println("stand-in servers up, media folder " + media);
                } catch (ClassNotFoundException e) {
                    System.out.println("no stand-in servers on the class path");
                }
            }
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>(); // the for-result intent that started each, or null
    private Application app;
    private int toasts;

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        app = RuntimeEnvironment.getApplication();
        String override = System.getProperty("activity", ""); // debugging aid: start another activity
        Intent launch = override.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, override);
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        start(launch, null);
        settle();
        System.out.println(screen());
        String file = System.getProperty("commands", "");
        List<String> lines = file.isEmpty() ? new ArrayList<String>()
                : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                System.out.println(command(line.trim().split("\\s+", 3)));
                settle();
            } catch (Throwable e) {
                System.out.println("error: " + e);
                for (Throwable c = e.getCause(); c != null; c = c.getCause()) {
                    System.out.println("  caused by: " + c);
                }
            }
            System.out.println(screen());
        }
        if (Host.standIns != null) {
            Host.standIns.getClass().getMethod("stop").invoke(Host.standIns);
        }
    }

    private String command(String[] w) throws Exception {
        String arg = w.length > 1 ? w[1] : "";
        String rest = w.length > 2 ? arg + " " + w[2] : arg;
        switch (w[0]) {
            case "screen":
                return "screen:";
            case "tap": {
                View v = find(rest);
                View target = v;
                while (target != null && !target.isClickable() && !(target.getParent() instanceof AdapterView)) {
                    target = target.getParent() instanceof View ? (View) target.getParent() : null;
                }
                if (target != null && !target.isClickable()) {
                    AdapterView<?> list = (AdapterView<?>) target.getParent();
                    int pos = list.getPositionForView(target);
                    list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                    return "tapped item " + pos + " of " + describe(list);
                }
                (target == null ? v : target).performClick();
                return "tapped " + describe(target == null ? v : target);
            }
            case "type": {
                View v = find(arg);
                v.requestFocus();
                ((EditText) v).setText(w.length > 2 ? w[2] : "");
                return "typed into " + describe(v);
            }
            case "item":
                return item(find(arg), Integer.parseInt(w[2]));
            case "menu":
                return menu(rest);
            case "back": {
                Dialog d = topDialog();
                if (d != null) {
                    d.onBackPressed();
                    return "back on dialog";
                }
                foreground().onBackPressed();
                return "back";
            }
            case "wait":
                return waitFor(Long.parseLong(arg));
            case "verify": // the user opens the verification link the account server mailed
                Object accounts = Host.standIns.getClass().getField("accounts").get(Host.standIns);
                accounts.getClass().getMethod("verifyEmail", String.class).invoke(accounts, arg);
                return "verified " + arg + " on the account server";
            default:
                return "commands: screen | tap ID|TEXT | type ID TEXT | item LIST-ID POSITION | menu [ID|TITLE]"
                        + " | back | wait MS | verify EMAIL";
        }
    }

    private String item(View list, int pos) {
        if (list instanceof AbsSpinner) {
            ((AbsSpinner) list).setSelection(pos);
            return "selected item " + pos + " of " + describe(list);
        }
        if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            a.performItemClick(a.getChildAt(pos - a.getFirstVisiblePosition()), pos, a.getItemIdAtPosition(pos));
            return "picked item " + pos + " of " + describe(list);
        }
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
        if (holder == null) {
            return "no item " + pos + " in " + describe(list);
        }
        holder.itemView.performClick();
        return "picked item " + pos + " of " + describe(list);
    }

    /** "menu" lists the open popup menu or the options menu; "menu X" picks an item by id or title. */
    private String menu(String key) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        boolean showing = popup != null && shadowOf(popup).isShowing();
        Activity a = foreground();
        Menu menu = showing ? popup.getMenu() : new MenuBuilder(a);
        if (!showing) {
            a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
            a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        }
        if (key.isEmpty()) {
            return (showing ? "popup menu:" : "options menu:") + items(menu);
        }
        MenuItem item = null;
        for (int i = 0; i < menu.size() && item == null; i++) {
            MenuItem m = menu.getItem(i);
            item = key.equals(idName(m.getItemId())) || key.equalsIgnoreCase(String.valueOf(m.getTitle())) ? m : null;
        }
        if (item == null && !showing && id(key) != 0) {
            item = menu.add(0, id(key), 0, key); // e.g. "android:home", the action bar's up button
        }
        if (item == null) {
            return "no menu item " + key + ":" + items(menu);
        }
        if (showing) {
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
            if (m.isVisible()) {
                sb.append("\n  ").append(idName(m.getItemId())).append(" \"").append(m.getTitle()).append('"')
                        .append(m.isEnabled() ? "" : " (disabled)");
            }
        }
        return sb.toString();
    }

    /** Runs the main looper and waits for the app's pool threads to go quiet, up to ms; the clock moves ms on. */
    private String waitFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        long clockLeft = ms;
        while (true) {
            shadowMainLooper().idle();
            follow();
            if (quiet()) {
                shadowMainLooper().idleFor(Duration.ofMillis(clockLeft));
                clockLeft = 0;
                follow();
                if (quiet() && shadowMainLooper().isIdle()) {
                    return "waited; background work done";
                }
            }
            if (System.currentTimeMillis() >= end) {
                shadowMainLooper().idleFor(Duration.ofMillis(clockLeft));
                return "waited " + ms + " ms; background work still running";
            }
            Thread.sleep(20);
            long step = Math.min(20, clockLeft);
            shadowMainLooper().idleFor(Duration.ofMillis(step));
            clockLeft -= step;
        }
    }

    /** True when no thread pool worker but this thread is running a task. */
    private static boolean quiet() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            boolean worker = false;
            boolean idle = false;
            for (StackTraceElement e : t.getValue()) {
                worker |= e.getMethodName().equals("runWorker");
                idle |= e.getMethodName().equals("getTask");
            }
            if (worker && !idle && t.getKey() != Thread.currentThread()) {
                return false;
            }
        }
        return true;
    }

    private void settle() {
        shadowMainLooper().idle();
        follow();
    }

    /** Brings up the activities the app started, and drops the ones that finished, resuming the one below. */
    private void follow() {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            Intent request = null;
            if (!stack.isEmpty()) {
                ShadowActivity.IntentForResult r = shadowOf(foreground()).getNextStartedActivityForResult();
                request = r != null && r.intent.filterEquals(next) ? r.intent : null;
            }
            ResolveInfo info = next.getComponent() != null ? null : app.getPackageManager().resolveActivity(next, 0);
            String name = info != null ? info.activityInfo.name
                    : next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())
                    ? next.getComponent().getClassName() : null;
            if (name == null) {
                System.out.println("intent for another app, not followed: " + next);
                continue;
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    pop();
                }
            }
            start(next.setClassName(app, name), request);
            shadowMainLooper().idle();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                ActivityController<? extends Activity> done = stack.remove(i);
                Intent request = requests.remove(i);
                if (top) {
                    done.pause().stop();
                }
                done.destroy();
                System.out.println("finished " + done.get().getClass().getSimpleName());
                if (top && !stack.isEmpty()) {
                    if (request != null) {
                        shadowOf(foreground()).receiveResult(request, shadowOf(done.get()).getResultCode(),
                                shadowOf(done.get()).getResultIntent());
                    }
                    stack.get(stack.size() - 1).restart().resume().postResume();
                }
                shadowMainLooper().idle();
            }
        }
    }

    private void start(Intent intent, Intent request) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) load(intent.getComponent().getClassName());
        System.out.println("started " + cls.getSimpleName());
        stack.add(Robolectric.buildActivity(cls, intent));
        requests.add(request);
        stack.get(stack.size() - 1).setup();
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("activity class missing: " + name, e);
        }
    }

    private void pop() {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        requests.remove(requests.size() - 1);
        c.pause().stop().destroy();
    }

    private Activity foreground() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity on show");
        }
        return stack.get(stack.size() - 1).get();
    }

    private static Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            top = d.isShowing() ? d : top;
        }
        return top;
    }

    // ---- the screen --------------------------------------------------------------------------

    private String screen() {
        StringBuilder sb = new StringBuilder();
        if (stack.isEmpty()) {
            return sb.append("== no activity on show (the app closed)").toString();
        }
        Activity a = foreground();
        sb.append("== ").append(a.getClass().getSimpleName()).append(" \"").append(a.getTitle()).append('"');
        dump(a.getWindow().getDecorView(), 1, sb);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                sb.append("\n-- dialog ").append(d.getClass().getSimpleName());
                dump(d.getWindow().getDecorView(), 1, sb);
            }
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && shadowOf(popup).isShowing()) {
            sb.append("\n-- popup menu:").append(items(popup.getMenu()));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("\n-- toast \"").append(ShadowToast.getTextOfLatestToast()).append('"');
        }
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
        CharSequence text = text(v);
        boolean list = v instanceof AdapterView || v instanceof RecyclerView;
        if (v.getId() != View.NO_ID || text != null || list) {
            sb.append('\n');
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(describe(v));
            depth++;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth, sb);
            }
        }
    }

    private String describe(View v) {
        StringBuilder sb = new StringBuilder(v.getId() == View.NO_ID ? "-" : idName(v.getId()));
        sb.append(' ').append(v.getClass().getSimpleName());
        CharSequence text = text(v);
        if (text != null) {
            sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
        }
        if (v instanceof EditText && ((EditText) v).getText().length() == 0 && ((EditText) v).getHint() != null) {
            sb.append(" hint \"").append(((EditText) v).getHint()).append('"');
        }
        if (v instanceof Checkable) {
            sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            sb.append(" (").append(((AdapterView<?>) v).getAdapter().getCount()).append(" items)");
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            sb.append(" (").append(((RecyclerView) v).getAdapter().getItemCount()).append(" items)");
        }
        return sb.append(v.isEnabled() ? "" : " (disabled)").toString();
    }

    private static CharSequence text(View v) {
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        return t == null || t.length() == 0 ? null : t;
    }

    private String idName(int id) {
        if (id == 0) {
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

    /** The first shown view in the top window (dialog or activity) with that id, else with that text. */
    private View find(String key) {
        Dialog d = topDialog();
        List<View> views = new ArrayList<>();
        collect(d != null ? d.getWindow().getDecorView() : foreground().getWindow().getDecorView(), views);
        int id = id(key);
        for (View v : views) {
            if (id != 0 && v.getId() == id) {
                return v;
            }
        }
        for (View v : views) {
            if (text(v) != null && key.equalsIgnoreCase(text(v).toString().trim())) {
                return v;
            }
        }
        throw new IllegalArgumentException("nothing on the screen with id or text \"" + key + "\"");
    }

    private static void collect(View v, List<View> out) {
        if (v.isShown()) {
            out.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    collect(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }
    }
}
