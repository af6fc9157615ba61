package com.networkbench.agent.impl.instrumentation;

/**
 * What the app's network library offers the agent.
 */
public final class NetworkLibInit {

    private NetworkLibInit() {
    }

    /** Connection phases can be timed when the OkHttp in use has event listeners (3.11 and later). */
    public static boolean checkOkhttpVersionForTcp() {
        try {
            return okhttp3.EventListener.class != null;
        } catch (Throwable e) {
            return false;
        }
    }
}
