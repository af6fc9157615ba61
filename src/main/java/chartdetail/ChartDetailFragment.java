/*
 * Shows a newest-first list of price records for one chart id, with each row coloured by its trend
 * against the record before it. initView must run first, because it creates the two MediaQueue
 * buffers and the adapter that the other methods use. initData seeds baseData with a copy of the
 * product's current record. onPriceUpdate appends copies of matching quotes, caps baseData at 50,
 * recomputes trends and rebuilds displayData as a reversed copy. The adapter reads displayData and
 * the shared DecimalRounder in stats, which each data path replaces from the incoming record
 * before it is used.
 */
package chartdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import account.ui.ChartConfig;
import app.base.BaseFragment;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.ui.DecimalRounder;
import app.math.NumberUtils;
import app.params.ParamMap;
import app.crypto.PairDecoder;
import theme.ThemeColorManager;
import timeutil.TimeFormatter;

import hyh.ph.bn.R;

import java.util.Collections;

/**
 * The fields are public. rootLayout, listView, displayData, baseData and adapter stay null until
 * initView runs, which is why clearData, onPriceUpdate and getItemCount check for null.
 */
public class ChartDetailFragment extends BaseFragment {
    /**
     * 图表id.
     */
    public int chartId;
    /**
     * 范围.
     */
    public int range;
    /**
     * 数据的小数位数，用于快速格式化浮点数字.
     */
    public DecimalRounder stats;

