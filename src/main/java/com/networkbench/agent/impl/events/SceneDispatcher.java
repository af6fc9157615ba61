/*
 * Forwards each register or unregister overload, for either a sink group or a listener, to the
 * matching add or remove call inherited from EventDispatcher.
 */
package com.networkbench.agent.impl.events;

import com.networkbench.agent.impl.events.action.Listener;
import com.networkbench.agent.impl.events.sink.TransactionGroup;

/**
 * The event dispatcher the event manager registers its sinks and listeners with.
 */
public class SceneDispatcher extends EventDispatcher {

    public void register(TransactionGroup group) {
        addTransaction(group);
    }

    public void register(Listener listener) {
        addListener(listener);
    }

    public void unregister(TransactionGroup group) {
        removeTransaction(group);
    }

    public void unregister(Listener listener) {
        removeListener(listener);
    }
}
