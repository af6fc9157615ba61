package blue.capture.toy.eight;

/**
 * 标记: 实现它的页面不按设计图宽度缩放 (ScreenAdapter 跳过它)
 */
public interface NoScaleActivity {
}
