/*
 * Base for order-input fragments, where a confirm button drives a guarded submit, subclasses
 * supply validation and the request, and results go back through a Callback2. A click goes from
 * onClick to onConfirm, which filters fast clicks, and then to doSubmit. doSubmit checks the
 * network, uses the host OrderBaseActivity's loadingHidden flag as a shared in-flight gate,
 * validates, dismisses through the callback, shows the loading view and calls doRequest.
 * onRangeChanged writes the chosen option into currentValue and hands it to callback.onConfirm.
 * requestCalculate and loadLocalData exchange JSON with SdkBridge, filling requestData and
 * dataModel.
 */
package calc;

import android.os.Bundle;
import hyh.ph.bn.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.common.GTConfig;


import app.MainApplication;
import app.base.BaseFragment;
import click.ClickGuard;
import app.crypto.PairDecoder;
import app.math.NumberUtils;
import app.notice.NoticeManager;
import app.order.ui.OrderBaseActivity;
import app.params.ParamMap;
import app.json.JsonUtils;
import account.NetworkUtils;
import calc2.CalcParams;
import sdk.bridge.SdkBridge;

import org.json.JSONObject;

public abstract class BaseInputFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {
    public int pageNum = 1;
    public View loadingView;
    public int dataType;
    public int position;
    public String title;
    public OrderBaseActivity listener;
    public String keyword = "";
    public int focusIndex = 0;

    /*
    确认按钮
     */
    public TextView confirmButton;

    public int pageIndex;

    /**
     * Map handed to callback.onConfirm by onRangeChanged; nothing in this class clears it, so keys
     * written by earlier changes stay in it.
     */
    public ParamMap currentValue = new ParamMap();
    /**
     * Stays null until something assigns it; while null, refreshRangeText does nothing and
     * requestCalculate returns "" because the exception is caught.
     */
    public ParamMap rangeValue = null;

    public CalcParams adapter;
    public ParamMap pendingValue = null;
    public ParamMap dataModel = new ParamMap();

    public TextView minText = null;
    public TextView maxText = null;

    public NoticeManager loadingDialog3 = null;

    public JSONObject requestParams;
    /**
     * Shared across requestCalculate calls; each call overwrites the same keys instead of building
     * a fresh object.
     */
    public JSONObject requestData = new JSONObject();

    public Callback2 callback;

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

	public void doSubmit(){
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showLoading2(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }
        // A false loadingHidden on the host means a submit is already under way, so this one is
        // dropped; with no host there is no gate at all.
        if (listener != null && !listener.loadingHidden) return;
            if (listener != null) {
                // Cleared before validation so a second click is blocked at once; this method sets
                // it back only when validation fails, so after doRequest it stays false until
                // other code resets it.
                listener.loadingHidden = false;
            }
            if (isValid()) {
                // The callback is dismissed before the loading view appears and the request
                // starts.
                if (callback != null) callback.onDismiss();
                showLoading();
                doRequest();
            } else {
                if (listener != null) {
                    listener.loadingHidden = true;
                }
            }
    }

	public void onConfirm(){
        // Repeated taps within the guard's window are ignored and never reach doSubmit.
        if (ClickGuard.isFastClick()){
            return;
        }
        doSubmit();
    }



    public abstract void doRequest();

    public void loadLocalData() {
        try {
            String data = SdkBridge.getInstance().getSpanText(dataType, pageNum);
            if (JsonUtils.isValidJson(data)) {
                JSONObject jsonObject = new JSONObject(data);
                // The model is cleared only after the text passes the JSON check, so invalid or
                // empty data leaves the previous contents; any exception is swallowed the same
                // way.
                dataModel.clear();
                JsonUtils.parseInto(dataModel, jsonObject);
            }
        }catch (Exception e){
        }
    }

    public void refreshRangeText(){
        if (rangeValue != null && minText != null && maxText != null){
            minText.setText("" + rangeValue.getString(PairDecoder.decodePair("", "")));
            maxText.setText("" + rangeValue.getString(PairDecoder.decodePair("", "")));
        }
    }

    /*
	重新加载本地数据
	 */
    public void onDataUpdate(final ParamMap data) {
        // The passed map is ignored; the model is always reloaded from SdkBridge.
        loadLocalData();
    }

    @Override
    public void initView() {
        confirmButton = (TextView) rootView.findViewById(R.id.btn_custom_confirm);
        loadingView = rootView.findViewById(R.id.loading_in_progress);
        // After this, confirmButton is non-null; updateDirectionBg does not check it, so it must
        // run only after initView.
        confirmButton.setOnClickListener(this);

        loadingDialog3 = new NoticeManager(getActivity());
    }

