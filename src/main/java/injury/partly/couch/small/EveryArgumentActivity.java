/*
 * Builds a screen for editing the parameters of one chart indicator. One side lists indicator
 * names; for the selected indicator, the other side shows one row per parameter with a name, a
 * numeric input and a seek bar with min and max labels. initViewData reads the indicator name from
 * the launching intent, loadIndicatorNames finds it in the combined main and secondary name arrays
 * and fills a ChristianAnalyst through SdkBridge, and populateParams inflates the rows. Each row's
 * seek bar and text input update each other, and typed values are written into the DependPleasure
 * objects held in currentIndicator.mParamList. Saving checks those values against their bounds
 * before passing the analyst to SdkBridge, and resetting or tapping another name clears and
 * rebuilds the rows.
 */
package injury.partly.couch.small;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import app.config.ReportCallback;

import fair.couch.rank.again.ChristianAnalyst;

import hyh.ph.bn.R;

import java.util.ArrayList;

import account.ui.ChartConfig;

import pale.car.grandmother.distribution.BaseballLoose;
import pale.chocolate.average.extremely.IncredibleObserver;

import proposed.assess.fast.originally.DependPleasure;

import injury.transform.instrument.mass.BaseActivity;

import app.api.ApiClient;
import app.MainApplication;
import app.log2.Logger;
import app.settings.AppSettings;
import app.math.NumberUtils;
import sdk.bridge.SdkBridge;
import app.crypto.PairDecoder;
import divider.DividerDecoration;
import click.ClickGuard;

public class EveryArgumentActivity extends BaseActivity {

    public static String TAG = EveryArgumentActivity.class.getSimpleName();
    /**
     * Built once when the class loads, so every log line from this screen carries the same prefix
     * around TAG.
     */
    public static String logPrefix = PairDecoder.decodePair("", "") + TAG + PairDecoder.decodePair("", "");

    public RecyclerView recyclerView;
    public LinearLayout paramsListView;
    public TextView emptyView;
    public ApiClient adManager;
    public LinearLayout saveParametersView;
    /**
     * Main-chart names followed by secondary-chart names. selectedIndex and the adapter positions
     * index into this combined list.
     */
    public ArrayList<String> indicatorNames;
    /**
     * Stays null when indicatorName matches no entry in indicatorNames; populateParams then shows
     * only the empty view.
     */
    public ChristianAnalyst currentIndicator;
    public ChartConfig chartManager;

    /**
     * Position of indicatorName in indicatorNames. It is written by loadIndicatorNames and by a
     * tap in the list, and read when the adapter is created.
     */
    public int selectedIndex = 0;

    public TextView titleView, titleView2, titleView3, titleContent2, titleContent3;

    /**
     * Static entry point so the nested view holder can rebuild the rows of its enclosing activity.
     */
    public static void refreshParams(EveryArgumentActivity activity) {
        activity.populateParams();
    }

    /**
     * 刷新参数界面
     */
    public final void populateParams() {
        Logger.logInfo(PairDecoder.decodePair("", ""), logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName());
        // Titles are refreshed before the null and empty checks, so the header matches
        // indicatorName even when no rows are shown.
        updateTitles();

        // Adds rows without removing old ones, so callers other than the first call in
        // initViewData clear paramsListView before calling here; otherwise rows would pile up.
        if (currentIndicator == null) {
            emptyView.setVisibility(View.VISIBLE);
            saveParametersView.setVisibility(View.GONE);
            return;
        }
        ArrayList<DependPleasure> params = currentIndicator.mParamList;

        // An indicator with no parameters gets the same empty state as a missing one, and the save
        // bar is hidden so nothing can be saved.
        if (params.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            saveParametersView.setVisibility(View.GONE);
            return;
        }
        //校验参数
        currentIndicator.checkParams();
        //使用size来获取参数数量
        final int size = currentIndicator.mParamNum;
        // Loops to mParamNum rather than to params.size(), so it relies on mParamNum not exceeding
        // the list size, which checkParams is called just before to enforce; otherwise params.get
        // throws.
        for (int i = 0; i < size; i++) {
            //获取每一个参数的各个属性
            final DependPleasure param = params.get(i);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_item_chart_index_params, null);
            ParamRow row = new ParamRow();
            row.nameView = (TextView) layout.findViewById(R.id.index_param_name);
            row.digitsInput = (BaseballLoose) layout.findViewById(R.id.index_param_number);
            row.digitsInput.setDigits(7, 4, 2);
            //滑动控件 + 显示最大最小值的TextView
            row.seekBar = (SeekBar) layout.findViewById(R.id.seek_bar);
            row.minView = (TextView) layout.findViewById(R.id.index_param_numbe_mins);
            row.maxView = (TextView) layout.findViewById(R.id.index_param_numbe_max);
            //seekbar滑动的事件
            row.seekBar.setTag(row);
            row.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                //是否正在拖动
                public boolean isSeekbarChaging = false;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Text is written only while the user drags, so when ParamTextWatcher moves
                    // the bar as the user types, the listener does not write back into the input.
                    if (isSeekbarChaging) {
                        ParamRow tag = (ParamRow) seekBar.getTag();
                        // When the min label shows this decoded constant, progress is copied
                        // straight into the input, except that progress 0 writes a decoded
                        // constant instead of "0".
                        if (tag.minView.getText().toString().equals(PairDecoder.decodePair("", ""))) {
                            //progress当前进度条所在的位置
                            if (progress == 0) {
                                tag.digitsInput.setText(PairDecoder.decodePair("", ""));
                            } else {
                                tag.digitsInput.setText(progress + "");
                            }
                        } else {
                            //其他情况下 获取最小值
                            int min = Integer.valueOf(tag.minView.getText().toString());
                            Logger.info(PairDecoder.decodePair("", "") + progress);
                            // With a numeric min, a progress below it is shifted up by the min:
                            // min 2 and progress 1 writes 3, while progress 5 writes 5.
                            if (progress < min) {
                                tag.digitsInput.setText((progress + min) + "");
                            } else {
                                tag.digitsInput.setText(progress + "");
                            }
                        }
                    }
                }

