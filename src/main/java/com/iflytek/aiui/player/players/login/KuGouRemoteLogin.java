package com.iflytek.aiui.player.players.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galtario.base.basenet.network.RetrofitUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * KuGou account login by phone and SMS code, and binding of the account to the AIUI user.
 * The account server is reached under the app's backend address (setting api_base_url).
 * Answers arrive on the main thread.
 */
public class KuGouRemoteLogin {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Asks the server to send an SMS login code to the phone.
     */
    public static void sendMobileCode(Context context, String mobile, KuGouRemoteHttpResp resp) {
        post(context, "kugou/login/sendCode", new String[]{"mobile", mobile}, resp);
    }

    public static void loginWithMobile(Context context, String mobile, String code, KuGouRemoteHttpResp resp) {
        post(context, "kugou/login/mobile", new String[]{"mobile", mobile, "code", code}, resp);
    }

    /**
     * Binds the logged-in KuGou account to the AIUI user, so the speech service plays with it.
     */
    public static void bindAiuiUser(Context context, int userId, String token, String aiuiUid, KuGouRemoteHttpResp resp) {
        post(context, "kugou/bind", new String[]{"userid", String.valueOf(userId), "token", token, "aiui_uid", aiuiUid}, resp);
    }

    private static void post(Context context, String path, String[] fields, KuGouRemoteHttpResp resp) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i + 1 < fields.length; i += 2) {
                body.put(fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            resp.onFail(e.getMessage());
            return;
        }
        Request request = new Request.Builder()
                .url(RetrofitUtil.baseUrl(context) + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> resp.onFail(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    JSONObject info = new JSONObject(responseBody == null ? "" : responseBody.string());
                    mainHandler.post(() -> resp.onSuccess(info));
                } catch (IOException | JSONException e) {
                    mainHandler.post(() -> resp.onFail(String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
