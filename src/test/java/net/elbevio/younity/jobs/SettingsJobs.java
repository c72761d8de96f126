package net.elbevio.younity.jobs;

import net.elbevio.younity.AppDriver;

/** Steps the Settings job tests share (one test a class: the app's singletons live a JVM). */
final class SettingsJobs {

    private SettingsJobs() {
    }

    /**
     * Scrolls the settings list to its end (the device rows, Send logs, Unregister) once the list shows text
     * (the rows move while the device list loads); returns the screen.
     */
    static String toListEnd(AppDriver app, String text) {
        String screen = app.until(text, 30000);
        // Reads N from the screen's "recycler_view RecyclerView (N items)" line; without that line
        // the regex matches nothing, the whole screen comes back and parseInt throws
        // NumberFormatException.
        int rows = Integer.parseInt(screen.replaceAll("(?s).*recycler_view RecyclerView \\((\\d+) items\\).*", "$1"));
        // Scrolls to the last index, rows - 1: a list of 12 items scrolls to 11.
        return app.does("scroll recycler_view " + (rows - 1));
    }

    /** Taps, then waits until the screen shows text (which may come with the tap itself); returns that screen. */
    static String tapUntil(AppDriver app, String tap, String text) {
        String screen = app.does("tap " + tap);
        // The tap's own screen is checked first, so text the tap already brought is not waited for
        // again.
        return screen.contains(text) ? screen : app.until(text, 30000);
    }

    /** From Settings: Unregister this device, confirmed; returns the screen once the sign-in choice shows. */
    static String signOut(AppDriver app) {
        toListEnd(app, AppDriver.Host.standIns.desktop.name);
        app.does("tap Unregister this device");
        // android:button1 is the confirm dialog's positive button.
        app.does("tap android:button1");
        app.until("== StartupActivity", 30000);
        app.until("-- dialog", 30000);
        app.does("tap OK"); // no Google Play services on this device
        return app.until("login_younity_button", 30000);
    }

    /** Signs in and opens the stand-in desktop's details from the device list; returns that screen. */
    static String openDesktopDetails(AppDriver app, String email) throws Exception {
        Jobs.signIn(app, email);
        toListEnd(app, AppDriver.Host.standIns.desktop.name);
        app.does("tap " + AppDriver.Host.standIns.desktop.name);
        return app.until("\"Linux\"", 30000);
    }
}
