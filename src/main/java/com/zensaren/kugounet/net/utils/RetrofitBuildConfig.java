/*
 * Builds Retrofit builders for any base URL, all sharing one OkHttp client created on first use
 * with 15 s connect and read timeouts. The client's interceptor reads cloudHear and the shared
 * kuGouConstant on every request, not when the client is built. Toggling the flag, or setting the
 * ids later, therefore affects every request made after the change.
 */
package com.zensaren.kugounet.net.utils;

import com.galtario.base.basenet.body.KugouBean;
import com.zensaren.kugounet.net.KuGouConstantKt;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the KuGou services: Gson bodies, RxJava2 calls. With cloudHear on, each request
 * carries the ids of kuGouConstant that are set as the headers "aiuiId" and "loginId".
 */
public class RetrofitBuildConfig {

    private boolean cloudHear;
    private OkHttpClient okClient;

    public void setCloudHear(boolean cloudHear) {
        this.cloudHear = cloudHear;
    }

    public Retrofit.Builder getBuilder(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    public OkHttpClient getOkClient() {
        // Created once and then reused by every builder this object returns.
        if (okClient == null) {
            okClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        KugouBean ids = KuGouConstantKt.getKuGouConstant();
                        if (cloudHear) {
                            Request.Builder builder = request.newBuilder();
                            // A null id leaves that header out instead of sending an empty value;
                            // header replaces any value already set under the same name.
                            if (ids.getAiuiId() != null) builder.header("aiuiId", ids.getAiuiId());
                            if (ids.getLoginId() != null) builder.header("loginId", ids.getLoginId());
                            request = builder.build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return okClient;
    }
}
