package com.networkbench.agent.impl.data.action;

/**
 * The user action the listeners are in, for what is recorded while it runs.
 */
public final class ResponseCallback {

    /** The name of the user action running; empty when none. */
    public static String currentAction = "";

    private ResponseCallback() {
    }

    /** A listener started an action of a kind: it is the action running now. */
    public static void onAction(String type, String name, String viewId, int actionCode) {
        currentAction = name;
    }
}
