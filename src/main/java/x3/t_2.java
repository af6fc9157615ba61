package x3;

/** 雷达图数据点 */
public class t_2 {
}
