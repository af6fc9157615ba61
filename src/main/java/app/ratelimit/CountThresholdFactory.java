/*
 * Builds predicates that accept a count strictly above a fixed threshold; with threshold 0, 1
 * passes and 0 fails.
 */
package app.ratelimit;

/**
 * 创建“次数大于阈值”的判断条件
 */
public class CountThresholdFactory {
    public static CountPredicate createGreaterThan(final int threshold) {
        return new CountPredicate() {
            @Override
            public boolean test(int count) {
                return count > threshold;
            }
        };
    }
}
