// Part of the replacement for the app's own backend: what the voice screen calls per user token:
// POST /bind-white/getCode (the client device id the speech service is set up with),
// POST /v1/user/source (the music source the user bound) and POST /v1/user/music (play records).
package replacement.server;

import static replacement.server.ReplacementServer.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VoiceChatRoutes implements ReplacementServer.Routes {

    private static final Map<String, String> clientIds = new HashMap<>();
    private static final Map<String, JsonObject> sources = new HashMap<>();
    private static final Map<String, List<JsonObject>> plays = new HashMap<>();

    @Override
    public void register(ReplacementServer server) {
        server.userRoute("POST", "/bind-white/getCode", (req, user) ->
                ok(clientIds.computeIfAbsent(user, u -> "C" + ReplacementServer.newId())));
        server.userRoute("POST", "/v1/user/source", (req, user) -> {
            JsonObject body = req.json();
            sources.put(user, body == null ? new JsonObject() : body);
            return ok(true);
        });
        server.userRoute("POST", "/v1/user/music", (req, user) -> {
            JsonObject body = req.json();
            plays.computeIfAbsent(user, u -> new ArrayList<>()).add(body == null ? new JsonObject() : body);
            return ok(true);
        });
    }

    /** The play records uploaded for a user (for tests). */
    public static List<JsonObject> playsOf(String user) {
        synchronized (ReplacementServer.class) {
            return new ArrayList<>(plays.getOrDefault(user, new ArrayList<>()));
        }
    }
}
