/*
 * Drives a deposit screen: it loads the wallet's payment channels, coupons, amount suggestions,
 * tip texts and a promotion, then turns the typed amount into a payable figure and submits the
 * order. Each resume reloads pay data, coupons and the promotion. applyPayData copies the channels
 * and picks the first one. updateExchangeInfo then converts that channel's limits with the
 * exchange rate, and the amount grids, coupon sorting and payment summary all read those converted
 * limits. Text changes in the amount field pass through a Handler that checks the limits, re-sorts
 * coupons and recomputes the summary. When the amount is out of range, findMatchingPayMethod can
 * offer another channel whose limits fit before anything is submitted.
 */
package app.deposit2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blue.analysis.earth.theme.DirectlyManner;
import blue.minute.straight.japanese.FixedValueDepositResponse;
import blue.reflect.cultural.OilBlade;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.AppConfig;
import app.config.ReportCallback;

import guy.area.service.flow.AtmosphereFabric;

import amount.AmountAdapter;

import hyh.ph.bn.R;

import injury.partly.lawyer.urban.DepositOrderResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.base.BaseFragment;

import pale.car.grandmother.distribution.BaseballLoose;


import app.community.ProductPricePopup;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.math.NumberUtils;
import util.StringUtils;
import app.log2.Logger;
import app.account2.AccountApi;
import app.api.ApiClient;
import app.session.BaseApiClient;
import app.queue.MediaQueue;
import app.params.ParamMap;
import app.strings.AppStrings;
import app.ui.ReturnConfirmDialog;
import app.ui.LoadingDialog;
import app.ui.dialog.RuleDialog;
import dialog2.ActionDialog;
import app.tips.TipsDialog;
import coupon2.CouponAdapter;
import app.recycler.BaseRecyclerAdapter;
import click.ClickGuard;
import edit.EditClearBinder;
import tracking.EventTracker;
import callbacks.DialogListener;
import ui.listener.AccountSelectListener;
import app.settings3.SettingsController;

import very.gear.mention.education.DepositPromotionResponse;
import very.gear.strike.favorite.SymbolManner;
import very.japanese.back.violence.DeclineExamination;

import visit.center.shooting.low.FunAdviceActivity;
import visit.fundamental.dirty.HelpContentResponse;
import visit.soil.survey.popular.ThrowEmploy;

