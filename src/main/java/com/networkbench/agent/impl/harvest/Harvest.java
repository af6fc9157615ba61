package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.data.HttpError;
import com.networkbench.agent.impl.events.action.HarvestListener;
import com.networkbench.agent.impl.upload.UserActionArray;
import com.networkbench.agent.impl.util.AgentConfig2;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The harvest: what was collected, the line to the collector, and the timer that has the {@link Harvester} upload
 * it once per configured period.
 */
public class Harvest {

    private static final Harvest INSTANCE = new Harvest();

    /** The activity or fragment on screen, for what is recorded while it shows. */
    public static String currentActivityOrFragmentName = "";

    private static final Collection<HarvestListener> harvestListeners = new CopyOnWriteArrayList<HarvestListener>();

    private HarvestConfiguration configuration = new HarvestConfiguration();
    private final HarvestData harvestData = new HarvestData();
    private HarvestConnection harvestConnection;
    private Harvester harvester;
    private ScheduledExecutorService timer;

    private Harvest() {
    }

    public static Harvest getInstance() {
        return INSTANCE;
    }

    /** Makes the line to the collector host and the harvester that uses it. */
    public synchronized void initialize(String host, boolean secure) {
        harvestConnection = new HarvestConnection(host, secure);
        harvester = new Harvester(harvestConnection);
    }

    /** Starts the timer: a harvest now, then one per period. */
    public synchronized void start() {
        if (timer != null || harvester == null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                harvester.harvest();
            }
        }, 0, configuration.getInterval(), TimeUnit.SECONDS);
    }

    public HarvestConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(HarvestConfiguration configuration) {
        this.configuration = configuration;
    }

    public HarvestData getHarvestData() {
        return harvestData;
    }

    public HarvestConnection getHarvestConnection() {
        return harvestConnection;
    }

    public Harvester getHarvester() {
        return harvester;
    }

    static Collection<HarvestListener> getHarvestListeners() {
        return harvestListeners;
    }

    public static void addHarvestListener(HarvestListener listener) {
        if (listener != null && !harvestListeners.contains(listener)) {
            harvestListeners.add(listener);
        }
    }

    /** The agent is not started, or is turned off. */
    public static boolean isDisabled() {
        return NBSAgent.getImpl() == null || !AgentConfig2.getInstance().isEnabled();
    }

    public static boolean isHttp_network_enabled() {
        return !isDisabled() && AgentConfig2.getInstance().isOptionOn(AgentConfig2.OPTION_HTTP);
    }

    public static boolean isWebView_enabled() {
        return !isDisabled() && AgentConfig2.getInstance().isOptionOn(AgentConfig2.OPTION_WEBVIEW);
    }

    public static boolean isAnr_enabled() {
        return !isDisabled() && AgentConfig2.getInstance().isOptionOn(AgentConfig2.OPTION_ANR);
    }

    public static boolean isCdn_enabled() {
        return !isDisabled() && AgentConfig2.getInstance().isOptionOn(AgentConfig2.OPTION_CDN);
    }

    /** The share of failed requests (in percent) from which a user action counts as failed. */
    public static int getActionFailureThreshold() {
        return INSTANCE.configuration.getActionFailureThreshold();
    }

    /**
     * Adds an HTTP transaction to the next upload.
     *
     * @return how many transactions are waiting, or -1 when the harvest takes none (not started, or no HTTP)
     */
    public static long addHttpTransaction(ActionData actionData) {
        if (actionData == null || INSTANCE.harvester == null || !isHttp_network_enabled()) {
            return -1;
        }
        INSTANCE.harvestData.getActionDatas().add(actionData);
        return INSTANCE.harvestData.getActionDatas().count();
    }

    /** Adds a transaction that a scene plugin completed. */
    public static void addHttpTransactionForScene(ActionData actionData) {
        if (actionData != null) {
            INSTANCE.harvestData.getActionDatas().add(actionData);
        }
    }

    public static void addHttpErrorForScene(HttpError httpError) {
        INSTANCE.harvestData.getHttpErrors().add(httpError);
    }

    /** Records a user interaction among the user actions: its name and kind (the callers give no attributes). */
    public static void addActionAndInteraction(String type, String name, String viewId) {
        if (isDisabled() || !AgentConfig2.getInstance().isActionTrackingEnabled()) {
            return;
        }
        UserActionArray.getInstance().addAction(name, type, null);
    }
}
