package com.networkbench.agent.impl.e.transaction;

import com.networkbench.agent.impl.events.SceneType;
import com.networkbench.agent.impl.events.TransactionEvent;
import com.networkbench.agent.impl.instrumentation.NBSTransactionState;
import com.networkbench.agent.impl.util.NetworkUtils;

import java.util.HashMap;

/**
 * A finished HTTP transaction as one scene: its network event, and the error record when it failed.
 */
public class ExceptionEvent extends TransactionEvent {

    private final NetworkEvent networkEvent;
    private final TransactionRequestData httpErrorEvent;

    public ExceptionEvent(NBSTransactionState state) {
        super(SceneType.SCENE);
        setTimestamp(System.currentTimeMillis());
        networkEvent = new NetworkEvent(state.getTransactionData());
        networkEvent.setTimestamp(state.getStartTime());
        httpErrorEvent = state.isError()
                ? new TransactionRequestData(state, state.getException(), new HashMap<String, Object>(), "") : null;
    }

    public NetworkEvent getNetworkEvent() {
        return networkEvent;
    }

    public TransactionRequestData getHttpErrorEvent() {
        return httpErrorEvent;
    }

    /** The agent's own traffic to the collector is not recorded. */
    public boolean isIgnored() {
        return NetworkUtils.isFilteredUrl(networkEvent.getTransactionData().getUrl());
    }
}
