// Stands in for the user's desktop media server (reached at a-b-c-d.ip.vendor-cloud.example:port):
// device probe, volumes, volume metadata in sequence chunks, deep metadata, downloads with Range,
// images, album art, audio stream and HLS playlist, all over one folder of real files. No
// transcoding or scaling: every media answer is the file's own bytes. Photo library items (albums
// and photos, see MediaFolder) go out with their files in the metadata and are served by photo uuid.
package standin.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DesktopServer implements HttpHandler {
    static final int CHUNK = 500;

    public final String deviceUuid;
    public final String name = "Stand-in desktop";
    public final String lanAddress;
    final MediaFolder folder;

    DesktopServer(File mediaFolder, String lanAddress) throws IOException {
        this.folder = new MediaFolder(mediaFolder);
        this.lanAddress = lanAddress;
        deviceUuid = UUID.nameUUIDFromBytes(("desktop:" + folder.root.getPath()).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String volumeUuid() {
        return folder.volumeUuid;
    }

    /** The path hash of a file, by its path relative to the media folder ("" for the folder itself). */
    public String pathHash(String relativePath) {
        for (MediaFolder.Entry e : folder.all()) {
            if (e.rel.equals(relativePath)) {
                return e.ph;
            }
        }
        return null;
    }

    /** a-b-c-d.ip.vendor-cloud.example, the name the app makes of the LAN address. */
    public String hostName() {
        return lanAddress.split(":")[0].replace('.', '-') + ".ip." + StandIns.DOMAIN;
    }

    public int port() {
        return Integer.parseInt(lanAddress.split(":")[1]);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            route(ex, ex.getRequestMethod(), ex.getRequestURI().getRawPath().substring(1).split("/"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            StandIns.send(ex, 500, -1, null);
        }
    }

    private void route(HttpExchange ex, String method, String[] p) throws IOException {
        if (p.length == 1 && p[0].equals("device")) {
            StandIns.send(ex, 200, -1, deviceInfo());
        } else if (p.length == 1 && p[0].equals("deepMetadata") && method.equals("POST")) {
            deepMetadata(ex, StandIns.body(ex));
        } else if (p.length == 3 && p[0].equals("albumCover") && p[2].equals("thumb")) {
            albumCover(ex, p[1]);
        } else if (p.length == 2 && p[0].equals(deviceUuid) && p[1].equals("0")) {
            StandIns.send(ex, 200, -1, null);                                               // device probe
        } else if (p.length < 2 || !p[0].equals(folder.volumeUuid)) {
            StandIns.send(ex, 404, -1, null);
        } else if (p.length == 3 && p[1].equals("download")) {
            volumeMetadata(ex, Long.parseLong(p[2]));
        } else {
            MediaFolder.Entry e = folder.byPathHash(p[1]);
            String what = p.length == 3 ? p[2] : "";
            if (e == null || !e.isFile) {
                StandIns.send(ex, 404, -1, null);
            } else if (what.isEmpty() || what.equals("mp3")) {
                serveFile(ex, e.file, e.mime);                                              // download, video stream, mp3 stream
            } else if (what.equals("index.m3u8") && method.equals("DELETE")) {
                StandIns.send(ex, 200, -1, null);                                           // end of an HLS session
            } else if (what.equals("index.m3u8")) {
                playlist(ex, e);
            } else if (what.equals("image")) {
                image(ex, e);
            } else {
                StandIns.send(ex, 404, -1, null);
            }
        }
    }

    private Map<String, Object> deviceInfo() {
        Map<String, Object> mount = new LinkedHashMap<>();
        mount.put("vrs", 1);
        mount.put("vrp", folder.root.getPath());
        mount.put("vrd", false);
        mount.put("vrh", true);
        Map<String, Object> volume = new LinkedHashMap<>();
        volume.put("vuuid", folder.volumeUuid);
        volume.put("vn", folder.root.getName());
        volume.put("vr", new Object[]{mount});
        volume.put("vs", 1);
        volume.put("vt", 0);
        volume.put("vh", true);
        volume.put("vd", false);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("duuid", deviceUuid);
        d.put("ddt", 2);
        d.put("dname", name);
        d.put("dos", 3);
        d.put("dla", lanAddress);
        d.put("dcv", "1.13.8");
        d.put("dst", 1);
        d.put("dd", false);
        d.put("v", new Object[]{volume});
        d.put("hwv", "stand-in");
        d.put("swv", "1.13.8");
        return d;
    }

    // 400 + Warning 920 asks the app to rescan when its sequence is ahead of this server's.
    private void volumeMetadata(HttpExchange ex, long since) throws IOException {
        folder.refresh();
        MediaFolder.Chunk c = folder.changesSince(since, CHUNK);
        if (c == null) {
            StandIns.send(ex, 400, 920, null);
            return;
        }
        List<Object> files = new ArrayList<>();
        List<Object> photos = new ArrayList<>();
        for (MediaFolder.Entry e : c.updates) {
            files.add(fileJson(e));
            if (e.itemUuid != null) {
                photos.add(photoJson(e));
            }
        }
        List<Object> deleted = new ArrayList<>();
        for (String ph : c.deletions) {
            deleted.add(single("pathHash", ph));
        }
        List<Object> deletedPhotos = new ArrayList<>();
        for (String g : c.photoDeletions) {
            deletedPhotos.add(single("g", g));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("ns", single("n", files));
        r.put("ds", single("d", deleted));
        r.put("photos", single("pi", photos));
        r.put("pids", single("pid", deletedPhotos));
        r.put("sqn", c.sqn);
        r.put("esqn", c.esqn);
        StandIns.send(ex, 200, -1, r);
    }

    private static Map<String, Object> fileJson(MediaFolder.Entry e) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("isFile", e.isFile);
        f.put("ih", true);
        f.put("ci", e.imageDirectory);
        f.put("ph", e.ph);
        f.put("pph", e.pph);
        f.put("name", e.name);
        f.put("path", e.path);
        f.put("mtc", e.mediaType);
        f.put("mod", e.mod);
        f.put("size", e.size);
        f.put("mime", e.mime);
        MediaTags t = e.tags;
        if (t != null) {
            f.put("titl", t.title);
            f.put("arts", t.artist);
            f.put("albm", t.album);
            f.put("gnre", t.genre);
            f.put("trck", t.track);
            f.put("trtk", t.trackCount);
            f.put("drtn", t.durationSeconds);
            f.put("trkl", t.durationSeconds);
            f.put("aid", e.aid);
            f.put("ha", e.hasArt);
            f.put("pfa", e.hasArt);
            f.put("suco", true);
            f.put("hdrm", false);
            f.put("pcst", false);
            if (e.mediaType == MediaFolder.VIDEO) {
                f.put("vt", 0);
            }
        }
        return f;
    }

    // a library's album (t 1) or photo (t 5); p is its album's uuid, "-1" at the library's top; d in seconds
    private static Map<String, Object> photoJson(MediaFolder.Entry e) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("g", e.itemUuid);
        p.put("n", e.name);
        p.put("t", e.isFile ? 5 : 1);
        p.put("s", e.suite);
        p.put("p", e.albumUuid);
        p.put("ph", e.ph);
        p.put("pph", e.pph);
        p.put("d", e.mod / 1000);
        p.put("sz", e.size);
        p.put("mime", e.mime);
        return p;
    }

    // {"<volume>":[ids]} -> successfulMetadataItems / failedMetadataItems.
    private void deepMetadata(HttpExchange ex, JsonObject req) throws IOException {
        Map<String, Object> ok = new LinkedHashMap<>();
        Map<String, Object> failed = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> v : req.entrySet()) {
            Map<String, Object> items = new LinkedHashMap<>();
            List<String> missing = new ArrayList<>();
            for (JsonElement id : (JsonArray) v.getValue()) {
                MediaFolder.Entry e = v.getKey().equals(folder.volumeUuid) ? folder.byPathHash(id.getAsString()) : null;
                if (e == null) {
                    missing.add(id.getAsString());
                } else {
                    items.put(e.ph, fullMetadata(e));
                }
            }
            ok.put(v.getKey(), items);
            failed.put(v.getKey(), missing);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("successfulMetadataItems", ok);
        r.put("failedMetadataItems", failed);
        StandIns.send(ex, 200, -1, r);
    }

    private Map<String, Object> fullMetadata(MediaFolder.Entry e) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("path", e.path);
        m.put("pph", e.pph);
        m.put("name", e.name);
        m.put("mime", e.mime);
        m.put("digest", MediaFolder.digest(e));
        m.put("isFile", e.isFile);
        m.put("deleted", false);
        m.put("lastUpdate", e.mod);
        m.put("ph", e.ph);
        m.put("volume", folder.volumeUuid);
        m.put("mtc", e.mediaType);
        m.put("ih", true);
        m.put("ci", e.imageDirectory);
        Map<String, Object> sup = new LinkedHashMap<>();
        sup.put("absPath", e.file.getPath());
        if (e.mediaType == MediaFolder.VIDEO) {
            MediaTags t = e.tags;
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("vt", 0);
            video.put("titl", t.title);
            video.put("frameHeight", t.height);
            video.put("frameWidth", t.width);
            video.put("drtn", String.valueOf(t.durationSeconds));
            video.put("suco", true);
            video.put("hasBeenCategorized", true);
            video.put("cantBeThumbed", true);
            m.put("content", single("videoMetadata", video));
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("oHeight", String.valueOf(t.height));
            res.put("oWdith", String.valueOf(t.width));
            // the original, its own height, then the lower heights a transcoder would offer
            List<String> resolutions = new ArrayList<>(Arrays.asList("original", t.height + "p"));
            for (int height : new int[]{1080, 720, 480, 360, 240}) {
                if (height < t.height) {
                    resolutions.add(height + "p");
                }
            }
            res.put("resolutions", resolutions);
            sup.put("streamingResolutions", res);
        }
        Map<String, Object> full = new LinkedHashMap<>();
        full.put("metadata", m);
        full.put("supplementaryMetadata", sup);
        return full;
    }

    // one segment, the file's own bytes (no transcoding here); a missing session is 400.
    private void playlist(HttpExchange ex, MediaFolder.Entry e) throws IOException {
        Map<String, String> q = query(ex);
        if (q.get("session") == null || q.get("session").isEmpty()) {
            StandIns.send(ex, 400, -1, null);
            return;
        }
        long seconds = e.tags != null ? Math.max(1, e.tags.durationSeconds) : 1;
        String segment = "/" + folder.volumeUuid + "/" + e.ph + "?did=" + enc(q.get("did")) + "&at=" + enc(q.get("at"));
        String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:" + seconds + ".0,\n" + segment + "\n#EXT-X-ENDLIST\n";
        sendBytes(ex, m3u8.getBytes(StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
    }

    // an image's own bytes (no scaling); for music, its embedded art or a folder image.
    private void image(HttpExchange ex, MediaFolder.Entry e) throws IOException {
        if (e.mediaType == MediaFolder.IMAGE) {
            serveFile(ex, e.file, e.mime);
        } else if (e.mediaType == MediaFolder.MUSIC) {
            art(ex, java.util.Collections.singletonList(e));
        } else {
            StandIns.send(ex, 404, -1, null);
        }
    }

    private void albumCover(HttpExchange ex, String aid) throws IOException {
        List<MediaFolder.Entry> tracks = new ArrayList<>();
        for (MediaFolder.Entry e : folder.all()) {
            if (aid.equals(e.aid) && e.mediaType == MediaFolder.MUSIC) {
                tracks.add(e);
            }
        }
        art(ex, tracks);
    }

    private void art(HttpExchange ex, List<MediaFolder.Entry> tracks) throws IOException {
        for (MediaFolder.Entry e : tracks) {
            if (e.hasArt) {
                MediaTags t = MediaTags.read(e.file);
                if (t.art != null) {
                    sendBytes(ex, t.art, t.artMime);
                    return;
                }
            }
        }
        for (MediaFolder.Entry e : tracks) {
            for (MediaFolder.Entry sibling : folder.all()) {
                if (sibling.mediaType == MediaFolder.IMAGE && sibling.pph.equals(e.pph)) {
                    serveFile(ex, sibling.file, sibling.mime);
                    return;
                }
            }
        }
        StandIns.send(ex, 404, -1, null);
    }

    /** The file's bytes; a "Range: bytes=a-b" header gets 206 with that part, past the end 416. */
    private static void serveFile(HttpExchange ex, File file, String mime) throws IOException {
        long size = file.length();
        long start = 0, end = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] r = range.substring(6).trim().split("-", -1);
            if (r[0].isEmpty()) {
                start = Math.max(0, size - Long.parseLong(r[1]));
            } else {
                start = Long.parseLong(r[0]);
                if (!r[1].isEmpty()) {
                    end = Math.min(end, Long.parseLong(r[1]));
                }
            }
            if (start >= size || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                StandIns.send(ex, 416, -1, null);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
        }
        long length = end - start + 1;
        ex.getResponseHeaders().set("Content-Type", mime);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        try (InputStream in = new FileInputStream(file); OutputStream out = ex.getResponseBody()) {
            in.skip(start);
            byte[] buf = new byte[65536];
            for (long left = length; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                left -= n;
            }
        }
    }

    private static void sendBytes(HttpExchange ex, byte[] bytes, String mime) throws IOException {
        ex.getResponseHeaders().set("Content-Type", mime);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(200, head ? -1 : bytes.length);
        if (!head) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }

    private static String enc(String s) throws IOException {
        return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8");
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
