package com.networkbench.agent.impl.background;

/**
 * Told when the app goes to the foreground or the background.
 */
public interface ApplicationStateListener {

    void applicationForegrounded(ApplicationStateEvent event);

    void applicationBackgrounded(ApplicationStateEvent event);
}
