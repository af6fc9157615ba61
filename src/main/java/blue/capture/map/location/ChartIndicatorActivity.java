/*
 * A left-anchored, full-width side sheet for picking chart indicators. It shows the main and
 * secondary indicator names from ChartConfig in two four-column grids. Tapping an item stores that
 * name in AppSettings (main via setName/saveName, secondary via setUrl/saveUrl) and rebinds the
 * grid so the stored name shows as selected. onCreate sets the layout, configures the swipe layout
 * and immersion bar, then builds the views; onStart sizes and positions the window. When the swipe
 * listener reports state 2, the last secondary index is posted on RxBus, and a two-button switch
 * persists an enabled flag.
 */
package blue.capture.map.location;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import entrance.particular.heart.flow.InnerAppreciate;
import bus.RxBus;
import account.ui.ChartConfig;
import click.ClickGuard;
import app.crypto.PairDecoder;
import ui.decoration.SpacingDecoration;
import app.ui.DialogClickListener;
import screen.ScreenUtil;
import app.settings.AppSettings;
import theme.ThemeColorManager;

import com.base.common.GTConfig;
import com.gyf.barlibrary.ImmersionBar;

import ui.widget.swipe.back.SlidingLayout;

import hyh.ph.bn.R;

/**
 * k线指标页
 **/
public class ChartIndicatorActivity extends BaseActivity {
    //弹出主要框框
    public View dialogLayout;
    public View bottomView;
    //一级指标
    public RecyclerView firstList;
    public RecyclerView.Adapter firstAdapter;
    public String[] firstItems;
    //二级指标
    public RecyclerView secondList;
    public RecyclerView.Adapter secondAdapter;
    public String[] secondItems;

    public InnerAppreciate secondSwitch;
    //手势侧滑
    public SlidingLayout swipeLayout;
    /**
     * Column count shared by both grids.
     */
    public int spanCount = 4;
    /**
     * Stays -1 until a secondary item is tapped, so a swipe that reaches state 2 with no secondary
     * pick posts -1 on RxBus.
     */
    public int selectedIndex = -1;

    /**
     * Called from onCreate after setContentView, since every view here is looked up by id. It
     * builds both grids the same way; the adapter's primary flag alone decides which AppSettings
     * value each grid reads and writes.
     */
    public void initViews() {
        bottomView = findViewById(R.id.bottom_view);
        dialogLayout = findViewById(R.id.dialog_layout);
        dialogLayout.setBackgroundColor(ThemeColorManager.getInstance().colorE);
        bottomView.setVisibility(View.VISIBLE);

        // Item clicks resolve the name again through ChartConfig.getMainKName/getSecondKName by
        // position. These arrays and those lookups must list names in the same order for the
        // highlight to match the tapped row.
        firstItems = ChartConfig.getInstance().getMainKNames();
        secondItems = ChartConfig.getInstance().getSecondKNames();

        //设置k线指标弹窗
        firstList = findViewById(R.id.pop_list);
        firstAdapter = new PopupListAdapter(this, true, firstItems);
        firstList.setAdapter(firstAdapter);
        // 10dp is converted to pixels here, so on a density-3.0 screen the gap is 30px; each list
        // gets its own decoration instance.
        SpacingDecoration spacingDecoration = new SpacingDecoration(ScreenUtil.getInstance().dp2px(10.0F, this));
        firstList.addItemDecoration(spacingDecoration);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        firstList.setLayoutManager(layoutManager);


        secondList = findViewById(R.id.pop_second_list);
        secondAdapter = new PopupListAdapter(this, false, secondItems);
        secondList.setAdapter(secondAdapter);
        SpacingDecoration spacingDecoration2 = new SpacingDecoration(ScreenUtil.getInstance().dp2px(10.0F, this));
        secondList.addItemDecoration(spacingDecoration2);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, spanCount);
        secondList.setLayoutManager(layoutManager2);


