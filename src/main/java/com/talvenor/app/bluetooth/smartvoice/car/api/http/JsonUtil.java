/*
 * Converts between JSON strings and objects through one Gson instance, created on first use and
 * shared by both methods.
 */
package com.talvenor.app.bluetooth.smartvoice.car.api.http;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtil {
    private static Gson gson;
    public static <T> T parseJStr2Object(Class<T> classOfT, String jsonStr) {
        // Null or empty input returns null without creating Gson.
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        if(gson==null){
            gson = new Gson();
        }
        T t = null;
        // A parse error is printed and swallowed, so callers get null for malformed JSON as for
        // empty input.
        try {
            t = gson.fromJson(jsonStr,classOfT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return t;
    }

    public static String parseObject2Str(Object obj) {
        if(obj==null){
            return null;
        }
        if(gson==null){
            gson = new Gson();
        }
        return gson.toJson(obj);
    }
}
