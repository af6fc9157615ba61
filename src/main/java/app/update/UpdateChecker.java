/*
 * Checks for a newer remote configuration and applies it. checkUpdate first probes the base URLs
 * from AddressConfigManager on an io scheduler and stores the index of the server that answers
 * through GTConfig. It then refreshes the indices and calls postUpdateCheck, which posts channel,
 * version and phone parameters. When the returned version differs from the stored config version,
 * fetchUpdateInfo downloads the file from the returned path, moved onto the probed host. It saves
 * and reloads the config, then either shows a restart dialog or reports through the listener. The
 * static updating flag stops version requests from overlapping.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import ui.presenter.BasePresenter;

import com.base.common.BuildConfig_;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.config.AddressConfigManager;
import app.config.AppConfig;
import app.config.ReportCallback;
import app.config.ApiClient;

import app.MainApplication;
import app.account2.AccountApi;
import app.callback.ItemSelectListener;
import app.channel2.ChannelInfo;
import app.crypto.PairDecoder;
import channel.ChannelConfig;
import json.JsonList;
import app.log2.Logger;
import app.history.loss.AssetReader;
import app.update2.UpgradeDialog;
import app.json.JsonUtils;

import hyh.ph.bn.R;

import injury.perfect.away.TelephoneRecall;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results go to the ItemSelectListener given at construction: onItemSelected(1, "") when nothing
 * is applied or a local step fails, onItemSelected(2, "") when the version request fails, and
 * onIndexChanged(1) when a new config was applied without a restart.
 */
public class UpdateChecker extends BasePresenter {
    public String logTag = PairDecoder.decodePair("", "");
    public ItemSelectListener listener;
    /**
     * Reused across calls: postUpdateCheck overwrites the same keys on each run, and
     * fetchUpdateInfo sends this same map as the query parameters of the download.
     */
    public HashMap params = new HashMap();
    /**
     * Body of the last version request, serialized from params with the gson field that
     * BasePresenter provides.
     */
    public String configJson = "";
    /**
     * Static, so it is shared by every instance: a second postUpdateCheck while one is in flight
     * answers onItemSelected(1, "") at once without sending anything.
     */
    public static boolean updating;

