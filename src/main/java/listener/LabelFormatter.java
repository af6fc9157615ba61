package listener;

/**
 * 选择器标签的格式化
 */
public interface LabelFormatter {
}
