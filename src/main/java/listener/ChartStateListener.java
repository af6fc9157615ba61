/*
 * Every method has an empty body, so a subclass, even an anonymous one, overrides only the events
 * it needs. Only onIndexChanged carries @Override; the others are hooks declared here.
 */
package listener;

import android.view.MotionEvent;

import chart.data.DataPoint;

import dust.emphasize.survival.israeli.PortionAttach;

import event.ChartEventListener;

/**
 * K线图状态监听: 使用者只覆写关心的事件
 */
public abstract class ChartStateListener implements ChartEventListener {

    @Override
    public void onIndexChanged(int index) {
    }

    // 选中的K棒位置
    public void onPositionChanged(int position) {
    }

    // 可见范围: 最后一根K棒的时间与可见K棒数
    public void onOffsetsChanged(int priceTime, int count) {
    }

    /**
     * Has the same signature as onOffsetsChanged but is a separate hook; overriding one leaves the
     * other empty.
     */
    public void onVisibleRangeChanged(int priceTime, int count) {
    }

    // 可见范围首尾的时间
    public void onTimeRangeChanged(String start, String end) {
    }

    /**
     * Likewise separate from onTimeRangeChanged, with the same parameters.
     */
    public void onDateRangeChanged(String start, String end) {
    }

    // 未在最新位置时显示回到最新的箭头
    public void onArrowVisibilityChanged(boolean visible) {
    }

    public void onHighlighted(DataPoint[] highlights) {
    }

    // 十字线锁定
    public void onHighlightLocked(boolean locked) {
    }

    public void onCrosshairStateChanged(boolean locked) {
    }

    public void onHighlightCleared() {
    }

    // 十字线所在价格与K棒
    public void onCursorMoved(double previousPrice, PortionAttach attach) {
    }

    public void onChartTouch(MotionEvent event) {
    }

    public void onLoadMore(int position) {
    }

    // 切换副图指标
    public void onSwitchIndicator() {
    }

    public void onChartClicked() {
    }
}
