// Stand-in for the QiWu player SDK's entry point (com.dravavio.player.api): init keeps the
// application context and the channel's appKey/appSecret that MusicPlayManager and the SDK's
// request helpers read.
package com.dravavio.player.api;

import android.content.Context;

public final class QiWuPlayer {

    private static Context context;
    private static String appkey;
    private static String appSecret;

    private QiWuPlayer() {
    }

    public static void init(Context context, String appkey, String appSecret) {
        QiWuPlayer.context = context.getApplicationContext();
        QiWuPlayer.appkey = appkey;
        QiWuPlayer.appSecret = appSecret;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppkey() {
        return appkey;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}
