/*
 * Wraps Gson conversions so that any exception is logged at debug level and turned into a null
 * return, which callers must treat as failure. Each call builds a new Gson instance. The array and
 * object variants first parse the text into a tree and check its shape. Input of the wrong shape
 * therefore fails as a whole instead of returning a partial result.
 */
package com.jaltalor.app.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonHelper {
    public static String toJson(Object object){
        try {
            // A null object gives the text "null", not a null return.
            return new Gson().toJson(object);
        }catch (Exception e){
            Log.d("GsonHelper", "", e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> objectClass){
        try {
            return new Gson().fromJson(json, objectClass);
        }catch (Exception e){
            Log.d("GsonHelper", "", e);
        }
        return null;
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> objectClass){
        try {
            List<T> list = new ArrayList<>();
            // Text that is not a JSON array throws here, so the result is null and not an empty
            // list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for(final JsonElement elem : array){
                list.add(new Gson().fromJson(elem, objectClass));
            }
            return list;
        }catch (Exception e){
            Log.d("GsonHelper", "", e);
        }
        return null;
    }

    public static <T> T fromJsonObject(String json, Class<T> objectClass){
        try {
            // A top-level array or primitive throws in getAsJsonObject and yields null.
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            return new Gson().fromJson(object, objectClass);
        }catch (Exception e){
            Log.d("GsonHelper", "", e);
            return null;
        }
    }
}
