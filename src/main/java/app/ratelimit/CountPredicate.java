package app.ratelimit;

public interface CountPredicate {
    /**
     * 判断时间范围之内的记录次数是否满足条件
     * @param count 时间范围之内的记录次数
     * @return 是否满足条件
     */
    boolean test(int count);
}
