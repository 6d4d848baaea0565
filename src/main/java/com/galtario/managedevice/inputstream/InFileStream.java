package com.galtario.managedevice.inputstream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the audio stream a recognizer reads its input from (instead of the microphone).
 */
public class InFileStream {

    private static InputStream is;

    /**
     * Closes and drops the current stream, so the next capture starts from a new one.
     */
    public static synchronized void reset() {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            is = null;
        }
    }
}
