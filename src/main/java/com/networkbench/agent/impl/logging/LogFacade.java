/*
 * Routes static log calls to one shared LogHelper whose writer is set once, when the class is
 * first loaded, from the default LogWriter builder. Every method only forwards its arguments.
 */
package com.networkbench.agent.impl.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.com.google.gson.JsonElement;

/**
 * Static entry to the formatted log ({@link LogHelper} writing through a {@link LogWriter}).
 */
public final class LogFacade {

    private static final LogHelper helper = new LogHelper();

    static {
        // The writer is set in the static block, so it is in place before any forwarding method
        // can run.
        helper.setWriter(LogWriter.newBuilder().build());
    }

    private LogFacade() {
    }

    public static void debug(@Nullable Object obj) {
        helper.debug(obj);
    }

    public static void debug(@NonNull String format, @Nullable Object... args) {
        helper.debug(format, args);
    }

    public static void info(@NonNull String format, @Nullable Object... args) {
        helper.info(format, args);
    }

    public static void error(@Nullable Throwable throwable, @NonNull String format, @Nullable Object... args) {
        helper.error(throwable, format, args);
    }

    public static void json(String json) {
        helper.json(json);
    }

    public static void json(JsonElement jsonElement) {
        // A null element is passed on as a null string instead of being dereferenced; otherwise
        // its JSON text goes to the helper.
        helper.json(jsonElement == null ? null : jsonElement.toString());
    }
}
