package com.networkbench.agent.impl.events.action;

import com.networkbench.agent.impl.events.SceneType;
import com.networkbench.agent.impl.events.Transaction;

/**
 * Takes the dispatched events of one kind.
 */
public interface Listener {

    SceneType getType();

    void dispatch(Transaction event);
}
