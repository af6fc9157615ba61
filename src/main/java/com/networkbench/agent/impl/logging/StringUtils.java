/*
 * Static string helpers for the logging code: emptiness checks, content comparison across
 * CharSequence types, stack-trace text, names for android.util.Log priorities and a null- and
 * array-aware toString.
 */
package com.networkbench.agent.impl.logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Objects;

public class StringUtils {

    private StringUtils() { }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * trim strips every character up to the space, so a string of only spaces, tabs or newlines
     * counts as blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The same reference, including two nulls, is equal; two Strings use equals, other types are
     * compared character by character, so a StringBuilder holding "ab" equals the String "ab".
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }

        if (cs1 == null || cs2 == null) {
            return false;
        }

        int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }

        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }

        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Walks the whole cause chain and returns an empty string if any link is an
     * UnknownHostException, so such failures leave no trace text; otherwise returns what
     * printStackTrace writes, causes included.
     */
    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }

        Throwable cause = t;
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
            cause = cause.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Each of the six Log priority constants maps to a fixed string; any other value gets a
     * default.
     */
    public static String levelName(int level)
    {
        switch (level)
        {
            case Log.VERBOSE:
                return w7.a_2.a("", "");
            case Log.DEBUG:
                return w7.a_2.a("", "");
            case Log.INFO:
                return w7.a_2.a("", "");
            case Log.WARN:
                return w7.a_2.a("", "");
            case Log.ERROR:
                return w7.a_2.a("", "");
            case Log.ASSERT:
                return w7.a_2.a("", "");
            default:
                return w7.a_2.a("", "");
        }
    }

    /**
     * Primitive arrays go through the matching Arrays.toString and object arrays through
     * deepToString, so nested arrays print their contents rather than identity hashes.
     */
    public static String safeToString(Object object)
    {
        if (object == null)
        {
            return w7.a_2.a("", "");
        } else if (!object.getClass().isArray())
        {
            return object.toString();
        } else if (object instanceof boolean[])
        {
            return Arrays.toString((boolean[]) object);
        } else if (object instanceof byte[])
        {
            return Arrays.toString((byte[]) object);
        } else if (object instanceof char[])
        {
            return Arrays.toString((char[]) object);
        } else if (object instanceof short[])
        {
            return Arrays.toString((short[]) object);
        } else if (object instanceof int[])
        {
            return Arrays.toString((int[]) object);
        } else if (object instanceof long[])
        {
            return Arrays.toString((long[]) object);
        } else if (object instanceof float[])
        {
            return Arrays.toString((float[]) object);
        } else if (object instanceof double[])
        {
            return Arrays.toString((double[]) object);
        } else if (object instanceof Object[])
        {
            return Arrays.deepToString((Object[]) object);
        } else
        {
            return w7.a_2.a("", "");
        }
    }
    /**
     * Returns obj unchanged, or throws NullPointerException through Objects.requireNonNull when it
     * is null.
     */
    public static <T> T checkNotNull(T obj) {
        return (Objects.requireNonNull(obj));
    }

}
