package app.lists;

import app.chart.data3.ChartDataSetBase;
import app.chart.style.ChartStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据集
 */
public class ItemList extends ChartDataSetBase<ChartStyle>
{

    /**
     * 构造函数（自动包装单个ChartStyle为列表）
     * 
     * @param labels 标签列表
     * @param style 风格对象（自动包装为列表）
     */
    public ItemList(List<String> labels, ChartStyle style)
    {
        super(labels, wrapInList(style));
    }

    /**
     * 将单个ChartStyle包装为List
     * 
     * @param style 风格对象
     * @return 包装后的列表
     */
    public static List<ChartStyle> wrapInList(ChartStyle style)
    {
        List<ChartStyle> list = new ArrayList<>();
        list.add(style);
        return list;
    }
}
