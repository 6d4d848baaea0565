/*
 * Turns the JSON text of a wake-up callback into its word, error code and description, and keeps
 * the raw text for logging, as SimpleWakeupListener does on errors.
 */
package com.galtario.managedevice.baidu.wakeup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The params of a wake-up callback: the word heard, or an error code and description.
 */
public class WakeUpResult {
    private String origalJson;
    private String word;
    private String desc;
    private int errorCode;

    public static WakeUpResult parseJson(String jsonStr) {
        WakeUpResult result = new WakeUpResult();
        result.origalJson = jsonStr;
        try {
            // A null string parses as {}, so every field keeps its default: code 0, empty
            // description and word. Example: {"errorCode":0,"word":"hi"} has no error and word hi.
            JSONObject json = new JSONObject(jsonStr == null ? "{}" : jsonStr);
            result.errorCode = json.optInt("errorCode");
            result.desc = json.optString("errorDesc");
            result.word = json.optString("word");
        } catch (JSONException e) {
            // Unparsable text, an empty string included, becomes code -1 with the parser's
            // message, and the word stays null.
            result.errorCode = -1;
            result.desc = e.getMessage();
        }
        return result;
    }

    public boolean hasError() {
        // Any nonzero code counts as an error, including the -1 from bad JSON.
        return errorCode != 0;
    }

    public String getOrigalJson() {
        return origalJson;
    }

    public String getWord() {
        return word;
    }

    public String getDesc() {
        return desc;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
