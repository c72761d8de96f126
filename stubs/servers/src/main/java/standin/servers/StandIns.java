// Stands in for the outside servers the app talks to (account, paywall and invite servers, the
// user's desktop media server and its DNS-SD announcement, Facebook's sign-in dialog and Graph "me"):
// starts them all on this machine and writes the hosts file and trust store that point the app's JVM
// at them.
package standin.servers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start with {@link #start(File)}; stop with {@link #stop()}. The folder target/standins/ (or the
 * system property standins.dir) receives keystore.p12, truststore.jks (password "changeit") and
 * hosts. The keystore is made once with keytool and reused, so a JVM that has already read the
 * trust store keeps trusting later starts.
 */
public class StandIns {
    public static final String DOMAIN = "vendor-cloud.example";
    public static final String[] ACCOUNT_HOSTS = {"a7." + DOMAIN, "am7." + DOMAIN, "api." + DOMAIN};
    public static final String DESKTOP_SERVICE_TYPE = "_younity._tcp.local.";
    static final String PASSWORD = "changeit";
    static final Gson GSON = new Gson();

    public final File dir;
    public final AccountServer accounts;
    public final DesktopServer desktop;
    public final FacebookServer facebook;
    private final HttpsServer accountHttps;
    private final HttpsServer desktopHttps;
    private final ExecutorService executor;
    private volatile JmDNS jmdns;
    private volatile boolean stopped;

    private StandIns(File mediaFolder, File dir, int accountPort, int desktopPort) throws Exception {
        this.dir = dir;
        dir.mkdirs();
        SSLContext ssl = sslContext(dir);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        accounts = new AccountServer();
        accountHttps = HttpsServer.create(new InetSocketAddress(loopback, accountPort), 0);
        accountHttps.setHttpsConfigurator(new HttpsConfigurator(ssl));
        facebook = new FacebookServer();
        accountHttps.createContext("/", ex -> (Arrays.asList(FacebookServer.HOSTS).contains(
                String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "")) ? facebook : accounts).handle(ex));
        accountHttps.setExecutor(executor);

