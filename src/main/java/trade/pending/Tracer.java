package trade.pending;

import app.log3.Logger;

/**
 * 调试跟踪: 记下调用它的位置
 */
public final class Tracer {

    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 2) {
            StackTraceElement caller = stack[2];
            Logger.logInfo(Logger.tag, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
        }
    }
}
