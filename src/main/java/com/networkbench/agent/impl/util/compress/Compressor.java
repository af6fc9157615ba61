/*
 * GZIP-compresses a byte array entirely in memory and returns the compressed bytes.
 */
package com.networkbench.agent.impl.util.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP of the bytes the agent sends.
 */
public final class Compressor {

    private Compressor() {
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        // close finishes the deflater and writes the GZIP trailer, so the output must be read only
        // after it.
        gzip.close();
        return out.toByteArray();
    }
}
