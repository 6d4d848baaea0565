// Part of the replacement server: the content platform SDK's audio (/audio/{trackId}[_high].wav, the addresses its stand-in
// hands out): a silent WAV of the track's length in the stand-in's catalogue, com/jaltalor/platform/core/catalogue.json.
package replacement.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class JaltalorRoutes implements ReplacementServer.Routes {

    private final Map<String, Integer> seconds = new HashMap<>();

    public JaltalorRoutes() {
        try (InputStream in = JaltalorRoutes.class.getResourceAsStream("/com/jaltalor/platform/core/catalogue.json")) {
            JsonObject catalogue = ReplacementServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (Map.Entry<String, JsonElement> album : catalogue.getAsJsonObject("tracks").entrySet()) {
                for (JsonElement t : album.getValue().getAsJsonArray()) {
                    seconds.put(t.getAsJsonObject().get("id").getAsString(), t.getAsJsonObject().get("duration").getAsInt());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the content catalogue", e);
        }
    }

    @Override
    public void register(ReplacementServer server) {
        server.route("GET", "/audio/{file}", req -> {
            Integer s = seconds.get(req.param("file").replaceAll("(_high)?\\.wav$", ""));
            return s == null ? ReplacementServer.fail(ReplacementServer.NOT_FOUND, "no such audio") : new ReplacementServer.Raw("audio/wav", KuGouRoutes.silentWav(s));
        });
    }
}
