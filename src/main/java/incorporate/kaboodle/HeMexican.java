/*
 * Receives numbered server and SDK events, updates shared stores and session flags, and
 * republishes the results on RxBus, mostly as Bundles. Some events are posted sticky so a
 * subscriber that attaches later still gets the latest state, and others are plain one-off posts.
 * One shared object comes from instance(). subscribe() attaches a network listener that turns
 * upgrade checks and the SDK network state on or off, and unsubscribe() detaches it. seqList links
 * a request sequence, stored as a string, to a type tag recorded by addSeqList; replies 7000 and
 * 7001 read that tag to choose their route. Dialogs and other activity calls are sent to the
 * current activity through runOnUiThread.
 */
package incorporate.kaboodle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.base.common.GTConfig;
import com.libs.base.AppActivities;
import com.networkbench.agent.impl.NBSAppAgent;

import account.AccountInfo;
import dialog3.ConfirmDialog;
import app.MainApplication;
import app.config.AppConfig;
import config.ServerSettings;
import app.crypto.PairDecoder;
import app.dialog.ActionDialog;
import history.HistoryStore;
import app.json.JsonUtils;
import app.ui.LoadingDialog;
import app.log2.Logger;
import account.NetworkUtils;
import app.params.ParamMap;
import app.ui.popup.PopupHelper;
import app.product.ProductManager;
import quote.QuoteState;
import bus.RxBus;
import sdk.bridge.SdkBridge;
import session.SessionData;
import storage.ConfigStore;
import tracking.EventTracker;
import app.trading.TradeDataManager;
import app.update2.UpgradeManager;

import dust.emphasize.emotion.red.BladeProceed;
import dust.emphasize.survival.israeli.PortionAttach;

import fair.couch.rank.again.ChristianAnalyst;

import injury.more.plot.my.RelationBetween;
import injury.roof.accident.amazing.OrientationRangeActivity;
import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import map.grandfather.hot.luck.IssueIngredientReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import solar.reading.diet.although.EventDining;
import solar.reading.pretend.site.UsualNor;

import very.gear.internet.listen.CommitCutActivity;
import very.therapy.spread.prisoner.MinorityHerselfActivity;

import app.ui.user.LoginActivity;

/**
 * Subclass of RelationBetween that overrides both onServerResponse overloads: one for replies
 * carrying a binary object with a length and id, one for replies carrying a JSON string. Its
 * fields are public and shared by every caller of instance().
 */
public class HeMexican extends RelationBetween {
    public static int mainNum = 0;
    /**
     * Text for the login-expired dialog, set from the assets JSON by dataId in event 1000. The UI
     * runnables read this field when they run, not when they are posted, so a later event can
     * replace it before an earlier dialog appears.
     */
    public String mContent ="";
    /**
     * Filled by instance() on first use and kept for the life of the process unless reassigned,
     * since the field is public.
     */
    public static HeMexican instance;
    /**
     * Keys are request sequence numbers as decimal strings (built as "" + param), values are type
     * tags; storing the same key again replaces the earlier tag.
     */
    public HashMap<String, String> seqList = new HashMap<>();
    /**
     * Created together with the object, so subscribe() and unsubscribe() register and unregister
     * the same receiver.
     */
    public IssueIngredientReceiver mReceiver = new IssueIngredientReceiver();
    public static int curSeq = 100;

    /**
     * Creates the shared object lazily on the first call and returns the stored one on every later
     * call.
     */
    public static HeMexican instance() {
        if (instance == null) {
            instance = new HeMexican();
        }
        return instance;
    }

    /**
     * Records the tag that a later 7000 or 7001 reply with the same param will read, logging the
     * pair first. Example: addSeqList("105", tag) makes a reply with param 105 look up that tag.
     */
    public void addSeqList(String s, String value) {
        Logger.error(PairDecoder.decode("", "") + s + PairDecoder.decode("", "") + value);
        seqList.put(s, value);
    }

    /**
     * Packs two ints and a string under three decoded keys into a new Bundle. Most events forward
     * param, dataId and msg this way; one 1000 branch passes 1100 in place of dataId.
     */
    private synchronized Bundle bundleRxBus(int arg1, int arg2, String data) {
        Bundle bundle = new Bundle();
        bundle.putInt(PairDecoder.decode("", ""), arg1);
        bundle.putInt(PairDecoder.decode("", ""), arg2);
        bundle.putString(PairDecoder.decode("", ""), data);
        return bundle;
    }

