package listener;

/**
 * 时间选择器选定时间的监听
 */
public interface OnTimeSelectListener {
}
