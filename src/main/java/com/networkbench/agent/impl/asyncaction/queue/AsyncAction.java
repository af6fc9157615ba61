package com.networkbench.agent.impl.asyncaction.queue;

/**
 * An action in the action queue: it takes events while it runs, and leaves once expired or invalid.
 */
public interface AsyncAction {

    boolean isExpired();

    boolean isInvalid();

    void cancel();

    void dispatch(long timestamp, String message);
}
