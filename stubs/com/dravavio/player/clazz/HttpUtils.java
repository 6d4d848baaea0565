// Stand-in for the QiWu player SDK's request helper (com.dravavio.player.clazz): the server
// address and the check that the SDK was given a channel. The server is the replacement server
// on this machine: system property api.base.url, else http://127.0.0.1:8765/.
package com.dravavio.player.clazz;

import android.text.TextUtils;

import com.dravavio.player.api.QiWuPlayer;

public final class HttpUtils {

    public static String baseUrl = System.getProperty("api.base.url", "http://127.0.0.1:8765/");

    private HttpUtils() {
    }

    /** True once QiWuPlayer.init was given both an appKey and an appSecret. */
    public static boolean isCheckAppKey() {
        return !TextUtils.isEmpty(QiWuPlayer.getAppkey()) && !TextUtils.isEmpty(QiWuPlayer.getAppSecret());
    }

    /** Called before each track is asked for; the SDK's own play statistics are not kept here. */
    public static void play() {
    }
}
