/*
 * Formats log messages and hands them to the LogWriter set through setWriter. Each level method
 * calls the private print, which takes the tag that tag() stored for the current thread and
 * expands format with args. It then calls the public print, which appends a stack trace when a
 * Throwable is given, substitutes fallback text for an empty message, and calls writer.log.
 * setWriter must run before any logging, since writer starts out null and is dereferenced on every
 * print.
 */
package com.networkbench.agent.impl.logging;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogHelper {
    @NonNull private static LogHelper INSTANCE = new LogHelper();
    /**
     * Holds a tag for one message per thread; takeTag clears it, so in tag("Net").debug("a") then
     * debug("b"), only "a" is tagged.
     */
    private final ThreadLocal<String> tagHolder = new ThreadLocal<>();
    private LogWriter writer;
    private static final int STACK_DEPTH = 2;

    public void error(@NonNull String format, @Nullable Object... args) {
        print(Log.ERROR, null, format, args);
    }

    public void debug(@NonNull String format, @Nullable Object... args) {
        print(Log.DEBUG, null, format, args);
    }

    public void json(String strJson) {
        // Empty input, as judged by StringUtils.isEmpty, logs a fixed debug line and skips
        // parsing.
        if (StringUtils.isEmpty(strJson)) {
            debug((Object) w7.a_2.a("", ""));
            return;
        }

        try {
            strJson = strJson.trim();
            if (strJson.startsWith(w7.a_2.a("", ""))) {
                JSONObject jsonObject = new JSONObject(strJson);
                String message = jsonObject.toString(2);
                // debug(Object) passes the text with no args, so format() returns it unchanged and
                // a % in the JSON is never read as a specifier.
                debug((Object) message);
                return;
            }
            if (strJson.startsWith(w7.a_2.a("", ""))) {
                JSONArray jsonArray = new JSONArray(strJson);
                String message = jsonArray.toString(2);
                debug((Object) message);
                return;
            }
            // Text that starts with neither prefix, or that fails to parse, is reported at error
            // level, and the input itself is not logged.
            error(w7.a_2.a("", ""));
        } catch (JSONException e) {
            error(w7.a_2.a("", ""));
        }
    }

    public void debug(@Nullable Object obj) {
        print(Log.DEBUG, null, StringUtils.safeToString(obj));
    }

    public void error(@Nullable Throwable throwable, @NonNull String format, @Nullable Object... args) {
        print(Log.ERROR, throwable, format, args);
    }

    public synchronized void print(int priority, String tag, String message, Throwable throwable) {
        // With both present, e.g. message "boom", the written text is "boom", a newline, a space,
        // then the stack trace.
        if (throwable != null && message != null) {
            message += "\n " + StringUtils.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = StringUtils.getStackTraceString(throwable);
        }
        if (StringUtils.isEmpty(message)) {
            message = w7.a_2.a("", "");
        }
        writer.log(priority, tag, message);
    }

    public void setWriter(@NonNull LogWriter writer) {
        this.writer = writer;
    }

    /**
     * Both print methods lock this instance; the private one calls the public one while already
     * holding the monitor, which Java's reentrant locks allow.
     */
    private synchronized void print(int priority, Throwable throwable, @NonNull String format,
                                       Object... args) {
        print(priority, takeTag(), format(format, args), throwable);
    }

    private String takeTag() {
        String tag = tagHolder.get();
        if (tag != null) {
            tagHolder.remove();
            return tag;
        }
        return null;
    }

    private String format(@NonNull String format, Object... args) {
        // Without args the format is returned as is, so format("100%") stays "100%"; with args,
        // format("%d ms", 5) gives "5 ms".
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public void info(@NonNull String format, @Nullable Object... args) {
        print(Log.INFO, null, format, args);
    }

    public void verbose(@NonNull String format, @Nullable Object... args) {
        print(Log.VERBOSE, null, format, args);
    }

    public void warn(@NonNull String format, @Nullable Object... args) {
        print(Log.WARN, null, format, args);
    }

    public LogHelper tag(String tag) {
        // A null tag leaves any tag already stored for this thread in place; returning this allows
        // tag(t).info(...) chaining.
        if (tag != null) {
            tagHolder.set(tag);
        }
        return this;
    }

}
