package com.zensaren.kugounet.net.utils;

import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyUtils {

    public static RequestBody generateRequestBody(Map<String, Object> map) {
        // Every space is removed from the JSON, including spaces inside string values.
        return RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(map).replace(" ", ""));
    }

    public static RequestBody generateRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

}
