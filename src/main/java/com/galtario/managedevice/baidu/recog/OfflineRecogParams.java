package com.galtario.managedevice.baidu.recog;

import com.baidu.speech.asr.SpeechConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters for loading the Baidu offline command engine.
 */
public class OfflineRecogParams {

    public static Map<String, Object> fetchOfflineParams() {
        Map<String, Object> map = new HashMap<>();
        map.put(SpeechConstant.DECODER, 2);
        map.put("grammar", "assets:///baidu_speech_grammar.bsg");
        return map;
    }
}
