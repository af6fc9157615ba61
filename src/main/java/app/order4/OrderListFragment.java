/*
 * Lists orders in a fragment built on OrderPositionFragment. newInstance packs five values into
 * the arguments, and onCreate reads them back into orderType, pageNo, startDate, endDate and
 * extraInfo. initData installs a PositionOnKeyAdapter and calls sendRequest. sendRequest arms a
 * one-minute timeout, builds a JSON request stamped with a fresh sequence number registered with
 * HeMexican, and submits it through SdkBridge under moduleId. If the timeout fires before
 * cancelRefresh runs (from removeItem, from onItemRemoved once the row count matches, or in
 * onDestroyView), the handler shows a ConfirmDialog.
 */
package app.order4;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.config.AppConfig;

import app.MainApplication;

import app.crypto.PairDecoder;

import app.data2.ResultCache;

import app.params.ParamMap;

import app.json.JsonUtils;

import dialog.ConfirmDialog;


import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import sdk.bridge.SdkBridge;

import trade.ui.PositionOnKeyAdapter;

import ui.position.OrderPositionFragment;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListFragment extends OrderPositionFragment {
    public String extraInfo = "";
    public String title = PairDecoder.decodePair("", "");
    public int orderType, pageNo;
    public String startDate, endDate;
    public JSONObject requestParams;
    public int moduleId;
    /**
     * Sequence number of the latest request; it is copied from HeMexican.curSeq in sendRequest.
     */
    public int sequence = 0;

    /**
     * Each value is stored under its own key, and onCreate reads the values back when the fragment
     * is created.
     */
    public static OrderListFragment newInstance(int mode, int orderType, String startDate, String endDate,String titleInfo) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(PairDecoder.decodePair("", ""), mode);
        args.putInt(PairDecoder.decodePair("", ""), orderType);
        args.putString(PairDecoder.decodePair("", ""), startDate);
        args.putString(PairDecoder.decodePair("", ""), endDate);
        args.putString(PairDecoder.decodePair("", ""), titleInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initContent() {
        titleView.setText(MainApplication.getAppString(R.string.order_position_no_date));
    }

    @Override
    public void initData() {
        // The loading animation, if shown, is hidden before the list becomes visible.
        if (animView!=null && animView.getVisibility()==View.VISIBLE){
            animView.setVisibility(View.GONE);
        }
        currentKey = PairDecoder.decodePair("", "");
        adapter = new PositionOnKeyAdapter(getActivity(), recyclerView, getArguments().getInt(PairDecoder.decodePair("", "")), getArguments().getInt(PairDecoder.decodePair("", "")), true);
        PositionOnKeyAdapter adapter1 = (PositionOnKeyAdapter) adapter;
        recyclerView.setAdapter(adapter1);
        recyclerView.setVisibility(View.VISIBLE); //设置recyclerView可见
        // The same id is used both to register the request's sequence with HeMexican and in the
        // resolveStatus call.
        moduleId = 0x1f;
        requestParams = new JSONObject();
        this.sendRequest();
    }

    /**
     * The pending timeout is stopped before the adapter is told about the change.
     */
    public void removeItem(int index) {
        cancelRefresh();
        if (adapter != null) {
            ((PositionOnKeyAdapter) adapter).setAllOrderValues(index);
        }
    }

    public Timer timer = new Timer();
    /**
     * Only message 1 acts: it shows the loading dialog, creating it on first use and reusing it
     * afterwards, then clears the task reference. Returning true marks every message as handled.
     */
    public Handler handler = new Handler(new WeakReference<Handler.Callback>(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (loadingDialog5 == null) {
                    loadingDialog5 = new ConfirmDialog(OrderListFragment.this.getActivity(), PairDecoder.decodePair("", ""), false);
                    loadingDialog5.show();
                } else {
                    loadingDialog5.show();
                }
                cancelRefresh();
            }
            return true;
        }
    }).get());
    /**
     * Created on the first timeout and reused by later ones.
     */
    public ConfirmDialog loadingDialog5;
    public TimerTask refreshTask;

    public ParamMap getItem(int index) {
        if (adapter != null) {
            return ((PositionOnKeyAdapter) adapter).findItemByStatus(index);
        }
        return null;
    }

    /**
     * One-shot timeout of 60 * 1000 = 60000 ms. The task runs on the Timer's background thread, so
     * it only posts message 1 and leaves the dialog work to the handler. Any exception from
     * scheduling is swallowed, so the request is still sent without a timeout.
     */
    public void startRefresh() {
        try {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            timer.schedule(refreshTask, 60 * 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Safe to call repeatedly. TimerTask.cancel stops a task that has not yet run, and clearing
     * the field lets the next startRefresh store a new task.
     */
    public void cancelRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    public void onItemRemoved(int index, int count) {
        if (adapter != null) {
            ((PositionOnKeyAdapter) adapter).onItemUpdated(index); // the modified item's row is drawn again; all rows modified = refresh ends
            // The timeout ends only when the adapter's row count equals count. For example, with
            // count 5 and 5 rows the task is cancelled; with 4 rows it stays pending.
            if (adapter.getItemCount() == count) {
                cancelRefresh();
            }
        }
    }

    public void sendRequest() {
        try {
            // The timeout is armed before the request is built, so even a request that fails to
            // build still ends in the timeout dialog.
            startRefresh();
            // Cached parameters are looked up by orderType and pageNo; one string from them goes
            // into the request.
            ParamMap paramMap = ResultCache.getInstance().findItem(orderType, pageNo);
            requestParams = new JSONObject();
            // Post-increment: with curSeq 7 this request uses 7 and the counter moves to 8. The
            // pair is registered as strings.
            sequence = HeMexican.curSeq++;
            HeMexican.instance().addSeqList(sequence + "", moduleId + "");
            requestParams.put(PairDecoder.decodePair("", ""), sequence);
            requestParams.put(PairDecoder.decodePair("", ""), paramMap.getString(PairDecoder.decodePair("", "")));
            requestParams.put(PairDecoder.decodePair("", ""), pageNo);
            requestParams.put(PairDecoder.decodePair("", ""), startDate);
            requestParams.put(PairDecoder.decodePair("", ""), endDate);
            // Row count and header data are added only when an adapter exists, and the header text
            // only when it parses as a JSON array.
            if (adapter != null) {
                requestParams.put(PairDecoder.decodePair("", ""), adapter.getItemCount());
                String headerText = ((PositionOnKeyAdapter) adapter).getHeaderText();
                if (headerText != null && JsonUtils.isJsonArray(headerText)) {
                    JSONArray array = new JSONArray(headerText);
                    requestParams.put(PairDecoder.decodePair("", ""), array);
                }
            }
        } catch (Exception e) {

        }
        int retState = SdkBridge.getInstance().resolveStatus(moduleId, requestParams.toString());
        // A nonzero status shows a message taken from the assets config. The timeout armed above
        // is left running.
        if (retState != 0) {
            dialog3.ConfirmDialog.showMessage(getActivity(), AppConfig.getInstance().assetsJson.optString(PairDecoder.decodePair("", "")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their defaults: 0 for the ints, null for the dates
        // and an empty extraInfo.
        if (getArguments() != null) {
            orderType = getArguments().getInt(PairDecoder.decodePair("", ""));
            pageNo = getArguments().getInt(PairDecoder.decodePair("", ""));
            startDate = getArguments().getString(PairDecoder.decodePair("", ""));
            endDate = getArguments().getString(PairDecoder.decodePair("", ""));
            extraInfo = getArguments().getString(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending task is cancelled first, then the whole Timer. A cancelled Timer cannot
        // schedule again, so the field is cleared.
        cancelRefresh();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
