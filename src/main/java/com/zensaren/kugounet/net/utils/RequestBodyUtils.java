package com.zensaren.kugounet.net.utils;

import com.blankj.utilcode.util.GsonUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyUtils {

    public static RequestBody generateRequestBody(Map<String, Object> map) {
        // The compact JSON is sent as it is, so spaces inside string values are kept.
        return RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(map));
    }

    public static RequestBody generateRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

}
