/*
 * decodeBytes ignores its input and always throws UnsupportedOperationException, so a caller has
 * to catch it to go on.
 */
package com.norvenor.live.wallpapers.utils;

/**
 * Holds the decoding step of CipherUtils.decrypt for the bundled encrypted wallpaper lists. Those
 * lists are hidden data: no decoder is written here and no encrypted list ships, so the call
 * throws and the callers fall back to the server list.
 */
public final class CipherTextDecoder {
    public static byte[] decodeBytes(byte[] data) {
        throw new UnsupportedOperationException("bundled lists are not decoded");
    }
}
