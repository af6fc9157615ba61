/*
 * Static entry points that send one log line either to a shared AgentLogger or to LogFacade. Most
 * single-string methods put the w7.a_2.a("", "") value in front of msg and call one LOGGER method.
 * The method name does not set the level: info, warning, trace and most others reach LOGGER.debug.
 * Only v, w/warn, console and e/error/logFormat reach verbose, warn, info and error. The
 * format-with-arguments, JSON and some Throwable forms skip LOGGER and go to LogFacade.
 */
package com.networkbench.agent.impl.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.com.google.gson.JsonElement;

public class AgentLog {
    /**
     * One logger shared by every LOGGER-based method, fetched once when the class initializes;
     * which AgentLogger it is depends on LoggerFactory.
     */
    private static final AgentLogger LOGGER = LoggerFactory.getLogger();

    public static void debug(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);

    }

    public static void info(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void verbose(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void debug(String msg, Throwable t) {
        // Unlike debug(String), adding a throwable sends the message to LOGGER.error along with t.
        LOGGER.error(w7.a_2.a("", "") + msg, t);
    }

    public static void info(String msg, Throwable t) {

        // Goes through LogFacade.error with the Throwable first, not through LOGGER.
        LogFacade.error(t, msg);
    }

    public static void verbose(String msg, Throwable t) {

    }

    public static void debugDetail(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void error(String msg) {
        LOGGER.error(w7.a_2.a("", "") + msg);
    }

    public static void trace(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);

    }

    public static void notice(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void hint(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void detail(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void note(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void record(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);

    }

    public static void event(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void step(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void status(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void dump(String msg) {
        // Uses LogFacade rather than LOGGER and adds no prefix; the cast makes msg bind as an
        // Object argument.
        LogFacade.debug((Object) msg);
    }

    public static void report(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void state(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void check(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void print(String msg) {
        // Passes msg without a prefix to LogFacade.json, unlike the neighbouring single-string
        // methods, which go to LOGGER.
        LogFacade.json(msg);
    }

    public static void track(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void measure(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void sample(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void warning(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void task(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void stage(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }


    public static void json(JsonElement jsonElement) {
        LogFacade.json(jsonElement);
    }

    public static void info(@NonNull String format, @Nullable Object... args){
        // Format text and args are passed on to LogFacade as they are, so any formatting happens
        // there and no prefix is added.
        LogFacade.info(format,args);
    }

    public static void debug(@NonNull String format, @Nullable Object... args){
        LogFacade.debug(format,args);
    }

    public static void debug(Throwable e, String format, @Nullable Object... args){
        // This debug overload reaches LogFacade.error, with the exception first.
        LogFacade.error(e, format, args);
    }

    public static void log(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void d(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void v(String msg) {
        // v is the only single-string method here that calls LOGGER.verbose.
        LOGGER.verbose(w7.a_2.a("", "") + msg);
    }

    public static void p(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void w(String msg) {
        LOGGER.warn(w7.a_2.a("", "") + msg);
    }

    public static void e(String msg) {
        LOGGER.error(w7.a_2.a("", "") + msg);
    }

    public static void warn(String msg) {
        LOGGER.warn(w7.a_2.a("", "") + msg);
    }

    public static void console(String msg) {
        // Among the untagged single-string methods, only console reaches LOGGER.info.
        LOGGER.info(w7.a_2.a("", "") + msg);
    }

    public static void logFormat(String msg) {
        // logFormat writes at error level, like e and error.
        LOGGER.error(w7.a_2.a("", "") + msg);
    }

    public static void logDetail(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void logLine(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void logHeaders(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void logIp(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void logConnection(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    public static void logHttpError(String msg) {
        LOGGER.debug(w7.a_2.a("", "") + msg);
    }

    // tagged forms

    public static void debug(String tag, String msg) {
        // A call with two String arguments binds to this overload rather than debug(String format,
        // Object...), because Java tries non-varargs methods first; so debug("Net", "up") logs
        // "Net" + prefix + "up". A null tag becomes the text "null".
        LOGGER.debug(tag + w7.a_2.a("", "") + msg);
    }

    public static void info(String tag, String msg) {
        // As with debug above, info("Net", "up") picks this tag form over the format-with-args
        // overload.
        LOGGER.info(tag + w7.a_2.a("", "") + msg);
    }

    public static void log(String tag, String msg) {
        LOGGER.debug(tag + w7.a_2.a("", "") + msg);
    }

    public static void warn(String tag, String msg) {
        LOGGER.warn(tag + w7.a_2.a("", "") + msg);
    }

    public static void error(String tag, String msg) {
        LOGGER.error(tag + w7.a_2.a("", "") + msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        LOGGER.error(tag + w7.a_2.a("", "") + msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        // Gives the same output as error(tag, msg, t); logError below differs only in requiring an
        // Exception.
        LOGGER.error(tag + w7.a_2.a("", "") + msg, t);
    }

    public static void logError(String tag, String msg, Exception e) {
        LOGGER.error(tag + w7.a_2.a("", "") + msg, e);
    }
}
