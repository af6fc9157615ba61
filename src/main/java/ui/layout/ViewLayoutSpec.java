package ui.layout;

import app.chart.data.ChartDataSet;

public class ViewLayoutSpec {
    public float weight; // 权重
    public float size; // 尺寸
    public int gravity; // 重心
    public int span; // 合并
    public ChartDataSet owner; // 所有者

    public ViewLayoutSpec(float weight, float size, int gravity, int span, ChartDataSet owner) {
        this.weight = weight;
        this.size = size;
        this.gravity = gravity;
        this.span = span;
        this.owner = owner;
    }

    public ViewLayoutSpec(float weight, float size, int span, ChartDataSet owner) {
        this(weight, size, 0, span, owner);
    }

    public ViewLayoutSpec(float size, int span, ChartDataSet owner) {
        this(Float.NaN, size, 0, span, owner);
    }
}
