package trade.pending;

import app.log3.Logger;

/**
 * 调试跟踪: 记下调用它的位置
 */
public final class Tracer {

    public static void trace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int i = 0;
        while (i < stack.length && !Tracer.class.getName().equals(stack[i].getClassName())) {
            i++;
        }
        if (i + 1 < stack.length) {
            StackTraceElement caller = stack[i + 1];
            Logger.logInfo(Logger.tag, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
        }
    }
}
