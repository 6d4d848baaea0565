// Part of the replacement for the QiWu player SDK's server (com.dravavio MusicPlayManager): the
// link of a song by its work id (GET api/v2/sdk/dmh/link?q=AES("workId=..")) answered as
// {retcode, payload: AES({assetId, rate, path})}, the play records (POST api/v2/sdk/play/track,
// body AES({transactionId, assetId, rate, playTime, useTime})) and the audio the link points at
// (silent 8 kHz WAV of the song's length). AES/ECB/PKCS5 keyed with the MD5 of the secret of
// the App-Channel-Id channel, Base64, as the SDK's AESUtil. The catalogue is inline (SONGS).
package replacement.server;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class QiWuRoutes implements ReplacementServer.Routes {

    /** appKey -> appSecret of the channels the server knows. */
    public static final Map<String, String> CHANNELS = new LinkedHashMap<>();
    /** workId (= assetId) -> {title, singer, rate, seconds}. */
    private static final Map<String, Object[]> SONGS = new LinkedHashMap<>();
    private static final List<JsonObject> tracks = new ArrayList<>();

    static {
        CHANNELS.put("qiwu-demo", "qiwu-demo-secret");
        SONGS.put("qw1001", new Object[]{"晴天", "周杰伦", 128, 269});
        SONGS.put("qw1002", new Object[]{"后来", "刘若英", 320, 341});
        SONGS.put("qw1003", new Object[]{"平凡之路", "朴树", 128, 301});
    }

    /** The play records received, oldest first, each with the channel added. */
    public static synchronized List<JsonObject> tracks() {
        return new ArrayList<>(tracks);
    }

    @Override
    public void register(ReplacementServer server) {
        server.route("GET", "api/v2/sdk/dmh/link", req -> {
            String secret = CHANNELS.get(req.header("App-Channel-Id"));
            if (secret == null || req.query("q") == null) return answer(1001, "invalid channel or request");
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : aes(Cipher.DECRYPT_MODE, secret, req.query("q")).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String id = params.get("workId");
            Object[] song = id == null ? null : SONGS.get(id);
            if (song == null) return answer(1004, "no such work");
            JsonObject payload = new JsonObject();
            payload.addProperty("assetId", id);
            payload.addProperty("rate", (Integer) song[2]);
            payload.addProperty("path", req.baseUrl() + "api/v2/sdk/dmh/audio/" + id + ".wav");
            payload.addProperty("title", (String) song[0]);
            payload.addProperty("singer", (String) song[1]);
            Map<String, Object> m = answer(0, "success");
            m.put("payload", aes(Cipher.ENCRYPT_MODE, secret, payload.toString()));
            return m;
        });
        server.route("POST", "api/v2/sdk/play/track", req -> {
            String secret = CHANNELS.get(req.header("App-Channel-Id"));
            if (secret == null) return answer(1001, "invalid channel");
            JsonObject record = ReplacementServer.GSON.fromJson(aes(Cipher.DECRYPT_MODE, secret, req.bodyText()), JsonObject.class);
            record.addProperty("channel", req.header("App-Channel-Id"));
            tracks.add(record);
            return answer(0, "success");
        });
        server.route("GET", "api/v2/sdk/dmh/audio/{name}", req -> {
            Object[] song = SONGS.get(req.param("name").replaceFirst("\\.wav$", ""));
            if (song == null) return ReplacementServer.fail(ReplacementServer.NOT_FOUND, "no such audio");
            return new ReplacementServer.Raw("audio/wav", silentWav((Integer) song[3]));
        });
    }

    private static Map<String, Object> answer(int retcode, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retcode", retcode);
        m.put("msg", msg);
        return m;
    }

    private static String aes(int mode, String secret, String text) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** 8 kHz, 8-bit mono PCM silence. */
    private static byte[] silentWav(int seconds) {
        int data = 8000 * seconds;
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        byte[] wav = new byte[44 + data];
        System.arraycopy(h.array(), 0, wav, 0, 44);
        Arrays.fill(wav, 44, wav.length, (byte) 0x80);
        return wav;
    }
}
