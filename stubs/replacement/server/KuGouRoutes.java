// Part of the replacement server: the KuGou content API (content.xfyun.cn /music/*, used by
// KuGouRemoteServiceImpl, MusicServiceImpl and getMusicApi) over the catalogue kugou_catalogue.json,
// plus the catalogue's audio (silent WAV of the track's length) and album covers (one-colour PNG).
// Answers {rc, sid, msg, result, total, offset, limit}; offset is the page number from 1. A song's
// file name is "singer-song", or the catalogue's "filename" where a track has one.
package replacement.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class KuGouRoutes implements ReplacementServer.Routes {

    private static final int SAMPLE_RATE = 8000;
    private static final Map<String, String> boundUsers = new HashMap<>();
    private final List<JsonObject> albums = new ArrayList<>();
    private final List<JsonObject> tracks = new ArrayList<>();

    public KuGouRoutes() {
        try (InputStream in = KuGouRoutes.class.getResourceAsStream("kugou_catalogue.json")) {
            JsonObject catalogue = ReplacementServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement e : catalogue.getAsJsonArray("albums")) albums.add(e.getAsJsonObject());
            for (JsonElement e : catalogue.getAsJsonArray("tracks")) tracks.add(e.getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read kugou_catalogue.json", e);
        }
    }

    @Override
    public void register(ReplacementServer server) {
        server.route("GET", "/music/tracklink", req -> {
            List<Object> result = new ArrayList<>();
            JsonObject track = track(req.query("itemid"));
            if (track != null) {
                Map<String, Object> link = new LinkedHashMap<>();
                link.put("itemid", str(track, "hash"));
                link.put("audiopath", req.baseUrl() + "kugou/audio/" + str(track, "hash") + ".wav");
                result.add(link);
            }
            return answer(result, 1, 1, result.size());
        });
        server.route("GET", "/music/recommend", req -> {
            List<JsonObject> list = new ArrayList<>(tracks);
            Collections.rotate(list, Math.abs(String.valueOf(req.query("deviceId")).hashCode()) % list.size());
            List<Object> result = new ArrayList<>();
            for (JsonObject t : list.subList(0, Math.min(6, list.size()))) result.add(songItem(req, t));
            return answer(result, 1, result.size(), result.size());
        });
        server.route("GET", "/music/song", req -> {
            String keyword = lower(req.query("keyword"));
            List<Object> found = new ArrayList<>();
            for (JsonObject t : tracks) {
                boolean byName = lower(str(t, "songname")).contains(keyword) || lower(str(t, "singername")).contains(keyword);
                if (!"special".equals(req.query("type")) && !keyword.isEmpty() && byName) found.add(songItem(req, t));
            }
            return page(req, found);
        });
        server.route("GET", "/music/songinfo", req -> {
            JsonObject t = track(req.query("hash"));
            List<Object> result = new ArrayList<>();
            if (t != null) result.add(songItem(req, t));
            return answer(result, 1, 1, result.size());
        });
        server.route("GET", "/music/album", req -> {
            String keyword = lower(req.query("keyword"));
            List<Object> found = new ArrayList<>();
            for (JsonObject a : albums) {
                if (!keyword.isEmpty() && (lower(str(a, "albumname")).contains(keyword) || lower(str(a, "singername")).contains(keyword))) {
                    found.add(albumItem(req, a));
                }
            }
            return page(req, found);
        });
        server.route("GET", "/music/albuminfo", req -> {
            List<Object> result = new ArrayList<>();
            for (JsonObject a : albums) if (str(a, "albumid").equals(req.query("albumid"))) result.add(albumItem(req, a));
            return answer(result, 1, 1, result.size());
        });
        server.route("GET", "/music/albumdetail", req -> {
            List<Object> found = new ArrayList<>();
            for (JsonObject t : tracks) if (str(t, "albumid").equals(req.query("albumid"))) found.add(songItem(req, t));
            return page(req, found);
        });
        server.route("GET", "/music/bind", req -> {
            boundUsers.put(req.query("deviceId"), req.query("kugouUserId"));
            return answer(Collections.singletonList(Collections.singletonMap("kugouUserId", req.query("kugouUserId"))), 1, 1, 1);
        });
        server.route("GET", "/music/unbind", req -> {
            String was = boundUsers.remove(req.query("deviceId"));
            return answer(Collections.singletonList(Collections.singletonMap("kugouUserId", was)), 1, 1, 1);
        });
        server.route("GET", "/music/userinfo", req -> {
            String user = boundUsers.get(req.query("deviceId"));
            List<Object> result = new ArrayList<>();
            if (user != null) result.add(Collections.singletonMap("kugouUserId", user));
            return answer(result, 1, 1, result.size());
        });
        server.route("GET", "/kugou/audio/{file}", req -> {
            JsonObject t = track(req.param("file").replaceAll("\\.wav$", ""));
            int seconds = t != null ? t.get("seconds").getAsInt() : 1;
            return new ReplacementServer.Raw("audio/wav", silentWav(seconds));
        });
        server.route("GET", "/kugou/cover/{size}/{file}", req -> {
            String color = "#808080";
            for (JsonObject a : albums) if (req.param("file").equals(str(a, "albumid") + ".png")) color = str(a, "color");
            return new ReplacementServer.Raw("image/png", png(Integer.parseInt(req.param("size")), Color.decode(color)));
        });
    }

    private JsonObject track(String hash) {
        for (JsonObject t : tracks) if (str(t, "hash").equals(hash)) return t;
        return null;
    }

    private Map<String, Object> songItem(ReplacementServer.Request req, JsonObject t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("hash", str(t, "hash"));
        m.put("itemid", str(t, "hash"));
        m.put("source", "kugou");
        m.put("filename", t.has("filename") ? str(t, "filename") : str(t, "singername") + "-" + str(t, "songname"));
        m.put("songname", str(t, "songname"));
        m.put("singername", str(t, "singername"));
        m.put("album_id", str(t, "albumid"));
        m.put("imgurl", coverUrl(req, str(t, "albumid")));
        m.put("duration", t.get("seconds").getAsInt());
        m.put("type", t.has("type") ? str(t, "type") : "music");
        return m;
    }

    private Map<String, Object> albumItem(ReplacementServer.Request req, JsonObject a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("albumid", str(a, "albumid"));
        m.put("albumname", str(a, "albumname"));
        m.put("singername", str(a, "singername"));
        m.put("imgurl", coverUrl(req, str(a, "albumid")));
        return m;
    }

    private static String coverUrl(ReplacementServer.Request req, String albumId) {
        return req.baseUrl() + "kugou/cover/{size}/" + albumId + ".png";
    }

    private static Map<String, Object> page(ReplacementServer.Request req, List<Object> all) {
        int page = req.query("offset") != null ? Integer.parseInt(req.query("offset")) : 1;
        int limit = req.query("limit") != null ? Integer.parseInt(req.query("limit")) : 30;
        int from = Math.min(all.size(), Math.max(0, (page - 1) * limit));
        return answer(new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))), page, limit, all.size());
    }

    private static Map<String, Object> answer(List<?> result, int offset, int limit, int total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rc", "0");
        m.put("sid", "sid" + ReplacementServer.newId());
        m.put("msg", "success");
        m.put("result", result);
        m.put("total", String.valueOf(total));
        m.put("offset", String.valueOf(offset));
        m.put("limit", String.valueOf(limit));
        return m;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    /** 8 kHz, 8-bit mono PCM silence. */
    static byte[] silentWav(int seconds) {
        int dataSize = SAMPLE_RATE * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataSize);
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        le(out, 36 + dataSize, 4);
        out.write('W'); out.write('A'); out.write('V'); out.write('E');
        out.write('f'); out.write('m'); out.write('t'); out.write(' ');
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, SAMPLE_RATE, 4); le(out, SAMPLE_RATE, 4); le(out, 1, 2); le(out, 8, 2);
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        le(out, dataSize, 4);
        for (int i = 0; i < dataSize; i++) out.write(128);
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }

    private static byte[] png(int size, Color color) throws IOException {
        int side = Math.max(1, Math.min(size, 400));
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < side; x++) for (int y = 0; y < side; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
