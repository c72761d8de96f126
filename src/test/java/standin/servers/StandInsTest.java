package standin.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;

import net.elbevio.younity.data.net.model.url.AccountServerUrlBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInsTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Test
    public void newAccountSignsInOnceItsEmailIsVerified() throws Exception {
        Files.write(media.newFolder("Artist", "Album").toPath().resolve("01 Song.mp3"), new byte[]{1, 2, 3});
        StandIns standIns = StandIns.start(media.getRoot());
        try {
            String url = AccountServerUrlBuilder.createLoginCreateAccountUrl();
            String account = "{\"cred\":{\"id\":\"ann@mail.example\",\"hash\":\"4a1d\",\"type\":1},\"id\":[\"phone-1\"],\"devicetype\":5,\"ostype\":5}";
            assertEquals(202, call(url, "POST", account).getResponseCode());
            assertEquals(202, call(url, "PUT", account).getResponseCode());

            standIns.accounts.verifyEmail("ann@mail.example");
            HttpsURLConnection login = call(url, "PUT", account);
            assertEquals(200, login.getResponseCode());
            JsonObject registration = StandIns.GSON.fromJson(StandIns.readAll(login.getInputStream()), JsonObject.class);
            assertTrue(registration.getAsJsonObject("at").get("token").getAsString().length() > 0);

            HttpsURLConnection wrong = call(url, "PUT", account.replace("4a1d", "ffff"));
            assertEquals(200, wrong.getResponseCode());
            assertEquals("902", wrong.getHeaderField("Warning"));
        } finally {
            standIns.stop();
        }
    }

    private static HttpsURLConnection call(String url, String method, String json) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-type", "application/json; charset=UTF-8");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }
}
