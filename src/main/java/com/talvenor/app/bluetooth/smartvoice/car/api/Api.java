/*
 * On the first call, builds one Retrofit ApiService with a 15 s connect timeout, a 30 s read
 * timeout, a cookie jar, RxJava2 call adapting and Gson bodies. Every later call returns that same
 * instance. The base URL is read only at that first build, so later changes to the setting do not
 * reach the cached service.
 */
package com.talvenor.app.bluetooth.smartvoice.car.api;

import com.galtario.base.BaseApplication;
import com.galtario.base.basenet.network.RetrofitUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The account service on the backend named by the backend URL setting.
 */
public class Api {
    private static ApiService apiService;

    public static synchronized ApiService getInstance() {
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .cookieJar(new SimpleCookieJar())
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(RetrofitUtil.baseUrl(BaseApplication.Companion.getAppContext()))
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