    public void getNoticWran(Bundle bd,int type) {
        // The cast requires the foreground activity to be a BaseActivity. When there is no
        // activity, or it is finishing, the notice is dropped without a retry.
        BaseActivity activity = (BaseActivity) AppActivities.getSingleton().currentActivity();
        if (activity != null && !activity.isFinishing()) {
            // The activity's own getNoticWran runs on the UI thread. Any exception it throws is
            // logged with its message and not rethrown.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        activity.getNoticWran(activity,bd,type);
                    } catch(Exception e){
                        Logger.info(PairDecoder.decode("", "")+e.getMessage());
                    }
                }
            });
        }
    }
    /**
     * The 7000 handler calls this after it has posted its result, so on that path each sequence
     * entry is used once.
     */
    public void removeSeqList(String s) {
        seqList.remove(s);
    }

    /**
     * Registers with the application context, so the listener lives on across activities. Remove
     * it with unsubscribe() on the same object.
     */
    public void subscribe() {
        mReceiver.register(MainApplication.getApp(), new IssueIngredientReceiver.NetworkListener() {
            @Override
            public void onNetworkChanged(boolean isAvailable) {
                // Posted sticky before the activity check, so subscribers receive the network
                // state even when no activity is in front.
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), isAvailable);
                final Activity currentActivity = AppActivities.getSingleton().currentActivity();
                if (currentActivity == null) {
                    return;
                }
                // When online, upgrades are enabled again and the SDK gets the actual network
                // type. An upgrade check is scheduled only outside the login screen, and only once
                // GTConfig reports the main screen was shown.
                if (isAvailable) {
                    Logger.error(PairDecoder.decode("", ""));
                    UpgradeManager.getInstance().upgradeEnabled =true;
                    SdkBridge.getInstance().updateAsync(NetworkUtils.getNetworkType(currentActivity),true);
                    if(!(currentActivity instanceof LoginActivity)) {
                        if (GTConfig.instance().hasShowMain) {
                            UpgradeManager.getInstance().scheduleUpgradeCheck();
                        }
                    }
                } else {
                    // When offline, any upgrade prompt is dismissed first, then upgrades are
                    // disabled and the SDK is given network type 0 with the flag false.
                    UpgradeManager.getInstance().onDismiss(true);
                    UpgradeManager.getInstance().upgradeEnabled =false;
                    SdkBridge.getInstance().updateAsync(0,false);
                    Logger.error(PairDecoder.decode("", ""));
                }
            }
        });
    }

    /**
     * Pairs with subscribe() and unregisters the same mReceiver from the application context.
     */
    public void unsubscribe() {
        mReceiver.unregister(MainApplication.getApp());
    }

    /**
     * Object-payload overload. Each handled ID ends with one plain post of a Bundle that always
     * holds param and dataLen; IDs other than 10001, 10002 and 10005 do nothing.
     */
    @Override
    public void onServerResponse(int nId, int param, Object data, int dataLen, int dataId) {
        Bundle bd = new Bundle();
        switch (nId) {
            case 10001: {
                // When data is not an EventDining, only the fallback log runs; the bundle is still
                // posted, holding just param and dataLen.
                if (data instanceof EventDining) {
                    EventDining itemInfo = (EventDining) data;
                    // Both analysts always go into the bundle. unbindAnalyst fills them only when
                    // a position is built below; otherwise subscribers receive freshly constructed
                    // objects.
                    ChristianAnalyst  chainSeek ;
                    chainSeek = new ChristianAnalyst();
                    ChristianAnalyst wToken;
                    wToken = new ChristianAnalyst();

                    Logger.info(PairDecoder.decode("", "") + nId
                            + PairDecoder.decode("", "") + itemInfo.uiCodeID
                            + PairDecoder.decode("", "") + itemInfo.uiInterval
                            + PairDecoder.decode("", "") + itemInfo.uiParam
                            + PairDecoder.decode("", "") + itemInfo.uiStartTime
                            + PairDecoder.decode("", "") + itemInfo.nShNum
                            + PairDecoder.decode("", "") + dataLen
                            + PairDecoder.decode("", "") + dataId);
                    ArrayList array = new ArrayList<>();
                    // createPortions fills array from the item's code, interval, parameter, start
                    // time and count.
                    SdkBridge.getInstance().createPortions(itemInfo.uiCodeID, itemInfo.uiInterval, itemInfo.uiParam, itemInfo.uiStartTime, itemInfo.nShNum, array);
                    // Builds a position only when nShNum is nonzero and dataLen and uiAppend are
                    // not both nonzero. Example: nShNum 5, dataLen 120, uiAppend 1 skips it; the
                    // same values with uiAppend 0, or with dataLen 0, go on to build it.
                    if (itemInfo.nShNum != 0 && !(dataLen != 0 && itemInfo.uiAppend != 0)) {
                        Logger.info(PairDecoder.decode("", "") + array.size());
                        if (array.size() > 0) {
                            // The portion count is passed negated: a list of 3 portions gives
                            // createProceed(code, -3, startTime, 1).
                            BladeProceed position = TradeDataManager.getInstance().createProceed(itemInfo.uiCodeID, -array.size(), itemInfo.uiStartTime,1);
                            SdkBridge.getInstance().unbindAnalyst(SessionData.getInstance().getPrimaryCode(), chainSeek, 0);
                            // chainSeek is reset right after the primary code fills it and before
                            // the secondary code fills wToken. Changing this order changes what
                            // subscribers receive in both objects.
                            chainSeek.reset();
                            SdkBridge.getInstance().unbindAnalyst(SessionData.getInstance().getSecondaryCode(), wToken, 0);
                            // position is in the bundle only when the list was non-empty, so
                            // consumers must allow for it being absent.
                            bd.putSerializable(PairDecoder.decode("", ""), position);
                        }
                    }
                    bd.putSerializable(PairDecoder.decode("", ""), itemInfo);
                    bd.putSerializable(PairDecoder.decode("", ""), chainSeek);
                    bd.putSerializable(PairDecoder.decode("", ""), wToken);
                    bd.putSerializable(PairDecoder.decode("", ""), array);
                } else {
                    Logger.info(PairDecoder.decode("", "") + nId
                            + PairDecoder.decode("", "") + param
                            + PairDecoder.decode("", "") + dataLen);
                }
                // Added on both paths, so every 10001 post carries param and dataLen whatever the
                // payload was.
                bd.putInt(PairDecoder.decode("", ""), param);
                bd.putInt(PairDecoder.decode("", ""), dataLen);
                RxBus.getInstance().post(PairDecoder.decode("", ""), bd);
                break;
            }
            case 10002: {
                if (data instanceof EventDining) {
                    EventDining itemInfo = (EventDining) data;
                    ArrayList array = new ArrayList<>();
                    // Unlike 10001, this list comes from processNorList using only the code and
                    // start time. No position or analysts are attached.
                    SdkBridge.getInstance().processNorList(itemInfo.uiCodeID, itemInfo.uiStartTime, array);
                    Logger.info(PairDecoder.decode("", "") + array.size());
                    bd.putSerializable(PairDecoder.decode("", ""), itemInfo);
                    bd.putSerializable(PairDecoder.decode("", ""), array);
                } else {
                    Logger.info(PairDecoder.decode("", "") + nId
                            + PairDecoder.decode("", "") + param
                            + PairDecoder.decode("", "") + dataLen);
                }
                bd.putInt(PairDecoder.decode("", ""), param);
                bd.putInt(PairDecoder.decode("", ""), dataLen);
                RxBus.getInstance().post(PairDecoder.decode("", ""), bd);
                break;
            }
            case 10005: {
                // Only logs the payload. The bundle posted below carries just param and dataLen,
                // whatever type data had.
                Logger.info(PairDecoder.decode("", "") + nId
                        + PairDecoder.decode("", "") + dataLen
                        + PairDecoder.decode("", "") + dataId);
                if (data instanceof EventDining) {
                    EventDining itemInfo = (EventDining) data;
                    Logger.info(PairDecoder.decode("", "") + nId
                            + PairDecoder.decode("", "") + itemInfo.uiCodeID
                            + PairDecoder.decode("", "") + itemInfo.uiInterval
                            + PairDecoder.decode("", "") + itemInfo.uiParam
                            + PairDecoder.decode("", "") + itemInfo.uiStartTime
                            + PairDecoder.decode("", "") + itemInfo.nShNum
                            + PairDecoder.decode("", "") + dataLen
                            + PairDecoder.decode("", "") + dataId);
                } else {
                    Logger.info(PairDecoder.decode("", "") + nId
                            + PairDecoder.decode("", "") + param
                            + PairDecoder.decode("", "") + dataLen);
                }
                bd.putInt(PairDecoder.decode("", ""), param);
                bd.putInt(PairDecoder.decode("", ""), dataLen);
                RxBus.getInstance().post(PairDecoder.decode("", ""), bd);
                break;
            }
            default:
                break;
        }
    }

    // 按事件 ID 分发服务器返回的数据
    @Override
    public void onServerResponse(int nId, int param, int dataId, int dataLen, String msg) {
        // Shared by all cases: lstOrderId and value hold the result a case builds, and item is the
        // ParamMap used by 7000. All three start as null on each call.
        ArrayList<Integer> lstOrderId = null;
        ParamMap item = null;
        Object value = null;
        // A case usually updates a store or flag first and then posts, so subscribers read the new
        // state. IDs not listed reach default and are ignored.
        switch (nId) {
            case 5001:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", ""));
                // loadCategoryIds runs before the scan, so categories are stored even when no
                // element sets the flag.
                if (msg != null && JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().loadCategoryIds(param, msg);
                    try {
                        JSONArray arr = new JSONArray(msg);
                        if (arr.length() > 0) {
                            // Stops at the first element whose decoded int field is nonzero and
                            // sets the flag named by param. A non-object element makes
                            // optJSONObject return null, and the resulting exception ends the scan
                            // silently; a missing field ends it the same way.
                            for (int index = 0; index < arr.length(); index++) {
                                if (arr.optJSONObject(index).getInt(PairDecoder.decode("", "")) != 0) {
                                    ProductManager.getInstance().putFlag("" + param, true);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Only param 14 can post here, and only once ProductManager has the decoded flag
                // set. Other params update the store without posting.
                if (param == 14 && ProductManager.getInstance().isFlagged(PairDecoder.decode("", ""))) {
                    RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                }
                break;
            case 5002:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "") + msg);
                // Only the first array element is used. If msg is valid but the array is empty, or
                // parsing throws, value stays null and null is posted.
                if (JsonUtils.isValid(msg)) {
                    try {
                        JSONArray jsonArray = new JSONArray(msg);
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObj = jsonArray.getJSONObject(0);
                            value = ProductManager.getInstance().upsertItem(jsonObj.optInt(PairDecoder.decode("", "")), jsonObj);
                        }
                    } catch (Exception e) {
                    }
                    RxBus.getInstance().post(PairDecoder.decode("", ""), value);
                }
                break;
            case 5005:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", ""));
                // The flags for param and for the decoded key are set, and the ordered ids
                // refreshed, even when msg is invalid, so screens waiting for this event still
                // proceed.
                if (JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().loadItems(msg);
                }
                if (!ProductManager.getInstance().isFlagged("" + param)) {
                    ProductManager.getInstance().putFlag("" + param, true);
                }
                ProductManager.getInstance().putFlag(PairDecoder.decode("", ""), true);
                ProductManager.getInstance().refreshOrderedIds();
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 5006:
                // The post below happens on every path. Subscribers get a copy of the updated
                // item, or null when msg is invalid, the array is empty, parsing throws or
                // updateExisting returns null.
                if (JsonUtils.isValid(msg)) {
                    try {
                        JSONArray jsonArray = new JSONArray(msg);
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObj = jsonArray.getJSONObject(0);
                            ParamMap updated = ProductManager.getInstance()
                                    .updateExisting(jsonObj.optInt(PairDecoder.decode("", "")), jsonObj);
                            if (updated != null) {
                                value = updated.copy();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                RxBus.getInstance().post(PairDecoder.decode("", ""), value);
                break;
            case 6002:
            case 6003:
                // currentItem is posted even when msg is invalid, and then holds whatever item was
                // set before.
                if (JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().setCurrentItem(msg);
                }
                RxBus.getInstance()
                        .postSticky(PairDecoder.decode("", ""), ProductManager.getInstance().currentItem);
                break;
            case 7000:
                Logger.info(PairDecoder.decode("", "") + nId + PairDecoder.decode("", "")
                        + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "")
                        + seqList.get("" + param) + PairDecoder.decode("", "") + msg);
                // A match with this tag forwards the raw msg with dataId 0 and leaves the seq
                // entry in place.
                if (PairDecoder.decode("", "").equals(seqList.get("" + param))) {
                    RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, 0, msg));
                } else {
                    // value is set only when msg parses as a JSON object. A parse failure leaves
                    // item and value null, which sends control to the local lookup below.
                    if (JsonUtils.isValid(msg)) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(msg);
                            item = new ParamMap();
                        } catch (Exception e) {
                            jsonObj = null;
                        }
                        if (jsonObj != null) {
                            try {
                                JsonUtils.fillParams(item, jsonObj);
                            } catch (Exception e) {
                            }
                            value = item;
                        }
                    }
                    // 解析失败时按 seq 对应的类型从本地取
                    if (value == null || !item.isNotEmpty()) {
                        // The empty-map test also triggers the lookup when msg parsed but had no
                        // fields. The lookups search by dataId; a tag that matches none of them
                        // leaves value as it was and is only logged.
                        if (PairDecoder.decode("", "").equals(seqList.get("" + param))) {
                            item = ProductManager.getInstance().getPositionItem(dataId);
                            value = item;
                        } else if (PairDecoder.decode("", "").equals(seqList.get("" + param))) {
                            item = ProductManager.getInstance().getPendingItem(dataId);
                            value = item;
                        } else if (PairDecoder.decode("", "").equals(seqList.get("" + param))) {
                            item = ProductManager.getInstance().getRecentItem(dataId);
                            value = item;
                        } else if (PairDecoder.decode("", "").equals(seqList.get("" + param))) {
                            item = ProductManager.getInstance().getPositionItem(dataId);
                            value = item;
                        } else if (PairDecoder.decode("", "").equals(seqList.get("" + param))) {
                            item = ProductManager.getInstance().getPendingItem(dataId);
                            value = item;
                        } else {
                            Logger.error(PairDecoder.decode("", "") + seqList.get("" + param));
                        }
                    }
                    // result is never null. It is a copy of item when value was found, or an empty
                    // ParamMap otherwise, so subscribers always receive a parcelable.
                    ParamMap result = new ParamMap();
                    if (value != null) {
                        result = item.copy();
                    } else {
                        Logger.error(PairDecoder.decode("", ""));
                    }
                    result.logAll();
                    // The entry is removed only on this path, so a second 7000 reply with the same
                    // param finds no tag.
                    removeSeqList("" + param);
                    Bundle bundle = new Bundle();
                    bundle.putInt(PairDecoder.decode("", ""), param);
                    bundle.putInt(PairDecoder.decode("", ""), dataId);
                    bundle.putParcelable(PairDecoder.decode("", ""), result);
                    RxBus.getInstance().post(PairDecoder.decode("", ""), bundle);
                }
                break;
            case 7001:
                Logger.info(PairDecoder.decode("", "") + nId
                        + PairDecoder.decode("", "") + param
                        + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "")
                        + seqList.get("" + param)
                        + PairDecoder.decode("", "") + dataLen
                        + PairDecoder.decode("", "") + msg);
                // These three checks post sticky bundles. The block below still runs afterwards,
                // so a single reply can produce both a sticky post and a plain post.
                if (PairDecoder.decode("", "").equals(seqList.get("" + param))) {
                    RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                } else if (PairDecoder.decode("", "").equals(seqList.get("" + param))) {
                    RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                } else if (PairDecoder.decode("", "").equals(seqList.get("" + param))) {
                    RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                }
                // Reached only when a tag is recorded. The last branch runs only when the tag
                // equals one of the two values rejected by the middle test, and its bundle holds
                // dataLen in place of msg.
                if (seqList.containsKey("" + param)) {
                    if (seqList.get("" + param).equals(PairDecoder.decode("", ""))) {
                        RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                    } else if (!seqList.get("" + param).equals(PairDecoder.decode("", ""))
                            && !seqList.get("" + param).equals(PairDecoder.decode("", ""))) {
                        RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt(PairDecoder.decode("", ""), param);
                        bundle.putInt(PairDecoder.decode("", ""), dataId);
                        bundle.putInt(PairDecoder.decode("", ""), dataLen);
                        RxBus.getInstance().post(PairDecoder.decode("", ""), bundle);
                    }
                } else if (dataId == 39) {
                    BaseActivity activity = (BaseActivity) AppActivities.getSingleton().currentActivity();
                    Logger.info(PairDecoder.decode("", "") + activity.isMainThread());
                    if (!activity.isFinishing() && activity.isResumed) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    activity.showOrderFailDialog();
                                } catch (Exception e) {
                                    Logger.info(PairDecoder.decode("", "") + e.getMessage());
                                }
                            }
                        });
                    }
                }
                break;
            case 8000:
                Logger.error(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId);
                // param 0 clears the selected ids, posts TRUE and records agreement. Any other
                // value posts FALSE, records refusal and also forwards the reply bundle.
                if(param == 0) {
                    ProductManager.getInstance().clearSelectedIds();
                    RxBus.getInstance().post(PairDecoder.decode("", ""), Boolean.TRUE);
                    UpgradeManager.getInstance().setUserAgreed(true);
                }else{
                    RxBus.getInstance().post(PairDecoder.decode("", ""), Boolean.FALSE);
                    UpgradeManager.getInstance().setUserAgreed(false);
                    RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                }
                break;
            case 8001:
                Logger.error(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId);
                // Same split as 8000 but for the main-check flag, and neither branch posts a
                // bundle.
                if(param == 0) {
                    RxBus.getInstance().post(PairDecoder.decode("", ""), Boolean.TRUE);
                    UpgradeManager.getInstance().setMainChecked(true);
                }else{
                    RxBus.getInstance().post(PairDecoder.decode("", ""), Boolean.FALSE);
                    UpgradeManager.getInstance().setMainChecked(false);
                }
                GTConfig.instance().getAccountType();
                break;
            case 10003:
                Logger.info(PairDecoder.decode("", "") + nId + PairDecoder.decode("", "") + param);
                // Forwarded unchanged; no store is touched.
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 10004:
                Logger.info(nId + PairDecoder.decode("", "") + msg
                        + PairDecoder.decode("", "") + param
                        + PairDecoder.decode("", "") + dataId);
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 1000: {
                Logger.logInfo(PairDecoder.decode("", ""),
                        nId + PairDecoder.decode("", "") + dataId + PairDecoder.decode("", "") + dataLen + msg);

                // For param 6 the case always leaves through return or break, so the bundle at the
                // end of this case is posted only for other params.
                if (param == 6) {
                    UpgradeManager.getInstance().setUserAgreed(false);
                    UpgradeManager.getInstance().setMainChecked(false);
                    BaseActivity activity = (BaseActivity) AppActivities.getSingleton().currentActivity();
                    // These returns leave the whole method, after only the two upgrade flags have
                    // been reset. Example: dataId 1004 while a MinorityHerselfActivity is in front
                    // shows nothing and posts nothing.
                    if (dataId == 1004 && (activity instanceof MinorityHerselfActivity||activity instanceof OrientationRangeActivity)) {
                        return;
                    }
                    if (dataId == 1002 && (activity instanceof CommitCutActivity||TextUtils.isEmpty(GTConfig.instance().mCurRealName))) {
                        return;
                    }
                    // The key is dataId as text, for example "1002". org.json optString returns an
                    // empty string when the key is missing.
                    mContent = AppConfig.getInstance().getAssetsJson().optString(dataId+"");
                    GTConfig.instance().mHasKickOut =true;
                    // Outside the login screen, the UI thread closes any loading dialog, action
                    // dialog or popup whose owner is still alive. It then shows the expired-login
                    // dialog and posts TRUE.
                    if (activity != null && !activity.isFinishing()&&!(activity instanceof LoginActivity)) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (LoadingDialog.getCurrent() != null && LoadingDialog.getCurrent().getOwnerActivity() != null && !LoadingDialog.getCurrent().getOwnerActivity().isFinishing()) {
                                    LoadingDialog.getCurrent().dismiss();
                                }
                                if (ActionDialog.getInstance() != null && ActionDialog.getInstance().getOwnerActivity() != null && !ActionDialog.getInstance().getOwnerActivity().isFinishing()) {
                                    ActionDialog.getInstance().dismiss();
                                }
                                if (PopupHelper.getCurrentInstance() != null && PopupHelper.getCurrentInstance().activity != null && !PopupHelper.getCurrentInstance().activity.isFinishing()) {
                                    PopupHelper.getCurrentInstance().dismiss();
                                }
                                ConfirmDialog.showLoginExpired(activity,mContent);
                                RxBus.getInstance().post(PairDecoder.decode("", ""), Boolean.TRUE);
                            }
                        });
                    } else if(activity != null && activity instanceof LoginActivity){
                        // On the login screen the kick-out flag is cleared, no dialog is shown,
                        // and the reply is forwarded with dataId replaced by 1100.
                        GTConfig.instance().mHasKickOut =false;
                        RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, 1100, msg));
                    }
                    break;
                } else if (dataId != 1 && dataId == 34) {
                    BaseActivity activity = (BaseActivity) AppActivities.getSingleton().currentActivity();
                    if (activity != null && !(activity instanceof LoginActivity)) {
                        GTConfig.instance().mHasKickOut =true;
                        UpgradeManager.getInstance().setUserAgreed(false);
                        UpgradeManager.getInstance().setMainChecked(false);
                        mContent = AppConfig.getInstance().getAssetsJson().optString(dataId+"");
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                ConfirmDialog.showLoginExpired(activity,mContent);
                            }
                        });
                    }
                }
                Logger.info(PairDecoder.decode("", ""));
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            }
            case 1100:
                Logger.error(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId);
                // Sticky, so a screen opened after this event still receives it.
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 2001:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", ""));
                // An invalid msg empties the recent list so stale rows are not kept. The loaded
                // flag is set on both paths.
                if (JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().loadRecent(msg);
                }else{
                    ProductManager.getInstance().recentList.reset();
                }
                ProductManager.getInstance().putFlag(PairDecoder.decode("", ""), true);
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 2002:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "") + msg);
                if (JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().insertRecentItem(msg);
                }
                // A plain post, unlike the sticky posts of 2001 and 2003, so only subscribers
                // attached now see an insert.
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 2003:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "") + msg);
                if (JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().updateRecentFromJson(msg);
                }
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 2004:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "") + msg);
                // param is the id removed. msg is not parsed here.
                ProductManager.getInstance().removeRecentById(param);
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 2005: {
                // lstOrderId stays null when msg is invalid, and the bundle then carries a null
                // list under that key.
                if (JsonUtils.isValid(msg)) {
                    lstOrderId = ProductManager.getInstance().collectRecentIds(param, msg);
                    value = lstOrderId;
                }
                Bundle bundle = new Bundle();
                bundle.putInt(PairDecoder.decode("", ""), param);
                bundle.putInt(PairDecoder.decode("", ""), dataId);
                bundle.putIntegerArrayList(PairDecoder.decode("", ""), lstOrderId);
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundle);
                break;
            }
            case 2006:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "") + msg);
                // Same load-or-reset pattern as 2001, but for HistoryStore. The flag is set in
                // ProductManager.
                if (JsonUtils.isValid(msg)) {
                    HistoryStore.getInstance().load(msg);
                } else {
                    HistoryStore.getInstance().items.reset();
                }
                ProductManager.getInstance().putFlag(PairDecoder.decode("", ""), true);
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 2007: {
                if (JsonUtils.isValid(msg)) {
                    // Same as 2005 but the ids are collected from HistoryStore.
                    lstOrderId = HistoryStore.getInstance().collectIds(param, msg);
                    value = lstOrderId;
                }
                Bundle bundle = new Bundle();
                bundle.putInt(PairDecoder.decode("", ""), param);
                bundle.putInt(PairDecoder.decode("", ""), dataId);
                bundle.putIntegerArrayList(PairDecoder.decode("", ""), lstOrderId);
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundle);
                break;
            }
            case 3001:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", ""));
                // Invalid msg resets the pending list; the loaded flag and sticky post follow on
                // both paths.
                if (JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().loadPending(msg);
                } else {
                    ProductManager.getInstance().pendingList.reset();
                }
                ProductManager.getInstance().putFlag(PairDecoder.decode("", ""), true);
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 3003:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "") + msg);
                if (JsonUtils.isValid(msg)) {
                    try {
                        JSONObject jsonObj = new JSONObject(msg);
                        ParamMap map = new ParamMap();
                        JsonUtils.fillParams(map, jsonObj);
                        ProductManager.getInstance().addPending(map);
                        Logger.info(PairDecoder.decode("", "") + map.getInt(PairDecoder.decode("", "")));
                        // Tips are shown only when the decoded int field is 2, 4, 16, 32, 64 or
                        // 160. Any other value still stores the order, without a dialog.
                        if (map.getInt(PairDecoder.decode("", "")) == 2 || map.getInt(PairDecoder.decode("", "")) == 4
                                || map.getInt(PairDecoder.decode("", "")) == 16 || map.getInt(PairDecoder.decode("", "")) == 32
                                || map.getInt(PairDecoder.decode("", "")) == 64 || map.getInt(PairDecoder.decode("", "")) == 160) {
                            BaseActivity activity = (BaseActivity) AppActivities
                                    .getSingleton().currentActivity();
                            if (activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        activity.showOrderTips(activity,map);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Posted even when msg is invalid or parsing threw; in those cases nothing was
                // stored and no tips were shown.
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 3004:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", ""));
                if (JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().loadPendingHistory(msg);
                } else {
                    // This list is emptied with clear(), where the other lists use reset().
                    ProductManager.getInstance().pendingHistoryList.clear();
                }
                ProductManager.getInstance().putFlag(PairDecoder.decode("", ""), true);
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 3005:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "") + msg);
                if (JsonUtils.isValid(msg)) {
                    // Two sticky posts: the updated item when msg is valid (possibly null), then
                    // the reply bundle on every path.
                    ParamMap updated = ProductManager.getInstance().updatePendingFromJson(msg);
                    RxBus.getInstance().postSticky(PairDecoder.decode("", ""), updated);
                }
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 4001:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", ""));
                // Same load-or-reset pattern as 2001 and 3001, applied to the main list.
                if (JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().loadMainItems(msg);
                }else{
                    ProductManager.getInstance().mainList.reset();
                }
                ProductManager.getInstance().putFlag(PairDecoder.decode("", ""), true);
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 4002:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "") + msg);
                if (JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().insertMainItem(msg);
                }
                // Sticky here, unlike the plain post for the matching insert event 2002.
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 4003:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "") + msg);
                if (JsonUtils.isValid(msg)) {
                    ProductManager.getInstance().updateMainFromJson(msg);
                }
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 4004:
            case 4006:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", ""));
                // param is the id removed, for both 4004 and 4006.
                ProductManager.getInstance().removeMainById(param);
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 4005:
                if (JsonUtils.isValid(msg)) {
                    // Only a valid msg updates the main list, but the bundle is posted either way.
                    ProductManager.getInstance().updateMainAndCollect(param, msg);
                }
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 8005:
                // Only dataId 0 records param as the latest version. Nothing is posted for this
                // event.
                if (dataId == 0) {
                    UpgradeManager.getInstance().setLatestVersion(param);
                }
                break;
            case 9001:
                // Same path as 40004, except it passes type 1 where 40004 passes type 2.
                getNoticWran(bundleRxBus(param, dataId, msg),1);
                break;
            case 9002:
                Logger.info(nId + PairDecoder.decode("", "") + msg
                        + PairDecoder.decode("", "") + param
                        + PairDecoder.decode("", "") + dataId);
                // The upload runs only when param equals the signed-in user's id and uploads are
                // enabled in AppConfig.
                if (param == AccountInfo.getUserId() && AppConfig.getInstance().isUploadEnabled()) {
                    UploadConfigFile();
                }
                break;
            case 9003:
                // Needs a message longer than one character that is also valid JSON; a null or
                // one-character msg is skipped.
                if (msg != null && msg.length() > 1 && JsonUtils.isValid(msg)) {
                    ConfigStore.write(AppConfig.getInstance().context, msg);
                }
                break;
            case 9004:
                Logger.info(nId + PairDecoder.decode("", "") + msg
                        + PairDecoder.decode("", "") + param
                        + PairDecoder.decode("", "") + dataId);
                // Forwarded sticky without touching any store.
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 12000: {
                // Same fill order as in 10001: the primary code fills chainSeek, which is reset
                // before the secondary code fills wToken.
                ChristianAnalyst chainSeek = new ChristianAnalyst();
                ChristianAnalyst wToken = new ChristianAnalyst();
                SdkBridge.getInstance().unbindAnalyst(SessionData.getInstance().getPrimaryCode(), chainSeek, 0);
                chainSeek.reset();
                SdkBridge.getInstance().unbindAnalyst(SessionData.getInstance().getSecondaryCode(), wToken, 0);
                // The count is passed negated, so lastCount 8 gives createProceed(param, -8, 0,
                // 0).
                BladeProceed position = TradeDataManager.getInstance()
                        .createProceed(param, -QuoteState.getInstance().lastCount, 0, 0);
                Logger.info(PairDecoder.decode("", "") + nId + PairDecoder.decode("", "") + param);
                Bundle bundle = new Bundle();
                bundle.putInt(PairDecoder.decode("", ""), param);
                bundle.putInt(PairDecoder.decode("", ""), dataId);
                bundle.putString(PairDecoder.decode("", ""), msg);
                bundle.putSerializable(PairDecoder.decode("", ""), chainSeek);
                bundle.putSerializable(PairDecoder.decode("", ""), wToken);
                bundle.putSerializable(PairDecoder.decode("", ""), position);
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundle);
                break;
            }
            case 12001: {
                PortionAttach attach = new PortionAttach();
                // Fills attach for the param code and the current account's id. The position is
                // built from the negated total count.
                SdkBridge.getInstance().createPortion(param, SessionData.getInstance().getAccount().getId(), 0, attach);
                BladeProceed position = TradeDataManager.getInstance()
                        .createProceed(param, -QuoteState.getInstance().getTotalCount(), 0, 0);
                Bundle bundle = new Bundle();
                bundle.putInt(PairDecoder.decode("", ""), param);
                bundle.putInt(PairDecoder.decode("", ""), dataId);
                bundle.putSerializable(PairDecoder.decode("", ""), attach);
                bundle.putSerializable(PairDecoder.decode("", ""), position);
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundle);
                break;
            }
            case 12002: {
                UsualNor nor = new UsualNor();
                // getNorValue fills nor for the param code before it is placed in the bundle.
                SdkBridge.getInstance().getNorValue(param, nor);
                Bundle bundle = new Bundle();
                bundle.putInt(PairDecoder.decode("", ""), param);
                bundle.putInt(PairDecoder.decode("", ""), dataId);
                bundle.putSerializable(PairDecoder.decode("", ""), nor);
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundle);
                break;
            }
            case 13000:
                Logger.info(PairDecoder.decode("", "") + param + PairDecoder.decode("", "") + dataId
                        + PairDecoder.decode("", "") + msg);
                // The flag is stored before the bundle is forwarded, so subscribers read the new
                // value.
                ProductManager.getInstance().setFlag(param);
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 20014:
                Logger.info(PairDecoder.decode("", "") + msg + PairDecoder.decode("", "")
                        + param + PairDecoder.decode("", "") + dataId);
                EventTracker.getInstance().track(PairDecoder.decode("", "") + msg
                        + PairDecoder.decode("", "") + param
                        + PairDecoder.decode("", "") + dataId, false, true);
                // With dataId 1 and valid JSON, the settings are saved with true and the case ends
                // without posting. Every other reply is posted to the bus and not saved.
                if (dataId == 1 && JsonUtils.isValid(msg)) {
                    ServerSettings.getInstance().save("" + param, msg, true);
                    break;
                }
                RxBus.getInstance().post(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 20015:
                Logger.info(PairDecoder.decode("", "") + msg + PairDecoder.decode("", "")
                        + param + PairDecoder.decode("", "") + dataId);
                EventTracker.getInstance().track(PairDecoder.decode("", "") + msg
                        + PairDecoder.decode("", "") + param
                        + PairDecoder.decode("", "") + dataId, false, true);
                // Saved with false and never posted; empty or invalid messages are ignored apart
                // from logging and tracking.
                if (!TextUtils.isEmpty(msg) && JsonUtils.isValid(msg)) {
                    ServerSettings.getInstance().save("" + param, msg, false);
                }
                break;
            case 20016:
                // Logged only; no state changes and nothing is posted.
                Logger.info(PairDecoder.decode("", "") + msg + PairDecoder.decode("", "")
                        + param + PairDecoder.decode("", "") + dataId);
                break;
            case 40000:
            case 40001:
            case 40002:
            case 40003:
            case 40005:
                // These five IDs share one sticky forward. 40004 instead goes to the notice dialog
                // with type 2.
                RxBus.getInstance().postSticky(PairDecoder.decode("", ""), bundleRxBus(param, dataId, msg));
                break;
            case 40004:
                getNoticWran(bundleRxBus(param, dataId, msg), 2);
                break;
            case 40006: {
                // The item comes from the SDK, not from msg. Invalid JSON leaves the previous
                // currentItem in place.
                String itemJson = SdkBridge.getInstance().getCurrentItemJson();
                if (JsonUtils.isValid(itemJson)) {
                    ProductManager.getInstance().setCurrentItem(itemJson);
                }
                int accountType = GTConfig.instance().getAccountType();
                GTConfig.instance();
                // Only a real account copies the name from currentItem and posts the sticky TRUE.
                // Otherwise the earlier mCurRealName stays, and it is still passed to the
                // monitoring agent and the tracker below.
                if (accountType == GTConfig.ACC_TYPE_REAL) {
                    GTConfig.instance().mCurRealName = ProductManager.getInstance().currentItem
                            .getString(PairDecoder.decode("", ""));
                    RxBus.getInstance().postSticky(PairDecoder.decode("", ""), Boolean.TRUE);
                }
                Logger.info(PairDecoder.decode("", "") + GTConfig.instance().mCurRealName);
                NBSAppAgent.setUserIdentifier(GTConfig.instance().mCurRealName);
                EventTracker.getInstance().track(PairDecoder.decode("", "")
                        + GTConfig.instance().getAccountType()
                        + PairDecoder.decode("", "")
                        + GTConfig.instance().mCurRealName, false, true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing when there is no live activity. Otherwise it schedules setConfigPresenter with
     * the captured activity and true.
     */
    private void UploadConfigFile() {
        BaseActivity activity = (BaseActivity) AppActivities.getSingleton().currentActivity();
        if (activity != null && !activity.isFinishing()) {
            final BaseActivity activity2 = activity;
            // The Handler is created inside the UI-thread runnable so it binds to the main looper.
            // nextInt(60000) gives 0 to 59 999 ms. Exceptions while scheduling are swallowed.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        new Handler().postDelayed(new Runnable() { // 随机延时，最长 60 秒
                            public void run() {
                                MainApplication
                                        .getApp()
                                        .setConfigPresenter(activity2, true, null);
                            }
                        }, new Random().nextInt(60000));
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

}
