/*
 * Builds a LogMessage by replacing each PLACEHOLDER in a pattern with the next argument, left to
 * right. A placeholder preceded by one backslash stays literal and uses no argument; one preceded
 * by two backslashes is filled and one backslash is dropped. extractThrowable inspects the last
 * argument, and format hands that throwable on only when enough arguments were left unused.
 * appendValue renders nulls and arrays, tracking arrays on the current path so a self-containing
 * array prints a marker instead of recursing without end.
 */
package com.networkbench.agent.impl.logging;

import java.util.HashMap;
import java.util.Map;

public final class MessageFormatter
{

    public static final char OPEN_BRACE = '{';

    public static final char CLOSE_BRACE = '}';

    private static final char ESCAPE_CHAR = '\\';

    public static final String PLACEHOLDER = w7.a_2.a("", "");

    public static final LogMessage format(final String pattern, final Object arg1)
    {
        return format(pattern, new Object[]{ arg1 });
    }

    public static final LogMessage format(final String pattern, final Object arg1, final Object arg2)
    {
        return format(pattern, new Object[]{ arg1, arg2 });
    }

    /**
     * Only the last argument is checked; a Throwable elsewhere in the array is formatted like any
     * value.
     */
    public static final Throwable extractThrowable(final Object[] argArray)
    {
        if (argArray == null || argArray.length == 0)
        {
            return null;
        }

        final Object lastEntry = argArray[argArray.length - 1];
        if (lastEntry instanceof Throwable)
        {
            return (Throwable)lastEntry;
        }

        return null;
    }

    public static final LogMessage format(final String pattern, final Object[] argArray)
    {
        final Throwable throwable = extractThrowable(argArray);
        // Without a pattern the arguments are kept unformatted and the message is null.
        if (pattern == null) return new LogMessage(null, argArray, throwable);
        if (argArray == null) return new LogMessage(pattern);

        final int originalLength = pattern.length();
        final StringBuffer formatted = new StringBuffer(originalLength + 50);
        int i = 0;
        int fromIndex = 0;

        while (true)
        {
            // The loop stops when arguments run out; any later placeholders are copied as plain
            // text by the final append.
            if (i >= argArray.length) break;

            final int index = pattern.indexOf(PLACEHOLDER, fromIndex);

            // handle invalid or escaped placeholder
            if (index == -1)
            {
                // No placeholder at all leaves the pattern unchanged; otherwise the text after the
                // last filled placeholder is appended. Either way the throwable is passed on.
                if (fromIndex == 0)
                {
                    return new LogMessage(pattern, argArray, throwable);
                } else
                {
                    formatted.append(pattern.substring(fromIndex, pattern.length()));
                    return new LogMessage(formatted.toString(), argArray, throwable);
                }
            } else if (isEscaped(pattern, index))
            {
                if (!isDoubleEscaped(pattern, index))
                {
                    // i-- cancels the increment below, so a literal placeholder consumes no
                    // argument; the backslash is skipped, an open brace is written and scanning
                    // resumes one character later, so the rest of the placeholder is copied as
                    // text.
                    i--;
                    formatted.append(pattern.substring(fromIndex, index - 1));
                    formatted.append(OPEN_BRACE);
                    fromIndex = index + 1;
                } else
                {
                    // Copying only up to index - 1 drops one of the two backslashes before the
                    // filled-in value.
                    formatted.append(pattern.substring(fromIndex, index - 1));
                    appendValue(formatted, argArray[i], new HashMap());
                    fromIndex = index + 2;
                }
            } else
            {
                formatted.append(pattern.substring(fromIndex, index));
                // Each argument gets a fresh map, so cycle tracking never spans arguments.
                appendValue(formatted, argArray[i], new HashMap());
                fromIndex = index + 2;
            }
            i++;
        }

        formatted.append(pattern.substring(fromIndex, pattern.length()));

        // i counts consumed arguments. With three arguments and one placeholder, i is 1 and 1 < 2,
        // so the throwable is passed and LogMessage strips it from the arguments; with two
        // placeholders i is 2 and null is passed, leaving the arguments whole.
        if (i < argArray.length - 1)
        {
            return new LogMessage(formatted.toString(), argArray, throwable);
        } else
        {
            return new LogMessage(formatted.toString(), argArray, null);
        }
    }

    /**
     * A placeholder at the start of the message cannot be escaped.
     */
    public static final boolean isEscaped(final String message, final int index)
    {
        if (index == 0) return false;
        return message.charAt(index - 1) == ESCAPE_CHAR; // escaped
    }

