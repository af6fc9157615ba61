package com.networkbench.agent.impl.background;

/**
 * The app went to the foreground or the background.
 */
public class ApplicationStateEvent {

    public final boolean foreground;

    public ApplicationStateEvent(boolean foreground) {
        this.foreground = foreground;
    }
}
