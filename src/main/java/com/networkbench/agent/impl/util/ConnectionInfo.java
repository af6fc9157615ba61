package com.networkbench.agent.impl.util;

/**
 * The agent's view of the current connection, for transaction records: {@code getInstance()} gives it,
 * {@code getNetworkType()} the kind of connection (see {@link NetworkUtils#getNetworkType}).
 */
public final class ConnectionInfo {

    private static final ConnectionInfo INSTANCE = new ConnectionInfo();

    private ConnectionInfo() {
    }

    public static ConnectionInfo getInstance() {
        return INSTANCE;
    }

    public int getNetworkType() {
        return NetworkUtils.getNetworkType(AgentConfig2.getInstance().getContext());
    }
}