    /**
     * Anything that is an array but not one of the eight primitive kinds is an Object array, so
     * the final cast covers arrays of objects and of arrays.
     */
    private static void appendValue(final StringBuffer sbuf, final Object value, final Map<Object[], ?> seenMap)
    {
        if (value == null)
        {
            sbuf.append(w7.a_2.a("", ""));
            return;
        }

        if (!value.getClass().isArray())
        {
            appendObject(sbuf, value);
        } else if (value instanceof boolean[])
        {
            appendBooleanArray(sbuf, (boolean[])value);
        } else if (value instanceof byte[])
        {
            appendByteArray(sbuf, (byte[])value);
        } else if (value instanceof char[])
        {
            appendCharArray(sbuf, (char[])value);
        } else if (value instanceof short[])
        {
            appendShortArray(sbuf, (short[])value);
        } else if (value instanceof int[])
        {
            appendIntArray(sbuf, (int[])value);
        } else if (value instanceof long[])
        {
            appendLongArray(sbuf, (long[])value);
        } else if (value instanceof float[])
        {
            appendFloatArray(sbuf, (float[])value);
        } else if (value instanceof double[])
        {
            appendDoubleArray(sbuf, (double[])value);
        } else
        {
            appendArray(sbuf, (Object[])value, seenMap);
        }
    }

    /**
     * A toString that throws is printed and replaced by fixed text, so one bad argument does not
     * abort formatting.
     */
    private static void appendObject(final StringBuffer sbuf, final Object value)
    {
        try
        {
            sbuf.append(value.toString());
        } catch (final Throwable t)
        {
            t.printStackTrace();
            sbuf.append(w7.a_2.a("", ""));
        }
    }

    /**
     * seenMap holds the arrays on the current recursion path, keyed by identity because arrays do
     * not override equals; removing the entry afterwards lets the same array print fully again as
     * a sibling, so only a real cycle gets the marker.
     */
    private static void appendArray(final StringBuffer sbuf, final Object[] a, final Map<Object[], ?> seenMap)
    {
        sbuf.append('[');
        if (!seenMap.containsKey(a))
        {
            seenMap.put(a, null);
            final int len = a.length;
            for (int i = 0; i < len; i++)
            {
                appendValue(sbuf, a[i], seenMap);
                if (i != len - 1) sbuf.append(w7.a_2.a("", ""));
            }
            seenMap.remove(a);
        } else
        {
            sbuf.append(w7.a_2.a("", ""));
        }
        sbuf.append(']');
    }

    /**
     * The primitive appenders share one shape: brackets around the elements with the separator
     * between them and none after the last; an empty array prints just the brackets.
     */
    private static void appendBooleanArray(final StringBuffer sbuf, final boolean[] a)
    {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++)
        {
            sbuf.append(a[i]);
            if (i != len - 1) sbuf.append(w7.a_2.a("", ""));
        }
        sbuf.append(']');
    }

    private static void appendByteArray(final StringBuffer sbuf, final byte[] a)
    {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++)
        {
            sbuf.append(a[i]);
            if (i != len - 1) sbuf.append(w7.a_2.a("", ""));
        }
        sbuf.append(']');
    }

    private static void appendCharArray(final StringBuffer sbuf, final char[] a)
    {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++)
        {
            sbuf.append(a[i]);
            if (i != len - 1) sbuf.append(w7.a_2.a("", ""));
        }
        sbuf.append(']');
    }

    private static void appendShortArray(final StringBuffer sbuf, final short[] a)
    {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++)
        {
            sbuf.append(a[i]);
            if (i != len - 1) sbuf.append(w7.a_2.a("", ""));
        }
        sbuf.append(']');
    }

    private static void appendIntArray(final StringBuffer sbuf, final int[] a)
    {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++)
        {
            sbuf.append(a[i]);
            if (i != len - 1) sbuf.append(w7.a_2.a("", ""));
        }
        sbuf.append(']');
    }

    private static void appendLongArray(final StringBuffer sbuf, final long[] a)
    {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++)
        {
            sbuf.append(a[i]);
            if (i != len - 1) sbuf.append(w7.a_2.a("", ""));
        }
        sbuf.append(']');
    }

    private static void appendFloatArray(final StringBuffer sbuf, final float[] a)
    {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++)
        {
            sbuf.append(a[i]);
            if (i != len - 1) sbuf.append(w7.a_2.a("", ""));
        }
        sbuf.append(']');
    }

    private static void appendDoubleArray(final StringBuffer sbuf, final double[] a)
    {
        sbuf.append('[');
        final int len = a.length;
        for (int i = 0; i < len; i++)
        {
            sbuf.append(a[i]);
            if (i != len - 1) sbuf.append(w7.a_2.a("", ""));
        }
        sbuf.append(']');
    }

    /**
     * Checks only the character two before; format calls it only after isEscaped is true, so
     * together they mean two backslashes in a row.
     */
    public static final boolean isDoubleEscaped(final String message, final int index)
    {
        return index >= 2 && message.charAt(index - 2) == ESCAPE_CHAR;
    }

}
