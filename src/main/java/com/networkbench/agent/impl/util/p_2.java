package com.networkbench.agent.impl.util;

/**
 * The agent's view of the current connection, for transaction records: {@code A()} gives it, {@code aC()} the kind
 * of connection (see {@link NetworkUtils#getNetworkType}).
 */
public final class p_2 {

    private static final p_2 INSTANCE = new p_2();

    private p_2() {
    }

    public static p_2 A() {
        return INSTANCE;
    }

    public int aC() {
        return NetworkUtils.getNetworkType(AgentConfig2.getInstance().getContext());
    }
}
