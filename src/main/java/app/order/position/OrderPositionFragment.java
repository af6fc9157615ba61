/*
 * Loads open positions for one status and type into a close-position list, and arms a one-minute
 * timer that shows a loading dialog unless the timer is cancelled first. initData creates the
 * adapter, sets a page size of 30 and calls loadOrders. loadOrders builds a JSON request from
 * cached parameters and the adapter's current items and sends it through SdkBridge. removeItem and
 * deleteItem cancel the pending timer task, and onDestroyView cancels both the task and the timer.
 */
package app.order.position;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.MainApplication;
import app.config.AppConfig;
import app.data2.ResultCache;
import app.logger.AppLogger;
import app.params.ParamMap;
import app.ui.LoadingDialog;
import dialog3.ConfirmDialog;
import app.json.JsonUtils;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.bridge.SdkBridge;

import app.crypto.PairDecoder;

import trade.position.PositionCloseAdapter;

public class OrderPositionFragment extends ui.position.OrderPositionFragment {
    public String logTag = PairDecoder.decodePair("", "");

    public OrderPositionFragment() {
    }


    @Override
    public void initListener() {

    }

    /**
     * Status and type are stored in the arguments. onCreate reads them into statusCode and
     * typeCode, and initData reads them again for the adapter.
     */
    public static OrderPositionFragment newInstance(int status, int type) {
        OrderPositionFragment self = new OrderPositionFragment();
        Bundle args = new Bundle();
        args.putInt(PairDecoder.decodePair("", ""), status);
        args.putInt(PairDecoder.decodePair("", ""), type);
        self.setArguments(args);
        return self;
    }

    /**
     * A single timer serves the fragment's whole life. onDestroyView cancels it and sets it to
     * null; after that, scheduleRefresh fails inside its try and schedules nothing.
     */
    public Timer timer = new Timer();
    public TimerTask refreshTask;
    /**
     * Taken from the shared HeMexican.curSeq before that counter is incremented, so successive
     * loads get successive numbers. The number is registered with addSeqList together with
     * pageSize.
     */
    public int requestSeq = 0;
    public int typeCode;
    public int statusCode;
    public int pageSize;
    public JSONObject requestParams;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        if (getArguments() != null) {
            statusCode = getArguments().getInt(PairDecoder.decodePair("", ""));
            typeCode = getArguments().getInt(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelRefreshTask();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Shows the dialog once the refresh timer has fired
    public Handler handler = new Handler(new WeakReference<>(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // Message 1 is sent from the timer's thread, and handling it on this handler's looper
            // keeps the dialog work off that thread. The dialog is created once and reused, and
            // the task is then cancelled and cleared.
            if (msg.what == 1) {
                if (loadingDialog2 == null) {
                    loadingDialog2 = new LoadingDialog(getActivity(), false);
                    loadingDialog2.show();
                } else {
                    loadingDialog2.show();
                }
                cancelRefreshTask();
            }

            return true;
        }
    }).get());


    public void scheduleRefresh() {
        try {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };

            // A one-shot delay of 60 * 1000 = 60000 ms. refreshTask is overwritten on each call,
            // so cancelRefreshTask reaches only the latest task.
            timer.schedule(refreshTask, 60 * 1000);
        } catch (Exception e) {

        }
    }

    public LoadingDialog loadingDialog2;

    public void cancelRefreshTask() {
        // Calls after the first do nothing, because the field is set to null.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    public void loadOrders() {
        try {
            // The timer is armed before the request is built, so it runs even if building fails.
            scheduleRefresh();
            ParamMap entry = ResultCache.getInstance().findItem(statusCode, typeCode);
            this.requestParams = new JSONObject();
            requestSeq = HeMexican.curSeq++;
            HeMexican.instance().addSeqList(requestSeq + "", pageSize + "");
            this.requestParams.put(PairDecoder.decodePair("", ""), requestSeq);
            this.requestParams.put(PairDecoder.decodePair("", ""), entry.getString(PairDecoder.decodePair("", "")));
            // Type 1 sends the value 2 with one cached field; every other type sends 1 with
            // another cached field.
            if (this.typeCode == 1) {
                this.requestParams.put(PairDecoder.decodePair("", ""), 2);
                this.requestParams.put(PairDecoder.decodePair("", ""), entry.getString(PairDecoder.decodePair("", "")));
            } else {
                this.requestParams.put(PairDecoder.decodePair("", ""), 1);
                this.requestParams.put(PairDecoder.decodePair("", ""), entry.getString(PairDecoder.decodePair("", "")));
            }
            // The request also carries the adapter's item count and, when the first item's code is
            // a JSON array string, that array.
            if (this.adapter != null) {
                this.requestParams.put(PairDecoder.decodePair("", ""), this.adapter.getItemCount());
                String codeList = ((PositionCloseAdapter) this.adapter).getFirstItemCode();
                if (codeList != null && JsonUtils.isJsonArray(codeList)) {
                    JSONArray codeArray = new JSONArray(codeList);
                    this.requestParams.put(PairDecoder.decodePair("", ""), codeArray);
                }
            }
        } catch (Exception e) {

        }
        // Any exception while building the request is swallowed, so the request is still sent with
        // whatever fields were added before it.
        AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + pageSize + PairDecoder.decodePair("", "") + requestParams.toString());
        int resultCode = SdkBridge.getInstance().resolveStatus(pageSize, requestParams.toString());
        // A nonzero status from the bridge shows a message text taken from the assets
        // configuration.
        if (resultCode != 0) {
            ConfirmDialog.showMessage(getActivity(), AppConfig.getInstance().assetsJson.optString(PairDecoder.decodePair("", "")));
        }
    }

    @Override
    public void initContent() {
        titleView.setText(MainApplication.getAppString(R.string.order_position_no_date));
    }

    public void removeItem(int position, int totalCount) {

        if (adapter != null) {
            adapter.refreshItem(position);
            // Once the adapter's count equals totalCount, the pending dialog timer is cancelled.
            if (adapter.getItemCount() == totalCount) {
                cancelRefreshTask();
            }
        }
    }

    public void deleteItem(int position) {
        cancelRefreshTask();
        if (adapter != null) {
            ((PositionCloseAdapter) adapter).setPositionStatus(position);
        }
    }

    /**
     * Returns null until initData has created the adapter.
     */
    public ParamMap getItemAt(int code) {
        if (adapter != null) {
            return ((PositionCloseAdapter) adapter).findItemById(code);
        }

        return null;
    }

    @Override
    public void initData() {
        if (animView != null && animView.getVisibility() == View.VISIBLE) {
            animView.setVisibility(View.GONE);
        }
        currentKey = PairDecoder.decodePair("", "");
        adapter = new PositionCloseAdapter(getActivity(), recyclerView, getArguments().getInt(PairDecoder.decodePair("", "")), getArguments().getInt(PairDecoder.decodePair("", "")), true);
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        // pageSize must be set before loadOrders, which sends it both in the sequence registration
        // and to resolveStatus.
        pageSize = 30;
        requestParams = new JSONObject();
        loadOrders();
    }

}
