package x3;

/** 雷达图数据点 */
public class RadarEntry {
}
