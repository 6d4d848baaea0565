// Part of the replacement for the app's own backend: the favourite songs of the base
// basenet.service.ApiService (/collection-songs/*), per user token, keyed by songId. Body
// CollectionSongBean {singer, song, songId, coverUri}.
package replacement.server;

import static replacement.server.ReplacementServer.BAD_REQUEST;
import static replacement.server.ReplacementServer.NOT_FOUND;
import static replacement.server.ReplacementServer.fail;
import static replacement.server.ReplacementServer.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CollectionSongRoutes implements ReplacementServer.Routes {

    private static final Map<String, Map<String, JsonObject>> songs = new HashMap<>();

    @Override
    public void register(ReplacementServer server) {
        server.userRoute("POST", "/collection-songs/addSong", (req, user) -> {
            JsonObject song = req.json();
            String id = req.field("songId");
            if (id == null || id.isEmpty()) return fail(BAD_REQUEST, "参数错误");
            of(user).remove(id);
            of(user).put(id, song);
            return ok(song);
        });
        server.userRoute("POST", "/collection-songs/isCollection", (req, user) -> {
            Map<String, Object> data = new HashMap<>();
            data.put("isCollection", req.field("songId") != null && of(user).containsKey(req.field("songId")));
            return ok(data);
        });
        server.userRoute("POST", "/collection-songs/deleteSong", (req, user) ->
                req.field("songId") != null && of(user).remove(req.field("songId")) != null ? ok(true) : fail(NOT_FOUND, "歌曲未收藏"));
        server.userRoute("POST", "/collection-songs/getSongs", (req, user) -> {
            List<JsonObject> list = new ArrayList<>(of(user).values());
            Collections.reverse(list);
            return ok(list);
        });
    }

    private static Map<String, JsonObject> of(String user) {
        return songs.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }
}
