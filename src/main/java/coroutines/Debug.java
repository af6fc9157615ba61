package coroutines;

/**
 * 调试开关
 */
public final class Debug {

    /** 以 -ea 运行时才做内部一致性检查 */
    public static boolean assertionsEnabled() {
        return Debug.class.desiredAssertionStatus();
    }
}
