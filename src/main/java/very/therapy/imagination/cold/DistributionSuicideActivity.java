/*
 * Runs a network check across twelve address lists, shows a summary, and lets the user submit the
 * collected results as a report. startCheck resets the shared state and schedules a 20-second
 * timeout, then checkItems sends one request per address. Each callback builds one result item and
 * passes it through dispatchItemResult to onItemResult, which appends it to resultArray and counts
 * progress. When the count reaches totalCount, a timing probe and a server query run; the query's
 * answer reaches showResult. If the timeout fires first, the timedOut flag makes onItemResult
 * ignore any later items and the failure layout is shown. submitCheck sends statusText and
 * resultArray and shows a dialog chosen by the reply code.
 */
package very.therapy.imagination.cold;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.base.common.BuildConfig_;
import com.base.common.GTConfig;

import app.account2.AccountApi;
import dialog3.ConfirmDialog;
import app.api.ApiClient;
import app.MainApplication;
import app.crypto.PairDecoder;
import app.dialog.ActionDialog;
import bus.RxBus;
import hyh.ph.bn.R;
import injury.transform.instrument.mass.BaseActivity;
import app.json.JsonUtils;
import app.ui.DialogClickListener;
import app.log2.Logger;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.settings3.SettingsController;
import screen.ScreenUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose layout holds a loading line, a result layout and a failure layout; exactly one of
 * these is visible at a time.
 */
public class DistributionSuicideActivity extends BaseActivity {

    public TextView loadingView;
    public TextView tipsView;
    public View resultLayout;
    public View resultFailLayout;
    public TextView errorTipsButton1;
    public TextView errorTipsButton2;
    public TextView signInButton;
    public TextView deviceIdView;
    public TextView deviceModelView;
    public TextView firstResultView;
    public TextView secondResultView;
    public TextView appVersionView;
    public TextView thirdResultView;
    public TextView statusView;
    /**
     * Log tag shared by the debug lines in the request callbacks.
     */
    public String tag = PairDecoder.decodePair("", "");
    public ApiClient networkPresenter;
    /**
     * One JSON item per finished request, in the order the callbacks arrive; startCheck replaces
     * it, and submitCheck sends it as the report body.
     */
    public JSONArray resultArray;
    /**
     * Always set from resultArray.length() in onItemResult rather than incremented, so it also
     * counts anything else already appended to the array.
     */
    public int completedCount = 0;
    /**
     * Sum of the lengths of the twelve address lists, fixed when startCheck runs; the check is
     * complete once completedCount reaches it.
     */
    public int totalCount = 0;
    /**
     * Pending timeout, or null once it has fired or been cancelled; cancelTimeoutTask relies on
     * the null to stay idempotent.
     */
    public TimerTask timeoutTask;
    public Timer timer = new Timer();
    /**
     * Set only by the timeout message and cleared by startCheck; while true, onItemResult drops
     * every incoming item.
     */
    public boolean timedOut = false;
    /**
     * Starts true on each check and is cleared by any request that fails or returns a body that is
     * not JSON; showResult reads it first.
     */
    public boolean allSucceeded = true;

    public String statusText = "";
    /**
     * Per-channel flag, seeded with false in startCheck and set to true once any address of that
     * channel answers with an accepted code.
     */
    public ConcurrentHashMap<String, Boolean> successMap;
    /**
     * Channels whose working address index has already been written to GTConfig, so only the first
     * accepted answer per channel is stored.
     */
    public ConcurrentHashMap<String, Boolean> savedChannels;

