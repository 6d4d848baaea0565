// Part of the AIUI stand-in: the service's understanding of a text, worked out by a few rules
// (current position, destination, phone call, music, date/time, greeting; else not understood).
package com.iflytek.aiui;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Understanding {
    private static final String LEAD = "^(?:请)?(?:帮我)?";
    private static final Pattern DESTINATION = Pattern.compile(LEAD + "(?:导航到|导航去|导航至|我想去|我要去|带我去|去往|前往)(.+?)(?:的路线)?$");
    private static final Pattern HOW_TO_GET = Pattern.compile("^(.+?)(?:怎么走|怎么去)$");
    private static final Pattern CALL = Pattern.compile(LEAD + "(?:打电话给|打个电话给|打给|呼叫|拨打|拨通)(.+?)(?:的电话)?$");
    private static final Pattern CALL_TO = Pattern.compile(LEAD + "给(.+?)(?:打个电话|打电话|拨个电话|拨电话)$");
    private static final Pattern MUSIC = Pattern.compile(LEAD + "(?:我想听|我要听|播放|放一首|来一首|唱一首|放首|来首)(.+)$");
    private static final Pattern OF = Pattern.compile("^(.+?)的(.+)$");
    private static final String[] ANY_SONG = {"歌", "歌曲", "音乐", "一首歌", "首歌", "的歌"};
    private static final String[] POI_SUFFIXES = {"", "停车场", "公交站"};
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private Understanding() {
    }

    /**
     * Unlike the AIUI cloud service, which runs the text through the skills set up for the app,
     * this stub matches a few fixed patterns on the device and answers any other text with rc 4
     * and a stock reply.
     */
    static JSONObject understand(String raw) {
        String text = raw.trim().replaceAll("[。！？!?，,.~～\\s]+$", "");
        try {
            JSONObject intent = new JSONObject().put("rc", 0).put("text", text);
            if (text.contains("我在哪") || text.contains("当前位置") || text.contains("我的位置")) {
                return service(intent, "mapU", "LOCATE", "正在为你查询当前位置");
            }
            Matcher m = DESTINATION.matcher(text);
            if (m.matches() || (m = HOW_TO_GET.matcher(text)).matches()) {
                return destination(intent, m.group(1));
            }
            m = CALL.matcher(text);
            if (m.matches() || (m = CALL_TO.matcher(text)).matches()) {
                return call(intent, m.group(1));
            }
            m = MUSIC.matcher(text);
            if (m.matches()) {
                return music(intent, m.group(1).replaceAll("[《》“”\"]", ""));
            }
            // The time and date come from the device clock and default time zone, not from the
            // service.
            Calendar now = Calendar.getInstance();
            if (text.contains("几点")) {
                return service(intent, "datetime", "WHATTIME",
                        "现在是" + now.get(Calendar.HOUR_OF_DAY) + "点" + now.get(Calendar.MINUTE) + "分");
            }
            if (text.contains("几号") || text.contains("星期几") || text.contains("日期")) {
                return service(intent, "datetime", "WHATDATE", "今天是" + (now.get(Calendar.MONTH) + 1) + "月"
                        + now.get(Calendar.DAY_OF_MONTH) + "日，星期" + WEEKDAYS[now.get(Calendar.DAY_OF_WEEK) - 1]);
            }
            if (text.startsWith("你好") || text.startsWith("您好")) {
                return service(intent, "chat", "GREETING", "你好，有什么可以帮你的吗？");
            }
            return intent.put("rc", 4).put("answer", new JSONObject().put("type", "T")
                    .put("text", text.isEmpty() ? "抱歉，我没有听清楚" : "这个问题我还不会，换个说法试试吧"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject service(JSONObject intent, String service, String name, String answer) throws JSONException {
        return intent.put("service", service)
                .put("semantic", new JSONArray().put(new JSONObject().put("intent", name).put("slots", new JSONArray())))
                .put("answer", new JSONObject().put("type", "T").put("text", answer));
    }

    private static void slot(JSONObject intent, String name, String value) throws JSONException {
        intent.getJSONArray("semantic").getJSONObject(0).getJSONArray("slots")
                .put(new JSONObject().put("name", name).put("value", value).put("normValue", value));
    }

    /** The districts of 深圳市, where the places lie, each with its centre (longitude, latitude). */
    private static final String[] DISTRICTS = {"福田区", "罗湖区", "南山区", "龙华区"};
    private static final double[][] DISTRICT_CENTRES = {{114.056, 22.522}, {114.132, 22.548}, {113.930, 22.533}, {114.045, 22.697}};

    private static JSONObject destination(JSONObject intent, String place) throws JSONException {
        service(intent, "mapU", "ROUTE", "为你找到以下" + place + "相关地点");
        slot(intent, "endLoc.ori", place);
        JSONArray pois = new JSONArray();
        for (String suffix : POI_SUFFIXES) {
            String name = place + suffix;
            // No map search takes place here: the coordinates come from the name's hash, so a
            // given name always lands at the same point between 114.0 and 114.0999 east and 22.5
            // and 22.5999 north. The district is just the nearest of the four centres.
            int h = name.hashCode() & 0x7fffffff;
            double lng = 114.0 + (h % 1000) / 10000.0, lat = 22.5 + (h / 1000 % 1000) / 10000.0;
            int district = 0;
            for (int i = 1; i < DISTRICTS.length; i++) {
                double[] c = DISTRICT_CENTRES[i], d = DISTRICT_CENTRES[district];
                if (Math.hypot(lng - c[0], lat - c[1]) < Math.hypot(lng - d[0], lat - d[1])) district = i;
            }
            pois.put(new JSONObject().put("id", "P" + Integer.toHexString(h)).put("name", name)
                    .put("address", name).put("type", suffix.isEmpty() ? "地名地址" : suffix)
                    .put("location", String.format(java.util.Locale.US, "%.6f,%.6f", lng, lat))
                    .put("cityname", "深圳市").put("adname", DISTRICTS[district]));
        }
        JSONObject navigation = new JSONObject().put("destination_name", place)
                .put("direction_type", "driving").put("open_navigation", 1);
        return intent.put("data", xiaoWu("navigation", new JSONObject().put("navigation", navigation).put("searchPoi", pois)));
    }

    private static JSONObject call(JSONObject intent, String who) throws JSONException {
        boolean number = who.matches("[0-9]+");
        service(intent, "telephone", "DIAL", "正在为你呼叫" + who);
        slot(intent, number ? "code" : "name", who);
        JSONObject call = new JSONObject().put("wantCall", true).put("contacts", number ? "" : who);
        if (number) call.put("targetCondition", new JSONObject().put("phoneNum", who).put("allOk", true));
        return intent.put("data", xiaoWu("call", new JSONObject().put("call", call)));
    }

    private static JSONObject music(JSONObject intent, String request) throws JSONException {
        String artist = "";
        String song = request;
        Matcher of = OF.matcher(request);
        if (of.matches()) {
            artist = of.group(1);
            song = of.group(2);
        }
        for (String any : ANY_SONG) {
            if (song.equals(any)) song = "";
        }
        JSONArray result = new JSONArray();
        String audio = System.getProperty("api.base.url", "http://127.0.0.1:8765/") + "kugou/audio/";
        JSONArray tracks = catalogueTracks();
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject track = tracks.getJSONObject(i);
            // A song is asked for by its name, or by its genre or style (轻音乐, 相声).
            if ((artist.isEmpty() || artist.equals(track.getString("singername")))
                    && (song.isEmpty() || song.equals(track.getString("songname")) || song.equals(track.optString("genre")))) {
                String url = audio + track.getString("hash") + ".wav";
                JSONObject item = new JSONObject().put("songname", track.getString("songname")).put("name", track.getString("songname"))
                        .put("actor", track.getString("singername")).put("singernames", new JSONArray().put(track.getString("singername")))
                        .put("itemid", track.getString("hash")).put("albumid", track.getString("albumid")).put("source", "kugou")
                        .put("audiopath", url);
                // Crosstalk and audiobooks come with the url the app plays as it is (AudioBooksUtil).
                if (track.has("type")) item.put("url", url).put("albumId", track.getString("albumid"));
                result.put(item);
            }
        }
        String what = (artist.isEmpty() ? "" : artist + "的") + (song.isEmpty() ? "歌曲" : song);
        service(intent, "musicX", "PLAY", (result.length() > 0 ? "好的，为你播放" : "抱歉，没有找到") + what);
        if (!artist.isEmpty()) slot(intent, "artist", artist);
        if (!song.isEmpty()) slot(intent, "song", song);
        return intent.put("data", new JSONObject().put("result", result));
    }

    /** The music service's songs: the song catalogue that the content server stand-in serves. */
    private static JSONArray catalogueTracks() {
        // The songs come from a bundled catalogue file, not from a music service, so if the file
        // is absent or unreadable, every music request finds nothing.
        try (java.io.InputStream in = Understanding.class.getResourceAsStream("/replacement/server/kugou_catalogue.json")) {
            return new JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getJSONArray("tracks");
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static JSONObject xiaoWu(String key, JSONObject data) throws JSONException {
        return new JSONObject().put("retcode", 0).put("msg", "success").put("data_key", key).put("data", data);
    }
}
