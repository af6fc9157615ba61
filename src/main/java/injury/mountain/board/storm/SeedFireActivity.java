/*
 * Shows a list of contract properties for one contract and lets the user switch to another product
 * from the title bar. initLayoutView must run before initViewData, because initViewData writes to
 * titleView and listView, which initLayoutView looks up. initViewData reads the contract ID and
 * trade type from the intent. It builds a ContractPropertyList and keeps its MediaQueue, which
 * PropertyAdapter reads as its rows. Later bus events for the same symbol rebuild propertyList and
 * queue through updateProperties, and the adapter reads both activity fields directly.
 */
package injury.mountain.board.storm;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import bus.RxBus;
import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.queue.MediaQueue;
import theme.ThemeColorManager;
import app.trade.property.ContractPropertyList;
import app.ui.DialogClickListener;
import click.ClickGuard;
import divider.DividerDecoration;

import com.base.common.ActivityManager;

import examination.male.matter.language.ObserverShrug;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class SeedFireActivity extends BaseActivity {
    public TextView titleView;
    public RecyclerView listView;
    //传下来的symbol
    public String symbol = PairDecoder.decode("", "");
    //传下来的合约ID
    public int contractId;
    //交易类型
    public int tradeType;
    /**
     * Type handed to the product selector; it starts as the intent's trade type and is overwritten
     * by each bus event.
     */
    public int selectedType = 0;

    public PropertyAdapter adapter;
    public MediaQueue queue;
    public ContractPropertyList propertyList;

    @Override
    public void initViewData() {
        contractId = getIntent().getIntExtra(PairDecoder.decode("", ""), 0);
        // Falls back to trade type 2 when the intent carries no such extra, whereas the contract
        // ID falls back to 0.
        tradeType = getIntent().getIntExtra(PairDecoder.decode("", ""), 2);
        selectedType = tradeType;
        propertyList = new ContractPropertyList(contractId, tradeType);
        // The adapter has no copy of its own; it reads this queue field on every count and bind,
        // so replacing it changes what the list shows.
        queue = propertyList.buildProperties();
        titleView.setText(MainApplication.getAppString(R.string.property_proname_title, getIntent().getStringExtra(PairDecoder.decode("", "")), getIntent().getStringExtra(PairDecoder.decode("", ""))));
        adapter = new PropertyAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Repeats the setup of initViewData from an event map instead of the intent, then redraws
     * every row because the whole queue was replaced.
     */
    public final void updateProperties(ParamMap paramMap) {
        contractId = paramMap.getInt(PairDecoder.decode("", ""));
        tradeType = paramMap.getInt(PairDecoder.decode("", ""));
        propertyList = new ContractPropertyList(contractId, tradeType);
        queue = propertyList.buildProperties();
        titleView.setText(MainApplication.getAppString(R.string.property_proname_title, paramMap.getString(PairDecoder.decode("", "")), paramMap.getString(PairDecoder.decode("", ""))));
        // The adapter exists only after initViewData has run, so an update arriving earlier just
        // rebuilds the data without redrawing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public int getLayoutView() {
        return R.layout.activity_chart_property;
    }

    @Override
    public void initLayoutView() {
        titleView = (TextView) findViewById(R.id.contract_title);
        listView = (RecyclerView) findViewById(R.id.list_view);

        mTitleBar.setAppTitle(R.string.property_title);
        mTitleBar.setLeftResource("");
        mTitleBar.setRightResource(R.string.property_title_select);
        mTitleBar.rightButton.setColorValue(ThemeColorManager.getInstance().colorK, ThemeColorManager.getInstance().colorK);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int viewId) {
                //返回
                if (viewId == R.id.title_left_btn) {
                    SeedFireActivity.this.finish();

                } else if (viewId == R.id.title_right_btn) {
                    // Hands over the current symbol, contract ID and selectedType, so after an
                    // event the selector opens on the type from that event rather than the
                    // intent's.
                    ActivityManager.showProductSelectActivity(SeedFireActivity.this, symbol, contractId, selectedType);
                }
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerDecoration(this, 1));
    }

    @Override
    public void registerRxBus() {
        // The event name is a decoded prefix plus this screen's symbol, so only events for this
        // symbol arrive; they are delivered on the main thread because the handler changes views.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decode("", "") + symbol, ParamMap.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
            @Override
            public void accept(@NonNull ParamMap paramMap) {
                // Any exception while reading the map or updating is printed here and does not
                // leave accept.
                try {
                    if (paramMap != null) {
                        selectedType = paramMap.getInt(PairDecoder.decode("", ""));
                        updateProperties(paramMap);
                        onSendQuote();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }
        }));
    }

    public class PropertyAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;

        public PropertyAdapter(Activity context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns null for an index outside the queue, and onBindViewHolder then leaves that row's
         * views unset.
         */
        public ParamMap getItem(int position) {
            if (position >= 0 && position < queue.size()) {
                return queue.getItem(position);
            } else {
                return null;
            }
        }

        public class PropertyHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView valueView;
            public ObserverShrug imageView;
            public View contentView;
            public View contentView2;
            public TextView titleSecondView;
            public TextView valueSecondView;

            public PropertyHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.title_view);
                valueView = (TextView) itemView.findViewById(R.id.value_view);
                imageView = (ObserverShrug) itemView.findViewById(R.id.image_view);
                contentView = itemView.findViewById(R.id.content_view);
                contentView2 = itemView.findViewById(R.id.content_view2);
                titleSecondView = (TextView) itemView.findViewById(R.id.title_second_view);
                valueSecondView = (TextView) itemView.findViewById(R.id.value_second_view);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = inflater.inflate(R.layout.list_item_contract_property, viewGroup, false);
            return new PropertyHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final PropertyHolder holder = (PropertyHolder) viewHolder;
            // Striped rows: an even index such as 0 gets color_d, and an odd index such as 1 gets
            // color_a.
            if (i % 2 == 1) {
                holder.itemView.setBackgroundResource(R.color.color_a);
            } else {
                holder.itemView.setBackgroundResource(R.color.color_d);
            }
            final ParamMap paramMap = getItem(i);
            if (paramMap != null) {
                // Only the last row's title uses colorK; with 5 rows, index 4 gets colorK and
                // indices 0 to 3 get colorC.
                if (getItemCount() - 1 == i) {
                    holder.titleView.setTextColor(ThemeColorManager.getInstance().colorK);
                } else {
                    holder.titleView.setTextColor(ThemeColorManager.getInstance().colorC);
                }
                holder.titleView.setText(paramMap.getString(PairDecoder.decode("", "")));
                holder.valueView.setText(paramMap.getString(PairDecoder.decode("", "")));
                holder.imageView.setImageResource(0);
                // The expandable second line appears only when the list has both showMargin and
                // multiLot set, and only on rows whose title equals one of the two margin strings;
                // every other row hides the arrow and the second line.
                if (propertyList.showMargin && propertyList.multiLot) {
                    if (paramMap.getString(PairDecoder.decode("", "")).equals(MainApplication.getAppString(R.string.property_margin_over_city)) || paramMap.getString(PairDecoder.decode("", "")).equals(MainApplication.getAppString(R.string.property_margin_over_holiday))) {
                        holder.titleSecondView.setText(paramMap.getString(PairDecoder.decode("", "")));
                        // The two margin rows read different fields for the second value and keep
                        // their expanded state under different keys, so each row opens and closes
                        // on its own.
                        if (paramMap.getString(PairDecoder.decode("", "")).equals(MainApplication.getAppString(R.string.property_margin_over_city))) {
                            holder.valueSecondView.setText(paramMap.getString(PairDecoder.decode("", "")));
                            bindToggle(PairDecoder.decode("", ""), paramMap, holder);
                        } else {
                            holder.valueSecondView.setText(paramMap.getString(PairDecoder.decode("", "")));
                            bindToggle(PairDecoder.decode("", ""), paramMap, holder);

                        }
                        holder.valueView.setTextColor(ThemeColorManager.getInstance().colorK);
                        holder.imageView.setVisibility(View.VISIBLE);


                    } else {
                        holder.valueView.setTextColor(ThemeColorManager.getInstance().colorB);
                        holder.imageView.setImageResource(0);
                        holder.imageView.setVisibility(View.GONE);
                        holder.contentView2.setVisibility(View.GONE);

                    }
                } else {
                    holder.imageView.setImageResource(0);
                    holder.imageView.setVisibility(View.GONE);
                    holder.contentView2.setVisibility(View.GONE);
                }
            }
        }


        /**
         * The expanded state lives in the row's ParamMap under key rather than in the holder, so a
         * recycled view shows the right state when it is bound again. Each bind replaces the click
         * listener, which ties the holder to its current map.
         */
        public final void bindToggle(final String key, final ParamMap paramMap, final PropertyHolder holder) {
            boolean expanded = paramMap.getBoolean(key);
            if (expanded) {
                holder.imageView.setImageResource(R.mipmap.jku_small_developup);
                holder.contentView2.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setImageResource(R.mipmap.jku_small_developdown);
                holder.contentView2.setVisibility(View.GONE);
            }

            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that come too quickly after the last one are dropped, so one quick
                    // double tap does not open and close the row at once.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // Reads the state again at click time instead of using the value from bind
                    // time, because earlier clicks may have flipped it since.
                    boolean expanded = paramMap.getBoolean(key);
                    if (expanded) {
                        paramMap.putBoolean(key, Boolean.FALSE);
                        holder.imageView.setImageResource(R.mipmap.jku_small_developdown);
                        holder.contentView2.setVisibility(View.GONE);

                    } else {
                        paramMap.putBoolean(key, Boolean.TRUE);
                        holder.imageView.setImageResource(R.mipmap.jku_small_developup);
                        holder.contentView2.setVisibility(View.VISIBLE);


                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports an empty list while no queue has been built yet.
            if (queue != null) {
                return queue.size();
            } else {
                return 0;
            }
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position as its ID.
            return i;
        }
    }
}
