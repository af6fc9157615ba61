/*
 * Holds compile-time boolean flags and three strings decoded by PairDecoder when the class
 * initializes; it has no behavior of its own.
 */
package com.networkbench;

import app.crypto.PairDecoder;

public final class a_2 {

    public static final boolean d = true;
    public static final boolean a = false;

    public static final String b = PairDecoder.decodePair("", "");

    public static final String c = PairDecoder.decodePair("", "");

    public static final String f = PairDecoder.decodePair("", "");

    public static final boolean e = false;
}