    /**
     * 显示数据.
     */
    public MediaQueue displayData;
    /**
     * 基础数据.
     */
    public MediaQueue baseData;
    /**
     * 根面板.
     */
    public LinearLayout rootLayout;
    /**
     * 明细列表.
     */
    public RecyclerView listView;
    /**
     * 明细数据适配器.
     */
    public ChartDetailAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chart_detail;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Both values are read from the arguments bundle under keys from PairDecoder. A missing
        // key falls back to chart id 0 or a range of 14.
        chartId = getArguments().getInt(
                PairDecoder.decodePair("", ""), 0);
        range = getArguments().getInt(
                PairDecoder.decodePair("", ""), 14);
    }

    /**
     * 设置图表配置.
     *
     * @param chartId  图表id
     * @param minutes    范围
     */
    public void updateParams(int chartId, int minutes) {
        // Stores the new chart and range, then calls initData. initData appends the new chart's
        // current record to the existing buffers rather than replacing them; clearData is what
        // empties both.
        this.chartId = chartId;
        this.range = minutes;
        initData();
    }

    /**
     * 清除数据.
     */
    public void clearData() {
        // Both queues are created in initView, so before that they are null and there is nothing
        // to reset.
        if(baseData != null) {
            baseData.reset();
        }
        if(displayData != null) {
            displayData.reset();
        }
    }

    /**
     * 刷新数据.
     *
     * @param currentRecord 当前的品种报价.
     */
    public void refreshChart(ParamMap currentRecord) {
        if (currentRecord != null) {
            // stats is replaced before computeTrends runs, because computeTrends rounds prices
            // with stats.decimalDigits once baseData holds two or more records.
            stats = new DecimalRounder(currentRecord.getInt(PairDecoder.decodePair("", "")));

            computeTrends(baseData);

            // displayData is rebuilt from baseData and then reversed, so list position 0 is the
            // newest record while baseData keeps the oldest first.
            displayData.reset();
            displayData.merge(baseData);

            Collections.reverse(displayData.getItems());

            adapter.notifyDataSetChanged();
        }
    }

    public void onPriceUpdate(ParamMap currentRecord) {
        if(baseData == null) {
            return;
        }
        // Quotes are only appended after initData has seeded baseData with at least one record;
        // any that arrive earlier are dropped.
        if (baseData.size() <= 0) {
            return;
        }

        if (currentRecord != null) {
            if (adapter != null) {
                // 当前品种就是用户查看的品种.
                if (currentRecord.getInt(PairDecoder.decodePair("", "")) == chartId) {
                    // 新的报价
                    ParamMap newRecord = new ParamMap();

                    // A fresh map is filled here, so the trend fields that computeTrends writes
                    // land on the fragment's own copy and not on currentRecord.
                    copyRecord(newRecord, currentRecord);
                    // 添加到基础数据
                    baseData.add(newRecord);

                    // 基础数据最多缓存50个
                    if (baseData.size() > 50) {
                        // Removing index 0 drops the oldest record. For example, the 51st add
                        // makes the size 51, and one removal brings it back to 50.
                        baseData.removeAt(0);
                    }

                    // 重新计算涨跌
                    computeTrends(baseData);

                    // 重置显示数据
                    displayData.reset();
                    // 合并数据
                    displayData.merge(baseData);

                    // 反转数据
                    Collections.reverse(displayData.getItems());

                    // 更新显示
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 更新刻度.
     *
     * @param currentRecord 当前报价.
     */
    public void updateScale(ParamMap currentRecord) {
        if (currentRecord != null) {
            stats = new DecimalRounder(currentRecord.getInt(PairDecoder.decodePair("", "")));
        }
    }

    @Override
    public void initView() {
        // initData, refreshChart and computeTrends use baseData, displayData and adapter without
        // null checks, so they rely on this method having run.
        rootLayout = (LinearLayout) rootView.findViewById(R.id.chart_detail_root);

        listView = (RecyclerView) rootView.findViewById(R.id.list_view);

        listView.setLayoutManager(new LinearLayoutManager(getActivity()));

        displayData = new MediaQueue();
        baseData = new MediaQueue();
        adapter = new ChartDetailAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // If ProductManager has no record for chartId, no row is added, but the list is still
        // notified and the theme still applied.
        ParamMap currentRecord = ProductManager.getInstance().getItemById(chartId);
        if (currentRecord != null) {
            stats = new DecimalRounder(currentRecord.getInt(PairDecoder.decodePair("", "")));

            ParamMap item = new ParamMap();
            copyRecord(item, currentRecord);
            // 添加到基础数据
            baseData.add(item);
            // The same map goes into both queues, so the two share one record until refreshChart
            // or onPriceUpdate rebuilds displayData.
            displayData.add(item);
        }
        adapter.notifyDataSetChanged();
        // 应用主题
        applyTheme(ChartConfig.nightMode);
    }

    /**
     * 明细列表适配器
     */
    public class ChartDetailAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;

        // 是否夜间模式
        public boolean nightMode = false;

        /**
         * Stores the mode and redraws every row, since each row's background depends on it.
         */
        public void setNightMode(boolean nightMode) {
            this.nightMode = nightMode;
            notifyDataSetChanged();
        }

        /**
         * 适配器构造函数
         *
         * @param activity 活动
         */
        public ChartDetailAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 创建视图
            View convertView = inflater.inflate(R.layout.list_item_chart_detail,
                    parent, false);
            // 创建视图保持器
            RecyclerView.ViewHolder viewHolder = new ChartDetailViewHolder(convertView);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Even positions take one background and odd positions the other, which gives stripes:
            // positions 0 and 2 share a colour, and 1 and 3 share the other. nightMode chooses
            // which pair of colours is used.
            final ChartDetailViewHolder detailViewHolder = (ChartDetailViewHolder) holder;

            // 设置背景
            if (position % 2 == 0) {
                if (nightMode) {
                    detailViewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
                } else {
                    detailViewHolder.itemView.setBackgroundColor(ThemeColorManager.getInstance().colorA);
                }
            } else {
                if (nightMode) {
                    detailViewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.color_night_bg));
                } else {
                    detailViewHolder.itemView.setBackgroundColor(ThemeColorManager.getInstance().colorE);
                }
            }

            // 获取数据项
            ParamMap record = getItem(position);
            // Text is set only once stats exists; until then a bound row shows only its
            // background. The stored price string is parsed, rounded to stats.decimalDigits and
            // formatted by stats. The price colour comes from two int fields of the record through
            // applyTrendStyle.
            if (record != null && stats != null) {
                float price = NumberUtils.parseFloat(record.getString(PairDecoder.decodePair("", "")));

                price = NumberUtils.roundFloat(stats.decimalDigits, price);

                detailViewHolder.timeView.setText(TimeFormatter.getInstance().formatMinute(record.getInt(PairDecoder.decodePair("", ""))));
                detailViewHolder.priceView.setText(stats.format(price));
                ThemeColorManager.getInstance().applyTrendStyle(detailViewHolder.priceView,
                        record.getInt(PairDecoder.decodePair("", "")),
                        record.getInt(PairDecoder.decodePair("", "")), true, true);
            }
        }

        @Override
        public int getItemCount() {
            // displayData is null until initView runs, so the count is 0 before then.
            if (displayData != null) {
                return displayData.size();
            } else {
                return 0;
            }
        }

        public ParamMap getItem(int position) {
            // An out-of-range position gives null, and onBindViewHolder then leaves the row's text
            // untouched.
            if (position >= 0 && position < displayData.size()) {
                return displayData.getItem(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int index) {
            // Ids equal positions, so an id does not follow its record when the list is reversed
            // or trimmed.
            return index;
        }

        public class ChartDetailViewHolder extends RecyclerView.ViewHolder {

            public TextView timeView;
            public TextView priceView;

            public ChartDetailViewHolder(View convertView) {
                super(convertView);

                timeView = (TextView) convertView.findViewById(R.id.chart_time);
                priceView = (TextView) convertView.findViewById(R.id.chart_price);

                // The medium typeface is applied only when GTConfig has one loaded; otherwise the
                // layout's default is kept.
                if(GTConfig.instance().typefaceMedium != null){
                    priceView.setTypeface(GTConfig.instance().typefaceMedium);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, initData runs and appends another copy of the
        // product's current record to both buffers.
        if (!hidden) {
            // 当当前Fragment可见时初始化数据
            initData();
        }
    }

    /**
     * 计算涨跌
     *
     * @param quoteKeys 数据数组
     */
    public final void computeTrends(MediaQueue quoteKeys) {

        // Walks the queue from oldest to newest, comparing each record with the one before it. A
        // higher price takes the rising branch (1 and 0), a lower price takes the falling branch
        // (-1 and 0), and an equal price copies a value from the previous record and writes 1. For
        // example, prices 1.10, 1.12, 1.11 go through the rising branch at the second record and
        // the falling branch at the third. stats must be non-null whenever the queue has two or
        // more items.
        for (int i = 0; i < quoteKeys.size(); i++) {

            ParamMap currentKeyData = quoteKeys.getItem(i);

            // The oldest record has nothing before it to compare with, so it gets a fixed 1.
            if (i == 0) {// 第一条数据
                currentKeyData.putInt(PairDecoder.decodePair("", ""), 1);
            } else {
                // 前一条数据
                ParamMap nextKeyData = quoteKeys.getItem(i - 1);

                float currentPrice = NumberUtils.parseFloat(currentKeyData.getString(PairDecoder.decodePair("", "")));
                float nextPrice = NumberUtils.parseFloat(nextKeyData.getString(PairDecoder.decodePair("", "")));

                // Both prices are rounded the same way onBindViewHolder rounds them for display,
                // so the comparison works at the shown precision.
                currentPrice = NumberUtils.roundFloat(stats.decimalDigits, currentPrice);
                nextPrice = NumberUtils.roundFloat(stats.decimalDigits, nextPrice);

                if (currentPrice > nextPrice) {
                    currentKeyData.putInt(PairDecoder.decodePair("", ""), 1);
                    currentKeyData.putInt(PairDecoder.decodePair("", ""), 0);
                } else if (currentPrice < nextPrice) {
                    currentKeyData.putInt(PairDecoder.decodePair("", ""), -1);
                    currentKeyData.putInt(PairDecoder.decodePair("", ""), 0);
                } else {
                    currentKeyData.putInt(PairDecoder.decodePair("", ""), nextKeyData.getInt(PairDecoder.decodePair("", "")));
                    currentKeyData.putInt(PairDecoder.decodePair("", ""), 1);
                }
            }
        }
    }

    public void applyTheme(boolean nightMode) {
        if (nightMode) {
            // rootLayout comes from initView. The adapter's mode is updated as well, and
            // setNightMode redraws all rows.
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_e));
        }

        // 设置适配器夜间/日间模式
        if (adapter != null) {
            adapter.setNightMode(nightMode);
        }
    }

    public final void copyRecord(ParamMap dst, ParamMap src) {
        // Copies one string field and two int fields from src, and sets one more int field to 1
        // whatever src holds.
        dst.putString(PairDecoder.decodePair("", ""), src.getString(PairDecoder.decodePair("", "")));
        dst.putInt(PairDecoder.decodePair("", ""), src.getInt(PairDecoder.decodePair("", "")));
        dst.putInt(PairDecoder.decodePair("", ""), 1);
        dst.putInt(PairDecoder.decodePair("", ""), src.getInt(PairDecoder.decodePair("", "")));
    }
}