    public UpdateChecker(ItemSelectListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * version is recorded as the config version only after the downloaded body passes every check
     * below; restartAllowed gates the forced restart only, not the restart on a changed list.
     */
    public void fetchUpdateInfo(Activity activity, String version, String url, boolean restartAllowed) {
        // Snapshot taken before loadConfig replaces AppConfig's configJson, so hasChanged compares
        // the pre-download list with the new one.
        JSONArray old = AppConfig.getInstance().configJson.optJSONArray(PairDecoder.decodePair("", ""));
        ApiClient.getInstance(activity).getWithParams(url, this.params, "", new ReportCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    String body = t.toString().trim();
                    JSONObject json = new JSONObject(body);
                    // A body without this key is rejected before anything is saved, so the stored
                    // version stays old and the next check asks again.
                    if (!json.has(PairDecoder.decodePair("", ""))) {
                        Log.i(UpdateChecker.this.logTag, PairDecoder.decodePair("", ""));
                        UpdateChecker.this.listener.onItemSelected(1, "");
                        return;
                    }
                    // With caching enabled the body must carry a true flag; optBoolean gives false
                    // for a missing key, so a missing flag also rejects it.
                    if (AppConfig.getInstance().isCacheEnabled() && !json.optBoolean(PairDecoder.decodePair("", ""))) {
                        Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        UpdateChecker.this.listener.onItemSelected(1, "");
                        return;
                    }
                    // The integer must match the current config's; optInt gives 0 when the key is
                    // absent, so two missing values compare equal and pass.
                    if (AppConfig.getInstance().configJson.optInt(PairDecoder.decodePair("", "")) != json.optInt(PairDecoder.decodePair("", ""))) {
                        UpdateChecker.this.listener.onItemSelected(1, "");
                        return;
                    }
                    // Stored before the file is written, so an exception in the save or reload
                    // below still leaves this version recorded.
                    GTConfig.instance().saveConfigVersion(version);
                    // The file suffix is chosen the same way as the version parameter in
                    // postUpdateCheck: ChannelInfo.extra when set, otherwise the build version
                    // code.
                    if (ChannelInfo.extra.equals("")) {
                        AssetReader.save(AppConfig.getInstance().configPath + BuildConfig_.getVersionCode(), body);
                    } else {
                        AssetReader.save(AppConfig.getInstance().configPath + ChannelInfo.extra, body);
                    }
                    // Reloading makes AppConfig.configJson hold the saved body, and later reads,
                    // including the next postUpdateCheck, use the new values.
                    AppConfig.getInstance().loadConfig();
                    Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    boolean forceRestart = json.optBoolean(PairDecoder.decodePair("", ""));
                    JSONArray newList = json.optJSONArray(PairDecoder.decodePair("", ""));
                    // After the dialog is shown, the app's mcPresenter is detached and cleared,
                    // and the listener is not called on this path.
                    if (restartAllowed && forceRestart) {
                        UpdateChecker.this.showRestartDialog();
                        if (MainApplication.getApp().mcPresenter != null) {
                            MainApplication.getApp().mcPresenter.attachView(null);
                            MainApplication.getApp().mcPresenter = null;
                        }
                        return;
                    }
                    // A changed list still forces the dialog when accountStatus is 3, even if
                    // restartAllowed is false; for example, an old list of two items and a new
                    // list of three makes hasChanged true.
                    if (UpdateChecker.this.hasChanged(old, newList) && GTConfig.instance().accountStatus == 3) {
                        UpdateChecker.this.showRestartDialog();
                        if (MainApplication.getApp().mcPresenter != null) {
                            MainApplication.getApp().mcPresenter.attachView(null);
                            MainApplication.getApp().mcPresenter = null;
                        }
                        return;
                    }
                    UpdateChecker.this.listener.onIndexChanged(1);
                } catch (Exception e) {
                    // Parse errors and save or reload failures end here and are reported like an
                    // unchanged config.
                    Log.d(UpdateChecker.this.logTag, PairDecoder.decodePair("", "") + e.getMessage());
                    UpdateChecker.this.listener.onItemSelected(1, "");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                UpdateChecker.this.listener.onItemSelected(1, "");
                Logger.logDebug(UpdateChecker.this.logTag, PairDecoder.decodePair("", "") + msg);
            }
        });
    }

    /**
     * Called by checkUpdate after probing, so AddressConfigManager's baseUrl already points at the
     * selected server.
     */
    public void postUpdateCheck(Activity activity, boolean restartAllowed) {
        if (updating) {
            this.listener.onItemSelected(1, "");
            return;
        }
        updating = true;
        try {
            int portNumber = ChannelConfig.getPortNumber();
            // A port number of 10 selects the first of two values for this parameter.
            this.params.put(PairDecoder.decodePair("", ""), portNumber == 10 ? PairDecoder.decodePair("", "") : PairDecoder.decodePair("", ""));
            this.params.put(PairDecoder.decodePair("", ""), ChannelInfo.appId);
            this.params.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            if (ChannelInfo.extra.equals("")) {
                this.params.put(PairDecoder.decodePair("", ""), BuildConfig_.getVersionCode());
            } else {
                this.params.put(PairDecoder.decodePair("", ""), ChannelInfo.extra);
            }
            // The port number is placed between two fixed pieces of text.
            this.params.put(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + portNumber + PairDecoder.decodePair("", ""));
            this.params.put(PairDecoder.decodePair("", ""), AppConfig.getInstance().configJson.optString(PairDecoder.decodePair("", "")));
            this.params.put(PairDecoder.decodePair("", ""), GTConfig.instance().getLoginPhone());
            // Serialized after every put, so the body holds all parameters from this run.
            this.configJson = this.gson.toJson(this.params);
            Log.i(this.logTag, PairDecoder.decodePair("", "") + this.configJson);
        } catch (Exception e) {
            // Clearing the flag here keeps a failure while building the parameters from blocking
            // later checks.
            updating = false;
            this.listener.onItemSelected(1, "");
            return;
        }
        String path = PairDecoder.decodePair("", "");
        // Kept final so the callback can hand it to replaceHost.
        final String url = AddressConfigManager.getInstance().baseUrl + path;
        ApiClient.getInstance(activity).postSigned(url, this.configJson, "", new ReportCallback() {
            @Override
            public void onSuccess(Object t) {
                try {
                    // Cleared on entry, so a new check can start while fetchUpdateInfo is still
                    // downloading.
                    UpdateChecker.updating = false;
                    Log.i(UpdateChecker.this.logTag, PairDecoder.decodePair("", "") + t.toString());
                    TelephoneRecall.Data data = UpdateChecker.this.gson.fromJson(t.toString(), TelephoneRecall.class).getData();
                    String version = data.getVersion();
                    String filePath = data.getFilePath();
                    Log.i(UpdateChecker.this.logTag, GTConfig.instance().getConfigVersion() + PairDecoder.decodePair("", "") + version);
                    // A download happens only for a non-empty version that differs from the stored
                    // one: stored 5 and returned 6 fetches, while returned 5 or empty reports
                    // onItemSelected(1, "").
                    if (!TextUtils.isEmpty(version) && !GTConfig.instance().getConfigVersion().equals(version)) {
                        // The returned path keeps its own path and query but takes the scheme,
                        // host and port of the request URL, so the download goes to the server
                        // that answered the probe.
                        String rewrittenUrl = UpdateChecker.this.replaceHost(url, filePath);
                        Log.i(UpdateChecker.this.logTag, rewrittenUrl);
                        UpdateChecker.this.fetchUpdateInfo(activity, version, rewrittenUrl, restartAllowed);
                        return;
                    }
                    UpdateChecker.this.listener.onItemSelected(1, "");
                } catch (Exception e2) {
                    UpdateChecker.this.listener.onItemSelected(1, "");
                    Log.d(UpdateChecker.this.logTag, PairDecoder.decodePair("", "") + e2.getMessage());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(UpdateChecker.this.logTag, PairDecoder.decodePair("", "") + msg);
                UpdateChecker.updating = false;
                // Code 2 separates a failed request from the code 1 outcomes.
                UpdateChecker.this.listener.onItemSelected(2, "");
            }
        });
    }

    // Puts the scheme, host and port of oldUrl in place of those of newUrl.
    public final String replaceHost(String oldUrl, String newUrl) {
        try {
            URL oldUrlObj = new URL(oldUrl);
            String host = oldUrlObj.getHost();
            int port = oldUrlObj.getPort();
            // The prefix before the host depends on whether the URL contains a given substring;
            // getPort returns -1 when the URL has no explicit port, so the port is appended after
            // a separator only when one was written.
            String oldBase = oldUrl.contains(PairDecoder.decodePair("", "")) ? PairDecoder.decodePair("", "") + host : PairDecoder.decodePair("", "") + host;
            if (port != -1) {
                oldBase = oldBase + PairDecoder.decodePair("", "") + port;
            }
            Log.i(this.logTag, PairDecoder.decodePair("", "") + oldBase);
            URL newUrlObj = new URL(newUrl);
            String host2 = newUrlObj.getHost();
            int port2 = newUrlObj.getPort();
            String newBase = newUrl.contains(PairDecoder.decodePair("", "")) ? PairDecoder.decodePair("", "") + host2 : PairDecoder.decodePair("", "") + host2;
            if (port2 != -1) {
                newBase = newBase + PairDecoder.decodePair("", "") + port2;
            }
            Log.i(this.logTag, PairDecoder.decodePair("", "") + newBase);
            // String.replace swaps every occurrence of newBase in newUrl; if newBase does not
            // occur, newUrl comes back unchanged.
            return newUrl.replace(newBase, oldBase);
        } catch (MalformedURLException e) {
            // If either URL cannot be parsed, newUrl is returned as it is.
            return newUrl;
        }
    }

    // Probes every base URL; the first one that answers is stored as the selected index.
    public final void fetchEach(JSONArray urlArr, String path, String cfgKey, ObservableEmitter<Void> emitter) {
        // Shared by every callback of this call, so only the first success writes the index and
        // later successes return early.
        final AtomicBoolean isServerSelected = new AtomicBoolean(false);
        for (int i = 0; i < urlArr.length(); i++) {
            try {
                final String base = urlArr.getString(i) + path;
                final int index = i;
                ApiClient.getInstance(MainApplication.getApp()).getWithParams(base, new HashMap(), AccountApi.currentToken(), new ReportCallback() {
                    @Override
                    public void onSuccess(Object t) {
                        // RxJava ignores completions after the first, so whichever callback fires
                        // first, success or failure, ends the wait in checkUpdate; a success
                        // arriving later still stores its index.
                        if (isServerSelected.get()) {
                            return;
                        }
                        Log.d(UpdateChecker.this.logTag, PairDecoder.decodePair("", "") + cfgKey + PairDecoder.decodePair("", "") + index + PairDecoder.decodePair("", "") + base);
                        GTConfig.instance().setIntValue(cfgKey, index);
                        isServerSelected.set(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d(UpdateChecker.this.logTag, PairDecoder.decodePair("", "") + base);
                        emitter.onComplete();
                    }
                });
            } catch (JSONException e) {
                Log.d(this.logTag, PairDecoder.decodePair("", "") + cfgKey);
                emitter.onComplete();
                // Rethrowing stops the loop at the bad element, while requests already started
                // keep running.
                throw new RuntimeException(e);
            }
        }
    }

    // With a single base URL (or none) index 0 is used without probing.
    private void fetchPending(JSONArray baseUrls, String configKey, String methodName, ObservableEmitter<Void> emitter) throws Exception {
        // Only null or a one-element array skips probing; any other length, including zero, goes
        // through fetchEach.
        if (baseUrls != null && baseUrls.length() != 1) {
            // The path suffix is added only for one method name; otherwise the bare base URL is
            // probed.
            String path = methodName.equals(PairDecoder.decodePair("", "")) ? PairDecoder.decodePair("", "") : "";
            fetchEach(baseUrls, path, configKey, emitter);
            return;
        }
        GTConfig.instance().setIntValue(configKey, 0);
        emitter.onComplete();
    }

    /**
     * Observable.create is cold, so no probe starts until checkUpdate subscribes; the emitter
     * never emits items, only completion.
     */
    public final ObservableSource<Void> createFetchObservable(JSONArray baseUrls, String methodName, String configKey) {
        Log.d(this.logTag, PairDecoder.decodePair("", "") + baseUrls.length() + PairDecoder.decodePair("", "") + methodName);
        return Observable.create(emitter -> fetchPending(baseUrls, configKey, methodName, emitter));
    }

    public void checkUpdate(final Activity activity, final boolean restartAllowed) {
        Log.d(this.logTag, PairDecoder.decodePair("", ""));
        ArrayList arrayList = new ArrayList();
        // merge completes only after every source in the list completes, so further probes added
        // here would all finish before postUpdateCheck runs.
        arrayList.add(createFetchObservable(AddressConfigManager.getInstance().baseUrls, PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")));
        Observable.merge(arrayList).subscribeOn(Schedulers.io()).subscribe(new Observer<Void>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Void value) {
            }

            // An error from a probe is dropped here, and postUpdateCheck is then not called.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                Log.d(UpdateChecker.this.logTag, PairDecoder.decodePair("", ""));
                // Refreshed after the probe stored its index, so the URL that postUpdateCheck
                // builds uses the selected server.
                AddressConfigManager.getInstance().refreshIndices();
                UpdateChecker.this.postUpdateCheck(activity, restartAllowed);
            }
        });
    }

    /**
     * Nothing is shown unless the current activity is a BaseActivity; callers clear mcPresenter
     * either way.
     */
    public void showRestartDialog() {
        final Activity activity = AppActivities.getSingleton().currentActivity();
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        // runOnUiThread creates the dialog on the main thread whatever thread the caller is on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivity baseActivity = (BaseActivity) activity;
                UpgradeDialog updateDialog = new UpgradeDialog(baseActivity, MainApplication.getAppString(R.string.dialog_exit_title),
                        MainApplication.getAppString(R.string.dialog_exit_conntent), "", new Handler(),
                        MainApplication.getAppString(R.string.dialog_exit_pos), true, new UpgradeDialog.ClickCallback() {
                    @Override
                    public void onSelected(int id) {
                        // Only the instant-upgrade button restarts the app.
                        if (id == R.id.tv_instant_upgrade) {
                            // Relaunch the app from its launcher activity and kill the current process.
                            Intent intent = Intent.makeRestartActivityTask(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent());
                            activity.startActivity(intent);
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                        }
                    }
                });
                // Cancelable and touch-outside are turned off right after showing, so back and
                // outside taps cannot dismiss the dialog.
                if (!updateDialog.isShowing()) {
                    updateDialog.show();
                    updateDialog.setCancelable(false);
                    updateDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    /**
     * Lists of different length count as changed; otherwise the value under one key is compared
     * position by position, so a reordered list with differing values also counts as changed.
     */
    public final boolean hasChanged(JSONArray oldList, JSONArray newList) {
        JsonList oldItems = JsonUtils.toJsonList(oldList);
        JsonList newItems = JsonUtils.toJsonList(newList);
        if (oldItems.size() != newItems.size()) {
            return true;
        }
        int size = oldItems.size();
        for (int i = 0; i < size; i++) {
            if (oldItems.get(i).getValue(PairDecoder.decodePair("", ""))
                    != newItems.get(i).getValue(PairDecoder.decodePair("", ""))) {
                return true;
            }
        }
        return false;
    }
}
