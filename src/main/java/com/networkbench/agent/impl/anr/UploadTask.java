/*
 * Sends one stored payload to the harvest URL and marks its record uploaded when the server
 * accepts it or answers with status -1, 460 or 462. The constructor refuses a null URL or an empty
 * payload, run picks the endpoint config by mode and sends, and finish marks the record and, in
 * FORGE mode with a key, also forwards the user action data. Call setUserActionData before run, or
 * the forwarded data is null.
 */
package com.networkbench.agent.impl.anr;

import android.text.TextUtils;

import app.crypto.PairDecoder;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.crash.CrashHandler;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConnectionInterface;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.agent.impl.harvest.HarvestURLConnection;
import com.networkbench.agent.impl.harvest.request.HarvestEndpointConfig;
import com.networkbench.agent.impl.harvest.request.RequestFactory;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.net.HarvestMode;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentException;
import com.networkbench.agent.impl.util.AgentUtils;

/**
 * 上传的任务
 */

public class UploadTask implements Runnable {
    private static final AgentLogger log = LoggerFactory.getLogger();
    /**
     * Only markUploaded and onUploadFailed are called on this handler.
     */
    private CrashHandler crashHandler;
    private String userActionData;//上报userAction数据给Forge
    private HarvestConnectionInterface connection;
    private String url;
    private String recordId;
    private String payload;
    private HarvestMode mode;
    private String forgeKey;

    public UploadTask(String url, CrashHandler crashHandler, String recordId
            , String payload, HarvestMode mode, String forgeKey) throws AgentException {
        if (url == null || TextUtils.isEmpty(payload)) {
            throw new AgentException(PairDecoder.decodePair("", ""));
        }
        this.url = url;
        this.crashHandler = crashHandler;
        this.recordId = recordId;
        this.payload = payload;
        this.mode = mode;
        this.forgeKey = forgeKey;

        // The connection is built against the agent's server URL, while run sends to the URL given
        // here.
        connection = new HarvestURLConnection(AgentUtils.getServerUrl(), NBSAgent.getDeviceInformation().initUserHeaderValue(), AgentConfig2.getInstance().getTimeout());
    }

    public void setUserActionData(String userActionData) {
        this.userActionData = userActionData;
    }

    @Override
    public void run() {
        try {
//            初始化响应
            HarvestResponse harvestResponse;
//            进行请求
            HarvestEndpointConfig config = HarvestEndpointConfig.DEFAULT_ENDPOINT;
            // SECONDARY mode uses the alternate endpoint config; every other mode uses the
            // default.
            if (HarvestMode.SECONDARY == mode) {
                config = HarvestEndpointConfig.ALT_ENDPOINT;
            }

            harvestResponse = connection.sendDataStr(url , RequestFactory.create(config, payload , AgentConfig2.getInstance().isSecureProtocol()));

//            请求成功，执行完成任务操作
            AgentLog.info(PairDecoder.decodePair("", "") + harvestResponse.toString());
            if (harvestResponse.isOK()) {
                AgentLog.info(PairDecoder.decodePair("", ""));
                //如果不是token失败的直接完成
                finish();
            } else if (harvestResponse.getErrorCode().statusCode == -1
                    || harvestResponse.getErrorCode().statusCode == 460
                    || harvestResponse.getErrorCode().statusCode == 462
            ) {
                AgentLog.info(PairDecoder.decodePair("", "") + harvestResponse.getErrorCode().statusCode);
                finish();
            }
        } catch (Throwable e) {
            //上报失败的情况下不做任何事情
        }
    }

    //上报完成
    private void finish() {
        // Any throwable here, including one from markUploaded itself, is reported through
        // onUploadFailed instead of escaping run.
        try {
            crashHandler.markUploaded(recordId);
            if (mode == HarvestMode.FORGE && !TextUtils.isEmpty(forgeKey)) {
                Harvest.getInstance().getHarvester().sendForgeUserActionItemHttp(forgeKey, userActionData);
            }
        } catch (Throwable e) {
            crashHandler.onUploadFailed();
        }
    }
}
