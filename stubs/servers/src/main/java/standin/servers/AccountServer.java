// Stands in for the account server (a7.vendor-cloud.example/acct/rs/a7), the paywall server
// (am7.vendor-cloud.example/sub) and the invite server (api.vendor-cloud.example/a7/accounts):
// accounts, devices and tokens kept in memory while it runs; every plan is free unless a test
// calls setPaid.
package standin.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountServer implements HttpHandler {
    static final String ACCOUNT_BASE = "/acct/rs/a7/";
    static final long TOKEN_LIFE_MILLIS = 24L * 3600 * 1000;
    /**
     * Status for the warnings the client's prescreen acts on by the Warning header alone (902, 903,
     * 907, 917, 919), whatever the status. 200 and not 403: a JVM's HttpURLConnection (under Robolectric)
     * throws a plain IOException from getInputStream() for a 4xx other than 404/410, where Android's
     * throws FileNotFoundException, so a 403 would hide the warning from every payload-reading client.
     * Codes that a handler pairs with a status (931 with 403, a password reset's 939/902, a volume metadata rescan's 920) keep theirs.
     */
    static final int SCREENED = 200;

    static class Device {
        String duuid, hardwareId, name, swv, hwv, cv, lang, locale, aifa, dla, dpa;
        int type, os;
        boolean jailBroken, removed;
        String token, contentToken;
        long tokenStart, tokenEnd;
    }

    static class Account {
        final String auuid = UUID.randomUUID().toString();
        final String exaid = UUID.randomUUID().toString();
        final String inviteCode = UUID.randomUUID().toString().substring(0, 8);
        String id, hash, first, last;
        int credType;
        boolean verified, paid;
        int resetRequests;
        final List<Device> devices = new ArrayList<>();
    }

    private final Map<String, Account> accountsByCredential = new LinkedHashMap<>();
    private final List<DesktopServer> desktops = new ArrayList<>();
    private final Map<String, Account> submissions = new LinkedHashMap<>();
    private final List<String> retiredApiVersions = new ArrayList<>();

    // ---- calls for tests and the standalone console ----------------------------------------

    /** The desktop joins every account, as the user's own machine signed in to it. */
    synchronized void addDesktop(DesktopServer desktop) {
        desktops.add(desktop);
        for (Account a : accountsByCredential.values()) {
            a.devices.add(desktopDevice(desktop));
        }
    }

    public synchronized void verifyEmail(String email) {
        find(1, email).verified = true;
    }

    public synchronized void setPaid(String email, boolean paid) {
        find(1, email).paid = paid;
    }

    /** Marks a device removed (as deregistered from another machine); its requests then get Warning 907. */
    public synchronized void removeDevice(String email, String deviceUuid) {
        for (Device d : find(1, email).devices) {
            if (d.duuid.equals(deviceUuid)) {
                d.removed = true;
            }
        }
    }

    /** Ends every token of the account's devices; their next request gets Warning 903. */
    public synchronized void expireTokens(String email) {
        for (Device d : find(1, email).devices) {
            d.tokenEnd = System.currentTimeMillis() - 1;
        }
    }

    /** The server stops serving an API version: signed-in requests that carry it get Warning 919 (upgrade required). */
    public synchronized void retireApiVersion(String version) {
        retiredApiVersions.add(version);
    }

    public synchronized int passwordResetRequests(String email) {
        return find(1, email).resetRequests;
    }

    private Account find(int type, String id) {
        Account a = accountsByCredential.get(key(type, id));
        if (a == null) {
            throw new IllegalArgumentException("no account " + id);
        }
        return a;
    }

    private static String key(int type, String id) {
        return type + ":" + (type == 1 ? id.toLowerCase() : id);
    }

    // ---- HTTP ------------------------------------------------------------------------------

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            StandIns.send(ex, 500, -1, null);
        }
    }

    private void route(HttpExchange ex, String method, String path) throws IOException {
        if (path.startsWith(ACCOUNT_BASE)) {
            String[] p = path.substring(ACCOUNT_BASE.length()).split("/");
            if (p[0].equals("account") && p.length == 1 && method.equals("POST")) {
                createAccount(ex, StandIns.body(ex));
            } else if (p[0].equals("account") && p.length == 1 && method.equals("PUT")) {
                login(ex, StandIns.body(ex));
            } else if (path.endsWith("/account/credential/em/reset") && method.equals("PUT")) {
                resetPassword(ex, StandIns.body(ex));
            } else if (p[0].equals("account") && p.length == 4 && p[2].equals("credential") && method.equals("PUT")) {
                changePassword(ex, p[1]);
            } else if (p[0].equals("account") && p.length == 3 && p[2].equals("userinformation") && method.equals("PUT")) {
                updateUserInfo(ex, p[1]);
            } else if (p[0].equals("devices") && p.length == 3 && p[1].equals("routing") && method.equals("GET")) {
                routing(ex);
            } else if (p[0].equals("devices") && p.length == 3 && p[1].equals("login") && method.equals("POST")) {
                softLogin(ex, p[2], StandIns.body(ex));
            } else if (p[0].equals("devices") && p.length == 3 && p[1].equals("updates") && method.equals("GET")) {
                deviceUpdates(ex);
            } else if (p[0].equals("devices") && p.length == 2 && method.equals("PUT")) {
                updateDevice(ex, p[1]);
            } else if (p[0].equals("devices") && p.length == 2 && method.equals("DELETE")) {
                deregister(ex, p[1]);
            } else {
                StandIns.send(ex, 404, -1, null);
            }
        } else if (path.equals("/sub/play/token") && method.equals("POST")) {
            submitPurchaseToken(ex, StandIns.body(ex));
        } else if (path.startsWith("/sub/") && method.equals("GET")) {
            submissionStatus(ex, path.substring("/sub/".length()));
        } else if (path.startsWith("/a7/accounts/") && path.endsWith("/invites/url") && method.equals("GET")) {
            inviteLink(ex, path.split("/")[3]);
        } else {
            StandIns.send(ex, 404, -1, null);
        }
    }

    // e-mail accounts start unverified (202); a taken e-mail is Warning 902; social ones sign in at once.
    private void createAccount(HttpExchange ex, JsonObject req) throws IOException {
        JsonObject cred = req.getAsJsonObject("cred");
        int type = cred.get("type").getAsInt();
        String id = StandIns.str(cred, "id");
        String hash = StandIns.str(cred, "hash");
        if (type != 1 && (hash == null || hash.isEmpty())) {
            StandIns.send(ex, 403, 931, null);
            return;
        }
        Account a = accountsByCredential.get(key(type, id));
        if (a != null && type == 1) {
            StandIns.send(ex, SCREENED, 902, null);
            return;
        }
        if (a == null) {
            a = new Account();
            a.id = id;
            a.credType = type;
            a.hash = hash;
            a.verified = type != 1;
            for (DesktopServer d : desktops) {
                a.devices.add(desktopDevice(d));
            }
            accountsByCredential.put(key(type, id), a);
        }
        if (!a.verified) {
            StandIns.send(ex, 202, -1, null);
            return;
        }
        StandIns.send(ex, 200, -1, registration(a, register(a, req)));
    }

    // unknown account or wrong password Warning 902; unverified e-mail 202; empty social token 403 + 931.
    private void login(HttpExchange ex, JsonObject req) throws IOException {
        JsonObject cred = req.getAsJsonObject("cred");
        int type = cred.get("type").getAsInt();
        String hash = StandIns.str(cred, "hash");
        Account a = accountsByCredential.get(key(type, StandIns.str(cred, "id")));
        if (type != 1 && (hash == null || hash.isEmpty())) {
            StandIns.send(ex, 403, 931, null);
        } else if (a == null || (type == 1 && !a.hash.equalsIgnoreCase(hash))) {
            StandIns.send(ex, SCREENED, 902, null);
        } else if (!a.verified) {
            StandIns.send(ex, 202, -1, null);
        } else {
            StandIns.send(ex, 200, -1, registration(a, register(a, req)));
        }
    }

    /** The phone's hardware id keeps its device uuid across sign-ins unless that device was removed. */
    private Device register(Account a, JsonObject req) {
        JsonArray ids = req.getAsJsonArray("id");
        String hardwareId = ids != null && ids.size() > 0 && !ids.get(0).isJsonNull() ? ids.get(0).getAsString() : null;
        Device d = null;
        for (Device known : a.devices) {
            if (!known.removed && hardwareId != null && hardwareId.equals(known.hardwareId)) {
                d = known;
            }
        }
        if (d == null) {
            d = new Device();
            d.duuid = UUID.randomUUID().toString();
            d.hardwareId = hardwareId;
            a.devices.add(d);
        }
        d.name = StandIns.str(req, "name");
        d.type = req.has("devicetype") ? req.get("devicetype").getAsInt() : 0;
        d.os = req.has("ostype") ? req.get("ostype").getAsInt() : 0;
        d.swv = StandIns.str(req, "swv");
        d.hwv = StandIns.str(req, "hwv");
        d.cv = StandIns.str(req, "cv");
        applySpec(d, req);
        issueTokens(d);
        return d;
    }

    private static void applySpec(Device d, JsonObject spec) {
        if (spec.has("dname")) {
            d.name = StandIns.str(spec, "dname");
        }
        d.lang = StandIns.str(spec, "lang");
        d.locale = StandIns.str(spec, "locale");
        d.aifa = StandIns.str(spec, "aifa");
        d.jailBroken = spec.has("jail_broken") && spec.get("jail_broken").getAsBoolean();
    }

    private static void issueTokens(Device d) {
        d.token = UUID.randomUUID().toString();
        d.contentToken = UUID.randomUUID().toString();
        d.tokenStart = System.currentTimeMillis();
        d.tokenEnd = d.tokenStart + TOKEN_LIFE_MILLIS;
    }

    private Map<String, Object> registration(Account a, Device d) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("auuid", a.auuid);
        if (a.credType == 1) {
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("type", 1);
            contact.put("info", a.id);
            r.put("acctcontact", new Object[]{contact});
        }
        r.put("at", token(d.token, d));
        Map<String, Object> userInfo = userInfo(a);
        if (userInfo != null) {
            r.put("userinfo", userInfo);
        }
        r.put("duuid", d.duuid);
        r.put("exaid", a.exaid);
        return r;
    }

    private static Map<String, Object> userInfo(Account a) {
        if (a.first == null && a.last == null) {
            return null;
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("first", a.first);
        u.put("last", a.last);
        return u;
    }

    private static Map<String, Object> token(String token, Device d) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("token", token);
        t.put("sts", d.tokenStart);
        t.put("ets", d.tokenEnd);
        return t;
    }

    /** Basic auth "duuid:token:version": retired version 919, unknown device 917, removed 907, stale token 903. */
    private Device authorize(HttpExchange ex) throws IOException {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        String[] parts = new String[0];
        if (header != null && header.startsWith("Basic ")) {
            try {
                parts = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":");
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (parts.length >= 3 && retiredApiVersions.contains(parts[2])) {
            StandIns.send(ex, SCREENED, 919, null);
            return null;
        }
        Device d = parts.length >= 2 ? deviceByUuid(parts[0]) : null;
        int warning = d == null ? 917 : d.removed ? 907
                : !parts[1].equals(d.token) || System.currentTimeMillis() > d.tokenEnd ? 903 : -1;
        if (warning >= 0) {
            StandIns.send(ex, SCREENED, warning, null);
            return null;
        }
        return d;
    }

    private Device deviceByUuid(String duuid) {
        for (Account a : accountsByCredential.values()) {
            for (Device d : a.devices) {
                if (d.duuid.equals(duuid)) {
                    return d;
                }
            }
        }
        return null;
    }

    private Account accountOf(Device d) {
        for (Account a : accountsByCredential.values()) {
            if (a.devices.contains(d)) {
                return a;
            }
        }
        return null;
    }

    private void routing(HttpExchange ex) throws IOException {
        Device d = authorize(ex);
        if (d != null) {
            StandIns.send(ex, 200, -1, routingInfo(accountOf(d), d));
        }
    }

    private Map<String, Object> routingInfo(Account a, Device d) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("at", token(d.token, d));
        r.put("cat", token(d.contentToken, d));
        r.put("feature_set", featureSet(a));
        r.put("ts", System.currentTimeMillis());
        return r;
    }

    /** Free: LAN only, no downloads or smart streaming; paid (plan 2): everything. */
    private static Map<String, Object> featureSet(Account a) {
        Map<String, Object> features = new LinkedHashMap<>();
        features.put("acd", false);
        features.put("file_downloads", a.paid);
        features.put("smart_streaming", a.paid);
        features.put("remote_file_access", a.paid);
        features.put("remote_logging", false);
        features.put("debug", false);
        features.put("backend_tracking", false);
        Map<String, Object> set = new LinkedHashMap<>();
        set.put("features", features);
        set.put("plan", a.paid ? 2 : 0);
        set.put("store", a.paid ? 1 : 0);
        set.put("expiry", a.paid ? System.currentTimeMillis() + 30L * 24 * 3600 * 1000 : 0L);
        return set;
    }

    // social sign-in again for an existing device, after Warning 903.
    private void softLogin(HttpExchange ex, String duuid, JsonObject cred) throws IOException {
        Device d = deviceByUuid(duuid);
        int type = cred.has("type") ? cred.get("type").getAsInt() : 0;
        Account a = accountsByCredential.get(key(type, String.valueOf(StandIns.str(cred, "id"))));
        String hash = StandIns.str(cred, "hash");
        if (d == null || a == null || !a.devices.contains(d)) {
            StandIns.send(ex, SCREENED, d == null ? 917 : 902, null);
        } else if (d.removed) {
            StandIns.send(ex, SCREENED, 907, null);
        } else if (hash == null || hash.isEmpty() || (type == 1 && !hash.equalsIgnoreCase(a.hash))) {
            StandIns.send(ex, type == 1 ? SCREENED : 403, type == 1 ? 902 : 931, null);
        } else {
            issueTokens(d);
            StandIns.send(ex, 200, -1, routingInfo(a, d));
        }
    }

    // the account's other devices (the app lists itself from its own data); removed ones flagged dd.
    private void deviceUpdates(HttpExchange ex) throws IOException {
        Device me = authorize(ex);
        if (me == null) {
            return;
        }
        List<Object> list = new ArrayList<>();
        for (Device d : accountOf(me).devices) {
            if (d == me) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("duuid", d.duuid);
            info.put("ddt", d.type);
            info.put("dname", d.name);
            info.put("dos", d.os);
            info.put("dla", d.dla);
            info.put("dpa", d.dpa);
            info.put("dcv", d.cv);
            info.put("dst", d.dla != null ? 1 : 2);
            info.put("dd", d.removed);
            info.put("hwv", d.hwv);
            info.put("swv", d.swv);
            list.add(info);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ts", System.currentTimeMillis());
        r.put("d", list);
        StandIns.send(ex, 200, -1, r);
    }

    // only the signed-in device may change its own spec.
    private void updateDevice(HttpExchange ex, String duuid) throws IOException {
        JsonObject spec = StandIns.body(ex);
        Device d = authorize(ex);
        if (d != null) {
            if (d.duuid.equals(duuid)) {
                applySpec(d, spec);
                StandIns.send(ex, 200, -1, null);
            } else {
                StandIns.send(ex, 403, -1, null);
            }
        }
    }

    // removes this or another device of the same account; others' devices 403.
    private void deregister(HttpExchange ex, String duuid) throws IOException {
        Device me = authorize(ex);
        if (me != null) {
            for (Device target : accountOf(me).devices) {
                if (target.duuid.equals(duuid)) {
                    target.removed = true;
                    StandIns.send(ex, 200, -1, null);
                    return;
                }
            }
            StandIns.send(ex, 403, -1, null);
        }
    }

    // unknown e-mail 403 + 902; unverified 400 + 939.
    private void resetPassword(HttpExchange ex, JsonObject req) throws IOException {
        String email = StandIns.str(req, "email");
        Account a = email == null ? null : accountsByCredential.get(key(1, email));
        if (a == null) {
            StandIns.send(ex, 403, 902, null);
        } else if (!a.verified) {
            StandIns.send(ex, 400, 939, null);
        } else {
            a.resetRequests++;
            StandIns.send(ex, 200, -1, null);
        }
    }

    // the previous hash must match.
    private void changePassword(HttpExchange ex, String auuid) throws IOException {
        JsonObject req = StandIns.body(ex);
        Device d = authorize(ex);
        if (d != null) {
            Account a = accountOf(d);
            if (a.auuid.equals(auuid) && a.hash != null && a.hash.equalsIgnoreCase(StandIns.str(req, "prev"))) {
                a.hash = StandIns.str(req, "hash");
                StandIns.send(ex, 200, -1, null);
            } else {
                StandIns.send(ex, SCREENED, 902, null);
            }
        }
    }

    // names under "first"/"last" (or "firstName"/"lastName").
    private void updateUserInfo(HttpExchange ex, String auuid) throws IOException {
        JsonObject req = StandIns.body(ex);
        Device d = authorize(ex);
        if (d != null) {
            Account a = accountOf(d);
            if (!a.auuid.equals(auuid)) {
                StandIns.send(ex, 403, -1, null);
                return;
            }
            a.first = StandIns.str(req, req.has("firstName") ? "firstName" : "first");
            a.last = StandIns.str(req, req.has("lastName") ? "lastName" : "last");
            StandIns.send(ex, 200, -1, null);
        }
    }

    // records the purchase token; the plan stays what the account has (free unless set paid).
    private void submitPurchaseToken(HttpExchange ex, JsonObject req) throws IOException {
        Device d = authorize(ex);
        if (d == null) {
            return;
        }
        JsonElement token = req.get("token");
        if (token == null || token.isJsonNull() || token.getAsString().isEmpty()) {
            StandIns.send(ex, 400, -1, null);
            return;
        }
        String id = UUID.randomUUID().toString();
        submissions.put(id, accountOf(d));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("submission_id", id);
        r.put("feature_set", featureSet(accountOf(d)));
        StandIns.send(ex, 200, -1, r);
    }

    // the account's current feature set; plan 2 only after setPaid.
    private void submissionStatus(HttpExchange ex, String id) throws IOException {
        Device d = authorize(ex);
        if (d != null) {
            Account a = submissions.get(id);
            if (a == null || a != accountOf(d)) {
                StandIns.send(ex, 404, -1, null);
            } else {
                StandIns.send(ex, 200, -1, featureSet(a));
            }
        }
    }

    private void inviteLink(HttpExchange ex, String auuid) throws IOException {
        Device d = authorize(ex);
        if (d != null) {
            Account a = accountOf(d);
            if (!a.auuid.equals(auuid)) {
                StandIns.send(ex, SCREENED, 917, null);
                return;
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("invite_url", "https://api." + StandIns.DOMAIN + "/invite/" + a.inviteCode);
            StandIns.send(ex, 200, -1, r);
        }
    }

    private static Device desktopDevice(DesktopServer desktop) {
        Device d = new Device();
        d.duuid = desktop.deviceUuid;
        d.name = desktop.name;
        d.type = 2;
        d.os = 3;
        d.dla = desktop.lanAddress;
        d.cv = "1.13.8";
        d.swv = "1.13.8";
        d.hwv = "stand-in";
        issueTokens(d);
        return d;
    }
}
