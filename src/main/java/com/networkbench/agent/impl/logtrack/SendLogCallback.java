package com.networkbench.agent.impl.logtrack;

/**
 * Told the answer of a log file upload.
 */
public interface SendLogCallback {

    void onLogSendCompleted(int responseCode, byte[] response);
}
