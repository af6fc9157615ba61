package common;

/**
 * 活动详情页的点击处理. 唯一的调用方 (ButtonOrientationActivity.onClick) 不传被点的控件,
 * 代码里也没有说明它要做的事, 所以这里不做别的事
 */
public class ClickHandler {

    public static void handleClick() {
    }
}
