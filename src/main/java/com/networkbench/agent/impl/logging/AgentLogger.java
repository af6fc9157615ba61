/*
 * Defines the levels an agent logger must write; the default short forms only forward, with log
 * and d going to debug and e, logThrowable and logError going to error.
 */
package com.networkbench.agent.impl.logging;

/**
 * The agent's logger. {@link LogcatLogger} writes the levels; the short forms hand on to them.
 */
public interface AgentLogger {

    void debug(String msg);

    void debug(String format, Object... args);

    void info(String msg);

    void info(String format, Object... args);

    void verbose(String msg);

    void error(String msg);

    void error(String msg, Throwable throwable);

    void warn(String msg);

    default void log(String msg) {
        debug(msg);
    }

    default void log(String msg, Throwable throwable) {
        // Only the throwable's toString text is kept, joined after a space, and it goes out at
        // debug level rather than error.
        debug(msg + ' ' + throwable);
    }

    default void logThrowable(String msg, Throwable throwable) {
        error(msg, throwable);
    }

    default void logError(String msg, Throwable throwable) {
        error(msg, throwable);
    }

    default void d(String msg) {
        debug(msg);
    }

    default void e(String msg) {
        error(msg);
    }
}
