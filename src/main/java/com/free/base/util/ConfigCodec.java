/*
 * encode and decode are inverses for non-empty text: UTF-8 bytes are turned into single-line
 * Base64, and back again.
 */
package com.free.base.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding the ad config is stored and kept in: Base64 of its UTF-8 text. Empty stays empty,
 * and text that is not Base64 decodes to empty.
 */
public class ConfigCodec {

    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // NO_WRAP keeps the result on one line. Example: "hi" becomes "aGk=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
