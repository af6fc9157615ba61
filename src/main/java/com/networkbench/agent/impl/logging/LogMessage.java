/*
 * Carries a log message text, its format arguments and an optional throwable; when a throwable is
 * given the constructor drops the last argument, which is taken to hold it.
 */
package com.networkbench.agent.impl.logging;

public class LogMessage
{
    /**
     * Shared instance whose message, arguments and throwable are all null.
     */
    public static LogMessage empty = new LogMessage(null);
    private Object[] args;
    private String message;
    private Throwable throwable;

    public LogMessage(final String message)
    {
        this(message, null, null);
    }

    // 剪除异常参数
    public static Object[] stripThrowable(Object[] args)
    {
        // With no argument there is nothing to strip, so this throws; otherwise the copy is one
        // shorter, e.g. three arguments become the first two.
        if (args == null || args.length == 0)
            throw new IllegalStateException(w7.a_2.a("", ""));
        final Object[] newArgs = new Object[args.length - 1];
        System.arraycopy(args, 0, newArgs, 0, newArgs.length);
        return newArgs;
    }

    public LogMessage(final String message, final Object[] args, final Throwable throwable)
    {
        this.message = message;
        this.throwable = throwable;
        if (throwable == null)
        {
            this.args = args;
        } else
        {
            // 如果参数有异常，需要去掉异常参数
            this.args = stripThrowable(args);
        }
    }

    public String getMessage()
    {
        return message;
    }

    public Object[] getArgs()
    {
        return args;
    }

    public Throwable getThrowable()
    {
        return throwable;
    }
}
