// Stands in for Facebook's sign-in service as the Facebook SDK's web sign-in reaches it: the OAuth
// dialog page (m.facebook.com/vX.Y/dialog/oauth) and the Graph API's "me" (graph.facebook.com/vX.Y/me).
// One stand-in Facebook user is signed in on the phone's browser. The dialog page asks that user to
// continue or cancel, as links to the request's redirect_uri: "Continue" carries a new access token
// for the scopes asked (public_profile and email are granted, others denied), its lifetime and a
// signed_request naming the user; "Cancel" carries the user_denied error. "me" answers the fields
// asked for that the token's scopes allow. Any other Graph call gets Graph's unsupported-request error.
package standin.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FacebookServer implements HttpHandler {
    public static final String[] HOSTS = {"m.facebook.com", "graph.facebook.com"};
    public static final String USER_ID = "100000000000001";
    public static final String EMAIL = "sam.standin@mail.example";
    static final String FIRST_NAME = "Sam";
    static final String LAST_NAME = "Standin";
    static final long TOKEN_LIFE_SECONDS = 60L * 24 * 3600;
    static final Set<String> GRANTABLE = new LinkedHashSet<>(Arrays.asList("public_profile", "email"));

    private final Map<String, Set<String>> scopesByToken = new HashMap<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
                String path = ex.getRequestURI().getPath().replaceFirst("^/v\\d+\\.\\d+", "");
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                if (host.equals(HOSTS[0]) && path.equals("/dialog/oauth")) {
                    dialog(ex, q);
                } else if (host.equals(HOSTS[1]) && path.equals("/me")) {
                    me(ex, q);
                } else {
                    graphError(ex, 400, "Unsupported " + ex.getRequestMethod().toLowerCase() + " request.", "GraphMethodException", 100);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            StandIns.send(ex, 500, -1, null);
        }
    }

    private void dialog(HttpExchange ex, Map<String, String> q) throws IOException {
        String redirect = q.get("redirect_uri");
        String state = q.containsKey("state") ? "&state=" + encode(q.get("state")) : "";
        Set<String> granted = new LinkedHashSet<>();
        Set<String> denied = new LinkedHashSet<>();
        for (String scope : String.valueOf(q.get("scope")).split(",")) {
            if (!scope.trim().isEmpty()) {
                (GRANTABLE.contains(scope.trim()) ? granted : denied).add(scope.trim());
            }
        }
        String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
        scopesByToken.put(token, granted);
        long now = System.currentTimeMillis() / 1000;
        String payload = "{\"algorithm\":\"HMAC-SHA256\",\"issued_at\":" + now + ",\"user_id\":\"" + USER_ID + "\"}";
        String encoded = base64Url(payload.getBytes(StandardCharsets.UTF_8));
        String signedRequest = base64Url(sign(q.get("client_id"), encoded)) + "." + encoded;
        String go = redirect + "#access_token=" + token + "&expires_in=" + TOKEN_LIFE_SECONDS
                + "&signed_request=" + encode(signedRequest) + "&granted_scopes=" + encode(String.join(",", granted))
                + "&denied_scopes=" + encode(String.join(",", denied)) + state;
        String cancel = redirect + "?error=access_denied&error_code=200&error_reason=user_denied"
                + "&error_description=Permissions+error" + state;
        String page = "<html><body><p>Continue as " + FIRST_NAME + " " + LAST_NAME + "?</p>"
                + "<a href=\"" + html(go) + "\">Continue as " + FIRST_NAME + "</a> "
                + "<a href=\"" + html(cancel) + "\">Cancel</a></body></html>";
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private void me(HttpExchange ex, Map<String, String> q) throws IOException {
        Set<String> scopes = scopesByToken.get(q.get("access_token"));
        if (scopes == null) {
            graphError(ex, 400, "Invalid OAuth access token.", "OAuthException", 190);
            return;
        }
        Map<String, Object> me = new LinkedHashMap<>();
        for (String field : (q.containsKey("fields") ? q.get("fields") : "id,name").split(",")) {
            field = field.trim();
            if (field.equals("id")) {
                me.put("id", USER_ID);
            } else if (field.equals("email") && scopes.contains("email")) {
                me.put("email", EMAIL);
            } else if (field.equals("first_name") && scopes.contains("public_profile")) {
                me.put("first_name", FIRST_NAME);
            } else if (field.equals("last_name") && scopes.contains("public_profile")) {
                me.put("last_name", LAST_NAME);
            } else if (field.equals("name") && scopes.contains("public_profile")) {
                me.put("name", FIRST_NAME + " " + LAST_NAME);
            }
        }
        StandIns.send(ex, 200, -1, me);
    }

    private static void graphError(HttpExchange ex, int status, String message, String type, int code) throws IOException {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("message", message);
        error.put("type", type);
        error.put("code", code);
        StandIns.send(ex, status, -1, java.util.Collections.singletonMap("error", error));
    }

    /** The stand-in app secret is made from the app id. */
    private static byte[] sign(String appId, String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(("standin-secret-" + appId).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(payload.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static String base64Url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;");
    }
}
