// Stand-in for the native trading engine behind SdkBridge (ClimateIslamic declares the same calls as natives whose
// .so files are not here). It keeps what it is given and reports only what it can compute from the calls it got,
// on its own thread as the native callbacks come, through the attached EngineHost:
//  - connecting (startEngine, handleLaunch, updateAsync(.., true)): 8000 and 8001 with param 0, the quote and the
//    trade link up; disconnecting (stopEngine, release, updateAsync(.., false)): the same with param 1;
//  - a login report (uploadReport): the session is open, 1000 with param 0; it never gets credentials it could check;
//  - everything else is kept (values, flags, registered ids, analysts, the selection) and read back where asked
//    (an indicator's parameters bound under a name come back into the analyst the app hands in for that name).
// It has no quote feed, no bar or tick source and no product data: lists come back empty and texts "".
package sdk.engine;

import android.content.res.AssetManager;

import dust.emphasize.emotion.red.BladeProceed;
import dust.emphasize.survival.israeli.PortionAttach;
import fair.couch.rank.again.ChristianAnalyst;
import solar.reading.pretend.site.UsualNor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SdkEngine {

    private static SdkEngine instance;

    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "engine");
        t.setDaemon(true);
        return t;
    });

    private EngineHost host;
    private boolean connected;
    private boolean sessionOpen;
    private int networkType;
    private int launchCode;
    private boolean logEnabled;
    private int timeZone;
    private String language = "";
    private String timeSetting = "";
    private String rawConfig = "";
    private String rootDir = "";
    private String keys = "";
    private boolean touristDb;
    private String lastReport = "";
    private final Map<String, Integer> flags = new HashMap<>();
    private final Set<String> registered = new HashSet<>();
    private final Map<String, ChristianAnalyst> analysts = new HashMap<>();
    private final Map<String, int[]> values = new HashMap<>();
    private final ArrayList<String> requests = new ArrayList<>();
    private final ArrayList<String> submitted = new ArrayList<>();
    private int[] selection = new int[0];
    private BladeProceed proceed;

    public static synchronized SdkEngine instance() {
        if (instance == null) {
            instance = new SdkEngine();
        }
        return instance;
    }

    private void report(int nId, int param, int dataId, int dataLen, String msg) {
        final EngineHost h = host;
        if (h != null) {
            thread.execute(() -> h.report(nId, param, dataId, dataLen, msg));
        }
    }

    private synchronized void connect(boolean up) {
        if (host == null) {
            return;
        }
        connected = up;
        if (!up) {
            sessionOpen = false;
        }
        report(8000, up ? 0 : 1, 0, 0, "");
        report(8001, up ? 0 : 1, 0, 0, "");
    }

    private synchronized void keep(String name, int... v) {
        values.put(name, v);
    }

    public synchronized void attachHost(EngineHost h) {
        host = h;
    }

    public void startEngine() {
        connect(true);
    }

    public void handleLaunch(int code) {
        launchCode = code;
        connect(true);
    }

    public void updateAsync(int type, boolean up) {
        networkType = type;
        connect(up);
    }

    public void stopEngine() {
        connect(false);
    }

    public void release() {
        connect(false);
    }

    public synchronized int uploadReport(String json) {
        lastReport = json;
        sessionOpen = true;
        report(1000, 0, 0, 0, "");
        return 0;
    }

    public synchronized void initDatabase(String config, String dir, AssetManager assets, String keysJson) {
        rawConfig = config;
        rootDir = dir;
        keys = keysJson;
    }

    public synchronized void copyAssetDatabases(boolean tourist, String db, String touristDbName) {
        touristDb = tourist;
    }

    public synchronized void setParam(int id, String event, int flag) {
        flags.put(event, flag);
    }

    public synchronized boolean checkFlag(String flag) {
        Integer v = flags.get(flag);
        return v != null && v != 0;
    }

    public synchronized void registerUser(String id, String json) {
        registered.add(id);
    }

    public synchronized boolean isEnabledFor(String id) {
        return registered.contains(id);
    }

    public synchronized void checkFeature(String id) {
        registered.remove(id);
    }

    public void applySettings(int width, int height, int left, int top, int right, int bottom, int padding) {
        keep("settings", width, height, left, top, right, bottom, padding);
    }

    public void setThreshold(int width, int height) {
        keep("threshold", width, height);
    }

    public void scheduleTask(int x, int y, long time, int flag, int viewId) {
        keep("task", x, y, (int) time, flag, viewId);
    }

    public void processNorList(int x, int y, int rangeX, int rangeY, int rangeXMax, int rangeYMax, int lastX, int lastY, int viewId) {
        keep("norRange", x, y, rangeX, rangeY, rangeXMax, rangeYMax, lastX, lastY, viewId);
    }

    public void configureRender(int a, int b, int c, int d, int e, int f, int g, int h, int i) {
        keep("render", a, b, c, d, e, f, g, h, i);
    }

    public void setLevel(int level) {
        keep("level", level);
    }

    public void applyState(int state) {
        keep("state", state);
    }

    public void setDisplayMode(int mode) {
        keep("displayMode", mode);
    }

    public void refreshState(int count) {
        keep("refresh", count);
    }

    public synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public synchronized void setTimeZone(int zone) {
        timeZone = zone;
    }

    public synchronized int getStatus() {
        return timeZone;
    }

    public synchronized void readIntSetting(String setting) {
        timeSetting = setting;
    }

    public synchronized void cancelRequest(String lang) {
        language = lang;
    }

    public synchronized void submitBatch(int id, String name, ArrayList<Integer> ids) {
        submitted.add(id + ":" + name + ":" + ids);
    }

    public synchronized void submitValue(String value) {
        submitted.add(value);
    }

    public synchronized void submitSelection(int[] ids) {
        selection = ids.clone();
    }

    public synchronized void applyProceed(BladeProceed p) {
        proceed = p;
    }

    // Takes the request; the answer (7000/7001) would have to name the request's sequence, which it never gets.
    public synchronized int resolveStatus(int module, String json) {
        requests.add(module + ":" + json);
        return 0;
    }

    public synchronized void registerAnalyst(ChristianAnalyst analyst, int rate) {
        analysts.put("" + rate, analyst);
    }

    public synchronized void bindAnalyst(String name, ChristianAnalyst analyst, int id) {
        analysts.put(name, analyst);
    }

    // Gives back the parameters kept for the name into the given analyst (the app reads an indicator's set this way).
    public synchronized void unbindAnalyst(String name, ChristianAnalyst analyst, int id) {
        ChristianAnalyst kept = analysts.get(name);
        if (kept != null && analyst != null && kept != analyst) {
            analyst.mName = kept.mName;
            analyst.mParamNum = kept.mParamNum;
            analyst.mParamList = new ArrayList<>(kept.mParamList);
        }
    }

    // No bar or tick source: nothing to fill.
    public int createPortions(int code, int interval, int param, int start, int count, ArrayList<PortionAttach> out) {
        return 0;
    }

    public int createPortion(int code, int start, int end, PortionAttach item) {
        return 0;
    }

    public int processNorList(int code, int start, ArrayList<UsualNor> out) {
        return 0;
    }

    public int getNorValue(int index, UsualNor item) {
        return 0;
    }

    public int start(String key, int value) {
        return 0;
    }

    public int parseCode(String code) {
        return 0;
    }

    public int readIntValue(String key) {
        return 0;
    }

    public int readIntValue(String key, int seq) {
        return 0;
    }

    // No product data: its texts are empty.
    public String getVersionName() {
        return "";
    }

    public String getDeviceId() {
        return "";
    }

    public String getConfigText(String request) {
        return "";
    }

    public String getRecordText(int id) {
        return "";
    }

    public String getSpanText(int id, int n) {
        return "";
    }

    public String getPortionName(int id) {
        return "";
    }

    public String getLotTierText(int id) {
        return "";
    }

    public String getCurrentItemJson() {
        return "";
    }
}