        desktopHttps = HttpsServer.create(new InetSocketAddress(loopback, desktopPort), 0);
        // TLS 1.2: the app's async HTTP library (HEAD probes, downloads) never finishes a TLS 1.3 handshake with the JDK
        desktopHttps.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(com.sun.net.httpserver.HttpsParameters params) {
                params.setProtocols(new String[] {"TLSv1.2"});
            }
        });
        desktop = new DesktopServer(mediaFolder, "127.0.0.1:" + desktopHttps.getAddress().getPort());
        desktopHttps.createContext("/", desktop);
        desktopHttps.setExecutor(executor);
        accounts.addDesktop(desktop);

        writeHosts(new File(dir, "hosts"), desktop.hostName());
        accountHttps.start();
        desktopHttps.start();
    }

    /** Starts every stand-in over the given media folder; ports from standins.accountPort (443) and standins.desktopPort (any). */
    public static StandIns start(File mediaFolder) throws Exception {
        File dir = new File(System.getProperty("standins.dir", "target/standins"));
        StandIns standIns = new StandIns(mediaFolder, dir,
                Integer.getInteger("standins.accountPort", 443), Integer.getInteger("standins.desktopPort", 0));
        standIns.announce();
        return standIns;
    }

    public void stop() {
        stopped = true;
        accountHttps.stop(0);
        desktopHttps.stop(0);
        executor.shutdownNow();
        final JmDNS announcer = jmdns;
        if (announcer != null) {
            new Thread(() -> {
                try {
                    announcer.close();
                } catch (IOException ignored) {
                }
            }, "standin-mdns-close").start();
        }
    }

    /** DNS-SD: instance name = the desktop's device uuid; TXT duuid and dla; bound to loopback. */
    private void announce() {
        Thread t = new Thread(() -> {
            try {
                JmDNS j = JmDNS.create(InetAddress.getByName("127.0.0.1"), "standin-desktop");
                jmdns = j;
                java.util.Map<String, String> txt = new java.util.HashMap<>();
                txt.put("duuid", desktop.deviceUuid);
                txt.put("dla", desktop.lanAddress);
                j.registerService(ServiceInfo.create(DESKTOP_SERVICE_TYPE, desktop.deviceUuid,
                        desktop.port(), 0, 0, txt));
                if (stopped) {
                    j.close();
                }
            } catch (IOException e) {
                System.err.println("standins: DNS-SD announcement failed: " + e);
            }
        }, "standin-mdns");
        t.setDaemon(true);
        t.start();
    }

    // ---- certificates and hosts ------------------------------------------------------------

    private static SSLContext sslContext(File dir) throws Exception {
        File keystore = new File(dir, "keystore.p12");
        File truststore = new File(dir, "truststore.jks");
        List<String> names = new ArrayList<>(Arrays.asList("*.ip." + DOMAIN, "127-0-0-1.ip." + DOMAIN));
        names.addAll(Arrays.asList(ACCOUNT_HOSTS));
        names.addAll(Arrays.asList(FacebookServer.HOSTS));
        if (!keystore.exists() || !truststore.exists() || !namesAll(keystore, names)) {
            keystore.delete();
            StringBuilder san = new StringBuilder("SAN=dns:" + String.join(",dns:", names));
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + ACCOUNT_HOSTS[0],
                    "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
            String out = readAll(p.getInputStream());
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + out);
            }
            KeyStore ks = load(keystore, "PKCS12");
            KeyStore ts = KeyStore.getInstance("JKS");
            ts.load(null, null);
            ts.setCertificateEntry("standin", ks.getCertificate("standin"));
            try (OutputStream o = new FileOutputStream(truststore)) {
                ts.store(o, PASSWORD.toCharArray());
            }
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(load(keystore, "PKCS12"), PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /** False for a keystore made before a host joined the list. */
    private static boolean namesAll(File keystore, List<String> names) throws Exception {
        List<String> have = new ArrayList<>();
        for (List<?> san : ((X509Certificate) load(keystore, "PKCS12").getCertificate("standin")).getSubjectAlternativeNames()) {
            have.add(String.valueOf(san.get(1)));
        }
        return have.containsAll(names);
    }

    private static KeyStore load(File file, String type) throws Exception {
        KeyStore ks = KeyStore.getInstance(type);
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }

    /** Every host the app requests, plus this machine's own names; relay hosts stay unresolvable. */
    private static void writeHosts(File file, String desktopHost) throws IOException {
        StringBuilder sb = new StringBuilder("127.0.0.1 localhost\n");
        String self = System.getenv("HOSTNAME");
        File kernelName = new File("/proc/sys/kernel/hostname");
        if (self == null && kernelName.canRead()) {
            try (InputStream in = new FileInputStream(kernelName)) {
                self = readAll(in).trim();
            }
        }
        if (self != null) {
            sb.append("127.0.0.1 ").append(self).append('\n');
        }
        for (String host : ACCOUNT_HOSTS) {
            sb.append("127.0.0.1 ").append(host).append('\n');
        }
        for (String host : FacebookServer.HOSTS) {
            sb.append("127.0.0.1 ").append(host).append('\n');
        }
        sb.append("127.0.0.1 ").append(desktopHost).append('\n');
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer w = new java.io.OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            w.write(sb.toString());
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    // ---- shared HTTP helpers ---------------------------------------------------------------

    static String readAll(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        char[] buf = new char[4096];
        for (int n; (n = r.read(buf)) > 0; ) {
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    static JsonObject body(HttpExchange ex) throws IOException {
        JsonObject o = GSON.fromJson(readAll(ex.getRequestBody()), JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    /** Sends status, an optional bare-integer Warning (-1 = none) and an optional JSON body. */
    static void send(HttpExchange ex, int status, int warning, Object json) throws IOException {
        if (warning >= 0) {
            ex.getResponseHeaders().set("Warning", String.valueOf(warning));
        }
        byte[] bytes = json == null ? new byte[0] : GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        if (json != null) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        }
        boolean noBody = bytes.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, noBody ? -1 : bytes.length);
        if (!noBody) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /**
     * Keeps SLF4J unbound outside Robolectric's sandbox, every logger a no-op (here, and in the test JVMs through
     * Slf4jOutsideSandbox). JmDNS logs through SLF4J; the app's binding, logback-android, is on the class path too,
     * and its set-up reads android.os.Environment, which works only under Robolectric (outside it dies with an
     * UnsatisfiedLinkError).
     */
    public static void leaveSlf4jUnbound() throws ReflectiveOperationException {
        Field state = org.slf4j.LoggerFactory.class.getDeclaredField("INITIALIZATION_STATE");
        state.setAccessible(true);
        state.setInt(null, 4); // NOP_FALLBACK_INITIALIZATION, as when no binding is found
    }

    /**
     * Standalone: args[0] = folder of media files. Reads commands from standard input:
     * "verify EMAIL", "paid EMAIL", "free EMAIL", "remove EMAIL DEVICE_UUID", "quit".
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StandIns <folder of media files>");
            System.exit(2);
        }
        leaveSlf4jUnbound();
        StandIns s = start(new File(args[0]));
        System.out.println("stand-ins up: account hosts on 127.0.0.1:" + s.accountHttps.getAddress().getPort()
                + ", desktop " + s.desktop.hostName() + ":" + s.desktop.port() + " (device " + s.desktop.deviceUuid
                + "); JVM flags: -Djdk.net.hosts.file=" + new File(s.dir, "hosts").getAbsolutePath()
                + " -Djavax.net.ssl.trustStore=" + new File(s.dir, "truststore.jks").getAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            if (w[0].equals("quit")) {
                break;
            } else if (w.length >= 2 && w[0].equals("verify")) {
                s.accounts.verifyEmail(w[1]);
            } else if (w.length >= 2 && (w[0].equals("paid") || w[0].equals("free"))) {
                s.accounts.setPaid(w[1], w[0].equals("paid"));
            } else if (w.length >= 3 && w[0].equals("remove")) {
                s.accounts.removeDevice(w[1], w[2]);
            } else if (!w[0].isEmpty()) {
                System.out.println("commands: verify EMAIL | paid EMAIL | free EMAIL | remove EMAIL DEVICE_UUID | quit");
                continue;
            }
            System.out.println("ok");
        }
        s.stop();
        System.exit(0);
    }
}