                //开始滑动seekbar
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeekbarChaging = true;
                }

                //滑动结束seekbar
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isSeekbarChaging = false;
                }
            });

            row.nameView.setText(param.mName);//设置显示的参数名
            // The input starts from the formatted default value. Its TextWatcher is attached only
            // at the end of the loop, so these setup writes do not reach ParamTextWatcher.
            row.digitsInput.setText(NumberUtils.formatAmount(param.mDefaultVal));//默认值

            //最大值 和 当前默认值的设置
            row.seekBar.setMax((int) param.mMax);
            //向上取整
            row.seekBar.setProgress(((int) Math.ceil(param.mDefaultVal)));
            // One named parameter of one named indicator gets a fixed decoded minimum and an input
            // floor of 0.1 instead of its own whole-number minimum.
            if (PairDecoder.decodePair("", "").equals(indicatorName) && PairDecoder.decodePair("", "").equals(param.mName)) {
                row.minView.setText(PairDecoder.decodePair("", ""));
                param.mMin = NumberUtils.parseDouble(PairDecoder.decodePair("", ""));
                row.digitsInput.setMin(0.1f);
            } else {
                row.minView.setText(((int) param.mMin) + "");
                //将最小值 四舍五入 转换为整数显示
                param.mMin = NumberUtils.parseDouble(String.valueOf(Math.round(param.mMin)));
                row.digitsInput.setMin(((float) param.mMin));
            }

            //设置最大值
            if (PairDecoder.decodePair("", "").equals(indicatorName)) {
                row.maxView.setText(PairDecoder.decodePair("", ""));
                param.mMax = NumberUtils.parseDouble(PairDecoder.decodePair("", ""));
                row.seekBar.setMax(300);
            } else {
                //直接显示整数值
                row.maxView.setText(((int) param.mMax) + "");
                //进行精度的处理
                param.mMax = NumberUtils.parseDouble(String.valueOf(Math.round(param.mMax)));
                row.seekBar.setMax((int) param.mMax);
            }
            //监听输入文本变化
            row.digitsInput.addTextChangedListener(new ParamTextWatcher(i, param, row.seekBar));
            paramsListView.addView(layout);
            // Set inside the loop, but each pass sets the same state, so the end result is the
            // same as setting it once after the loop.
            emptyView.setVisibility(View.GONE);
            saveParametersView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setScreenOrien() {
        // On API level 26 exactly, no orientation is requested and the system default stays. On
        // other levels, mode 1 asks for portrait and any other mode asks for landscape.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (AppSettings.getInstance().mode == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * 加载指标名字
     */
    public final void loadIndicatorNames() {

        // Rebuilt from scratch on each call, so calling it again does not duplicate names.
        indicatorNames = new ArrayList<String>();

        //主图指标
        String[] mainIndicatorNames = MainApplication.getAppArrayString(R.array.chart_main_k_names2);
        //副图指标
        String[] secondIndicatorNames = MainApplication.getAppArrayString(R.array.chart_second_k_names2);

        for (int i = 0; i < mainIndicatorNames.length; i++) {
            indicatorNames.add(mainIndicatorNames[i]);
        }
        for (int i = 0; i < secondIndicatorNames.length; i++) {
            indicatorNames.add(secondIndicatorNames[i]);
        }

        //查找当前指标并加载其参数
        int nSize = indicatorNames.size();
        // The first matching name wins. Only then is a ChristianAnalyst created, filled through
        // SdkBridge under that name and synced; with no match, selectedIndex keeps its previous
        // value.
        for (int i = 0; i < nSize; i++) {
            if (indicatorName.equals(indicatorNames.get(i))) {
                selectedIndex = i;
                currentIndicator = new ChristianAnalyst();
                SdkBridge.getInstance().unbindAnalyst(indicatorName, currentIndicator, 0);
                currentIndicator.syncParams();
                break;
            }
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_chart_set;
    }

    @Override
    public void initLayoutView() {

        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        paramsListView = (LinearLayout) findViewById(R.id.parmas_right_list_view);
        emptyView = (TextView) findViewById(R.id.parmas_empty);

        saveParametersView = (LinearLayout) findViewById(R.id.save_parameters_view);

        // Both buttons route to this activity's onClick, which dispatches on the view id.
        findViewById(R.id.btn_save_parameters).setOnClickListener(this);
        findViewById(R.id.btn_reset_default).setOnClickListener(this);

        //设置指标内容
        titleView = (TextView) findViewById(R.id.title_view);
        titleView2 = (TextView) findViewById(R.id.title_view2);
        titleView3 = (TextView) findViewById(R.id.title_view3);
        titleContent2 = (TextView) findViewById(R.id.title_content2);
        titleContent3 = (TextView) findViewById(R.id.title_content3);

        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.chart_set_up_charts_index));
        mTitleBar.setLeftResource(R.string.chart_switch_indicator_title);
        mTitleBar.setLeftButtonVisible(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this, 1));
    }

    /**
     * Replaced in initViewData by the intent extra, and after that by each tap in the indicator
     * list.
     */
    public String indicatorName = PairDecoder.decodePair("", "");

    @Override
    public void initViewData() {
        // The order matters: the name must be known before loadIndicatorNames looks it up, and the
        // adapter is built only after selectedIndex is set, so the right row starts highlighted.
        if (getIntent() != null) {
            indicatorName = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        }
        adManager = new ApiClient();
        chartManager = ChartConfig.getInstance();

        loadIndicatorNames();

        IndexAdapter adapter = new IndexAdapter(selectedIndex, this);

        recyclerView.setAdapter(adapter);
        populateParams();
    }

    /**
     * Maps indicatorName to a title, full name and description through an if-else chain of decoded
     * names. A name that matches none leaves all three texts blank.
     */
    public final void updateTitles() {
        String title = "";
        String fullName = "";
        String description = "";
        if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_bbi);
            fullName = MainApplication.getAppString(R.string.chart_inc_bbi_title);
            description = MainApplication.getAppString(R.string.chart_inc_bbi_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_bool);
            fullName = MainApplication.getAppString(R.string.chart_inc_bool_title);
            description = MainApplication.getAppString(R.string.chart_inc_bool_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_ma);
            fullName = MainApplication.getAppString(R.string.chart_inc_ma_title);
            description = MainApplication.getAppString(R.string.chart_inc_ma_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_mike);
            fullName = MainApplication.getAppString(R.string.chart_inc_mike_title);
            description = MainApplication.getAppString(R.string.chart_inc_mike_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_arbr);
            fullName = MainApplication.getAppString(R.string.chart_inc_arbr_title);
            description = MainApplication.getAppString(R.string.chart_inc_arbr_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_atr);
            fullName = MainApplication.getAppString(R.string.chart_inc_atr_title);
            description = MainApplication.getAppString(R.string.chart_inc_atr_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_bias);
            fullName = MainApplication.getAppString(R.string.chart_inc_bias_title);
            description = MainApplication.getAppString(R.string.chart_inc_bias_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_cci);
            fullName = MainApplication.getAppString(R.string.chart_inc_cci_title);
            description = MainApplication.getAppString(R.string.chart_inc_cci_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_kd);
            fullName = MainApplication.getAppString(R.string.chart_inc_kd_title);
            description = MainApplication.getAppString(R.string.chart_inc_kd_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_kdj);
            fullName = MainApplication.getAppString(R.string.chart_inc_kdj_title);
            description = MainApplication.getAppString(R.string.chart_inc_kdj_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_lwr);
            fullName = MainApplication.getAppString(R.string.chart_inc_lwr_title);
            description = MainApplication.getAppString(R.string.chart_inc_lwr_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_macd);
            fullName = MainApplication.getAppString(R.string.chart_inc_macd_title);
            description = MainApplication.getAppString(R.string.chart_inc_macd_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_rsi);
            fullName = MainApplication.getAppString(R.string.chart_inc_rsi_title);
            description = MainApplication.getAppString(R.string.chart_inc_rsi_value);
        } else if (indicatorName.equals(PairDecoder.decodePair("", ""))) {
            title = MainApplication.getAppString(R.string.chart_inc_wr);
            fullName = MainApplication.getAppString(R.string.chart_inc_wr_title);
            description = MainApplication.getAppString(R.string.chart_inc_wr_value);
        }
        titleView.setText(title);
        titleContent2.setText(fullName);
        titleContent3.setText(description);
    }


    public void resetDefault() {
        // A repeated tap within ClickGuard's window is dropped, so the bridge calls below run once
        // per deliberate tap.
        if (ClickGuard.isFastClick())
            return;
        // The list is emptied before the bridge call, so the rebuilt rows come only from what
        // bindAnalyst and syncParams put back, not from the edited values.
        currentIndicator.mParamList.clear();
        SdkBridge.getInstance().bindAnalyst(currentIndicator.mName, currentIndicator, 0);
        currentIndicator.syncParams();
        // Old rows are removed before populateParams, which only appends rows.
        paramsListView.removeAllViews();
        populateParams();
        loadAd();
    }

    public void saveParameters() {
        if (ClickGuard.isFastClick())
            return;

        if (currentIndicator != null) {
            //进行校验参数
            ArrayList<DependPleasure> params = currentIndicator.mParamList;

            if (params != null && params.size() > 0) {
                // Stops at the first parameter whose value is below mMin or above mMax, compared
                // at two decimal places, and shows the range without saving. With min 2, max 250
                // and value 300, the message shows "2" and "250".
                for (DependPleasure param : params) {
                    //最大值和最小值范围进行校验
                    if (NumberUtils.isLessAtScale(param.mDefaultVal, param.mMin, 2) ||
                            NumberUtils.isGreaterAtScale(param.mDefaultVal, param.mMax, 2)) {
                        // The pair of indicator and parameter with the 0.1 input floor has its
                        // minimum shown with one decimal, so the message reads 0.1 rather than 0.
                        if (PairDecoder.decodePair("", "").equals(currentIndicator.mName)
                                && PairDecoder.decodePair("", "").equals(param.mName)) {
                            showToastPopWindow(MainApplication.getAppString(
                                    R.string.chart_save_parameters_error_msg,
                                    NumberUtils.formatDigits(param.mMin, 1), NumberUtils.formatDigits(param.mMax, 0)));
                        } else {
                            showToastPopWindow(MainApplication.getAppString(
                                    R.string.chart_save_parameters_error_msg,
                                    NumberUtils.formatDigits(param.mMin, 0), NumberUtils.formatDigits(param.mMax, 0)));
                        }
                        return;
                    }
                }
            }
        }
        //参数注册到指标管理器中
        SdkBridge.getInstance().registerAnalyst(currentIndicator, 0);
        currentIndicator.syncParams();
        showToastPopWindow(MainApplication.getAppString(R.string.chart_save_parameters_success));
        loadAd();
    }

    public final void loadAd() {
        // Guest accounts skip the download. For other accounts the callbacks are empty, so the
        // outcome has no effect on this screen.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            return;
        }

        adManager.downloadDatabase(mContext, new ReportCallback() {

            @Override
            public void onSuccess(Object resultObj) {

            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save_parameters) {
            saveParameters();
        } else if (v.getId() == R.id.btn_reset_default) {
            resetDefault();
        }
    }

    /**
     * Lists indicatorNames and highlights selectedPosition. A tap goes through
     * IndexViewHolder.onItemClick, which loads that indicator's parameters.
     */
    public class IndexAdapter extends RecyclerView.Adapter {

        public int selectedPosition = 0;
        public LayoutInflater inflater;

        public IndexAdapter(int index, Activity context) {
            inflater = LayoutInflater.from(context);

            this.selectedPosition = index;
        }

        public String getNameAt(int i) {
            // Returns null for a position outside the list instead of throwing.
            if (i >= 0 && i < indicatorNames.size()) {
                return indicatorNames.get(i);
            }
            return null;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            // Rebinds every row so the old selection loses its highlight and the new one gains it.
            this.notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return indicatorNames != null ? indicatorNames.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
            if (indexViewHolder.titleView != null) {
                indexViewHolder.titleView.setText(getNameAt(position));
                // The position is stored on the title view so that a tap on the item layout can
                // recover which name was chosen.
                indexViewHolder.titleView.setTag(position);
                if (selectedPosition == position) {
                    indexViewHolder.titleView.setSelected(true);
                } else {
                    indexViewHolder.titleView.setSelected(false);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View v = inflater.inflate(R.layout.list_item_chart_index, viewGroup, false);
            IndexViewHolder holder = new IndexViewHolder(v);

            return holder;
        }

        public class IndexViewHolder extends RecyclerView.ViewHolder {

            public IncredibleObserver titleView;

            public IndexViewHolder(View itemView) {
                super(itemView);
                titleView = (IncredibleObserver) itemView.findViewById(R.id.item_title);

                itemView.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(view);
                    }
                });
            }

            public void onItemClick(View v) {
                if (ClickGuard.isFastClick())
                    return;

                // Reads the position saved in onBindViewHolder. The tag is an Integer, unboxed
                // here to int.
                int pos = (int) titleView.getTag();
                selectedIndex = pos;
                setSelectedPosition(selectedIndex);

                // The rows are cleared before the analyst is replaced, so no row of the previous
                // indicator stays on screen.
                paramsListView.removeAllViews();

                indicatorName = getNameAt(selectedIndex);
                currentIndicator = new ChristianAnalyst();

                // The tapped name is loaded into a fresh ChristianAnalyst with the same bridge
                // call and sync that loadIndicatorNames uses at startup.
                SdkBridge.getInstance().unbindAnalyst(indicatorName, currentIndicator, 0);
                currentIndicator.syncParams();

                refreshParams(EveryArgumentActivity.this);
            }
        }
    }

    /**
     * Keeps a row's seek bar and DependPleasure in step with its text input. index is the row's
     * position, checked against the analyst's parameter count when text changes.
     */
    public class ParamTextWatcher implements TextWatcher {

        public int index;
        public SeekBar seekBar;
        public DependPleasure param;

        public ParamTextWatcher(int i, DependPleasure param, SeekBar seekBar) {
            index = i;
            this.seekBar = seekBar;
            this.param = param;
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            Logger.logInfo(PairDecoder.decodePair("", ""), logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName()
                    + PairDecoder.decodePair("", "") + arg1 + PairDecoder.decodePair("", "") + arg2 + PairDecoder.decodePair("", "") + arg3);
            // currentIndicator is read when the event fires, so the bound is the parameter count
            // of whichever analyst is current then.
            if (index >= 0 && index < currentIndicator.mParamNum) {
                String defVal = arg0.toString();
                // Empty input is replaced by a decoded constant before parsing, and that value
                // becomes the parameter's stored default.
                if ("".equals(defVal)) {
                    defVal = PairDecoder.decodePair("", "");
                }
                //将字符串转换为double 类型
                param.mDefaultVal = NumberUtils.parseDouble(defVal);

                //如果当前内容不为空 则取整
                int defValue = defVal.length() > 0 ?
                        defVal.contains(PairDecoder.decodePair("", "")) ?
                                (int) Math.ceil(Double.valueOf(defVal)) : Integer.valueOf(defVal) : 0;
                // Mirrors the seek bar listener's check on the min label, here made on the stored
                // minimum turned to a string.
                if (String.valueOf(param.mMin).equals(PairDecoder.decodePair("", ""))) {
                    if (arg0.toString().equals(PairDecoder.decodePair("", ""))) {
                        seekBar.setProgress(0);
                    } else {
                        seekBar.setProgress(defValue);
                    }
                } else {
                    // The minimum is truncated to an int here, and a value at or below it is
                    // shifted down by it before it goes to the bar.
                    int min = (int) param.mMin;
                    Logger.info(PairDecoder.decodePair("", "") + defValue);

                    if (defValue <= min) {
                        seekBar.setProgress(defValue - min);
                    } else {
                        seekBar.setProgress(defValue);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }

    }

    /**
     * Holds one parameter row's views. It is stored as the seek bar's tag so the bar's listener
     * can reach the input and the min label.
     */
    public static class ParamRow {
        public TextView nameView;
        public BaseballLoose digitsInput;
        public SeekBar seekBar;
        public TextView minView;
        public TextView maxView;

    }
}
