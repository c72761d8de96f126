/*
 * Removes this device from the account on the server side, triggers a request to the account
 * server, and checks for the removal toast and the return to sign-in.
 */
package net.elbevio.younity.jobs;

import static org.junit.Assert.assertTrue;

import net.elbevio.younity.AppDriver;
import net.elbevio.younity.data.repository.datasource.MyDeviceAccountDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Back to sign-in when the account server has removed this device (from another machine). */
@RunWith(AppDriver.Host.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DeviceRemovedJobTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void removedDeviceIsSentBackToSignIn() throws Exception {
        Jobs.signIn(app, "removed@mail.example");
        // This device's uuid is read from the app's own store, so the server removes exactly this
        // device.
        String thisDevice = new MyDeviceAccountDataStore(RuntimeEnvironment.getApplication()).getDeviceUuid();
        AppDriver.Host.standIns.accounts.removeDevice("removed@mail.example", thisDevice);
        // The tap's screen dump is joined with the wait's, so a toast that appears at once is not
        // missed.
        String toast = app.does("item left_drawer 7") // invite friends asks the account server for a link
                + app.until("-- toast", 30000);
        assertTrue(toast, toast.contains("-- toast \"This device was removed from your account\""));
        String signIn = app.until("login_younity_button", 30000);
        // After the toast, the app ends up in StartupActivity showing the login button.
        assertTrue(signIn, signIn.contains("== StartupActivity"));
    }
}
