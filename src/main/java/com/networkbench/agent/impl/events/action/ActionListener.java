/*
 * Turns ACTION network events into ActionData records for the harvest and prunes those records
 * before upload. dispatch builds a record with buildActionData, which copies the event's
 * transaction data, fills IP and timing details from PingUtils and DnsCache for non-WebView
 * requests, then corrects timings. The record goes to Harvest.addHttpTransaction. onHarvestFilter
 * later walks the harvested records, removing filtered URLs and rewriting ignored errors as
 * successes. The enabled flag starts false and is only touched through its accessors.
 */
package com.networkbench.agent.impl.events.action;

import android.text.TextUtils;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.e.transaction.NetworkEvent;
import com.networkbench.agent.impl.events.SceneType;
import com.networkbench.agent.impl.events.Transaction;
import com.networkbench.agent.impl.harvest.ActionData;
import com.networkbench.agent.impl.harvest.ActionDatas;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.socket.DnsCache;
import com.networkbench.agent.impl.socket.PackageTimes;
import com.networkbench.agent.impl.util.NetUtils;
import com.networkbench.agent.impl.util.NetworkUtils;
import com.networkbench.agent.impl.util.PingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class ActionListener extends HarvestListener {
    private static final AgentLogger LOG = LoggerFactory.getLogger();
    private boolean enabled;

    public ActionListener() {
        super(SceneType.ACTION);
        this.enabled = false;
    }

    /**
     * Dispatches event to Harvester.
     *
     * @param event event to dispatch action data from
     */
    @Override
    public void dispatch(Transaction event) {
        // The cast is unchecked, so anything routed here, including the network part forwarded by
        // SceneListener, must be a NetworkEvent or a ClassCastException follows.
        NetworkEvent networkEvent = (NetworkEvent) event;

        long result = Harvest.addHttpTransaction(buildActionData(networkEvent));
        // A -1 result hands the event to PingUtils as pending instead of dropping it.
        if (result == -1) {
            PingUtils.addPendingEvent(networkEvent);
        }
    }

    /**
     * Used only for OkHttp requests. DNS time is added to total time when DNS ran on another
     * thread. Every other timing is replaced only when it is zero or negative, so values measured
     * by the HTTP stack win over the per-domain caches. For example, a connect time of 0 becomes
     * PingUtils.getConnectTime(domain), while 35 is kept.
     */
    private void fillMissingTimings(ActionData data, String domain) {
        // If DNS resolution happened on a separate thread, add the DNS resolution time to total time.
        if (data.isOk2DnsFromThread()) {
            data.setTotalTime(data.getTotalTime() + DnsCache.getDnsTime(domain));
        }
        // If connection time wasn't set, take it from PingUtils.
        if (data.getTime_to_connect() <= 0) {
            data.setTime_to_connect(PingUtils.getConnectTime(domain));
        }
        // If first package timing wasn't set, take it from DnsCache.
        if (data.getTime_first_package() <= 0) {
            data.setTime_first_package(DnsCache.getInstance().getFirstPackageTime(domain));
        }
        // If remain package timing wasn't set, take it from DnsCache.
        if (data.getRemainPkTime() <= 0) {
            data.setRemainPkTime(DnsCache.getInstance().getRemainPackageTime(domain));
        }
    }

    /**
     * True for the three WebView library types; buildActionData skips connection filling for
     * exactly these.
     */
    public boolean isWebviewRequest(ActionData actionData) {
        return actionData.getHttpLibType() == HttpLibType.Webview || actionData.getHttpLibType() == HttpLibType.WebviewAJAX || actionData.getHttpLibType() == HttpLibType.WebViewResource;
    }

    /**
     * The method is used for filter action data platform needs
     */
    @Override
    public void onHarvestFilter() {
        // Removals are gathered and applied after the loop so the harvested collection is not
        // changed mid-iteration; a null collection leaves the harvest untouched.
        final ActionDatas actionDatas = Harvest.getInstance().getHarvestData().getActionDatas();

        if (actionDatas != null) {
            Collection<ActionData> actionDataToRemove = new ArrayList<ActionData>();

            for (ActionData actionData : actionDatas.getActionDatas()) {
                if (NetworkUtils.isFilteredUrl(actionData.getUrl())) {
                    actionDataToRemove.add(actionData);
                }

                // Ignored errors are kept but rewritten as status 200 with error code 0, so they
                // count as successes. This test runs even for records already marked for removal.
                if (NetworkUtils.isIgnoredError(actionData.getStatusCode(), actionData.getUrl())) {
                    actionData.setStatusCode(200);//http状态码=200
                    actionData.setErrorCode(0);//错误码=0
                }
            }
            for (ActionData actionData : actionDataToRemove) {
                actionDatas.remove(actionData);
            }
        }
    }

    /**
     * Creates ActionData to be added to ActionDatas
     *
     * @param event network event
     * @return ActionData to be added to ActionDatas
     */
    public ActionData buildActionData(NetworkEvent event) {
        // Create action data
        ActionData actionData = new ActionData();
        // Every field below is copied one to one from the event's transaction data, which must be
        // non-null; the carrier is always set to an empty string.
        actionData.setSuuid(event.getTransactionData().getSuuid());
        actionData.setUrl(event.getUrl());
        actionData.setStatusCode(event.getTransactionData().getStatusCode());
        actionData.setErrorCode(event.getTransactionData().getErrorCode());
        actionData.setTotalTime(event.getTransactionData().getTotalTime());
        actionData.setCarrier("");
        actionData.setBytesReceived(event.getTransactionData().getBytesReceived());
        actionData.setBytesSent(event.getTransactionData().getBytesSent());
        actionData.setConnectType(event.getTransactionData().getConnectType());
        actionData.setAppData(event.getTransactionData().getAppData());
        actionData.setAppDataNew(event.getTransactionData().getAppDataNew());
        actionData.setTimestamp(event.getTimestamp());
        actionData.setUrlParams(event.getTransactionData().getUrlParams());
        actionData.setRequestMethod(event.getTransactionData().getRequestMethod());
        actionData.setHttpLibType(event.getTransactionData().getHttpLibType());
        actionData.setTime_to_connect(event.getTransactionData().getTimeToConnect());
        actionData.setIP(event.getTransactionData().getIp());
        actionData.setTime_to_dns(event.getTransactionData().getTimeToDns());
        // The URL is lowercased before the prefix test, so the match is case-insensitive. When it
        // fails, the handshake time keeps the ActionData default.
        if (actionData.getUrl().toLowerCase().startsWith(PairDecoder.decodePair("", ""))) {
            actionData.setTime_ssl_handshake(event.getTransactionData().getTimeSslHandshake());
        }
        actionData.setTime_first_package(event.getTransactionData().getTimeFirstPackage());
        actionData.setCdnVendorName(event.getTransactionData().getCdnVendorName());
        actionData.setAppPhase(event.getTransactionData().getAppPhase());
        actionData.setContentType(event.getTransactionData().getContentType());
        actionData.setTimeToQueueTime(event.getTransactionData().getTimeToQueueTime());
        actionData.setRemainPkTime(event.getTransactionData().getRemainPkTime());
        // The header maps are shared by reference with the transaction data, and the size() calls
        // below require both to be non-null.
        actionData.requestHeaderParam = event.getTransactionData().requestHeaders;
        actionData.responseHeaderParam = event.getTransactionData().responseHeaders;
        actionData.setDataTag(event.getTransactionData().getDataTag());
        actionData.setOkhttp3(event.getTransactionData().isOkhttp3());
        actionData.setOk2DnsFromThread(event.getTransactionData().isOk2DnsFromThread());
        actionData.setAddressAllStr(event.getTransactionData().getAddressAllStr());
        actionData.setSessionId(event.getTransactionData().getSessionId());

        AgentLog.logHeaders(PairDecoder.decodePair("", "") + actionData.requestHeaderParam.size());
        AgentLog.logHeaders(PairDecoder.decodePair("", "") + actionData.responseHeaderParam.size());
        // Webview requests get no connection info filled in
        if (!isWebviewRequest(actionData)) fillConnectionInfo(actionData);
        // 有修正值时直接使用总时间，否则修正数据
        if (event.getTransactionData().isTimeCorrected()) {
            if (actionData.getTotalTime() <= 0) {
                actionData.setTotalTime(actionData.getAllTime());
            }
        } else {
            actionData.correctDataInfo();
        }

        return actionData;
    }

    /**
     * Used only for HttpClient requests, looked up by the full address string instead of the host.
     * The connect time is overwritten unconditionally, but the package times only when DnsCache
     * has an entry. The IP comes from PingUtils, or from extractHost of the address when PingUtils
     * returns nothing.
     */
    public void fillNetworkTimings(ActionData actionData) {
        actionData.setTime_to_connect(PingUtils.getConnectTimeByAddress(actionData.getAddressAllStr()));
        PackageTimes packageTimes = DnsCache.getInstance().getPackageTimes(actionData.getAddressAllStr());
        if (packageTimes != null) {
            actionData.setTime_first_package(packageTimes.getFirstPackageTime());
            actionData.setRemainPkTime(packageTimes.getRemainPackageTime());
        }
        String ip = PingUtils.getIpByAddress(actionData.getAddressAllStr());
        AgentLog.logIp(PairDecoder.decodePair("", "") + ip);
        if (!TextUtils.isEmpty(ip)) {
            actionData.setIP(ip);
        } else {
            actionData.setIP(extractHost(actionData.getAddressAllStr()));
            AgentLog.logIp(PairDecoder.decodePair("", "") + actionData.getAddressAllStr());
        }

    }

    /**
     * Does nothing for null data or a null URL. okhttp3 records get only their IP filled. Other
     * records need a non-empty host. They get an SSL time from DnsCache when the URL starts with
     * the decoded prefix (a case-sensitive test here), else -1, and then an IP and timings.
     */
    public void fillConnectionInfo(ActionData actionData) {
        if (actionData == null || actionData.getUrl() == null) return;

        if (actionData.isOkhttp3()) {
            fillIp(actionData, NetUtils.getHost(actionData.getUrl()));
        } else {
            AgentLog.logConnection(PairDecoder.decodePair("", ""));
            String host = NetUtils.getHost(actionData.getUrl());
            if (TextUtils.isEmpty(host)) return;
            if (actionData.getUrl().startsWith(PairDecoder.decodePair("", ""))) {
                int sslTime = DnsCache.getSslTime(host);
                actionData.setTime_ssl_handshake(sslTime);
            } else {
                actionData.setTime_ssl_handshake(-1);
            }
            fillIp(actionData, host);

            // OkHttp fills only missing timings, while every other library has all three
            // overwritten from the per-host caches. HttpClient is then overwritten again by
            // fillNetworkTimings, whose address-based values end up winning.
            if (actionData.getHttpLibType() == HttpLibType.OkHttp) {
                fillMissingTimings(actionData, host);
            } else {
                actionData.setTime_to_connect(PingUtils.getConnectTime(host));
                actionData.setTime_first_package(DnsCache.getInstance().getFirstPackageTime(host));
                actionData.setRemainPkTime(DnsCache.getInstance().getRemainPackageTime(host));
            }
            if (actionData.getHttpLibType() == HttpLibType.HttpClient) {
                fillNetworkTimings(actionData);
            }
        }
    }

    /**
     * Status code 901 always clears the IP. For any other status an existing IP is kept. Otherwise
     * PingUtils.getIp(host) is tried, then, for OkHttp only, DnsCache.hostIps, which leaves an
     * empty string when the host has no entry.
     */
    private void fillIp(ActionData actionData, String host) {
        int statusCode = actionData.getStatusCode();
        switch (statusCode) {
            case 901:
                actionData.setIP("");
                break;
            default:
                if ((!TextUtils.isEmpty(actionData.getIP())))
                    return;

                //走PingUtils逻辑
                String ip1 = PingUtils.getIp(host);
                if (!TextUtils.isEmpty(ip1)) actionData.setIP(ip1);

                if (TextUtils.isEmpty(actionData.getIP()) && actionData.getHttpLibType() == HttpLibType.OkHttp) {
                    Map<String, String> dnsMap = DnsCache.hostIps;
                    String ip = "";
                    if (dnsMap.get(host) != null) {
                        ip = dnsMap.get(host);
                    }
                    actionData.setIP(ip);
                }
                break;
        }
    }

    /**
     * Splits the address on one decoded separator and the first piece on another, returning the
     * second sub-piece when there is one, else the first piece. An empty split or any Throwable,
     * including a null input, returns the input as it was.
     */
    private String extractHost(String addressAll) {
        try {
            String[] addressArray = addressAll.split(PairDecoder.decodePair("", ""));
            if (addressArray.length > 0) {
                String[] hostArray = addressArray[0].split(PairDecoder.decodePair("", ""));
                if (hostArray.length > 1) {
                    return hostArray[1];
                }
                return addressArray[0];
            }
        } catch (Throwable e) {
            //ignore exception
        }
        return addressAll;
    }

    /**
     * @return true if enabled
     */
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
