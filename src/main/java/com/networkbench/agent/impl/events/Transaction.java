package com.networkbench.agent.impl.events;

/**
 * An event the agent recorded, waiting to be dispatched to its listeners.
 */
public interface Transaction {

    SceneType getType();

    long getTimestamp();
}
