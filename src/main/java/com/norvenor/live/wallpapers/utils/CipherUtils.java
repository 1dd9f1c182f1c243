/*
 * Two text helpers. readAssetText loads an asset into a String using the platform default charset
 * and returns an empty string on any failure. decrypt turns its text argument into bytes through
 * CipherTextDecoder and decrypts them with AES in CBC mode with PKCS5 padding, under a fixed key
 * and IV. It then reads the plaintext as UTF-8.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {
    public static String readAssetText(final Context context, final String assetPath){
        try (InputStream in = context.getAssets().open(assetPath)) {
            int size = in.available();


            byte[] buffer = new byte[size];
            in.read(buffer);
            String s = new String(buffer);
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public static String decrypt(final String blockString) throws Exception {

        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // The key string and the IV string are turned into bytes with the default charset; the IV
        // must come to 16 bytes, the AES block size.
        SecretKeySpec keyspec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");

        IvParameterSpec ivspec = new IvParameterSpec("AES_IV_16_BYTES_".getBytes());

        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

        byte[] cleartext;
        try {
            // US-ASCII is a charset the Java platform must support, so the catch turns that
            // impossible case into an AssertionError.
            cleartext = CipherTextDecoder.decodeBytes(blockString.getBytes("US-ASCII"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }

        // doFinal removes the padding and throws when the padding does not check out, for example
        // under a mismatched key; the exception reaches the caller.
        byte[] finalData = cipher.doFinal(cleartext);

        final String result;
        final int length = finalData.length;
        try {
            result = new String(finalData, 0, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // fall back to the platform default charset
            return new String(finalData, 0, length);
        }
        return result;
    }
}
