/*
 * Lets the user create or edit a price alert for one trading product: it shows the live ask and
 * bid prices and gathers the direction, rise/fall condition, alert price and notice type through
 * the VeryLegacy view. initLayoutView reads the launch extras to pick new or edit mode and
 * resolves the product id, falling back to the first menu product. It then loads the quote and the
 * detail parameters and fills the views. Quote events from RxBus replace the quote field and
 * re-run validateInput, which keeps inputValid and the hint under the input up to date. Submission
 * goes through the inherited helper, and other RxBus events either finish the page or show a coded
 * message and restore the submit button.
 */
package blue.potential.proposal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import activity.BaseActivity;

import app.MainApplication;

import sdk.bridge.SdkBridge;

import bus.RxBus;

import click.ClickGuard;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.AppConfig;
import app.config.ReportCallback;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import app.json.JsonUtils;

import ui.keyboard.KeyboardWatcher;

import app.math.NumberUtils;

import app.home.menu.HomeMenuHelper;

import account.NetworkUtils;

import org.json.JSONObject;

import app.params.ParamMap;

import app.product.ProductManager;

import app.queue.MediaQueue;

import app.activity.ActivityTaskUtils;

import theme.ThemeColorManager;

import very.accuse.hello.element.PlanYes;
import very.gear.examine.CertainShout;
import very.japanese.consume.VeryLegacy;

/**
 * 价位提醒界面
 */
public class ViolenceMentionActivity extends BaseActivity {

    // 价格
    public String askPrice = "";
    /**
     * Ask and bid are kept as the quote's raw strings and are parsed only when validateInput
     * compares them with the typed alert price.
     */
    public String bidPrice = "";


    /**
     * These two constants are compared with warningView.direction to decide whether the alert is
     * checked against the ask price or the bid price.
     */
    public static final String BUY_TYPE = PairDecoder.decodePair("", "");//买
    public static final String SELL_TYPE = PairDecoder.decodePair("", "");//卖
    /**
     * Tab ids held in selectedTab; switchTab and submitOrder branch on them, and only TAB_PRICE
     * leads to a submit request.
     */
    public static int TAB_PRICE = 1;           // 价格提醒
    public static int TAB_POSITION = 2;        // 状态提醒
    // 输入相关交互控件
    public RelativeLayout contentLayout;
    public TextView titleNameView;
    public TextView subnameView;
    public ProgressBar signInProgress;
    public TextView signInButton;
    public TextView typePriceView;     //价格
    public TextView typePositionView;  //状态
    public TextView askPriceView;
    public TextView bidPriceView;
    /**
     * Holds the direction and priceMode fields and the text input that validateInput and
     * submitOrder read.
     */
    public VeryLegacy warningView;   //提醒的view数据，包含了文字输入，方向，点位，价格，通知
    /**
     * Current product quote; updateQuoteViews reads it without a null check, so it must be set
     * before that method runs.
     */
    public ParamMap quote;    //产品信息


    /**
     * Filled by refreshQuote from the quote and passed to SdkBridge.readIntValue; it stays empty
     * until refreshQuote runs with a non-null quote.
     */
    public String subscribeKey = "";
    /**
     * Index taken from the quote in refreshQuote and copied into selectedIndex, which is passed to
     * the product picker.
     */
    public int productIndex = 0;
    public int selectedTab = TAB_PRICE;//默认价格提醒
    public int selectedIndex = 0;
    public int productId = 0;
    /**
     * Sequence number drawn from HeMexican.curSeq for each readIntValue request.
     */
    public int requestSeq = 0;
    /**
     * When true, finishWithResult returns the selected tab to the caller; when false it opens the
     * alert list instead.
     */
    public boolean returnResult = false;
    public int entryMode = 0;//0：新增  1：编辑
    public int noticeType = 1;//通知类型


