package com.networkbench.agent.impl.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest a log upload carries for its file: SHA-256, in hex.
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] data) {
        try {
            return AgentUtils.bytesToHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
