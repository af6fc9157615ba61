package sdk.bridge;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.base.common.GTConfig;

import dust.emphasize.emotion.red.BladeProceed;
import dust.emphasize.survival.israeli.PortionAttach;

import app.MainApplication;
import app.config.AddressConfigManager;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.executor.ThreadPoolManager;
import app.json.JsonUtils;
import app.log2.Logger;
import model.metrics.Metrics;
import account.NetworkUtils;
import app.params.ParamMap;
import app.product.ProductManager;
import screen.ScreenUtil;
import app.update2.UpgradeManager;

import fair.couch.rank.again.ChristianAnalyst;

import sdk.engine.EngineHost;
import sdk.engine.SdkEngine;

import engine.data.asset.path.AssetPaths;

import java.util.ArrayList;

import org.json.JSONObject;

import solar.reading.pretend.site.UsualNor;

public class SdkBridge {
    public static SdkBridge mHMApiBridge;

    // Every call into the engine is skipped while this is false.
    public boolean hmIntegrationDone = true;

    public static SdkBridge getInstance() {
        if (mHMApiBridge == null) {
            mHMApiBridge = new SdkBridge();
        }
        return mHMApiBridge;
    }

    public void handleLaunch(final int code) {
        if (hmIntegrationDone) {
            Logger.error(PairDecoder.decodePair("", "") + code);
            if (NetworkUtils.isCurrentNetworkReady() && !UpgradeManager.getInstance().upgradeEnabled) {
                UpgradeManager.getInstance().upgradeEnabled = true;
                UpgradeManager.getInstance().scheduleUpgradeCheck();
                getInstance().updateAsync(NetworkUtils.getNetworkType(MainApplication.getApp()), true);
            } else {
                if (UpgradeManager.getInstance().pending == false) {
                    UpgradeManager.getInstance().scheduleUpgradeCheck();
                } else {
                    UpgradeManager.getInstance().showToast(AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", "")));
                }
            }

            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SdkEngine.instance().handleLaunch(code);
                }
            });
        }
    }

    public void updateAsync(final int type, final boolean updateAsync) {
        if (hmIntegrationDone) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SdkEngine.instance().updateAsync(type, updateAsync);
                }
            });
        }
    }

    public void initDatabase(String flag, String spName, AssetManager assetsName, String key) {
        if (hmIntegrationDone) {
            SdkEngine.instance().initDatabase(flag, spName, assetsName, key);
        }
    }

    public boolean checkFlag(String flag) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().checkFlag(flag);
        }
        return false;
    }

    public void applySettings(final Metrics metrics) {
        if (hmIntegrationDone) {
            SdkEngine.instance().applySettings(metrics.width, metrics.height, metrics.left, metrics.top, metrics.right, metrics.bottom, metrics.padding);
        }
    }

    public void setThreshold(final int width, final int height) {
        if (hmIntegrationDone) {
            SdkEngine.instance().setThreshold(width, height);
        }
    }

    public void scheduleTask(final int x, final int y, final long time, final int flag, final int viewId) {
        if (hmIntegrationDone) {
            SdkEngine.instance().scheduleTask(x, y, time, flag, viewId);
        }
    }

    public void processNorList(final int x, final int y, final int rangex, final int rangey, final int rangeXMax, final int rangeYMax, final int lastX,
                        final int lastY, final int viewId) {
        if (hmIntegrationDone) {
            SdkEngine.instance().processNorList(x, y, rangex, rangey, rangeXMax, rangeYMax, lastX, lastY, viewId);
        }
    }

    public void setParam(final int id, final String event, final int flag) {
        if (hmIntegrationDone) {
            SdkEngine.instance().setParam(id, event, flag);
        }
    }

    public void setLevel(final int flag) {
        if (hmIntegrationDone) {
            SdkEngine.instance().setLevel(flag);
        }
    }

    public void startEngine() {
        if (hmIntegrationDone) {
            SdkEngine.instance().startEngine();
        }
    }

    public void applyState(final int state2) {
        if (hmIntegrationDone) {
            SdkEngine.instance().applyState(state2);
        }
    }

    public void stopEngine() {
        if (hmIntegrationDone) {
            SdkEngine.instance().stopEngine();
        }
    }

    public void release() {
        if (hmIntegrationDone) {
            SdkEngine.instance().release();
        }
    }

    public void submitBatch(final int name, final String height, final ArrayList<Integer> time) {
        if (hmIntegrationDone) {
            SdkEngine.instance().submitBatch(name, height, time);
        }
    }

    public void registerUser(final String version, final String contact) {
        if (hmIntegrationDone) {
            SdkEngine.instance().registerUser(version, contact);
        }
    }

    public int start(final String height, final int value) {
        if (hmIntegrationDone) {
            try {
                return SdkEngine.instance().start(height, value);
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    public void setDisplayMode(final int result) {
        if (hmIntegrationDone) {
            Logger.error(PairDecoder.decodePair("", "") + result);
            if (result == 0) {
                UpgradeManager.getInstance().showCount = 1;
            } else if (result == 0) {
                UpgradeManager.getInstance().downloadCount = 1;
            } else {
                UpgradeManager.getInstance().showCount = 1;
                UpgradeManager.getInstance().downloadCount = 1;
            }
            SdkEngine.instance().setDisplayMode(result);
        }
    }

    public String getVersionName() {
        if (hmIntegrationDone) {
            return SdkEngine.instance().getVersionName();
        }
        return "";
    }

    public void copyAssetDatabases(boolean flag) {
        if (hmIntegrationDone) {
            try {
                Logger.error(PairDecoder.decodePair("", ""));
                SdkEngine.instance().copyAssetDatabases(flag, AssetPaths.ASSETS_DB, AssetPaths.ASSETS_TOURIST_DB);
            } catch (Exception e) {
            }
        }
    }

    public int parseCode(final String param) {
        if (hmIntegrationDone) {
            try {
                return SdkEngine.instance().parseCode(param);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    public String getDeviceId() {
        if (hmIntegrationDone) {
            return SdkEngine.instance().getDeviceId();
        }
        return "";
    }

    public int resolveStatus(final int maxSize, final String process) {
        Logger.error(PairDecoder.decodePair("", "") + process);
        if (hmIntegrationDone) {
            int isRunning = SdkEngine.instance().resolveStatus(maxSize, process);
            Logger.error(PairDecoder.decodePair("", "") + isRunning);
            return isRunning;
        }
        return 0;
    }

    public int readIntValue(final String result) {
        if (hmIntegrationDone) {
            try {
                return SdkEngine.instance().readIntValue(result);
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    public void attachHost() {
        if (hmIntegrationDone) {
            SdkEngine.instance().attachHost(EngineHost.instance());
        }
    }

    public String getConfigText(final String result) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().getConfigText(result);
        }
        return "";
    }

    public int createPortion(int key, int start, int end, PortionAttach item) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().createPortion(key, start, end, item);
        }
        return 0;
    }

    public void registerAnalyst(ChristianAnalyst cb, int sampleRate) {
        if (hmIntegrationDone) {
            SdkEngine.instance().registerAnalyst(cb, sampleRate);
        }
    }

    public int createPortions(int numPortions, int x, int y, int duration, int ratio, ArrayList<PortionAttach> sounds) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().createPortions(numPortions, x, y, duration, ratio, sounds);
        }
        return 0;
    }

    public boolean isEnabledFor(String pkg) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().isEnabledFor(pkg);
        }
        return false;
    }

    public void applyProceed(BladeProceed r) {
        if (hmIntegrationDone) {
            SdkEngine.instance().applyProceed(r);
        }
    }

    public void bindAnalyst(String method, ChristianAnalyst cb, int eventId) {
        if (hmIntegrationDone) {
            SdkEngine.instance().bindAnalyst(method, cb, eventId);
        }
    }

    public void unbindAnalyst(String method, ChristianAnalyst cb, int eventId) {
        if (hmIntegrationDone) {
            SdkEngine.instance().unbindAnalyst(method, cb, eventId);
        }
    }

    public void submitSelection(ArrayList list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int[] xx = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            xx[i] = ((Integer) list.get(i)).intValue();
        }
        if (hmIntegrationDone && UpgradeManager.getInstance().userAgreed && UpgradeManager.getInstance().upgradeEnabled) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                ParamMap productItem = ProductManager.getInstance().itemsById.get("" + list.get(i));
                if (productItem != null) {
                    stringBuilder.append(productItem.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
                }
            }

            Logger.error(PairDecoder.decodePair("", "") + stringBuilder.toString());
            SdkEngine.instance().submitSelection(xx);

        } else if (UpgradeManager.getInstance().userAgreed == false || UpgradeManager.getInstance().upgradeEnabled == false) {
            ProductManager.getInstance().clearSelectedIds();
        }
    }

    public String getSpanText(int recordId, int total) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().getSpanText(recordId, total);
        }
        return "";
    }

    public String getRecordText(int maxSize) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().getRecordText(maxSize);
        }
        return "";
    }

    public void setLogEnabled(boolean enableLog) {
        if (hmIntegrationDone) {
            SdkEngine.instance().setLogEnabled(enableLog);
        }
    }

    public int getStatus() {
        if (hmIntegrationDone) {
            return SdkEngine.instance().getStatus();
        }
        return 0;
    }

    public String getPortionName(int itemType) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().getPortionName(itemType);
        }
        return "";
    }

    public void submitValue(String value) {
        if (hmIntegrationDone) {
            SdkEngine.instance().submitValue(value);
        }
    }

    public void refreshState(int count) {
        if (hmIntegrationDone) {
            Logger.error(PairDecoder.decodePair("", "") + count);
            SdkEngine.instance().refreshState(count);
        }
    }

    public int uploadReport(final int recordId, final int count, final String e, final String s) {
        if (hmIntegrationDone) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PairDecoder.decodePair("", ""), recordId);
                jsonObject.put(PairDecoder.decodePair("", ""), count);
                jsonObject.put(PairDecoder.decodePair("", ""), e);
                jsonObject.put(PairDecoder.decodePair("", ""), s);
                jsonObject.put(PairDecoder.decodePair("", ""), ScreenUtil.getInstance().getScreenInfo(MainApplication.getApp()));
                jsonObject.put(PairDecoder.decodePair("", ""), AppConfig.getInstance().configJson.optInt(PairDecoder.decodePair("", "")));
                String configJsonVersion = GTConfig.instance().getConfigAddressVersion();
                if (!TextUtils.isEmpty(configJsonVersion) && JsonUtils.isNumber(configJsonVersion)) {
                    jsonObject.put(PairDecoder.decodePair("", ""), Integer.valueOf(configJsonVersion));
                } else {
                    jsonObject.put(PairDecoder.decodePair("", ""), 1);
                }
                jsonObject.put(PairDecoder.decodePair("", ""), AddressConfigManager.getInstance().config.optString(PairDecoder.decodePair("", "")));
            } catch (Exception ex) {
            }

            Logger.info(PairDecoder.decodePair("", "") + jsonObject.toString());
            return SdkEngine.instance().uploadReport(jsonObject.toString());
        }
        return 0;
    }

    public int processNorList(int start, int end, ArrayList<UsualNor> list) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().processNorList(start, end, list);
        }
        return 0;
    }

    public int getNorValue(int curr_fr, UsualNor Name) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().getNorValue(curr_fr, Name);
        }
        return 0;
    }

    public void readIntSetting(String setting) {
        if (hmIntegrationDone) {
            SdkEngine.instance().readIntSetting(setting);
        }
    }

    public void cancelRequest(String language) {
        if (hmIntegrationDone) {
            SdkEngine.instance().cancelRequest(language);
        }
    }

    public void setTimeZone(int zone) {
        if (hmIntegrationDone) {
            SdkEngine.instance().setTimeZone(zone);
        }
    }

    public void configureRender(int lastNum, int kLineType, int start, int time, int offset, int count, int type, int flag, int mode) {
        if (hmIntegrationDone) {
            SdkEngine.instance().configureRender(lastNum, kLineType, start, time, offset, count, type, flag, mode);
        }
    }

    public void checkFeature(String id) {
        if (hmIntegrationDone) {
            SdkEngine.instance().checkFeature(id);
        }
    }

    public int readIntValue(final String key, final int seq) {
        if (hmIntegrationDone) {
            try {
                return SdkEngine.instance().readIntValue(key, seq);
            } catch (Exception ex) {
                return 0;
            }
        }
        return 0;
    }

    public String getLotTierText(int id) {
        if (hmIntegrationDone) {
            return SdkEngine.instance().getLotTierText(id);
        }
        return "";
    }

    public String getCurrentItemJson() {
        if (hmIntegrationDone) {
            return SdkEngine.instance().getCurrentItemJson();
        }
        return "";
    }

}
