// Stand-in for the MiGu music SDK's MusicInfoProvider (vendor SDK, no registry serves it): a query
// by music id answers from the replacement server's song catalogue, which ships on the class path.
package com.sitech.migurun.net;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sitech.migurun.bean.MusicInfo;
import com.sitech.migurun.interfaces.MiGuCallback;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class MusicInfoProvider {
    private static final String CATALOGUE = "/replacement/server/kugou_catalogue.json";

    public MusicInfoProvider(Context context) {
    }

    public void queryMusicByID(Context context, String musicId, MiGuCallback<MusicInfo> callback) {
        try (Reader reader = new InputStreamReader(MusicInfoProvider.class.getResourceAsStream(CATALOGUE), StandardCharsets.UTF_8)) {
            JsonObject catalogue = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement track : catalogue.getAsJsonArray("tracks")) {
                if (track.getAsJsonObject().get("hash").getAsString().equals(musicId)) {
                    callback.onSuccess(new MusicInfo());
                    return;
                }
            }
            callback.onFailed("no music " + musicId);
        } catch (Exception e) {
            callback.onFailed(e.getMessage());
        }
    }
}
