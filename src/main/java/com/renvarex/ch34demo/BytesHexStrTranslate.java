package com.renvarex.ch34demo;

/**
 * Turns hex strings into bytes.
 */
public class BytesHexStrTranslate {

    /**
     * Two hex digits a byte: "A408" gives {(byte) 0xA4, 0x08}.
     */
    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