    // Fired by the timeout task: stops the check and shows the failure layout.
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Only message code 1 is handled, which is the code scheduleTimeout's task sends;
                // the try block keeps a failing view update from crashing the looper.
                if (msg.what == 1) {
                    timedOut = true;
                    cancelTimeoutTask();
                    loadingView.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    resultFailLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Logger.logException(PairDecoder.decodePair("", ""), e);
            }
        }
    };

    /**
     * Picks one of three statuses. If every request succeeded, it uses status3. If some request
     * failed but every listed channel still has at least one accepted answer, it uses status2 with
     * the same green styling. Otherwise it uses status1 with warning colours. It then shows three
     * fields from the server reply and swaps the loading line for the result layout.
     */
    public final void showResult(JSONObject result) {
        if (this.allSucceeded) {
            this.statusText = MainApplication.getAppString(R.string.app_network_status3);
            this.statusView.setTextColor(getResources().getColor(R.color.color_chart_a));
            this.tipsView.setTextColor(getResources().getColor(R.color.color_b));
            this.tipsView.setText(MainApplication.getAppString(R.string.app_network_ok_tips1));
            this.tipsView.setBackgroundColor(getResources().getColor(R.color.color_ECFCD7));
        } else if (successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", "")) && successMap.get(PairDecoder.decodePair("", ""))) {
            this.statusText = MainApplication.getAppString(R.string.app_network_status2);
            this.statusView.setTextColor(getResources().getColor(R.color.color_chart_a));
            this.tipsView.setTextColor(getResources().getColor(R.color.color_b));
            this.tipsView.setText(MainApplication.getAppString(R.string.app_network_ok_tips1));
            this.tipsView.setBackgroundColor(getResources().getColor(R.color.color_ECFCD7));
        } else {
            this.statusText = MainApplication.getAppString(R.string.app_network_status1);
            this.statusView.setTextColor(getResources().getColor(R.color.color_chart_b));
            this.tipsView.setTextColor(getResources().getColor(R.color.color_e));
            this.tipsView.setText(MainApplication.getAppString(R.string.app_network_ok_tips2));
            this.tipsView.setBackgroundColor(getResources().getColor(R.color.color_p));
        }
        // statusText keeps the bare status word, which submitCheck later sends with the report;
        // only the view gets the formatted sentence.
        this.statusView.setText(MainApplication.getAppString(R.string.app_network_status, this.statusText));
        // A result has arrived, so the pending timeout must not replace the result layout with the
        // failure layout.
        cancelTimeoutTask();
        this.firstResultView.setText(result.optString(PairDecoder.decodePair("", "")));
        this.secondResultView.setText(result.optString(PairDecoder.decodePair("", "")));
        this.thirdResultView.setText(result.optString(PairDecoder.decodePair("", "")));
        this.loadingView.setVisibility(View.GONE);
        this.resultLayout.setVisibility(View.VISIBLE);
        // Posts an empty Bundle on RxBus under a fixed key so other subscribers learn that a check
        // finished with a result.
        RxBus.getInstance().post(PairDecoder.decodePair("", ""), new Bundle());
    }

    /**
     * Asks the server for the summary fields once all address requests are done; the ApiClient is
     * created lazily and reused by submitCheck.
     */
    public final void fetchResult() {
        if (this.networkPresenter == null) {
            this.networkPresenter = new ApiClient();
        }
        this.networkPresenter.queryCommon(this.mContext, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (JsonUtils.isValidJson(data.toString())) {
                        JSONObject dataObj = new JSONObject(data.toString());
                        String code = dataObj.optString(PairDecoder.decodePair("", ""));
                        Log.d(DistributionSuicideActivity.this.tag, PairDecoder.decodePair("", "") + code + PairDecoder.decodePair("", "") + data);
                        // Only a reply whose code field matches the expected value shows the
                        // result; any other code, a non-JSON body or a parse exception leaves the
                        // loading line visible until the timeout fires.
                        if (code.equals(PairDecoder.decodePair("", ""))) {
                            dispatchResult(DistributionSuicideActivity.this, dataObj.optJSONObject(PairDecoder.decodePair("", "")));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(DistributionSuicideActivity.this.tag, PairDecoder.decodePair("", "") + code + PairDecoder.decodePair("", "") + msg);
            }
        });
    }

    /**
     * Called from the timeout handler, showResult and onDestroy; nulling the field makes a second
     * call a no-op.
     */
    public void cancelTimeoutTask() {
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
    }

    /**
     * Arms the 20-second limit for the current check. The task runs on the Timer's own thread, so
     * it only posts message 1 and leaves all view work to uiHandler on the main thread.
     */
    public void scheduleTimeout() {
        try {
            this.timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    DistributionSuicideActivity.this.uiHandler.sendEmptyMessage(1);
                }
            };
            // Delay is 20000 ms. If scheduling throws, the exception is logged and this check has
            // no timeout.
            this.timer.schedule(this.timeoutTask, 20000);
        } catch (Exception e) {
            Logger.logException(PairDecoder.decodePair("", ""), e);
        }
    }

    // Times a single request on a background thread and adds its outcome to the results.
    public final void probeServers() {
        // The start time is taken before the thread starts, so the duration includes thread
        // start-up as well as connect and read. Each phase is capped at 8000 ms.
        final long startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(PairDecoder.decodePair("", "")).openConnection();
                    connection.setRequestMethod(PairDecoder.decodePair("", ""));
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.connect();
                    Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + connection.getResponseCode());
                    long duration = System.currentTimeMillis() - startTime;
                    JSONObject item = new JSONObject();
                    item.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    item.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    item.put(PairDecoder.decodePair("", ""), duration);
                    Log.d(DistributionSuicideActivity.this.tag, PairDecoder.decodePair("", "") + connection.getResponseCode() + PairDecoder.decodePair("", "") + duration);
                    // A code from 200 to 299 records one fixed status pair; any other code stores
                    // the numeric response code instead, for example 503.
                    if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                        item.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        item.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    } else {
                        item.put(PairDecoder.decodePair("", ""), connection.getResponseCode());
                        item.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    }
                    // Appended straight to resultArray rather than through onItemResult, so it
                    // does not change completedCount or re-trigger completion; it is only in the
                    // report if it lands before submitCheck sends the array.
                    DistributionSuicideActivity.this.resultArray.put(item);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                } catch (JSONException e3) {
                    e3.printStackTrace();
                } finally {
                    connection.disconnect();
                }
            }
        }).start();
    }

    // Requests every address of a channel; the first index that answers is saved for that channel.
    public final void checkItems(JSONArray items, String channel) {
        // A channel name selects the path appended to each address of that list; a channel
        // matching none of the branches keeps the empty suffix and requests the bare address.
        String suffix = "";
        if (channel.equals(PairDecoder.decodePair("", ""))) {
            suffix = PairDecoder.decodePair("", "");
        } else if (channel.equals(PairDecoder.decodePair("", ""))) {
            suffix = PairDecoder.decodePair("", "");
        } else if (channel.equals(PairDecoder.decodePair("", ""))
                || channel.equals(PairDecoder.decodePair("", ""))
                || channel.equals(PairDecoder.decodePair("", ""))
                || channel.equals(PairDecoder.decodePair("", ""))) {
            suffix = PairDecoder.decodePair("", "");
        } else if (channel.equals(PairDecoder.decodePair("", ""))
                || channel.equals(PairDecoder.decodePair("", ""))
                || channel.equals(PairDecoder.decodePair("", ""))
                || channel.equals(PairDecoder.decodePair("", ""))
                || channel.equals(PairDecoder.decodePair("", ""))) {
            suffix = PairDecoder.decodePair("", "");
        } else if (channel.equals(PairDecoder.decodePair("", ""))) {
            suffix = PairDecoder.decodePair("", "");
        }
        // All requests start here without waiting for earlier ones, so their callbacks can arrive
        // in any order and interleave with other channels.
        for (int i = 0; i < items.length(); i++) {
            try {
                final String domain = items.optString(i);
                final String url = domain + suffix;
                final long startTime = System.currentTimeMillis();
                final JSONObject item = new JSONObject();
                item.put(PairDecoder.decodePair("", ""), channel);
                item.put(PairDecoder.decodePair("", ""), domain);
                final String pathSuffix = suffix;
                // Position of this address within its channel's list; this is the value stored in
                // GTConfig when the address is the first in its channel to answer with an accepted
                // code.
                final int index = i;
                // Each callback path ends in exactly one dispatchItemResult call, which is what
                // lets completedCount reach totalCount. For example, a list of 3 addresses
                // contributes 3 items whether the requests succeed or fail.
                app.config.ApiClient.getInstance(MainApplication.getApp()).getWithParams(url, new HashMap<>(), AccountApi.currentToken(), new ReportCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        String result = (String) data;
                        long duration = System.currentTimeMillis() - startTime;
                        try {
                            if (JsonUtils.isValidJson(data.toString())) {
                                JSONObject res = new JSONObject(data.toString());
                                String code = res.optString(PairDecoder.decodePair("", ""));
                                Log.d(DistributionSuicideActivity.this.tag, PairDecoder.decodePair("", "") + code + PairDecoder.decodePair("", "") + domain + PairDecoder.decodePair("", "") + pathSuffix + PairDecoder.decodePair("", "") + result + PairDecoder.decodePair("", "") + duration);
                                item.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                // Any of three reply codes counts as accepted. Because the fastest
                                // accepted answer wins, the saved index is not always the lowest
                                // working one: if index 2 answers before index 0, then 2 is
                                // stored.
                                if (code.equals(PairDecoder.decodePair("", "")) || code.equals(PairDecoder.decodePair("", "")) || code.equals(PairDecoder.decodePair("", ""))) {
                                    item.put(PairDecoder.decodePair("", ""), code);
                                    successMap.put(channel, true);
                                    // containsKey followed by put is not atomic, so two accepted
                                    // answers racing here could both write GTConfig; the later
                                    // write's index is the one kept.
                                    if (!savedChannels.containsKey(channel)) {
                                        Log.d(DistributionSuicideActivity.this.tag, PairDecoder.decodePair("", "") + channel + PairDecoder.decodePair("", "") + domain + PairDecoder.decodePair("", "") + index);
                                        GTConfig.instance().setIntValue(channel, index);
                                        savedChannels.put(channel, true);
                                    }
                                } else {
                                    item.put(PairDecoder.decodePair("", ""), code);
                                }
                            } else {
                                // A body that is not JSON gets a fixed status and code, and clears
                                // allSucceeded, which rules out status3 in showResult.
                                item.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                item.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                allSucceeded = false;
                            }
                            item.put(PairDecoder.decodePair("", ""), duration);
                        } catch (Exception e) {
                        }
                        // Outside the try block, so the item is dispatched even if building it
                        // threw; only the fields put before the exception are present.
                        dispatchItemResult(DistributionSuicideActivity.this, item);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        long duration = System.currentTimeMillis() - startTime;
                        // Three transport error codes are folded into one reported code so the
                        // report does not distinguish between them.
                        if (code.equals(PairDecoder.decodePair("", "")) || code.equals(PairDecoder.decodePair("", "")) || code.equals(PairDecoder.decodePair("", ""))) {
                            code = PairDecoder.decodePair("", "");
                        }
                        try {
                            item.put(PairDecoder.decodePair("", ""), code);
                            item.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                            item.put(PairDecoder.decodePair("", ""), duration);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Any failed request rules out status3, but the channel can still count as
                        // reached if another of its addresses succeeds.
                        allSucceeded = false;
                        dispatchItemResult(DistributionSuicideActivity.this, item);
                        Log.d(DistributionSuicideActivity.this.tag, PairDecoder.decodePair("", "") + channel + PairDecoder.decodePair("", "") + domain + PairDecoder.decodePair("", "") + pathSuffix + PairDecoder.decodePair("", "") + code + PairDecoder.decodePair("", "") + msg + PairDecoder.decodePair("", "") + duration);
                    }
                });
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Progress sink for every address request. When the last expected item arrives it starts the
     * timing probe, the summary query and the index refresh, all in the same call.
     */
    public final void onItemResult(JSONObject item) {
        if (!timedOut) {
            resultArray.put(item);
            // The count comes from the array size, so items received after a timeout are never
            // counted because they are dropped above.
            completedCount = resultArray.length();
            // The >= test matters because resultArray can already hold extra entries. The early
            // return skips the progress text on completion.
            if (completedCount >= totalCount) {
                probeServers();
                fetchResult();
                AddressConfigManager.getInstance().refreshIndices();
                return;
            }
            // Integer percentage, for example 7 of 20 done gives 700 / 20 = 35; the division is
            // never by zero here, since with no addresses no item ever arrives.
            loadingView.setText(MainApplication.getAppString(R.string.app_network_loading, ((completedCount * 100) / totalCount) + "", PairDecoder.decodePair("", "")));
        }
    }

    @Override
    public void onClick(View v) {
        // The sign-in button submits the report; error button 2 restarts the whole check from the
        // failure layout; error button 1 hands over to SettingsController.
        if (v.getId() == R.id.sign_in_button) {
            submitCheck();
        } else if (v.getId() == R.id.error_tips_btn2) {
            startCheck();
        } else if (v.getId() == R.id.error_tips_btn1) {
            new SettingsController().proceedWithStorageCheck(this.mContext);
        }
    }

    @Override
    public void onDestroy() {
        // Both the pending task and the Timer thread are stopped so that no timeout message is
        // posted after the activity is gone.
        super.onDestroy();
        cancelTimeoutTask();

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Type 1 and type 2 show a single-button notice that closes the activity. Any other type shows
     * a two-button dialog offering to resubmit or to go to SettingsController.
     */
    public final void showErrorDialog(int type) {
        if (type == 1) {
            ActionDialog dialog = ConfirmDialog.createWithButtons(this, "", MainApplication.getAppString(R.string.app_network_tips1), MainApplication.getAppString(R.string.btn_ok));
            dialog.setClickListener(new DialogClickListener() {
                @Override
                public void onClick(int action) {
                    DistributionSuicideActivity.this.finish();
                }
            });
            dialog.show();
        } else if (type == 2) {
            ActionDialog dialog = ConfirmDialog.createWithButtons(this, "", MainApplication.getAppString(R.string.app_network_tips3), MainApplication.getAppString(R.string.btn_ok));
            dialog.setClickListener(new DialogClickListener() {
                @Override
                public void onClick(int action) {
                    DistributionSuicideActivity.this.finish();
                }
            });
            dialog.show();
        } else {
            dialog2.ActionDialog.create(this, "", MainApplication.getAppString(R.string.app_network_tips2), MainApplication.getAppString(R.string.btn_again_sbumit), MainApplication.getAppString(R.string.dialog_to_btn_contact_2), new DialogClickListener() {
                @Override
                public void onClick(int action) {
                    // The positive button calls submitCheck again with the same statusText and
                    // resultArray; the other button leads to SettingsController.
                    if (action == R.id.action_btn_pos) {
                        DistributionSuicideActivity.dispatchSubmit(DistributionSuicideActivity.this);
                    } else {
                        new SettingsController().proceedWithStorageCheck(DistributionSuicideActivity.this.mContext);
                    }
                }
            }).show();
        }
    }

    /**
     * Sends the current statusText and resultArray. If no result was shown yet, statusText is
     * still empty from its initial value.
     */
    public final void submitCheck() {
        if (this.networkPresenter == null) {
            this.networkPresenter = new ApiClient();
        }
        // Disables the submit button until the reply arrives, so the report cannot be sent twice
        // at once; both callbacks re-enable it first.
        showLoading();
        this.networkPresenter.submitReport(this.mContext, this.statusText, this.resultArray, new ReportCallback() {
            @Override
            public void onSuccess(final Object jsonStr) {
                DistributionSuicideActivity.this.hideLoading();
                Log.d(DistributionSuicideActivity.this.tag, PairDecoder.decodePair("", "") + jsonStr.toString());
                try {
                    if (JsonUtils.isValidJson(jsonStr.toString())) {
                        JSONObject res = new JSONObject(jsonStr.toString());
                        String code = res.optString(PairDecoder.decodePair("", ""));
                        Log.d(DistributionSuicideActivity.this.tag, PairDecoder.decodePair("", "") + code);
                        // Two reply codes map to dialogs 1 and 2; any other code, a non-JSON body
                        // or a parse exception falls back to the retry dialog.
                        if (code.equals(PairDecoder.decodePair("", ""))) {
                            dispatchErrorDialog(DistributionSuicideActivity.this, 1);
                        } else if (code.equals(PairDecoder.decodePair("", ""))) {
                            dispatchErrorDialog(DistributionSuicideActivity.this, 2);
                        } else {
                            dispatchErrorDialog(DistributionSuicideActivity.this, 3);
                        }
                    } else {
                        dispatchErrorDialog(DistributionSuicideActivity.this, 3);
                    }
                } catch (Exception e) {
                    dispatchErrorDialog(DistributionSuicideActivity.this, 3);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                DistributionSuicideActivity.this.hideLoading();
                // A single failure code is treated like reply type 2; every other failure offers
                // the retry dialog.
                if (code.equals(PairDecoder.decodePair("", ""))) {
                    dispatchErrorDialog(DistributionSuicideActivity.this, 2);
                } else {
                    dispatchErrorDialog(DistributionSuicideActivity.this, 3);
                }
                Log.d(DistributionSuicideActivity.this.tag, PairDecoder.decodePair("", "") + code + PairDecoder.decodePair("", "") + msg);
            }
        });
    }

    /**
     * Entry point for both the first run and the retry button. It resets the views and all shared
     * state before any request starts, so callbacks from this run see fresh collections.
     */
    public final void startCheck() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.GONE);
        this.resultFailLayout.setVisibility(View.GONE);
        this.timedOut = false;
        this.allSucceeded = true;
        // The timeout is armed before the requests start, so a check that never completes still
        // ends in the failure layout after 20 seconds.
        scheduleTimeout();
        this.resultArray = new JSONArray();
        this.successMap = new ConcurrentHashMap<>();
        savedChannels = new ConcurrentHashMap<>();
        // Must equal the number of requests checkItems will send below; each list contributes its
        // length, so for example lists of 2, 3 and 0 addresses add 5.
        this.totalCount = AddressConfigManager.getInstance().baseUrls.length() + AddressConfigManager.getInstance().hostUrls.length() + AddressConfigManager.getInstance().videoUrls.length() + AddressConfigManager.getInstance().cdnUrls.length() + AddressConfigManager.getInstance().assetUrls.length() + AddressConfigManager.getInstance().apiUrls.length() + AddressConfigManager.getInstance().imageUrls.length() + AddressConfigManager.getInstance().mediaUrls.length() + AddressConfigManager.getInstance().pageUrls.length() + AddressConfigManager.getInstance().staticUrls.length() + AddressConfigManager.getInstance().dataUrls.length() + AddressConfigManager.getInstance().fontUrls.length();
        this.completedCount = 0;
        // Every channel key starts as false so that showResult can unbox each lookup, and a
        // channel with no accepted answer keeps false.
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        this.successMap.put(PairDecoder.decodePair("", ""), false);
        // One call per address list, each with its own channel name; the name selects the path
        // suffix and keys the success and saved-index maps.
        checkItems(AddressConfigManager.getInstance().baseUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().hostUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().videoUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().cdnUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().assetUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().apiUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().imageUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().mediaUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().pageUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().staticUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().dataUrls, PairDecoder.decodePair("", ""));
        checkItems(AddressConfigManager.getInstance().fontUrls, PairDecoder.decodePair("", ""));
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_app_network;
    }

    @Override
    public void initLayoutView() {
        this.mTitleBar.setAppTitle(MainApplication.getAppString(R.string.app_network_title));
        this.loadingView = (TextView) findViewById(R.id.loading_view);
        this.tipsView = (TextView) findViewById(R.id.tips_view1);
        this.resultLayout = findViewById(R.id.result_layout);
        this.resultFailLayout = findViewById(R.id.result_fail_layout);
        this.signInButton = (TextView) findViewById(R.id.sign_in_button);
        this.errorTipsButton1 = (TextView) findViewById(R.id.error_tips_btn1);
        this.errorTipsButton2 = (TextView) findViewById(R.id.error_tips_btn2);
        this.deviceIdView = (TextView) findViewById(R.id.title_view1);
        this.deviceModelView = (TextView) findViewById(R.id.title_view2);
        this.firstResultView = (TextView) findViewById(R.id.title_view3);
        this.secondResultView = (TextView) findViewById(R.id.title_view4);
        this.appVersionView = (TextView) findViewById(R.id.title_view5);
        this.thirdResultView = (TextView) findViewById(R.id.title_view6);
        this.statusView = (TextView) findViewById(R.id.title_view7);
        this.signInButton.setOnClickListener(this);
        this.errorTipsButton1.setOnClickListener(this);
        this.errorTipsButton2.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        // Device id, manufacturer with model, and app version are shown before the check starts;
        // they do not depend on its results.
        this.deviceIdView.setText(PairDecoder.decodePair("", "") + ScreenUtil.getDeviceId());
        this.deviceModelView.setText(Build.MANUFACTURER + " " + Build.MODEL);
        this.appVersionView.setText(BuildConfig_.getVersionName());
        this.statusView.setText(MainApplication.getAppString(R.string.app_network_status2));
        this.statusView.setTextColor(getResources().getColor(R.color.color_chart_a));
        // The check starts as soon as the screen is filled, with no user action needed.
        startCheck();
    }

    @Override
    public void showLoading() {
        if (this.signInButton != null) {
            this.signInButton.setText(MainApplication.getAppString(R.string.app_network_btn2));
            this.signInButton.setBackgroundResource(R.drawable.common_big_btn_bg_untext);
            this.signInButton.setClickable(false);
        }
    }

    @Override
    public void hideLoading() {
        if (this.signInButton != null) {
            this.signInButton.setText(MainApplication.getAppString(R.string.app_network_btn1));
            this.signInButton.setBackgroundResource(R.drawable.common_big_btn_bg);
            this.signInButton.setClickable(true);
        }
    }

    /**
     * Static entry used by the anonymous callbacks to hand an item to the activity instance.
     */
    public static void dispatchItemResult(DistributionSuicideActivity activity, JSONObject result) {
        activity.onItemResult(result);
    }

    public static void dispatchResult(DistributionSuicideActivity activity, JSONObject result) {
        activity.showResult(result);
    }

    public static void dispatchErrorDialog(DistributionSuicideActivity activity, int type) {
        activity.showErrorDialog(type);
    }

    public static void dispatchSubmit(DistributionSuicideActivity activity) {
        activity.submitCheck();
    }
}
