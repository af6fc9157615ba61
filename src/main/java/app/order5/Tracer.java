/*
 * One static StringBuilder is shared by every caller: reset empties it, record appends, and
 * getSummary copies out the text so far.
 */
package app.order5;

/**
 * 成交列表一行的手数文本: 先清空, 再记下本行的值, 取出拼好的文本
 */
public final class Tracer {

    private static final StringBuilder summary = new StringBuilder();

    public static void reset() {
        summary.setLength(0);
    }

    public static void record(String value) {
        summary.append(value);
    }

    public static String getSummary() {
        return summary.toString();
    }
}