    /**
     * Filled from the SDK detail JSON in loadDetailJson; two of its values go into the submit
     * request and one sets the input's minimum step.
     */
    public ParamMap orderParams = new ParamMap();// 订单请求参数
    /**
     * Set only in edit mode; submitOrder sends its id so the existing alert is targeted, and sends
     * an empty id when it is null.
     */
    public PlanYes.DataBean selectedBean = null;
    public String productKey = PairDecoder.decodePair("", "");
    public String orderSource = PairDecoder.decodePair("", "");
    /**
     * Gate for submission: onViewClick returns early while this is false, and validateInput sets
     * it for the price tab.
     */
    public boolean inputValid = false;//输入有效

    public String pendingText = PairDecoder.decodePair("", "");

    @Override
    public int getLayoutView() {
        return R.layout.activity_warning;
    }

    @Override
    public void initLayoutView() {
        askPriceView = (TextView) findViewById(R.id.current_ask_price);
        bidPriceView = (TextView) findViewById(R.id.current_bid_price);
        signInButton = (TextView) findViewById(R.id.sign_in_button);
        signInProgress = (ProgressBar) findViewById(R.id.sign_in_progress);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);

        titleNameView = (TextView) findViewById(R.id.tv_name_title);
        subnameView = (TextView) findViewById(R.id.tv_subname_title);
        typePriceView = (TextView) findViewById(R.id.tv_type_price);
        typePositionView = (TextView) findViewById(R.id.tv_type_position);
        warningView = (VeryLegacy) findViewById(R.id.warning_view_price);

        typePriceView.setOnClickListener(this);
        typePositionView.setOnClickListener(this);
        titleNameView.setOnClickListener(this);
        subnameView.setOnClickListener(this);
        signInButton.setOnClickListener(this);

        mTitleBar.setAppTitle(R.string.warning_apptitle);


