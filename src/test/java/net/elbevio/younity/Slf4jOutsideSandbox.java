package net.elbevio.younity;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.servers.StandIns;

/**
 * Surefire's listener (pom.xml): before any test, SLF4J outside Robolectric's sandbox stays unbound, every
 * logger a no-op, as it was before the app had a binding. JmDNS logs through SLF4J and, being in a javax
 * package, is never loaded by the sandbox, so it logs outside it even when the app calls it (and the stand-ins
 * run there). Outside, the app's binding, logback-android, would set itself up from android.os.Environment,
 * which works only inside the sandbox (outside it dies with an UnsatisfiedLinkError).
 */
public class Slf4jOutsideSandbox extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StandIns.leaveSlf4jUnbound();
    }
}
