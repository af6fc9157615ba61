package injury.partly.couch.small;

/**
 * 标记: 实现它的页面保持系统原有的屏幕密度 (ScreenAdapter 跳过它)
 */
public interface OriginalDensityActivity {
}