        if (GTConfig.instance().typefaceMedium != null) {
            askPriceView.setTypeface(GTConfig.instance().typefaceMedium);
            bidPriceView.setTypeface(GTConfig.instance().typefaceMedium);
        }
        // 获取跳转过来传递的产品id
        productId = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0);
        // Entry mode from the extras; any value other than 0 or 1, such as 2, skips both branches
        // below, so tab and validity keep their field defaults.
        returnResult = getIntent().getBooleanExtra(PairDecoder.decodePair("", ""), false);
        entryMode = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0);//0：新增  1：编辑

        if (entryMode == 1) {

            // Edit mode expects the alert bean as a parcelable extra; the lines below read it
            // without a null check.
            selectedBean = getIntent().getExtras().getParcelable(PairDecoder.decodePair("", ""));

            // Copies the saved direction, condition and notice type into the view so later
            // validation uses the stored settings rather than the view's defaults.
            warningView.direction = selectedBean.getDirect();
            warningView.priceMode = selectedBean.getCondition();
            noticeType = selectedBean.getNotifyType();


            warningView.setSelectNotic(noticeType);
            // In edit mode the product cannot be changed, so the title views stop reacting and the
            // subtitle loses its drawable.
            subnameView.setClickable(false);
            titleNameView.setClickable(false);
            subnameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            if (warningView.direction.equals(BUY_TYPE)) {
                warningView.setBuy();
            } else {
                warningView.setSell();
            }

            // priceMode 1 is treated as the rise condition and every other value as fall, which
            // matches the 1/2 cases in validateInput.
            if (warningView.priceMode == 1) {
                warningView.setPriceUp();
            } else {
                warningView.setPriceDown();
            }
            // An existing alert starts as valid so it can be resubmitted unchanged; in new mode
            // the user must type a valid price first.
            inputValid = true;
            switchTab(TAB_PRICE);
        } else if (entryMode != 2) {
            // 未传入产品编号时，加载菜单中首个可用产品。
            if (productId == 0) {
                // Without a product id in the intent, productId is taken from the menu here; if no
                // product qualifies it stays 0.
                loadFirstProductId();
            }
            inputValid = false;
            switchTab(TAB_PRICE);
        }


        // Looked up after the id is final, so a fallback id from loadFirstProductId is used; a
        // null result makes refreshQuote return early.
        quote = ProductManager.getInstance().getItemById(productId);

        // Runs before refreshQuote so the input's minimum step matches the current direction's
        // detail data.
        loadDetailJson();
        refreshQuote();
        // Copies the index that refreshQuote just read so the product picker opens at the current
        // product.
        selectedIndex = productIndex;

        // The saved price is set after refreshQuote, which has already configured the input's
        // digit limits.
        if (entryMode == 1 && !TextUtils.isEmpty(selectedBean.getPrice())) {
            warningView.setPoint("" + selectedBean.getPrice());
        }

        refreshPoint();
    }

    @Override
    public void initViewData() {
        registerKeyboardListener();
        // Post-increment takes the current counter and advances it: with curSeq at 5, requestSeq
        // becomes 5 and curSeq becomes 6.
        requestSeq = HeMexican.curSeq++;
        SdkBridge.getInstance().readIntValue(subscribeKey, requestSeq);
        // On each text change the input is validated first, then updateQuoteViews refreshes prices
        // and validates again when the input is non-empty.
        warningView.setAfterTextChangedListener(new VeryLegacy.ChangeCallback() {
            @Override
            public void onChanged() {
                validateInput();
                updateQuoteViews();
            }
        });
    }


    /**
     * Reads the alert point only while the price tab is active.
     */
    public final void refreshPoint() {
        if (selectedTab == TAB_PRICE) {//价格
            String moneyPoint = warningView.getPoint();
        }
    }

    //监听判断提醒价格合法性
    public void validateInput() {
        // Judges the alert price against the live quote: for a buy alert it uses askPrice, for a
        // sell alert bidPrice. A rise alert needs a price strictly above the quote and a fall
        // alert needs one at or below it. Example: ask 1.2345, buy, rise; typing 1.3000 sets
        // inputValid true, while 1.2345 or 1.2000 sets it false and shows the ask price in the
        // hint.
        try {
            String warnText = "";
            if (selectedTab == TAB_PRICE) {//价格界面
                warnText = warningView.getPoint();
            }
            // Only the price tab is checked, so on the position tab inputValid keeps its last
            // value.
            if (selectedTab == TAB_PRICE) {//价格界面
                // An empty input clears the hint and blocks submission without showing an error
                // colour.
                if (TextUtils.isEmpty(warnText)) {
                    warningView.priceWarnHint.setText("");
                    inputValid = false;
                    return;
                }
                if (warningView.direction.equals(BUY_TYPE)) {//买
                    // A priceMode other than 1 or 2 matches no case, so neither the hint nor
                    // inputValid changes.
                    switch (warningView.priceMode) { //买价*涨*跌
                        case 1://涨
                            // Strictly greater: an alert price equal to the ask fails a rise alert
                            // but passes a fall alert in the case below.
                            if (NumberUtils.parseFloat(warnText) > NumberUtils.parseFloat(askPrice)) {
                                warningView.priceWarnHint.setText(Html.fromHtml(PairDecoder.decodePair("", "") + MainApplication.getAppString(R.string.theme_color_k) + PairDecoder.decodePair("", "") + warnText + PairDecoder.decodePair("", "")));
                                warningView.priceWarnHint.setTextColor(getResources().getColor(R.color.color_h));
                                inputValid = true;
                            } else {
                                warningView.priceWarnHint.setTextColor(getResources().getColor(R.color.color_chart_b));
                                warningView.priceWarnHint.setText(PairDecoder.decodePair("", "") + askPrice);
                                inputValid = false;
                            }
                            break;
                        case 2://跌
                            if (NumberUtils.parseFloat(warnText) > NumberUtils.parseFloat(askPrice)) {
                                warningView.priceWarnHint.setTextColor(getResources().getColor(R.color.color_chart_b));
                                warningView.priceWarnHint.setText(PairDecoder.decodePair("", "") + askPrice);
                                warningView.priceWarnHint.setTextColor(getResources().getColor(R.color.color_chart_b));
                                inputValid = false;
                            } else {
                                warningView.priceWarnHint.setText(Html.fromHtml(PairDecoder.decodePair("", "") + MainApplication.getAppString(R.string.theme_color_k) + PairDecoder.decodePair("", "") + warnText + PairDecoder.decodePair("", "")));
                                warningView.priceWarnHint.setTextColor(getResources().getColor(R.color.color_h));
                                inputValid = true;
                            }
                            break;
                    }
                } else if (warningView.direction.equals(SELL_TYPE)) {//卖
                    // Same rules as the buy branch, compared against bidPrice.
                    switch (warningView.priceMode) {//卖价*涨*跌
                        case 1://涨
                            if (NumberUtils.parseFloat(warnText) > NumberUtils.parseFloat(bidPrice)) {
                                warningView.priceWarnHint.setText(Html.fromHtml(PairDecoder.decodePair("", "") + MainApplication.getAppString(R.string.theme_color_k) + PairDecoder.decodePair("", "") + warnText + PairDecoder.decodePair("", "")));
                                warningView.priceWarnHint.setTextColor(getResources().getColor(R.color.color_h));
                                inputValid = true;
                            } else {
                                warningView.priceWarnHint.setText(PairDecoder.decodePair("", "") + bidPrice);
                                warningView.priceWarnHint.setTextColor(getResources().getColor(R.color.color_chart_b));
                                inputValid = false;
                            }
                            break;
                        case 2://跌
                            if (NumberUtils.parseFloat(warnText) > NumberUtils.parseFloat(bidPrice)) {
                                warningView.priceWarnHint.setText(PairDecoder.decodePair("", "") + bidPrice);
                                warningView.priceWarnHint.setTextColor(getResources().getColor(R.color.color_chart_b));
                                inputValid = false;
                            } else {
                                warningView.priceWarnHint.setText(Html.fromHtml(PairDecoder.decodePair("", "") + MainApplication.getAppString(R.string.theme_color_k) + PairDecoder.decodePair("", "") + warnText + PairDecoder.decodePair("", "")));
                                warningView.priceWarnHint.setTextColor(getResources().getColor(R.color.color_h));
                                inputValid = true;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the checks above clears the hint and marks the input invalid.
            warningView.priceWarnHint.setText("");
            inputValid = false;
        }
        refreshPoint();
    }


    /**
     * 重置提交按钮的状态和文案。
     */
    public void resetSubmitButton() {
        // The null check lets this run before the views are bound; the button text is restored
        // from resources because showSubmitProgress blanks it.
        if (signInButton != null) {
            signInButton.setClickable(true);
            signInProgress.setVisibility(View.INVISIBLE);
            signInButton.setText(MainApplication.getAppString(R.string.btn_submit));
        }
    }


    /**
     * 提交完成后回传当前提醒类型，或跳转到提醒列表，然后关闭页面。
     */
    public void finishWithResult() {
        // A caller that asked for a result receives the selected tab in the intent extra;
        // otherwise the alert list is opened, and only when mContext is set.
        if (returnResult) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(PairDecoder.decodePair("", ""), selectedTab));
        } else {
            if (mContext != null) {
                ActivityManager.gotoWarnListActivity(mContext);
            }
        }
        // The button is reset before finish so it is no longer in the progress state while the
        // page closes.
        resetSubmitButton();
        finish();
    }


    /**
     * 在未指定产品时载入首个可选产品编号。
     * 遍历菜单，跳过分类 14，取首个编号不为 0 的产品。
     */
    public final void loadFirstProductId() {
        // Walks the menu categories in order and checks only the first product of each, so a
        // category whose first product has id 0 is passed over entirely.
        MediaQueue menu = HomeMenuHelper.getMenuForAccount();//拿到菜单
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                ParamMap menuItem = menu.getItem(i);
                if (menuItem != null) {
                    String colorName = menuItem.getString(PairDecoder.decodePair("", ""));//获取到菜单中的产品分类名称
                    // Category names are compared as strings, so the number 14 becomes "14" here.
                    if (colorName.equals(String.valueOf(14))) continue;
                    MediaQueue products = ProductManager.getInstance().queryItemsByKey(colorName);
                    if (products != null && products.size() > 0) {
                        Object item = products.getItems().get(0);
                        ParamMap productInfo = (ParamMap) item;
                        int currentId = productInfo.getInt(PairDecoder.decodePair("", ""));
                        // The first non-zero id ends the search; if none is found productId is
                        // left unchanged.
                        if (currentId != 0) {
                            productId = currentId;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the current quote to the screen: it sends the merged id selection to the SDK,
     * refreshes prices, then takes productId, productIndex, the display name and subscribeKey from
     * the quote and sets the input's digit limits.
     */
    public final void refreshQuote() {
        // Both checks guard the reads below; without a quote, updateQuoteViews would dereference
        // null.
        if (quote == null || subnameView == null) {
            return;
        }
        // The selection is built from productId as it is before the quote's own id is read two
        // lines below.
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(productId));
        updateQuoteViews();
        productId = quote.getInt(PairDecoder.decodePair("", ""));//id
        productIndex = quote.getInt(PairDecoder.decodePair("", ""));
        titleNameView.setText(ProductManager.getInstance().getDisplayName(quote));
        subscribeKey = quote.getString(PairDecoder.decodePair("", ""));//唯一键
        subnameView.setText(subscribeKey);
        warningView.pointInput.setDigits(quote.getInt(PairDecoder.decodePair("", "")) + 9, 8, quote.getInt(PairDecoder.decodePair("", "")));
    }

    /**
     * Refreshes the ask and bid strings from the quote even when the views are not bound, so
     * validation always compares against the newest prices.
     */
    public void updateQuoteViews() {
        askPrice = quote.getString(PairDecoder.decodePair("", ""));//卖
        bidPrice = quote.getString(PairDecoder.decodePair("", ""));//买
        // The views are updated only after layout binding, while the ask and bid fields above are
        // refreshed regardless.
        if (askPriceView != null && warningView != null) {
            askPriceView.setText(askPrice);
            ThemeColorManager.getInstance().applyTrendStyle(askPriceView, quote.getInt(PairDecoder.decodePair("", "")), quote.getInt(PairDecoder.decodePair("", "")), false, false);
            bidPriceView.setText(bidPrice);
            ThemeColorManager.getInstance().applyTrendStyle(bidPriceView, quote.getInt(PairDecoder.decodePair("", "")), quote.getInt(PairDecoder.decodePair("", "")), false, false);
            warningView.setNorValue(askPrice, bidPrice);
        }

        // Re-validation runs only in modes 0 and 1 and only when something has been typed, so an
        // empty input never gets an error hint from a price tick.
        if (entryMode == 0 || entryMode == 1) {
            int length = warningView.pointInput.getText().length();
            if (length > 0) {
                validateInput();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view's dialog is shown on every resume, not only on the first start.
        if (warningView != null) {
            warningView.showWarningDialog();
        }
    }

    public void onViewClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickGuard.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.tv_type_price) {
            // Tab switching and product selection are allowed only when creating an alert; edit
            // and other modes ignore these taps.
            if (entryMode == 0) {
                switchTab(TAB_PRICE);
            }

        } else if (id == R.id.tv_type_position) {
            if (entryMode == 0) {
                switchTab(TAB_POSITION);
            }

        } else if (id == R.id.tv_name_title || id == R.id.tv_subname_title) {
            if (entryMode == 0) {
                ActivityManager.showProductSelectActivity(mContext, productKey, productId, selectedIndex);
            }
        } else if (id == R.id.sign_in_button) {// 提交
            // On the price tab an empty input shows a prompt and stops; the notice type is read
            // first so submitOrder sends the current selection.
            if (selectedTab == TAB_PRICE) {//价格提醒
                String moneyPoint = warningView.getPoint();
                noticeType = warningView.getNoticType();
                if (TextUtils.isEmpty(moneyPoint)) {
                    warningView.priceWarnHint.setText(MainApplication.getAppString(R.string.input_text_empty));
                    return;
                }
            }
            // Blocks submission until validateInput has marked the input valid; on the position
            // tab the flag keeps whatever value it last had.
            if (!inputValid) {//输入无效
                return;
            }
            // 切换按钮为提交中状态
            showSubmitProgress();
            // The button is already in its progress state here, so every early exit and failure
            // below must call resetSubmitButton.
            try {
                if (!NetworkUtils.checkNetworkOrShowTip()) {
                    showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
                    resetSubmitButton();
                    return;
                }
                submitOrder();
            } catch (Exception e) {
                resetSubmitButton();
            }
        }
    }

    public final void switchTab(int clickTab) {
        //状态提醒时隐藏价格输入控件
        if (clickTab == selectedTab) return;
        // The equality check just above makes a repeat tap on the active tab do nothing.
        selectedTab = clickTab;//1 价格  2状态
        if (selectedTab == TAB_PRICE) {
            warningView.setVisibility(View.VISIBLE);
            typePriceView.setTextColor(ThemeColorManager.getInstance().colorK);
            typePositionView.setTextColor(ThemeColorManager.getInstance().colorG);
            typePriceView.setTypeface(Typeface.DEFAULT_BOLD);
            typePositionView.setTypeface(Typeface.DEFAULT);

            // Returning to the price tab reloads the quote by productId from ProductManager.
            quote = ProductManager.getInstance().getItemById(productId);
        } else {
            // The position tab hides the whole alert input view, including the price hint.
            warningView.setVisibility(View.GONE);
            typePriceView.setTextColor(ThemeColorManager.getInstance().colorG);
            typePositionView.setTextColor(ThemeColorManager.getInstance().colorK);
            typePriceView.setTypeface(Typeface.DEFAULT);
            typePositionView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }


    /**
     * Blocks further taps and swaps the button text for a spinner until resetSubmitButton runs.
     */
    public void showSubmitProgress() {
        signInButton.setClickable(false);
        signInProgress.setVisibility(View.VISIBLE);
        signInButton.setText("");
    }


    /**
     * 价位提醒提交
     */
    public final void submitOrder() {
        // Only the price tab sends a request, so on the position tab the button stays in its
        // progress state.
        if (selectedTab == TAB_PRICE) {
            // Sends the alert id (empty for a new alert), the product id as a string, the typed
            // point, direction, condition, notice type, two values from orderParams and one from
            // the quote.
            helper.submitOrder(selectedBean != null ? selectedBean.getId() : "", productId + "", warningView.getPoint(), warningView.direction, warningView.priceMode, noticeType, orderParams.getString(PairDecoder.decodePair("", "")), orderParams.getString(PairDecoder.decodePair("", "")), quote.getInt(PairDecoder.decodePair("", "")) + "", new ReportCallback() {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        // On success a one-time task request is made, the response message is
                        // shown as a toast and the page is closed through finishWithResult.
                        ActivityTaskUtils.requestTaskOnce(ViolenceMentionActivity.this, PairDecoder.decodePair("", ""), 16);
                        CertainShout resp = gson.fromJson(obj.toString(), CertainShout.class);
                        showToastPopWindow(resp.msg);
                        finishWithResult();
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                    resetSubmitButton();
                    showToastPopWindow(msg);
                }
            });
        }
    }

    /**
     * Static wrapper used from the product-selection subscriber to refresh this activity's quote.
     */
    public static void refreshActivityQuote(ViolenceMentionActivity activity) {
        activity.refreshQuote();
    }

    public void loadDetailJson() {
        try {
            // Detail data is fetched for side 1 when the direction equals BUY_TYPE and side 2
            // otherwise; calling equals on the constant also copes with a null direction, which
            // gives 2.
            String detail = SdkBridge.getInstance().getSpanText(productId, BUY_TYPE.equals(warningView.direction) ? 1 : 2);// 1买 2卖
            // Invalid JSON leaves orderParams as it was, so the previous product's parameters and
            // step remain.
            if (JsonUtils.isValidJson(detail)) {
                JSONObject dataObject = new JSONObject(detail);
                // Cleared before filling so that keys from an earlier product do not carry over.
                orderParams.clear();
                JsonUtils.fillParams(orderParams, dataObject);
            }
        } catch (Exception ignored) {
        }
        if (warningView != null) {
            // The step is ten to the minus precision: a value of 3 gives 0.001 and 0 gives 1.
            warningView.setMinSteps(Math.pow(10, -orderParams.getInt(PairDecoder.decodePair("", ""))));
        }
    }


    @Override
    public void onRetry() {

    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Each quote event replaces the quote and refreshes prices only when its product id
        // matches productId; events for other products are ignored.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
            @Override
            public void accept(@NonNull ParamMap item) {
                try {
                    if (warningView != null) {
                        if (item.getInt(PairDecoder.decodePair("", "")) == productId) {
                            quote = item;
                            updateQuoteViews();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // A second quote event source handled exactly like the one above.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
            @Override
            public void accept(@NonNull ParamMap item) {
                try {
                    if (warningView != null) {
                        if (item.getInt(PairDecoder.decodePair("", "")) == productId) {
                            quote = item;
                            updateQuoteViews();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // This event closes the page through finishWithResult; the reset after it restores the
        // button state.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                try {
                    finishWithResult();
                    resetSubmitButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Looks up the bundle's integer code as a string key in the assets JSON and shows that
        // message; optString yields an empty string for an unknown code.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                try {
                    showToastPopWindow(AppConfig.getInstance().getAssetsJson().optString(bundle.getInt(PairDecoder.decodePair("", "")) + ""));
                    resetSubmitButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


        // A second pair of finish and message events handled the same way as the pair above.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                try {
                    finishWithResult();
                    resetSubmitButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                try {
                    showToastPopWindow(AppConfig.getInstance().getAssetsJson().optString(bundle.getInt(PairDecoder.decodePair("", "")) + ""));
                    resetSubmitButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));





        // The event name has productKey appended, so only selections made for this screen's picker
        // arrive here.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", "") + productKey, ParamMap.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
            @Override
            public void accept(@NonNull ParamMap product) {

                try {
                    if (product != null) {
                        // A new product clears the typed point and hint, since the old price does
                        // not apply to the new product.
                        productId = product.getInt(PairDecoder.decodePair("", ""));
                        selectedIndex = product.getInt(PairDecoder.decodePair("", ""));
                        quote = product;
                        warningView.setPoint("");
                        warningView.priceWarnHint.setText("");
                        // Detail data is reloaded before refreshQuote so the input's minimum step
                        // follows the new product.
                        loadDetailJson();
                        refreshActivityQuote(ViolenceMentionActivity.this);
                        // Runs after refreshQuote because that call sets the subscribeKey used in
                        // the new read request.
                        requestSeq = HeMexican.curSeq++;
                        SdkBridge.getInstance().readIntValue(subscribeKey, requestSeq);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));


    }

    //键盘监听事件
    public final void registerKeyboardListener() {
        // Validation is re-run when the keyboard closes, which covers input that was not followed
        // by a text-change event.
        KeyboardWatcher.attach(this, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden(int height) {
                validateInput();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All click listeners set in initLayoutView end up in onViewClick.
        onViewClick(v);
    }

    @Override
    public void onSendQuote() {
        // Sends the SDK the product ids that ProductManager collects under orderSource.
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey(orderSource));
    }
}
