/*
 * A factory, created on first use, that makes service objects from one shared RetrofitBuildConfig.
 * The three-argument create builds from the config's builder for a base URL and stores the result
 * in a map, the two-argument create first sets a flag on that config, and getOkClient returns the
 * config's HTTP client.
 */
package com.zensaren.kugounet.net.utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class BuildFactory {
    private static BuildFactory mInstance;
    private Map<String, Object> serviceMap = new HashMap<>();
    private RetrofitBuildConfig buildConfig = new RetrofitBuildConfig();

    private BuildFactory() {
    }

    public static BuildFactory getInstance() {
        if (mInstance == null) mInstance = new BuildFactory();
        return mInstance;
    }


    public <T> T create(Class<T> serviceClass, boolean cloudHear, String baseUrl) {
        // Stored on the shared config, so the flag stays set for later builds until another call
        // changes it.
        buildConfig.setCloudHear(cloudHear);
        return  create(serviceClass,  baseUrl, true);
    }


    public <T> T create(Class<T> clazz, String baseUrl, boolean openLog) {
        Object service = this.serviceMap.get(baseUrl);
        if (service != null) {
            return (T) service;
        }
        // The config supplies a builder for the base URL, and the built object's create makes the
        // implementation of clazz.
        T t = this.buildConfig.getBuilder(baseUrl).build() .create(clazz);
        this.serviceMap.put(clazz.getName(), t);
        return t;
    }

    public OkHttpClient getOkClient() {
        return buildConfig.getOkClient();
    }
}
