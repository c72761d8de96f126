// Stands in for the phone's web engine, which Robolectric lacks (its WebView loads nothing): a
// shadow of WebView, named in src/test/resources/robolectric.properties, that loads a page over
// HTTP(S) (the stand-ins' hosts file and trust store lead the sign-in hosts to them), hands every
// navigation (redirects and tapped links) to the WebViewClient first, as a browser does, and shows
// the page's links as buttons inside the WebView: tapping one follows its href.
package standin.signin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class WebViewEngine extends ShadowWebView {
    /**
     * Only double-quoted hrefs with plain-text bodies become buttons; a real WebView draws the
     * whole page and runs its scripts.
     */
    private static final Pattern LINK = Pattern.compile("<a\\s+href=\"([^\"]*)\"[^>]*>([^<]*)</a>");

    @RealObject
    private WebView view;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // As a real engine, it loads after the caller has finished setting the view up.
        new Handler(Looper.getMainLooper()).post(() -> open(url));
    }

    private void navigate(String url) {
        WebViewClient client = getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(view, url)) {
            super.loadUrl(url);
            open(url);
        }
    }

    private void open(String url) {
        // Other schemes load nothing and fire no callbacks, unlike a real WebView.
        if (!url.startsWith("http")) {
            return;
        }
        WebViewClient client = getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
        client.onPageStarted(view, url, null);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            int status = c.getResponseCode();
            if (status / 100 == 3 && c.getHeaderField("Location") != null) {
                navigate(new URL(new URL(url), c.getHeaderField("Location")).toString());
                return;
            }
            String page = read(status < 400 ? c.getInputStream() : c.getErrorStream());
            view.removeAllViews();
            Matcher link = LINK.matcher(page);
            while (link.find()) {
                final String href = link.group(1).replace("&quot;", "\"").replace("&amp;", "&");
                Button button = new Button(view.getContext());
                button.setText(link.group(2));
                button.setOnClickListener(v -> navigate(href));
                view.addView(button);
            }
        } catch (IOException e) {
            client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
            return;
        }
        client.onPageFinished(view, url);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