public class DepositFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shared service that runs the wallet, coupon, amount-option, promotion and submit requests;
     * it is created in initData, so those requests need initData to have run first.
     */
    public AccountApi depositService;
    public ApiClient payService;
    public TextView updateTipText, updateTip2Text, updateTip3Text, payTipText, depositButton, noMethodText, paymentAmountText, exchangeText, couponDescText, noteText;
    public TextView amountDescText, payDescText, inputErrorText, countTipsText, amountUnitText;
    public RecyclerView amountList, channelList;
    public AmountAdapter fixedAmountAdapter;
    public AtmosphereFabric titleBar;
    public app.amount.AmountAdapter recommendAmountAdapter;
    public BaseballLoose amountInput;
    public ConstraintLayout couponLayout, noMethodLayout;
    public OilBlade countdownView;
    public CouponAdapter channelAdapter;
    public View inputLayout,helpLayout;
    public ActionDialog confirmDialog;
    public ImageView backButton, guideImage, customImage, topayImage;
    public ProgressBar progressBar;
    /**
     * Kept so showGuideTip can remove the same listener instance that showGuideIfFirstTime
     * registered.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public String[] popupItemNames,currencyList;
    public ProductPricePopup pricePopup;
    public ReturnConfirmDialog returnDialog;
    public NestedScrollView contentLayout;
    /**
     * Copied from GTConfig in initView. It switches the tip texts, the promotion countdown and
     * whether the user's own amount selection is kept in the recommend grid.
     */
    public boolean hasDeposit = false;
    /**
     * Lowest amount any channel may accept, taken from the first-deposit minimum or the current
     * minimum. applyPayData raises each channel's minimum to at least this value.
     */
    public int payMinLimit = 0;
    /**
     * Limits in the selected channel's deposit currency. updateExchangeInfo replaces these
     * defaults with the converted channel limits, and the input check and both grid filters
     * compare against them.
     */
    public double minAmount = 0, maxAmount = 100000000;
    /**
     * Kept as a string because it comes from NumberUtils.formatString with four digits; each use
     * parses it with parseAmount, which gives 0 when parsing fails.
     */
    public String exchangeRate = PairDecoder.decodePair("", "");
    public String currencyCode = PairDecoder.decodePair("", "");
    /**
     * couponList holds the coupons whose type matches the decoded key in loadCoupons. sortCoupons
     * reorders it and rebuilds the usable and unusable lists from it on every amount or channel
     * change.
     */
    public List<DirectlyManner.DataBeanX.DataBean> couponList = new ArrayList<>();
    public List<DirectlyManner.DataBeanX.DataBean> usableCoupons = new ArrayList<>();
    public List<DirectlyManner.DataBeanX.DataBean> unusableCoupons = new ArrayList<>();
    public List<FixedValueDepositResponse.DataBean.FixedValueDepositListBean> fixedValueList = new ArrayList<>();
    public List<DeclineExamination.DataBean.RecommendAmountsBean> recommendAmountList = new ArrayList<>();
    public List<ThrowEmploy.Data.PayMap> payMethods = new ArrayList<>();
    /**
     * Set to the first usable coupon on each sortCoupons run, or to the user's choice from the
     * coupon dialog. A null value means no discount and a coupon id of 0 on submit.
     */
    public DirectlyManner.DataBeanX.DataBean selectedCoupon = null;
    public ThrowEmploy.Data.PayMap selectedPayMap = null;
    /**
     * Last wallet response; applyPayData rebuilds payMethods from it, and it also supplies the
     * exchange-rate table used for conversions.
     */
    public ThrowEmploy.Data payData;
    public DepositPromotionResponse promptInfo = null;
    /**
     * Two-digit payable amount from the last updatePaymentInfo call. It is sent with the order and
     * fed to the promotion reward calculation.
     */
    public String usdAmount = "";
    public SymbolManner.WalletType walletType = SymbolManner.WalletType.NONE;
    public ParamMap payTipContent = null, depositTipContent = null;
    /**
     * Fraction taken off the converted limits in updateExchangeInfo; with 0.001 the minimum grows
     * by 0.1 % and the maximum shrinks by 0.1 %.
     */
    public double feeRate = 0.001d;
    public DepositCouponDialog couponDialog = null;
    public RuleDialog helpDialog = null;
    /**
     * Both maps are keyed by channel code and rebuilt by each findMatchingPayMethod call. They
     * hold the matched channel's grid position and the input amount converted into that channel's
     * currency, and onPayMethodConfirm reads both back.
     */
    public HashMap<String, Integer> channelIndexMap = new HashMap<>();
    public HashMap<String, String> channelAmountMap = new HashMap<>();
    public TipsDialog guideTipDialog;

    /**
     * Guards that keep a second request of the same kind from starting while one is running; each
     * request path clears its flag on the outcomes it handles.
     */
    public boolean isLoadingAmounts = false, isSubmitting = false, isLoadingPayTip = false, isLoadingDepositTip = false;

    /**
     * Handles a button in the return dialog: the positive button only closes the dialog, the
     * negative one finishes the activity. The field is then nulled so handleBack builds a fresh
     * dialog next time.
     */
    private void onReturnDialogButton(int id) {
        if (id == R.id.action_btn_pos) {
        } else if (id == R.id.action_btn_neg) {
            activity.finish();
        }
        returnDialog.dismiss();
        returnDialog = null;
    }

    /**
     * Runs on any dismissal; the field is still set only when the dialog closed without going
     * through onReturnDialogButton, so it is cancelled and cleared here.
     */
    private void onReturnDialogDismiss(DialogInterface dialogInterface) {
        if (returnDialog != null) {
            returnDialog.cancel();
            returnDialog = null;
        }
    }

    /**
     * Copies the tapped fixed amount into the input, using the exchanged-amount field that matches
     * currencyCode. If currencyCode matches none of the three string resources, the text stays as
     * it was.
     */
    private void onFixedAmountClick(BaseRecyclerAdapter adapter, View view, int pos) {
        if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title3))) {
            amountInput.setText(fixedAmountAdapter.getItem(pos).getExchangedAmount().getSecondAmount());
        } else if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title3_1))) {
            amountInput.setText(fixedAmountAdapter.getItem(pos).getExchangedAmount().getThirdAmount());
        } else if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title5))) {
            amountInput.setText(fixedAmountAdapter.getItem(pos).getExchangedAmount().getFirstAmount());
        }
        // Puts the cursor after the new text and focuses the field so the user can edit the chosen
        // amount; the length check skips setSelection on empty text.
        String string = amountInput.getText().toString();
        if (string.length() > 0) {
            amountInput.setSelection(string.length());
        }
        amountInput.setFocusable(true);
        amountInput.requestFocus();
    }

    private void onRecommendAmountClick(BaseRecyclerAdapter adapter, View view, int pos) {
        amountInput.setText(recommendAmountAdapter.getItem(pos).getGatewayAmount());
        String string = amountInput.getText().toString();
        if (string.length() > 0) {
            amountInput.setSelection(string.length());
        }
        amountInput.setFocusable(true);
        amountInput.requestFocus();
    }

    private void onChannelClick(BaseRecyclerAdapter adapter, View view, int pos) {
        // The old amount is cleared before the limits change, so it is not checked against the new
        // channel's range.
        amountInput.setText("");
        selectedPayMap = payMethods.get(pos);
        // Must run before the grids are shown: updateExchangeInfo sets minAmount, maxAmount and
        // currencyCode, which showFixedValueList and showRecommendAmountList filter and format
        // with.
        updateExchangeInfo();
        // Source 0 means fixed values. Cached fixed values are reused without a request; any other
        // source, or an empty cache, goes through loadAmountOptions behind the loading dialog.
        if (selectedPayMap.getRecommendAmountSource() == 0 && fixedValueList != null && fixedValueList.size() > 0) {
            showFixedValueList("");
        } else {
            showLoading();
            loadAmountOptions(selectedPayMap.getId(), selectedPayMap.getRecommendAmountSource(), "");
        }
        sortCoupons();
        updatePaymentInfo();
    }

    private void onCouponSelected(DirectlyManner.DataBeanX.DataBean coupon) {
        selectedCoupon = coupon;
        updateCouponDesc();
        updatePaymentInfo();
        // Dropping the dialog makes the next coupon tap build a new one from the current usable
        // and unusable lists.
        couponDialog = null;
    }

    /**
     * Positive answer from the channel-switch dialog: it selects the matched channel, moves the
     * grid highlight to that channel's stored index and refills the amount with the value
     * findMatchingPayMethod converted into that channel's currency. The channel came from the same
     * search that filled both maps, so its code is a key in each.
     */
    private void onPayMethodConfirm(ThrowEmploy.Data.PayMap matchedPayMap, int id) {
        if (id == R.id.action_btn_pos) {
            selectedPayMap = matchedPayMap;
            if(channelAdapter != null){
                channelAdapter.setSelectedPosition(channelIndexMap.get(matchedPayMap.getCode()));
            }
            updateExchangeInfo();
            String amount = channelAmountMap.get(matchedPayMap.getCode());
            if (matchedPayMap.getRecommendAmountSource() == 0 && fixedValueList != null && fixedValueList.size() > 0) {
                showFixedValueList(amount);
            } else {
                showLoading();
                loadAmountOptions(matchedPayMap.getId(), matchedPayMap.getRecommendAmountSource(), amount);
            }
            sortCoupons();
            updatePaymentInfo();
        }
        confirmDialog.dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads back the wallet type that newInstance stored under the same decoded key;
            // without arguments it stays NONE.
            walletType = (SymbolManner.WalletType) getArguments().getSerializable(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the promotion countdown so its timer does not outlive the fragment.
        countdownView.cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while the fragment is shown. Each visible resume reloads channels, coupons and
        // the promotion, and applyPayData then resets the channel choice to the first entry.
        if (!isHidden()) {
            loadPayData();
            loadCoupons();
            loadPromptInfo();
        }
    }


    public void initAdapters() {
        // Both amount adapters are built once over the initial lists; later data reaches them
        // through setDataList or setNewData, and the grid switches between them by swapping
        // adapters.
        fixedAmountAdapter = new AmountAdapter(getContext(), fixedValueList);
        recommendAmountAdapter = new app.amount.AmountAdapter(getContext(), recommendAmountList);
        amountList.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        amountList.setAdapter(fixedAmountAdapter);
        fixedAmountAdapter.setOnItemClickListener((adapter, view, pos) -> onFixedAmountClick(adapter, view, pos));
        recommendAmountAdapter.setOnItemClickListener((adapter, view, pos) -> onRecommendAmountClick(adapter, view, pos));

        channelList.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        // Bound to the initial empty payMethods list; applyPayData pushes each rebuilt list
        // through setDataWithSelection, since it replaces payMethods with a new list.
        channelAdapter = new CouponAdapter(activity, payMethods, selectedPayMap);
        channelList.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener((adapter, view, pos) -> onChannelClick(adapter, view, pos));
    }

    @SuppressLint("HandlerLeak")
    public final void initListeners() {
        titleBar.setEncodeText(R.string.me_top_deposit);
        // The handler runs the amount check and recalculation whenever EditClearBinder sends it
        // the message code tested below, so every edit of the field refreshes limits, coupons and
        // summary.
        EditClearBinder.bind(amountInput, R.id.iv_clean_amount, new Handler() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100302) {
                    String value = String.valueOf(amountInput.getText());
                    // Over the maximum, the error text names the unit chosen by currencyCode and
                    // shows the limit with no decimals, for example 49950 when maxAmount is 49950.
                    // It appears only while the input block is visible.
                    if (parseAmount(value, 0d) > maxAmount) {
                        if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title5))) {
                            inputErrorText.setText(String.format(MainApplication.getAppString(R.string.deposit_tip_max_amount), MainApplication.getAppString(R.string.app_tmp_title2_1), NumberUtils.formatWithDigits(0, maxAmount)));
                        } else {
                            inputErrorText.setText(String.format(MainApplication.getAppString(R.string.deposit_tip_max_amount), MainApplication.getAppString(R.string.app_tmp_title1), NumberUtils.formatWithDigits(0, maxAmount)));
                        }
                        if (inputLayout.getVisibility() == View.VISIBLE) {
                            inputErrorText.setVisibility(View.VISIBLE);
                        } else {
                            inputErrorText.setVisibility(View.GONE);
                        }
                    } else if (parseAmount(value, 0d) < minAmount) {
                        if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title5))) {
                            inputErrorText.setText(String.format(MainApplication.getAppString(R.string.deposit_tip_mini_amount), MainApplication.getAppString(R.string.app_tmp_title2_1), NumberUtils.formatWithDigits(0, minAmount)));
                        } else {
                            inputErrorText.setText(String.format(MainApplication.getAppString(R.string.deposit_tip_mini_amount), MainApplication.getAppString(R.string.app_tmp_title1), NumberUtils.formatWithDigits(0, minAmount)));
                        }
                        if (TextUtils.isEmpty(value) || inputLayout.getVisibility() != View.VISIBLE) {
                            inputErrorText.setVisibility(View.GONE);
                        } else {
                            inputErrorText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        inputErrorText.setVisibility(View.GONE);
                    }
                    // Coupons are re-sorted before the summary is built, because updatePaymentInfo
                    // reads the selectedCoupon that sortCoupons picks.
                    sortCoupons();
                    updatePaymentInfo();
                    // Both adapters get the typed value so a grid cell equal to it can show as
                    // selected.
                    fixedAmountAdapter.setSelectedValue(value);
                    recommendAmountAdapter.setSelectedValue(value);
                }
            }
        });

        String tip = String.format(MainApplication.getAppString(R.string.deposit_no_channel_tip));
        // The no-channel tip is HTML-formatted text, so it goes through Html.fromHtml.
        noMethodText.setText(Html.fromHtml(tip));

        contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Compares the content view's bottom edge before and after a layout change.
                // Shrinking is only logged; when it grows again and the range error is visible,
                // the channel-switch dialog is offered.
                if (bottom != 0 && oldBottom != 0 && oldBottom - bottom > 0) {
                    Logger.logInfo(tag, PairDecoder.decodePair("", ""));
                } else if (bottom != 0 && oldBottom != 0 && bottom - oldBottom > 0) {
                    Logger.logInfo(tag, PairDecoder.decodePair("", ""));
                    if (inputErrorText.getVisibility() == View.VISIBLE) {
                        showConfirmDialog();
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        // Read before any view is set up, because initListeners, updatePaymentInfo and
        // loadPromptInfo branch on it.
        hasDeposit = GTConfig.instance().mHasDeposit;
        amountList = rootView.findViewById(R.id.rv_amount);
        amountInput = rootView.findViewById(R.id.et_amount_input);
        amountUnitText = rootView.findViewById(R.id.et_amount_unit);
        couponLayout = rootView.findViewById(R.id.cl_deposit_coupon);
        noMethodLayout = rootView.findViewById(R.id.cl_deposit_no_method);
        guideImage = rootView.findViewById(R.id.tv_guide);
        backButton = rootView.findViewById(R.id.iv_back);
        couponDescText = rootView.findViewById(R.id.tv_coupon_desc);
        exchangeText = rootView.findViewById(R.id.tv_exchange);
        depositButton = rootView.findViewById(R.id.tv_deposit);
        noteText = rootView.findViewById(R.id.tv_note);
        paymentAmountText = rootView.findViewById(R.id.tv_deposit_payment);
        inputErrorText = rootView.findViewById(R.id.tv_input_error);
        noMethodText = rootView.findViewById(R.id.tv_deposit_no_method);
        countdownView = rootView.findViewById(R.id.v_count_time);
        updateTipText = rootView.findViewById(R.id.tv_update_tip);
        updateTip2Text = rootView.findViewById(R.id.tv_update_tip2);
        updateTip3Text = rootView.findViewById(R.id.tv_update_tip3);
        payTipText = rootView.findViewById(R.id.tv_pay_tip);
        progressBar = rootView.findViewById(R.id.sign_in_progress);
        channelList = rootView.findViewById(R.id.rv_channel);
        amountDescText = rootView.findViewById(R.id.tv_amount_desc);
        payDescText = rootView.findViewById(R.id.tv_pay_desc);
        titleBar = rootView.findViewById(R.id.app_title);
        countTipsText = rootView.findViewById(R.id.v_count_tips);
        customImage = rootView.findViewById(R.id.tv_custom);
        topayImage = rootView.findViewById(R.id.tv_topay);
        inputLayout = rootView.findViewById(R.id.input_layout);
        helpLayout = rootView.findViewById(R.id.draw5_help);
        contentLayout = rootView.findViewById(R.id.dep_content_layout);
        couponLayout.setOnClickListener(this);
        noMethodLayout.setOnClickListener(this);
        guideImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        noteText.setOnClickListener(this);
        customImage.setOnClickListener(this);
        topayImage.setOnClickListener(this);
        payTipText.setOnClickListener(this);
        updateTipText.setOnClickListener(this);
        // Adds the underline flag while keeping the text's existing paint flags.
        updateTipText.setPaintFlags(updateTipText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Listeners are set before the adapters exist; the handler touches the adapters only when
        // a text message arrives later.
        initListeners();
        initAdapters();
        updateCouponDesc();
        currencyList = AppConfig.getInstance().getBaseValue().split(PairDecoder.decodePair("", ""));
        // Registers the guide tip only when GTConfig has not yet recorded that it was shown.
        showGuideIfFirstTime();
    }


    /**
     * 初始化交易数据
     */
    @Override
    public void initData() {
        // Applies the input's digit limits and turns off long click on the field.
        amountInput.setDigits(15, 12, 2);
        amountInput.setLongClickable(false);
        depositService = new AccountApi(getActivity());
        payService = new ApiClient();
        // The loading dialog shown here stays up until a stopLoadingIf call dismisses it; the tip
        // callbacks only hide the progress bar.
        showLoading();
        loadPayMethodTip();
        // The deposit tip is needed only on the no-deposit branch of the tip text, so it is
        // fetched only when hasDeposit is false.
        if (!hasDeposit) {
            loadDepositTip();
        }
    }

    /**
     * Fetches amount options for one gateway. Type 0 yields fixed values, any other type yields
     * recommended amounts. selectedAmount is passed through so a converted amount from the
     * channel-switch dialog survives the reload, and an empty value lets the adapter's own
     * selection be used.
     */
    public final void loadAmountOptions(int gatewayId, int optionType, String selectedAmount) {
        // A call made while a request is running is dropped, along with its gatewayId and
        // selectedAmount.
        if (isLoadingAmounts) return;
        isLoadingAmounts = true;
        depositService.submitActivityPaging(activity, gatewayId, optionType, new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    if (optionType == 0) {
                        FixedValueDepositResponse fixedResponse = BaseApiClient.gson.fromJson(response.toString(), FixedValueDepositResponse.class);
                        fixedValueList = fixedResponse.getData().getFixedValueDepositList();
                        showFixedValueList(selectedAmount);
                    } else {
                        DeclineExamination recommendResponse = BaseApiClient.gson.fromJson(response.toString(), DeclineExamination.class);
                        recommendAmountList = recommendResponse.getData().getRecommendAmounts();
                        showRecommendAmountList(selectedAmount);
                    }
                    // Runs after the list is shown because sortCoupons and updatePaymentInfo read
                    // the amount that the show method just wrote into the input.
                    sortCoupons();
                    updatePaymentInfo();
                    isLoadingAmounts = false;
                    // Passing true dismisses the loading dialog however the pay data stands.
                    stopLoadingIf(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    isLoadingAmounts = false;
                    stopLoadingIf(true);
                    ((FunAdviceActivity) getActivity()).showWebFragment(PairDecoder.decodePair("", ""));
                }
            }

            @Override
            public void onFailure(String errorNo, String playModel) {
                // On failure the grid and coupons are hidden and manual entry with the help block
                // is shown, so the user can still type an amount.
                isLoadingAmounts = false;
                stopLoadingIf(true);
                amountList.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
                helpLayout.setVisibility(View.VISIBLE);
                inputErrorText.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Fetches the tip used by the update-tip text when the user has no deposit; the first item of
     * the response, if any, is kept for the RuleDialog shown on tap.
     */
    public final void loadDepositTip() {
        if (isLoadingDepositTip) return;
        try {
            isLoadingDepositTip = true;
            new ApiClient().queryCarbon(activity, AppStrings.platformCodeH5, new ReportCallback() {
                @Override
                public void onSuccess(Object response) {
                    hideProgress();
                    try {
                        MediaQueue tips = (MediaQueue) response;
                        if (tips != null && tips.getItem(0) != null) {
                            depositTipContent = tips.getItem(0);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String errorNo, String playModel) {
                    // Clearing the flag lets a later call start a new request.
                    isLoadingDepositTip = false;
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Fetches the pay-method tip. Its text is shown at once but stays visible only when the
     * selected channel has type 1; updateExchangeInfo repeats the same visibility rule on each
     * channel change.
     */
    public final void loadPayMethodTip() {
        if (isLoadingPayTip) return;
        try {
            isLoadingPayTip = true;
            new ApiClient().queryCarbon(activity, AppStrings.platformCodeG5, new ReportCallback() {
                @Override
                public void onSuccess(Object response) {
                    hideProgress();
                    try {
                        MediaQueue tips = (MediaQueue) response;
                        if (tips != null && tips.getItem(0) != null) {
                            payTipContent = tips.getItem(0);
                            String value = payTipContent.getString(PairDecoder.decodePair("", ""));
                            payTipText.setText(value);
                            if (selectedPayMap != null && selectedPayMap.getType() == 1) {
                                payTipText.setVisibility(View.VISIBLE);
                            } else {
                                payTipText.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(String errorNo, String playModel) {
                    isLoadingPayTip = false;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Parses a float through StringUtils.parseFloatSafe and widens it to double, so values keep
     * only float precision. On NumberFormatException it returns defaultVal.
     */
    public final double parseAmount(String amount, Double defaultVal) {
        float value;
        try {
            value = StringUtils.parseFloatSafe(amount);
        } catch (NumberFormatException ex) {
            return defaultVal;
        }
        return value;
    }

    /**
     * Shows the fixed-value grid filtered to the current converted limits, so updateExchangeInfo
     * must have run for the selected channel. It returns without changes when no channel is
     * selected or the list is null.
     */
    public final void showFixedValueList(String selectedAmount) {
        if (selectedPayMap == null || fixedValueList == null) return;
        amountList.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        amountList.setAdapter(fixedAmountAdapter);
        fixedAmountAdapter.setMode(currencyCode);
        Logger.error(PairDecoder.decodePair("", "") + selectedPayMap.getMinAmount() + selectedPayMap.getMaxAmount());
        // Only values inside minAmount to maxAmount, both ends included, are offered; with limits
        // 500 to 49950, a value of 100 is dropped and 500 is kept.
        List<FixedValueDepositResponse.DataBean.FixedValueDepositListBean> fixedList = filterFixedValues(minAmount, maxAmount);
        if (fixedList != null && fixedList.size() > 0) {
            amountList.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.GONE);
            fixedAmountAdapter.setDataList(fixedList);
            // An empty selectedAmount falls back to the adapter's currently selected value, so the
            // input is prefilled from the grid.
            if (TextUtils.isEmpty(selectedAmount)) {
                selectedAmount = fixedAmountAdapter.getSelectedValue();
            }
        } else {
            // No fixed value fits the range: the grid is hidden and manual input with help is
            // shown; coupons are hidden as well.
            amountList.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.GONE);
        }
        // Writing the text here feeds the amount back into the input, and the cursor is moved to
        // its end.
        amountInput.setText(selectedAmount);
        String string = amountInput.getText().toString();
        if (string.length() > 0) {
            amountInput.setSelection(string.length());
        }
    }

    /**
     * Same flow as showFixedValueList but for recommended amounts, which are compared through
     * their gateway amount with no currency switch.
     */
    public final void showRecommendAmountList(String selectedAmount) {
        if (selectedPayMap == null || recommendAmountList == null) return;
        amountList.setLayoutManager(new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false));
        amountList.setAdapter(recommendAmountAdapter);
        // With hasDeposit true the adapter is told the user's own selection counts.
        recommendAmountAdapter.setUserSelected(hasDeposit);
        Logger.error(PairDecoder.decodePair("", "") + selectedPayMap.getMinAmount() + selectedPayMap.getMaxAmount());
        List<DeclineExamination.DataBean.RecommendAmountsBean> recommendList = filterRecommendAmounts(minAmount, maxAmount);
        if (recommendList != null && recommendList.size() > 0) {
            amountList.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.GONE);
            recommendAmountAdapter.setNewData(recommendList);
            if (TextUtils.isEmpty(selectedAmount)) {
                selectedAmount = recommendAmountAdapter.getSelectedValue();
            }
        } else {
            amountList.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.GONE);
        }
        amountInput.setText(selectedAmount);
        String value = amountInput.getText().toString();
        if (value.length() > 0) {
            amountInput.setSelection(value.length());
        }
    }

    /**
     * Orders couponList by use state and discount value for the current amount, splits it into
     * usable and unusable lists and preselects the best usable coupon. It returns early without
     * coupons or a selected channel.
     */
    public final void sortCoupons() {
        if (couponList == null || couponList.size() == 0) {
            return;
        }
        if (selectedPayMap == null) {
            return;
        }
        String value = String.valueOf(amountInput.getText());
        // The amount is converted with the exchange rate and rounded to two digits through
        // formatRatio before coupons compare against it; with input 1000 and rate 50 the total is
        // 20.00.
        final double totalAmount = parseAmount(formatRatio(parseAmount(value, 0d), parseAmount(exchangeRate, 0d)), 0d);
        Collections.sort(couponList, new Comparator<DirectlyManner.DataBeanX.DataBean>() {
            @Override
            public int compare(DirectlyManner.DataBeanX.DataBean lhs, DirectlyManner.DataBeanX.DataBean rhs) {
                // Coupons with equal use state rank by discount value, largest first. A coupon
                // whose discount type matches the decoded key is worth its fixed amount, and any
                // other is worth the percentage of the total capped at its maximum: at a total of
                // 30, 10 % capped at 5 is worth 3, so a fixed 4 ranks ahead.
                if (lhs.getUseState().equals(rhs.getUseState())) {
                    double lhsPrefer = 0d;
                    double rhsPrefer = 0d;
                    if (lhs.getDiscountType().equals(PairDecoder.decodePair("", ""))) {
                        lhsPrefer = parseAmount(lhs.getDiscountAmount(), 0.0);
                    } else {
                        lhsPrefer = Math.min(totalAmount * parseAmount(lhs.getPercentVal(), 0.0) / 100, parseAmount(lhs.getPercentMaxAmount(), 0.0));
                    }
                    if (rhs.getDiscountType().equals(PairDecoder.decodePair("", ""))) {
                        rhsPrefer = parseAmount(rhs.getDiscountAmount(), 0.0);
                    } else {
                        rhsPrefer = Math.min(totalAmount * parseAmount(rhs.getPercentVal(), 0.0) / 100, parseAmount(rhs.getPercentMaxAmount(), 0.0));
                    }
                    return (int) (rhsPrefer - lhsPrefer);
                } else {
                    // When use states differ, the coupon whose state matches the decoded key comes
                    // first.
                    if (lhs.getUseState().equals(PairDecoder.decodePair("", ""))) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            }
        });
        // Fresh lists are built each time; an open coupon dialog keeps the lists it was given.
        usableCoupons = new ArrayList<>();
        unusableCoupons = new ArrayList<>();
        for (DirectlyManner.DataBeanX.DataBean coupon : couponList) {
            double minDepositLimit = parseAmount(coupon.getConditionAmount(), 0.0);
            // Usable means the total reaches the coupon's condition amount and the coupon allows
            // the selected gateway. Otherwise its description is rewritten to name the listed
            // payment limits or the missing minimum, which the dialog then shows.
            if (totalAmount >= minDepositLimit && coupon.isAvailableForGateway(selectedPayMap.getId())) {
                usableCoupons.add(coupon);
            } else if (totalAmount >= minDepositLimit && !coupon.isAvailableForGateway(selectedPayMap.getId())) {
                coupon.setDescription(String.format(MainApplication.getAppString(R.string.deposit_coupon_gateway_tip), coupon.getLimitedPaymentText()));
                unusableCoupons.add(coupon);
            } else {
                coupon.setDescription(String.format(MainApplication.getAppString(R.string.deposit_coupon_amount_tip), minDepositLimit));
                unusableCoupons.add(coupon);
            }
        }
        // Because usableCoupons keeps the sorted order, the preselected coupon is the
        // highest-ranked usable one, and any earlier manual choice is replaced.
        selectedCoupon = null;
        if (usableCoupons.size() != 0) {
            selectedCoupon = usableCoupons.get(0);
        }
        updateCouponDesc();
    }

    /**
     * Shows the coupon row only when coupons exist. With no selection it shows a default prompt,
     * otherwise the chosen coupon's description; both may contain HTML.
     */
    public final void updateCouponDesc() {
        if (couponList.size() > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            String value = (selectedCoupon == null) ? String.format(MainApplication.getAppString(R.string.deposit_coupon_desc_1)) : selectedCoupon.getDescription();
            couponDescText.setText(Html.fromHtml(value));
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    public final void loadCoupons() {
        // Requests coupons with the arguments shown, keeps only those whose type matches the
        // decoded key, hands them to the channel adapter and then rebuilds the channel data.
        depositService.updateStatus(1, PairDecoder.decodePair("", ""), 1000, new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    DirectlyManner couponResponse = BaseApiClient.gson.fromJson(response.toString(), DirectlyManner.class);
                    couponList = new ArrayList<>();
                    for (DirectlyManner.DataBeanX.DataBean item : couponResponse.getData().getData()) {
                        if (item.getCouponType().equals(PairDecoder.decodePair("", ""))) {
                            couponList.add(item);
                        }
                    }
                    if (channelAdapter != null) {
                        channelAdapter.setRecommendBeans(couponList);
                    }
                    // Rebuilding after coupons arrive lets sortCoupons run with the new list,
                    // because applyPayData ends in sortCoupons either directly or after the amount
                    // options load.
                    applyPayData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorNo, String playModel) {

            }
        });
    }


    /**
     * Builds the channel list from the wallet response: each channel is copied through the PayMap
     * copy constructor and its minimum is raised to payMinLimit, so the response objects keep
     * their own limits. The first channel is then selected, its limits converted, and its amount
     * options shown or fetched.
     */
    public final void applyPayData() {
        if (payData == null) return;
        payMethods = new ArrayList<>();
        selectedPayMap = null;
        // A first deposit uses its own minimum; for example, with a first-deposit minimum of 50, a
        // channel minimum of 10 becomes 50 in the copy.
        if (payData.isFirstDeposit()) {
            payMinLimit = payData.getMinFirstDepositAmount();
        } else {
            payMinLimit = payData.getCurrMinAmount();
        }
        for (ThrowEmploy.Data.PayMap payMapIterator : payData.getPayMap()) {
            ThrowEmploy.Data.PayMap payMapItem = new ThrowEmploy.Data.PayMap(payMapIterator);
            if (payMapItem.getMinAmount() < payMinLimit) {
                payMapItem.setMinAmount(payMinLimit);
            }
            payMethods.add(payMapItem);
        }
        if (payMethods.size() > 0) {
            selectedPayMap = payMethods.get(0);
        }
        updateExchangeInfo();
        // The grid gets at most the first 12 channels, while payMethods keeps all of them;
        // onChannelClick uses the tapped position as an index into payMethods.
        if (payMethods.size() > 12) {
            channelAdapter.setDataWithSelection(payMethods.subList(0, 12), selectedPayMap);
        } else {
            channelAdapter.setDataWithSelection(payMethods, selectedPayMap);
        }
        // Reaching this line needs a selected channel; loadPayData calls this method only when the
        // pay map list is non-empty.
        if (selectedPayMap.getRecommendAmountSource() == 0 && fixedValueList != null && fixedValueList.size() > 0) {
            showFixedValueList("");
            sortCoupons();
            updatePaymentInfo();
        } else {
            loadAmountOptions(selectedPayMap.getId(), selectedPayMap.getRecommendAmountSource(), "");
        }
    }

    @SuppressLint("StringFormatMatches")
    public final void updateExchangeInfo() {
        if (selectedPayMap != null) {
            // Type 1 channels show the pay tip, fetching it first if it is not loaded yet; the tip
            // callback then applies the same visibility rule.
            if (selectedPayMap.getType() == 1) {
                if (payTipContent == null) {
                    loadPayMethodTip();
                } else {
                    payTipText.setText(payTipContent.getString(PairDecoder.decodePair("", "")));
                    payTipText.setVisibility(View.VISIBLE);
                }
            } else {
                payTipText.setVisibility(View.GONE);
            }
            minAmount = selectedPayMap.getMinAmount();
            maxAmount = selectedPayMap.getMaxAmount();
            currencyCode = selectedPayMap.getDepositCurrency();
            if (payData != null && payData.getDepositRate() != null) {
                // The rate is looked up under AppStrings.appTmpTitle3 joined with the currency
                // code and formatted to four digits; with no rate table the previous rate string
                // is kept.
                exchangeRate = NumberUtils.formatString(payData.getDepositRate().get(AppStrings.appTmpTitle3 + currencyCode).getAsString(), 4);
            }
            // Limits are multiplied by the rate: a channel range of 10 to 1000 at rate 50 becomes
            // 500 to 50000.
            minAmount = minAmount * parseAmount(exchangeRate, 0.0);
            maxAmount = maxAmount * parseAmount(exchangeRate, 0.0);

            // widen the limits by the fee rate before rounding
            minAmount = minAmount * (1 + feeRate);
            // Continuing the example, 500 becomes 500.5 and 50000 becomes 49950 before
            // NumberUtils.roundToDouble is applied.
            maxAmount = maxAmount * (1 - feeRate);
            minAmount = NumberUtils.roundToDouble(0, minAmount);
            maxAmount = NumberUtils.roundToDouble(0, maxAmount);
            exchangeText.setText(String.format(MainApplication.getAppString(R.string.deposit_exchange_ut_to_usd), exchangeRate, currencyCode));
            amountDescText.setText(MainApplication.getAppString(R.string.deposit_value_usd2, currencyCode));

            // The unit label follows the same currency test as the error texts in initListeners.
            if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title5))) {
                amountUnitText.setText(MainApplication.getAppString(R.string.app_tmp_title2_1));
            } else {
                amountUnitText.setText(MainApplication.getAppString(R.string.app_tmp_title1));
            }

            // The hint shows both converted limits with no decimals and the currency code.
            amountInput.setHint(String.format(MainApplication.getAppString(R.string.deposit_mini_amount2), NumberUtils.formatWithDigits(0, minAmount), NumberUtils.formatWithDigits(0, maxAmount), currencyCode));
        }
    }


    @SuppressLint("DefaultLocale")
    public final void updatePaymentInfo() {
        if (payData == null) return;
        double amount = parseAmount(String.valueOf(amountInput.getText()), 0.0);
        double discount = 0d;
        if (selectedCoupon != null) {
            if (selectedCoupon.getDiscountType().equals(PairDecoder.decodePair("", ""))) {
                discount = parseAmount(selectedCoupon.getDiscountAmount(), 0.0);
            } else {
                // A percentage coupon here takes its share of the raw input rather than of the
                // converted total used in sortCoupons: 10 % of an input of 1000 capped at 50 gives
                // 50.
                discount = Math.min(parseAmount(selectedCoupon.getPercentVal(), 0.0) * amount / 100, parseAmount(selectedCoupon.getPercentMaxAmount(), 0.0));
            }
            // A coupon whose use state does not match the decoded key gives no discount even while
            // selected.
            if (!selectedCoupon.getUseState().equals(PairDecoder.decodePair("", ""))) {
                discount = 0;
            }
        }
        if (hasDeposit) {
            updateTipText.setText(MainApplication.getAppString(R.string.deposit_update_tip));
            updateTipText.setVisibility(View.VISIBLE);
        } else {
            // Without a deposit, the tip names the bonus text of the highest suggested amount the
            // input reaches, and is hidden when none is reached.
            String usableAmount = pickRecommendAmount(amount);
            if (TextUtils.isEmpty(usableAmount)) {
                updateTipText.setText(MainApplication.getAppString(R.string.deposit_update_tip2, ""));
                updateTipText.setVisibility(View.GONE);
            } else {
                updateTipText.setText(MainApplication.getAppString(R.string.deposit_update_tip2, usableAmount));
                updateTipText.setVisibility(View.VISIBLE);
            }
        }
        // The discount is taken off in input units before converting: input 1000, discount 100 and
        // rate 50 give 18.00.
        amount = amount - discount;
        double ratio = parseAmount(exchangeRate, 0.0);
        payDescText.setText(MainApplication.getAppString(R.string.deposit_payment2));
        usdAmount = formatRatio(amount, ratio);
        paymentAmountText.setText(MainApplication.getAppString(R.string.deposit_us_amount, usdAmount));
        if (!hasDeposit) {
            // The extra tip shows for users with no deposit once the converted amount reaches 500.
            if (parseAmount(usdAmount, 0.0) >= 500) {
                updateTip3Text.setVisibility(View.VISIBLE);
            } else {
                updateTip3Text.setVisibility(View.GONE);
            }
        } else {
            updateTip3Text.setVisibility(View.GONE);
        }
        // The promotion reward is computed from the converted amount and written into the
        // countdown title and the reward tip; with no promotion or no rules the reward tip is
        // hidden.
        if (promptInfo != null && promptInfo.getData().getRewardRules() != null) {
            double reward = promptInfo.getData().calculateReward(parseAmount(usdAmount, 0.0));
            countdownView.setTitle(String.format(PairDecoder.decodePair("", ""), promptInfo.getData().getTitle(), reward));
            if (reward > 0) {
                updateTip2Text.setText(MainApplication.getAppString(R.string.deposit_update_tip3, reward));
                updateTip2Text.setVisibility(View.VISIBLE);
            } else {
                updateTip2Text.setVisibility(View.GONE);
            }
        } else {
            updateTip2Text.setVisibility(View.GONE);
        }
    }

    /**
     * Divides by the rate and formats with two digits. A rate that parsed to 0 makes the double
     * division give an infinite or NaN value before formatting.
     */
    public final String formatRatio(double amount, double ratio) {
        return NumberUtils.formatWithDigits(2, amount / ratio);
    }

    public final void submitDeposit() {
        // A tap while an order is in flight is ignored; the flag set below stays on until the
        // callback resets it.
        if (isSubmitting) return;
        String amount = amountInput.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            showLoading2(MainApplication.getAppString(R.string.deposit_no_pay_money));
            return;
        }

        if(depositService != null){
            depositService.reportVersionStatus(13);
        }

        if (selectedPayMap == null) {
            showLoading2(MainApplication.getAppString(R.string.deposit_no_pay_method));
            return;
        }
        String gatewayId = String.valueOf(selectedPayMap.getId());
        Long couponId = 0L;
        if (selectedCoupon != null) {
            // The coupon id string is converted with Long.valueOf, so a non-numeric id throws here
            // before any request is made.
            couponId = Long.valueOf(selectedCoupon.getCouponId());
        }
        isSubmitting = true;
        showSubmitProgress();
        // Sends both the converted usdAmount from the last updatePaymentInfo call and the raw
        // typed amount.
        depositService.submitDeposit(walletType, gatewayId, usdAmount, amount, couponId, "", new ReportCallback() {
            private void resetSubmitState() {
                isSubmitting = false;
                hideProgress();
            }

            @Override
            public void onSuccess(Object response) {
                EventTracker.getInstance().track(PairDecoder.decodePair("", "") + response.toString(), false, true);
                try {
                    DepositOrderResponse depositResponse = BaseApiClient.gson.fromJson(response.toString(), DepositOrderResponse.class);
                    // type == 1 → 加密充值页面
                    if (depositResponse.getData().getPayType() == 1) {
                        ActivityManager.showDepositCryptoActivity(activity, depositResponse.getData().getOrderId());
                    } else {
                        ActivityManager.showEgpayPage(activity, depositResponse.getData(), usdAmount, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reset waits 1000 ms, so isSubmitting stays true for that second and further
                // taps return early while the next screen opens.
                MainApplication.getApp().getHandler().postDelayed(() -> resetSubmitState(), 1000L);
            }

            @Override
            public void onFailure(String errorNo, String playModel) {
                // On failure the server message is shown and the button returns to its normal
                // state at once.
                showLoading2(playModel);
                isSubmitting = false;
                hideProgress();
            }
        });
    }


    public final void loadLinkMenu(long catalogId) {
        // Fetches the link list for the given catalog and opens it as a popup over the custom
        // image; an empty response opens nothing.
        new ApiClient().queryHelicopter(getActivity(), AppStrings.platformCodeC5, 15, catalogId, "", new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                final MediaQueue tipList = (MediaQueue) response;
                if (tipList != null) {
                    showLinkMenu(tipList);
                }
            }

            @Override
            public void onFailure(String errorNo, String playModel) {
            }
        });
    }

    public final void loadPayData() {
        // Loads the wallet's payment setup. A non-empty channel list builds the screen; an empty
        // list, a parse error or a failure closes the loading dialog and asks the host activity to
        // show a web fragment, which needs the host to be a FunAdviceActivity.
        depositService.queryWallet(walletType, new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    ThrowEmploy payResponse = BaseApiClient.gson.fromJson(response.toString(), ThrowEmploy.class);
                    payData = payResponse.getData();
                    if (payData.getPayMap() != null && payData.getPayMap().size() != 0) {
                        applyPayData();
                        // Passing false dismisses the loading dialog only if fixed values are
                        // already cached; otherwise the amount-option callback dismisses it.
                        stopLoadingIf(false);
                    } else {
                        stopLoadingIf(true);
                        ((FunAdviceActivity) getActivity()).showWebFragment(PairDecoder.decodePair("", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopLoadingIf(true);
                    ((FunAdviceActivity) getActivity()).showWebFragment(PairDecoder.decodePair("", ""));
                }
            }

            @Override
            public void onFailure(String errorNo, String message) {
                stopLoadingIf(true);
                ((FunAdviceActivity) getActivity()).showWebFragment(PairDecoder.decodePair("", "") + message);
            }
        });
    }

    public final void loadPromptInfo() {
        // Users with a deposit see the countdown tips and a zero countdown until the promotion
        // loads.
        if (hasDeposit) {
            countTipsText.setVisibility(View.VISIBLE);
            countdownView.startCountDown(0L);
        } else {
            countTipsText.setVisibility(View.GONE);
        }
        depositService.queryDepositPromotion(new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    promptInfo = BaseApiClient.gson.fromJson(response.toString(), DepositPromotionResponse.class);
                    // A promotion without reward rules counts as none: the countdown is set to
                    // zero and promptInfo is cleared, so updatePaymentInfo hides the reward tip.
                    if (promptInfo.getData().getRewardRules() == null || promptInfo.getData().getRewardRules().isEmpty()) {
                        countdownView.startCountDown(0L);
                        promptInfo = null;
                        return;
                    }
                    // Remaining seconds are turned into milliseconds for the countdown view.
                    countdownView.startCountDown(promptInfo.getData().getRemainingSeconds() * 1000L);
                    DepositPromotionResponse.DataBean promotion = promptInfo.getData();
                    double reward = promotion.calculateReward(parseAmount(usdAmount, 0.0));
                    countdownView.setTitle(String.format(PairDecoder.decodePair("", ""), promptInfo.getData().getTitle(), reward));
                    if (reward > 0) {
                        updateTip2Text.setText(MainApplication.getAppString(R.string.deposit_update_tip3, reward));
                        updateTip2Text.setVisibility(View.VISIBLE);
                    } else {
                        updateTip2Text.setVisibility(View.GONE);
                    }
                    // A full recompute follows so the other summary texts match the new promotion.
                    updatePaymentInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorNo, String playModel) {
            }
        });
    }

    /**
     * Builds popup labels in the same order as the response items, so a selected index maps
     * straight back to its item.
     */
    public final void showLinkMenu(MediaQueue tips) {
        popupItemNames = new String[tips.size()];
        for (int i = 0; i < tips.size(); ++i) {
            popupItemNames[i] = tips.getItem(i).getString(PairDecoder.decodePair("", ""));
        }
        pricePopup = new ProductPricePopup(activity, customImage, "", -1, popupItemNames, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int index, ParamMap account) {
                // Copies two values from the chosen item into a new ParamMap and opens them in the
                // web page activity.
                ParamMap item = tips.getItem(index);
                ParamMap data = new ParamMap();
                data.putString(PairDecoder.decodePair("", ""), item.getString(PairDecoder.decodePair("", "")));
                data.putString(PairDecoder.decodePair("", ""), item.getString(PairDecoder.decodePair("", "")));
                ActivityManager.showWebPageActivity(activity, data);
            }
        });
        // A BitmapDrawable over a null bitmap gives the popup window an empty background.
        pricePopup.popupWindow.setBackgroundDrawable(new BitmapDrawable(MainApplication.getApp().getResources(), (Bitmap) null));
        pricePopup.showAt(customImage);
    }

    /**
     * Builds and shows the guide tip once, anchored at the guide image, and records the flag that
     * makes showGuideIfFirstTime return early from then on.
     */
    private void showGuideTip() {
        if (guideTipDialog == null) {
            guideTipDialog = new TipsDialog(getActivity());
            guideTipDialog.showWithPosition(guideImage, MainApplication.getAppString(R.string.tips_title_to_learn), TipsDialog.topLeft);
            guideTipDialog.show();
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
        }
        // The global layout listener fires on every layout pass, so it is removed after the first
        // one.
        guideImage.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }


    /**
     * Fetches help content of the given type and shows it in a RuleDialog whose title depends on
     * which decoded key the type equals; a type matching none gets an empty title.
     */
    public final void showHelpDialog(String type) {
        payService.queryHelpContent(activity, type, new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    HelpContentResponse contactResponse = BaseApiClient.gson.fromJson(response.toString(), HelpContentResponse.class);
                    String title = "";
                    if (type.equals(PairDecoder.decodePair("", ""))) {
                        title = MainApplication.getAppString(R.string.deposit_guide);
                    } else if (type.equals(PairDecoder.decodePair("", ""))) {
                        title = MainApplication.getAppString(R.string.deposit_note);
                    } else if (type.equals(PairDecoder.decodePair("", ""))) {
                        title = MainApplication.getAppString(R.string.deposit_rule);
                    }
                    // An existing dialog is reused as it is, keeping its first title and content;
                    // the dismiss listener clears the field so the next request builds a new one.
                    if (helpDialog == null) {
                        helpDialog = new RuleDialog(activity, title, contactResponse.getContent());
                    }
                    helpDialog.setDismissListener(dialog -> clearHelpDialog(dialog));
                    helpDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void clearHelpDialog(app.dialog.ActionDialog dialog) {
                helpDialog = null;
            }

            @Override
            public void onFailure(String errorNo, String playModel) {
                showLoading2(playModel);
            }
        });
    }

    /**
     * Stores the wallet type in the arguments under the key onCreate reads, so it is restored when
     * the fragment is recreated.
     */
    public static DepositFragment newInstance(SymbolManner.WalletType walletType) {
        DepositFragment fragment = new DepositFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PairDecoder.decodePair("", ""), walletType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_deposit2;
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within ClickGuard's window are dropped.
        if (ClickGuard.isFastClick())
            return;
        int id = view.getId();
        if (id == R.id.iv_back) {
            handleBack();
        } else if (id == R.id.cl_deposit_no_method) {
            new SettingsController().proceedWithStorageCheck(getActivity());
        } else if (id == R.id.tv_custom) {
            new SettingsController().proceedWithStorageCheck(getActivity());
        } else if (id == R.id.tv_guide) {
            loadLinkMenu(0L);
        } else if (id == R.id.tv_topay) {
            ActivityManager.showDepoListActivity(activity, "");
        } else if (id == R.id.tv_update_tip) {
            // With a deposit this opens the account grade screen; without one it shows the deposit
            // tip, and only once that tip has loaded.
            if (hasDeposit) {
                ActivityManager.ShowAccountGradeActivity(activity);
            } else {
                if (depositTipContent != null) {
                    new RuleDialog(activity, "", depositTipContent.getString(PairDecoder.decodePair("", ""))).show();
                }
            }
        } else if (id == R.id.tv_pay_tip) {
            if (payTipContent != null) {
                new RuleDialog(activity, "", payTipContent.getString(PairDecoder.decodePair("", ""))).show();
            }
        } else if (id == R.id.tv_note) {
            showHelpDialog(PairDecoder.decodePair("", ""));
        } else if (id == R.id.cl_deposit_coupon) {
            if (couponDialog == null) {
                couponDialog = new DepositCouponDialog(activity, usableCoupons, unusableCoupons, selectedCoupon, bean -> onCouponSelected(bean));
            }
            couponDialog.show();
        } else if (id == R.id.tv_deposit) {
            // A visible range error blocks the submit. If another channel fits the amount, the
            // switch dialog is offered, so findMatchingPayMethod runs again inside
            // showConfirmDialog and rebuilds both maps.
            if (inputErrorText.getVisibility() == View.VISIBLE) {
                ThrowEmploy.Data.PayMap payMap = findMatchingPayMethod();
                if (payMap != null) {
                    showConfirmDialog();
                }
                return;
            }
            // A channel with a warm reminder shows it first and submits when that dialog is
            // dismissed; otherwise the order is submitted at once.
            if (selectedPayMap != null && !TextUtils.isEmpty(selectedPayMap.getWarmReminder())) {
                RuleDialog dialog = new RuleDialog(activity, "", selectedPayMap.getWarmReminder());
                dialog.setDismissListener(new DialogListener() {
                    @Override
                    public void onAction(app.dialog.ActionDialog dialog) {
                        submitDeposit();
                    }
                });
                dialog.show();
            } else {
                submitDeposit();
            }
        }
    }

    /**
     * Users with a deposit leave at once; others get a retention dialog that cannot be cancelled
     * by back or outside touch and is built only once while the field is set.
     */
    public void handleBack() {
        if (GTConfig.instance().mHasDeposit) {
            activity.finish();
            return;
        }
        if (returnDialog == null) {
            String title = MainApplication.getAppString(R.string.deposit_index_retrun_title);
            String pos = MainApplication.getAppString(R.string.deposit_index_retrun_btn_1);
            String neg = MainApplication.getAppString(R.string.deposit_index_retrun_btn_2);
            returnDialog = new ReturnConfirmDialog(activity, title, pos, neg);
            returnDialog.setCancelable(false);
            returnDialog.setCanceledOnTouchOutside(false);
            returnDialog.setClickListener(id -> onReturnDialogButton(id));
        }
        if (returnDialog != null) {
            returnDialog.show();
        }
        // The dismiss listener is reattached on each call, so onReturnDialogDismiss sees the
        // current field value.
        returnDialog.setOnDismissListener(dialogInterface -> onReturnDialogDismiss(dialogInterface));
    }

    /**
     * Returns the bonus tip of the last list entry whose amount the input reaches, or an empty
     * string. For entries 100, 500 and 1000 in that order, an input of 600 returns the tip of 500;
     * the list order decides which entry wins.
     */
    public String pickRecommendAmount(double amount) {
        String recommendAmount = "";
        if (selectedPayMap != null) {
            if (selectedPayMap.getRecommendAmountSource() == 0) {
                if (fixedValueList != null) {
                    for (int i = 0; i < fixedValueList.size(); i++) {
                        FixedValueDepositResponse.DataBean.FixedValueDepositListBean item = fixedValueList.get(i);
                        double tmpAmount = 0d;
                        // Fixed values are read through the same currency-specific fields as in
                        // onFixedAmountClick; a currency that matches none leaves the amount at 0,
                        // which any non-negative input reaches.
                        if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title3))) {
                            tmpAmount = parseAmount(item.getExchangedAmount().getSecondAmount(), 0.0);
                        } else if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title3_1))) {
                            tmpAmount = parseAmount(item.getExchangedAmount().getThirdAmount(), 0.0);
                        } else if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title5))) {
                            tmpAmount = parseAmount(item.getExchangedAmount().getFirstAmount(), 0.0);
                        }
                        if (amount >= tmpAmount) {
                            recommendAmount = item.getBonusTip();
                        }
                    }
                }
            } else {
                if (recommendAmountList != null) {
                    for (int i = 0; i < recommendAmountList.size(); i++) {
                        DeclineExamination.DataBean.RecommendAmountsBean item = recommendAmountList.get(i);
                        // Entries without a gateway amount are skipped.
                        if (item == null || item.getGatewayAmount() == null) {
                            continue;
                        }
                        double tmpAmount = parseAmount(item.getGatewayAmount(), 0.0);
                        if (amount >= tmpAmount) {
                            recommendAmount = item.getBonusTip();
                        }
                    }
                }
            }
        }
        return recommendAmount;
    }

    /**
     * Looks among the channels shown in the grid for one whose range fits the typed amount after
     * converting it into that channel's currency. It records each match's index and converted
     * amount, and prefers a match in the current currency over the first match found.
     */
    public ThrowEmploy.Data.PayMap findMatchingPayMethod() {
        List<ThrowEmploy.Data.PayMap> result = new ArrayList<>();
        List<ThrowEmploy.Data.PayMap> payList = channelAdapter.getData();
        channelIndexMap.clear();
        channelAmountMap.clear();
        for (int i = 0; i < payList.size(); ++i) {
            ThrowEmploy.Data.PayMap pm = payList.get(i);
            double minVal = pm.getMinAmount();
            double maxVal = pm.getMaxAmount();
            String currency = pm.getDepositCurrency();
            String exchangeRate = PairDecoder.decodePair("", "");
            String subExchangeRate = PairDecoder.decodePair("", "");
            if (payData != null && payData.getDepositRate() != null) {
                // Each channel's limits use that channel's own rate; a channel in another currency
                // also needs the cross rate keyed by currencyCode joined with its currency to
                // convert the input.
                exchangeRate = NumberUtils.formatString(payData.getDepositRate().get(AppStrings.appTmpTitle3 + currency).getAsString(), 4);
                if (!currencyCode.equals(currency)) {
                    subExchangeRate = NumberUtils.formatString(payData.getDepositRate().get(currencyCode + currency).getAsString(), 4);
                }
            }
            minVal = minVal * parseAmount(exchangeRate, 0.0);
            maxVal = maxVal * parseAmount(exchangeRate, 0.0);
            // The limits here get no fee adjustment, unlike those in updateExchangeInfo, so the
            // ranges can differ slightly.
            minVal = NumberUtils.roundToDouble(0, minVal);
            maxVal = NumberUtils.roundToDouble(0, maxVal);
            String value = amountInput.getStrValue();
            // For a channel in another currency, the input is multiplied by the cross rate and
            // formatted with no decimals: 1000 at a cross rate of 2 becomes 2000.
            if (!currencyCode.equals(currency)) {
                double inputVal = parseAmount(String.valueOf(amountInput.getText()), 0.0);
                value = NumberUtils.formatWithDigits(0, parseAmount(subExchangeRate, 0.0) * inputVal);
            }
            Logger.logInfo(tag, PairDecoder.decodePair("", "") + value + PairDecoder.decodePair("", "") + minVal + PairDecoder.decodePair("", "") + maxVal);
            // Both bounds are exclusive: an amount exactly equal to a converted limit does not
            // match.
            if (parseAmount(value, 0.0) > minVal && parseAmount(value, 0.0) < maxVal) {
                Logger.logInfo(tag, PairDecoder.decodePair("", "") + pm.getPaymentGatewayName() + PairDecoder.decodePair("", "") + pm.getCode() + PairDecoder.decodePair("", "") + currency);
                result.add(pm);
                channelIndexMap.put(pm.getCode(), i);
                channelAmountMap.put(pm.getCode(), value);
            }
        }
        if (result.size() > 0) {
            for (ThrowEmploy.Data.PayMap rpm : result) {
                if (rpm.getDepositCurrency().equals(currencyCode)) {
                    return rpm;
                }
            }
            // When no match uses the current currency, the first match in grid order is returned;
            // null means no shown channel fits.
            return result.get(0);
        }
        return null;
    }

    /**
     * Offers a switch only when a fitting channel exists; the callback gets the channel found by
     * this call, whose entries in both maps it then reads.
     */
    public final void showConfirmDialog() {
        ThrowEmploy.Data.PayMap payMap = findMatchingPayMethod();
        if (payMap == null) {
            return;
        }
        confirmDialog = ActionDialog.create(activity, "", MainApplication.getAppString(R.string.deposit_dialog_title7),
                MainApplication.getAppString(R.string.btn_confirm2), MainApplication.getAppString(R.string.deposit_dialog_btn),
                id -> onPayMethodConfirm(payMap, id));
        confirmDialog.show();
    }


    /**
     * Keeps the fixed values whose amount in the current currency lies between min and max, both
     * ends included; the currency test matches the one in onFixedAmountClick.
     */
    public List<FixedValueDepositResponse.DataBean.FixedValueDepositListBean> filterFixedValues(double min, double max) {
        List<FixedValueDepositResponse.DataBean.FixedValueDepositListBean> result = new ArrayList<>();
        for (FixedValueDepositResponse.DataBean.FixedValueDepositListBean item : fixedValueList) {
            double tmpAmount = 0d;
            if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title3))) {
                tmpAmount = parseAmount(item.getExchangedAmount().getSecondAmount(), 0.0);
            } else if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title3_1))) {
                tmpAmount = parseAmount(item.getExchangedAmount().getThirdAmount(), 0.0);
            } else if (currencyCode.equals(MainApplication.getAppString(R.string.app_tmp_title5))) {
                tmpAmount = parseAmount(item.getExchangedAmount().getFirstAmount(), 0.0);
            }
            Logger.error(PairDecoder.decodePair("", "") + tmpAmount);
            if (tmpAmount >= min && tmpAmount <= max) {
                Logger.error(PairDecoder.decodePair("", "") + tmpAmount);
                result.add(item);
            }
        }
        return result;
    }


    /**
     * Same inclusive filter for recommended amounts, compared through their gateway amount.
     */
    public List<DeclineExamination.DataBean.RecommendAmountsBean> filterRecommendAmounts(double min, double max) {
        List<DeclineExamination.DataBean.RecommendAmountsBean> result = new ArrayList<>();
        for (DeclineExamination.DataBean.RecommendAmountsBean item : recommendAmountList) {
            double tmpAmount = parseAmount(item.getGatewayAmount(), 0.0);
            Logger.error(PairDecoder.decodePair("", "") + tmpAmount);
            if (tmpAmount >= min && tmpAmount <= max) {
                Logger.error(PairDecoder.decodePair("", "") + tmpAmount);
                result.add(item);
            }
        }
        return result;
    }


    /**
     * Undoes showSubmitProgress: hides the bar and restores the button text.
     */
    public final void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        depositButton.setText(MainApplication.getAppString(R.string.immediate_payment));
    }

    public final void stopLoadingIf(boolean b) {
        // && binds tighter than ||, so a true argument always dismisses, while false dismisses
        // only when pay data exists and fixedValueList is non-empty.
        if (payData != null && !fixedValueList.isEmpty() || b) {
            LoadingDialog.dismissCurrent();
        }
    }

    /**
     * 首次进入时，在布局完成后显示引导提示
     */
    public void showGuideIfFirstTime() {
        Boolean isFistLaunched = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false);
        if (isFistLaunched) {
            return;
        }
        // The tip waits for a layout pass so the guide image has its position when the tip is
        // placed against it.
        layoutListener = () -> {
            showGuideTip();
        };
        guideImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public final void showSubmitProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // The button text is cleared while the progress bar is shown over it; hideProgress puts
        // the text back.
        depositButton.setText("");
    }

    public final void showLoading() {
        // Shows a loading dialog the user cannot cancel; stopLoadingIf is the path that dismisses
        // it.
        LoadingDialog.showNonCancelable(activity);
    }

}
