/*
 * Converts byte arrays to hex text, giving "" for null.
 */
package com.galtario.managedevice.utils;

/**
 * Bytes as upper-case hex without separators: {0x23, 0x01, 0x00} gives "230100".
 */
public class HexString {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign extension, so byte -1 (0xFF) maps to "FF".
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
