package com.networkbench.agent.impl.events.action;

import com.networkbench.agent.impl.events.SceneType;
import com.networkbench.agent.impl.events.Transaction;

/**
 * A listener that the harvest also asks to filter its data before an upload.
 */
public abstract class HarvestListener implements Listener {

    private final SceneType type;

    public HarvestListener(SceneType type) {
        this.type = type;
    }

    @Override
    public SceneType getType() {
        return type;
    }

    @Override
    public void dispatch(Transaction event) {
    }

    /** Called before each upload to drop or mend what the collector should not get. */
    public void onHarvestFilter() {
    }
}