        // The switch starts from the stored enabled flag and writes it back on every button press.
        secondSwitch = findViewById(R.id.second_switch);
        secondSwitch.setLeftResource(R.string.btn_hide);
        secondSwitch.setRightResource(R.string.btn_show);
        secondSwitch.setChecked(AppSettings.getInstance().getEnabled());
        secondSwitch.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int btnId) {
                // Only btn_left stores false; any other button id stores true.
                if (btnId == R.id.btn_left) {
                    AppSettings.getInstance().saveEnabled(false);
                } else {
                    AppSettings.getInstance().saveEnabled(true);
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before getSwipeLayout and initViews, which depend on the inflated
        // views.
        setContentView(getLayoutView());
        swipeLayout = getSwipeLayout();
        swipeLayout.setEnableGesture(true);
        // The edge size is 100dp in pixels, e.g. density 2.75 gives 275px.
        int edgeSize = (int) (ScreenUtil.getInstance().getDensity(this) * 100.0F);
        swipeLayout.setEdgeSize(edgeSize);
        swipeLayout.setShadow(R.drawable.transparent_bg, 2);
        swipeLayout.setSwipeListener(new SlidingLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int i, float v) {
                // Only state value 2 triggers the post; other states do nothing.
                if (i == 2) {
                    //选择一个参数进行通知刷新视图
                    RxBus.getInstance().post(PairDecoder.decodePair("", ""), selectedIndex);
                }
            }

            @Override
            public void onScrollOverThreshold() {
            }

            @Override
            public void onEdgeTouch(int i) {
            }
        });
        initImmersionBar();
        initViews();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in initImmersionBar.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, not just once in onCreate.
        swipeLayout.setEdgeTrackingEnabled(2);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Full screen width and parent height with left gravity and a transparent background, so
        // only the inflated layout is visible over the previous screen.
        int width = ScreenUtil.getInstance().getScreenWidth(this);
        getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.LEFT);
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // The slide-in window animation is skipped on API 26 (Build.VERSION_CODES.O) only.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            getWindow().setWindowAnimations(R.style.LeftAnimation);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP that no child view consumed closes the page, for example a tap outside the
        // dialog area; super still receives the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            closePage();
        }

        return super.onTouchEvent(event);
    }


    /**
     * Layout id inflated in onCreate, kept in a method so a subclass can swap it.
     */
    public int getLayoutView() {
        return R.layout.dialog_chart_k_indicator;
    }

    public void initImmersionBar() {
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Back routes through closePage instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        closePage();
    }

    /**
     * Grid adapter shared by both lists. primary chooses between the stored name (main) and the
     * stored url (secondary) as the selected value.
     */
    public class PopupListAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;
        public boolean primary;
        public String[] items;

        public PopupListAdapter(Activity context, boolean primary, String[] items) {
            inflater = LayoutInflater.from(context);
            this.primary = primary;
            this.items = items;
        }

        /**
         * Out-of-range positions yield null instead of throwing.
         */
        public String getItem(int position) {
            if (position >= 0 && position < items.length) {
                return items[position];
            }
            return null;
        }

        @Override
        public int getItemCount() {
            // A null array shows an empty grid.
            if (items != null) {
                return items.length;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            if (holder.titleView != null) {
                holder.titleView.setText(getItem(position));
                // The position is kept in the tag so the click handler can recover the index
                // without querying the adapter.
                holder.titleView.setTag(Integer.valueOf(position));
                if (primary) {
                    // A row is selected when the stored value equals its text, so at most rows
                    // with identical text share the highlight.
                    if (AppSettings.getInstance().getName().equals(getItem(position))) {
                        holder.titleView.setSelected(true);
                    } else {
                        holder.titleView.setSelected(false);
                    }
                } else {
                    if (AppSettings.getInstance().getUrl().equals(getItem(position))) {
                        holder.titleView.setSelected(true);
                    } else {
                        holder.titleView.setSelected(false);
                    }
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = inflater.inflate(R.layout.list_item_chart_indic, viewGroup, false);
            ItemViewHolder viewHolder = new ItemViewHolder(v);

            return viewHolder;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public ItemViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.item_title);
                // The medium typeface is applied only when GTConfig has loaded one; otherwise the
                // layout's default stays.
                if (GTConfig.instance().typefaceMedium != null) {
                    titleView.setTypeface(GTConfig.instance().typefaceMedium);
                }
                titleView.setOnClickListener(this::onItemClick);
            }

            /**
             * Rapid repeat taps are dropped by ClickGuard. The tapped index picks the name from
             * ChartConfig, which is stored and saved. Only the secondary grid records
             * selectedIndex for the swipe-close post. notifyDataSetChanged rebinds every row so
             * the highlight moves to the new choice.
             */
            private void onItemClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                int index = (Integer) titleView.getTag();
                if (primary) {
                    AppSettings.getInstance().setName(ChartConfig.getInstance().getMainKName(index));
                    AppSettings.getInstance().saveName();
                } else {
                    AppSettings.getInstance().setUrl(ChartConfig.getInstance().getSecondKName(index));
                    AppSettings.getInstance().saveUrl();
                    selectedIndex = index;
                }
                notifyDataSetChanged();
            }
        }
    }

}
