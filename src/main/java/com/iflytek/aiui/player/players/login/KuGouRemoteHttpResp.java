package com.iflytek.aiui.player.players.login;

import org.json.JSONObject;

/**
 * Answer of a KuGou account request: the response JSON, or a failure message.
 */
public interface KuGouRemoteHttpResp {
    void onFail(String message);

    void onSuccess(JSONObject info);
}
