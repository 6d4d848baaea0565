package com.galtario.managedevice.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * PCM sample conversions for the voice stream.
 */
public class OpusUtils {

    /**
     * Each 16-bit sample becomes two little-endian bytes, so 0x1234 is stored as 0x34 0x12.
     */
    public static byte[] shorts2Bytes(short[] data) {
        if (data == null) {
            return null;
        }
        byte[] bytes = new byte[data.length * 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);
        return bytes;
    }
}
