// Part of the replacement for the app's own backend: the collection calls of the base
// basenet.service.ApiService, per user token. Music/FM collections (v1/collection; body Collection
// {sourceId, sourceName, bak, link, type}), collected addresses (place; body Place {origin,
// destination, bak, addressTagId}) and address tags (place/tag; body PlaceTag {tag}).
package replacement.server;

import static replacement.server.ReplacementServer.BAD_REQUEST;
import static replacement.server.ReplacementServer.NOT_FOUND;
import static replacement.server.ReplacementServer.fail;
import static replacement.server.ReplacementServer.newId;
import static replacement.server.ReplacementServer.ok;
import static replacement.server.ReplacementServer.page;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CollectionRoutes implements ReplacementServer.Routes {

    private static final Map<String, List<JsonObject>> collections = new HashMap<>();
    private static final Map<String, List<JsonObject>> places = new HashMap<>();
    private static final Map<String, List<JsonObject>> tags = new HashMap<>();

    @Override
    public void register(ReplacementServer server) {
        server.userRoute("POST", "v1/collection", (req, user) -> {
            JsonObject c = req.json();
            if (!c.has("type")) return fail(BAD_REQUEST, "参数错误");
            return ok(add(collections, user, c));
        });
        server.userRoute("GET", "v1/collection/{pageNum}/{pageSize}", (req, user) -> {
            List<JsonObject> ofType = new ArrayList<>();
            for (JsonObject c : list(collections, user)) {
                if (req.query("type") == null || c.get("type").getAsString().equals(req.query("type"))) ofType.add(c);
            }
            return ok(page(newestFirst(ofType), req.intParam("pageNum"), req.intParam("pageSize")));
        });
        server.userRoute("DELETE", "v1/collection/{id}", (req, user) ->
                remove(collections, user, req.param("id")) ? ok(true) : fail(NOT_FOUND, "收藏不存在"));

        server.userRoute("GET", "place/tag", (req, user) -> ok(list(tags, user)));
        server.userRoute("POST", "place/tag", (req, user) -> {
            JsonObject t = req.json();
            if (req.field("tag") == null || req.field("tag").isEmpty()) return fail(BAD_REQUEST, "标签不能为空");
            t.addProperty("userId", user);
            t.addProperty("updateTime", System.currentTimeMillis());
            return ok(add(tags, user, t));
        });
        server.userRoute("POST", "place", (req, user) -> {
            JsonObject p = req.json();
            if (req.field("destination") == null) return fail(BAD_REQUEST, "参数错误");
            JsonObject tag = find(tags, user, req.field("addressTagId"));
            if (tag != null) p.add("tag", tag.get("tag"));
            return ok(add(places, user, p));
        });
        server.userRoute("GET", "place/{pageNum}/{pageSize}", (req, user) ->
                ok(page(newestFirst(list(places, user)), req.intParam("pageNum"), req.intParam("pageSize"))));
        server.userRoute("DELETE", "place/{id}", (req, user) ->
                remove(places, user, req.param("id")) ? ok(true) : fail(NOT_FOUND, "收藏不存在"));
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> store, String user) {
        return store.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private static JsonObject add(Map<String, List<JsonObject>> store, String user, JsonObject item) {
        item.addProperty("id", newId());
        item.addProperty("createTime", System.currentTimeMillis());
        list(store, user).add(item);
        return item;
    }

    private static JsonObject find(Map<String, List<JsonObject>> store, String user, String id) {
        for (JsonObject o : list(store, user)) {
            if (o.get("id").getAsString().equals(id)) return o;
        }
        return null;
    }

    private static boolean remove(Map<String, List<JsonObject>> store, String user, String id) {
        return list(store, user).remove(find(store, user, id));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> l = new ArrayList<>(items);
        Collections.reverse(l);
        return l;
    }
}
