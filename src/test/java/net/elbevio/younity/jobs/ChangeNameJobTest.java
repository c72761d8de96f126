package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.experimental.LazyApplication;

/** Settings, Change name: the new name goes to the account server and then shows in Settings. */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChangeNameJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void newNameIsSavedAndShown() throws Exception {
        Jobs.signIn(app, "name@mail.example");
        app.does("item recycler_view 7"); // Change name
        app.does("type first_name_et Ann");
        app.does("type last_name_et Lee");
        // android:button1 is the dialog's positive button.
        app.does("tap android:button1");
        String settings = app.until("\"Ann Lee\"", 30000);
        // The name must appear as the Change name row's info text, not just anywhere; the
        // indentation follows the dump's nesting.
        assertTrue(settings, settings.contains("\"Change name\"\n              info_tv AppCompatTextView \"Ann Lee\""));
    }
}
