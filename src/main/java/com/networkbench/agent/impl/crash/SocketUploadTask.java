/*
 * Runs on a worker thread that sends one stored report, then tells the CrashHandler that owns it
 * how the send went. The store either removes the record by its id or hears of the failure.
 */
package com.networkbench.agent.impl.crash;

import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.HarvestConnection;
import com.networkbench.agent.impl.harvest.HarvestResponse;
import com.networkbench.com.google.gson.JsonObject;

/**
 * Sends a stored report over the socket channel and, once it is taken, removes it from its store.
 */
public class SocketUploadTask implements Runnable {

    private final JsonObject payload;
    private final CrashHandler store;
    private final String recordId;
    private final int mode;
    private final int options;

    public SocketUploadTask(JsonObject payload, CrashHandler store, String recordId, int mode, int options) {
        this.payload = payload;
        this.store = store;
        this.recordId = recordId;
        this.mode = mode;
        this.options = options;
    }

    @Override
    public void run() {
        HarvestConnection connection = Harvest.getInstance().getHarvestConnection();
        // With no harvest connection nothing is sent; the store is told of a failure just as for a
        // refused send.
        if (connection == null) {
            store.onUploadFailed();
            return;
        }
        // The payload goes out as its JSON text and the options as decimal text, so 3 becomes "3".
        HarvestResponse response = connection.sendDataPb(payload.toString(), mode, connection.getApplicationToken(),
                String.valueOf(options));
        // Only an OK response removes the record from the store.
        if (response.isOK()) {
            store.markUploaded(recordId);
        } else {
            store.onUploadFailed();
        }
    }
}