    public abstract boolean isValid();

    public abstract void onResult(int code, int id, ParamMap data);

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * 当前选项状态变化时更新参数并回调
     *
     * @param index 选项索引
     * @param state 状态值，0 时不处理
     */
    @Override
    public void onRangeChanged(int index, int state) {
        // Only the focused index reacts, and nothing happens without a callback; state 0 is
        // ignored entirely.
        if (focusIndex == index && callback != null) {
            if (state != 0) {
                if (state == 1) {
                    // State 1 stores a number parsed from a decoded string rather than the state
                    // itself; any other non-zero state is stored as is.
                    currentValue.putInt(PairDecoder.decodePair("", ""), NumberUtils.parseInt(PairDecoder.decodePair("", "")));
                } else {
                    currentValue.putInt(PairDecoder.decodePair("", ""), state);
                }
                callback.onConfirm(currentValue);
                hideLoading();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_custom_confirm) {
            onConfirm();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestParams = new JSONObject();
        // The gate in doSubmit only exists when the host is an OrderBaseActivity; any other host
        // leaves listener null.
        if (getActivity() != null && (getActivity() instanceof OrderBaseActivity)){
            listener = (OrderBaseActivity) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * In this class only onConfirm and onDismiss are called.
     */
    public interface Callback2{
        void onConfirm(ParamMap params);
        void onCancel();
        void onChanged(ParamMap params);
        void onDismiss();
        void onError(String msg);
    }

    /**
     * Builds a band of price minus and plus the offset, each formatted to a digit count read from
     * rangeValue, e.g. price "10.5" with offset "0.2" gives about 10.3 and 10.7. Both price
     * strings, the band, pageNum and dataType go into requestData, which is sent to
     * SdkBridge.getConfigText. A decoded substring is removed from one field of the reply. An
     * empty reply, a missing field or any exception gives "".
     */
    public String requestCalculate(String priceStr,String otherPriceStr,String offsetStr){
        try {
            String minValue = "";
            String maxValue = "";

            float priceDifference = NumberUtils.parseFloat(offsetStr);
            float finalMinPrice = NumberUtils.subtractFloat(NumberUtils.parseFloat(priceStr) , priceDifference);
            float finalMaxPrice = NumberUtils.addFloat(NumberUtils.parseFloat(priceStr) , priceDifference);

            // Format the final prices
            minValue = NumberUtils.formatFloatDigits(finalMinPrice, rangeValue.getInt(PairDecoder.decodePair("", "")));
            maxValue = NumberUtils.formatFloatDigits(finalMaxPrice, rangeValue.getInt(PairDecoder.decodePair("", "")));

            requestData.put(PairDecoder.decodePair("", ""), pageNum);
            requestData.put(PairDecoder.decodePair("", ""), dataType);

            requestData.put(PairDecoder.decodePair("", ""), priceStr);
            requestData.put(PairDecoder.decodePair("", ""), otherPriceStr);

            requestData.put(PairDecoder.decodePair("", ""), maxValue);
            requestData.put(PairDecoder.decodePair("", ""), minValue);
            String response = SdkBridge.getInstance().getConfigText(requestData.toString());

            if (!TextUtils.isEmpty(response)){
                JSONObject result = new JSONObject(response);
                if (result.has(PairDecoder.decodePair("", ""))){
                    String minPrice = result.getString(PairDecoder.decodePair("", ""));
                    return minPrice.replace(PairDecoder.decodePair("", ""), "");
                }
            }
        }catch (Exception e){
        }
        return "";
    }

    public void hideLoading(){
        if (loadingView != null){
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public void updateDirectionBg(boolean isBuy) {
        // The preferred color setting flips the mapping: on a match, buy uses the red background
        // and sell the green, otherwise the reverse.
        if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
            if (isBuy) {
                confirmButton.setBackgroundResource(R.drawable.position_direction_red_bg);
            } else {
                confirmButton.setBackgroundResource(R.drawable.position_direction_green_bg);
            }
        } else {
            if (isBuy) {
                confirmButton.setBackgroundResource(R.drawable.position_direction_green_bg);
            } else {
                confirmButton.setBackgroundResource(R.drawable.position_direction_red_bg);
            }
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (confirmButton != null) {
            // The label is blanked while the loading view shows.
            confirmButton.setText("");
        }
    }
}
