package w3;

/** 图表坐标轴 */
public class AxisBase {
}
