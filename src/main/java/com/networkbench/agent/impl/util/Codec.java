package com.networkbench.agent.impl.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The form the agent keeps data in on the device: Base64 of the UTF-8 text (or of the bytes).
 */
public final class Codec {

    private Codec() {
    }

    public static String encode(String text) {
        return text == null ? null : encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        return encoded == null ? null : new String(decodeBytes(encoded), StandardCharsets.UTF_8);
    }

    public static byte[] decodeBytes(String encoded) {
        return Base64.decode(encoded, Base64.NO_WRAP);
    }
}
