/*
 * Builds one Retrofit ApiService over OkHttp, with a 15 s connect timeout, a 30 s read timeout and
 * Gson conversion. Async callbacks are delivered on the main thread. init must run before
 * getInstance is used, because getInstance returns null until then. callAppData turns a raw reply
 * into text for a NetListener by checking both the HTTP status and the body's code field.
 */
package com.galtario.base.basenet.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galtario.base.R;
import com.galtario.base.basenet.listener.NetListener;
import com.galtario.base.basenet.service.ApiService;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend client. Its base URL is the string resource api_base_url, or the system property
 * api.base.url where one is set.
 */
public class RetrofitUtil {
    private static final int SUCCESS_CODE = 200;
    private static RetrofitUtil instance;
    private final ApiService apiService;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RetrofitUtil(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl(context))
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static String baseUrl(Context context) {
        // The system property wins when set; otherwise the resource string is used. Retrofit
        // rejects a base URL that does not end in a slash.
        return System.getProperty("api.base.url", context.getString(R.string.api_base_url));
    }

    public static void init(Context context) {
        // Each call builds a fresh client and replaces the previous instance; only the application
        // context is passed on, to read the base URL.
        instance = new RetrofitUtil(context.getApplicationContext());
    }

    public static RetrofitUtil getInstance() {
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Answers on the main thread: onSuccess with the whole JSON body when its code is 200,
     * otherwise onFailed with the server's msg or the error.
     */
    public void callAppData(Call<ResponseBody> call, final NetListener listener) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Error replies are read too, so a msg in a 4xx or 5xx body still reaches
                    // onFailed.
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    String text = body == null ? "" : body.string();
                    // An empty or non-JSON body makes JSONObject throw, which ends in onFailed
                    // with the parser's message.
                    JSONObject json = new JSONObject(text);
                    // Both checks must pass: HTTP 200 with a body code of 500 fails, and so does
                    // an HTTP error whose body carries code 200.
                    if (response.isSuccessful() && json.optInt("code") == SUCCESS_CODE) {
                        listener.onSuccess(text);
                    } else {
                        // optString falls back to the HTTP reason phrase when the body has no msg.
                        listener.onFailed(json.optString("msg", response.message()));
                    }
                } catch (Exception e) {
                    listener.onFailed(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures, timeouts and cancellations arrive here; the throwable's
                // message may be null.
                listener.onFailed(t.getMessage());
            }
        });
    }
}
