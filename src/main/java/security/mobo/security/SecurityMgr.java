/*
 * Builds the sign in two steps: a TreeMap orders the parameters by key, then the joined text is
 * hashed and written as two hex digits per byte.
 */
package security.mobo.security;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: the "sign" parameter is the MD5 (lowercase hex) of the other parameters,
 * sorted by key and joined as "k1=v1&k2=v2". The server computes the same over what it receives.
 */
public final class SecurityMgr {
    /** Nothing to set up: the sign needs no key. */
    public static void init(Context context) {
    }

    public static String mdEncryption(Context context, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys in natural String order, so {b=2, a=1} joins to "a=1&b=2". A null key
        // makes the TreeMap throw NullPointerException before the try, and a null value is joined
        // as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // b & 0xF0 widens the byte to an int without its sign, so byte -1 (0xFF) gives 15
                // and 15, written "ff". Every byte yields exactly two digits, 32 in all.
                hex.append("0123456789abcdef".charAt((b & 0xF0) >>> 4)).append("0123456789abcdef".charAt(b & 0x0F));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure in hashing, such as MD5 being unavailable, returns "".
            return "";
        }
    }
}
