/*
 * Logs the response code and body text of a completed log send.
 */
package com.networkbench.agent.impl.plugin.logs;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.logtrack.SendLogCallback;
import com.networkbench.agent.impl.logging.AgentLog;

public class LogSendCallback implements SendLogCallback {
    private static final String TAG = PairDecoder.decodePair("", "");

    @Override
    public void onLogSendCompleted(int responseCode, byte[] response) {
        // A null body is logged as an empty string.
        String responseStr = "";
        if (response != null) {
            // Decodes the bytes with the platform default charset.
            responseStr = new String(response);
        }
        AgentLog.info(TAG, PairDecoder.decodePair("", "") + responseCode + PairDecoder.decodePair("", "") + responseStr);
    }
}
