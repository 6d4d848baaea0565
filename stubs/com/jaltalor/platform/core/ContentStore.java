// Stand-in for the content platform SDK's content server: answers from catalogue.json (next to this
// class on the class path); purchases, subscriptions and third-user binds are kept in memory.
package com.jaltalor.platform.core;

import com.google.gson.Gson;
import com.jaltalor.platform.sdk.XmlyAlbum;
import com.jaltalor.platform.sdk.XmlyToken;
import com.jaltalor.platform.sdk.XmlyTrack;
import com.jaltalor.platform.sdk.category.Category;
import com.jaltalor.platform.sdk.category.Metadata;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContentStore {
    private static ContentStore instance;

    public static final Map<String, Set<String>> BOUGHT = new HashMap<>();
    public static final Map<String, Set<String>> SUBSCRIBED = new HashMap<>();
    public static final Map<String, XmlyToken> THIRD_USERS = new HashMap<>();

    public int albumPageSize;
    public int trackPageSize;
    public List<String> channels;
    public List<Category> categories;
    public Map<String, List<Metadata>> metadata;
    public List<XmlyAlbum> albums;
    public Map<String, List<XmlyTrack>> tracks;

    public static synchronized ContentStore get() {
        if (instance == null) {
            try (Reader reader = new InputStreamReader(ContentStore.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
                instance = new Gson().fromJson(reader, ContentStore.class);
            } catch (Exception e) {
                throw new IllegalStateException("catalogue.json is missing from the class path", e);
            }
        }
        return instance;
    }

    static synchronized void resetUserState() {
        BOUGHT.clear();
        SUBSCRIBED.clear();
        THIRD_USERS.clear();
    }

    public XmlyAlbum album(String albumId) {
        for (XmlyAlbum album : albums) {
            if (album.getId().equals(albumId)) {
                return album;
            }
        }
        return null;
    }

    public List<XmlyTrack> tracksOf(String albumId) {
        List<XmlyTrack> list = tracks.get(albumId);
        return list == null ? Collections.<XmlyTrack>emptyList() : list;
    }

    public XmlyTrack track(String trackId) {
        for (List<XmlyTrack> list : tracks.values()) {
            for (XmlyTrack track : list) {
                if (track.getId().equals(trackId)) {
                    return track;
                }
            }
        }
        return null;
    }

    /**
     * The track's audio address on the replacement server (setting api.base.url, as the app's), or null for an
     * unknown track and for a track of a paid album that the user (token, else the signed-in account) has not bought.
     */
    public String audioUrl(String trackId, boolean high, XmlyToken token) {
        for (Map.Entry<String, List<XmlyTrack>> album : tracks.entrySet()) {
            for (XmlyTrack track : album.getValue()) {
                if (track.getId().equals(trackId)) {
                    String user = userOf(token);
                    boolean bought = user != null && of(BOUGHT, user).contains(album.getKey());
                    // Ownership is read only from the in-memory BOUGHT table, which
                    // CoreManager.init clears. A purchase therefore does not outlast a fresh SDK
                    // start, as one kept by a content server would.
                    return album(album.getKey()).isShouldPaid() && !bought ? null
                            : System.getProperty("api.base.url", "http://127.0.0.1:8765/") + "audio/" + trackId + (high ? "_high" : "") + ".wav";
                }
            }
        }
        return null;
    }

    public static String userOf(XmlyToken token) {
        XmlyToken user = token != null ? token : com.jaltalor.platform.account.AccountHolder.getInstance().getAccount();
        return user != null && user.isValid() ? user.getUid() : null;
    }

    public static synchronized Set<String> of(Map<String, Set<String>> table, String user) {
        Set<String> set = table.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            table.put(user, set);
        }
        return set;
    }

    public List<XmlyAlbum> albums(Set<String> ids) {
        List<XmlyAlbum> list = new ArrayList<>();
        for (String id : ids) {
            list.add(album(id));
        }
        return list;
    }
}
