package com.networkbench.agent.impl.logtrack;

import java.io.File;

/**
 * Sends one log file; {@link Logan} hands it each file of the days asked for, one after the other.
 */
public abstract class SendLogRunnable {

    private volatile boolean finished;

    public abstract void sendLog(File file);

    /** The file in hand is done with. */
    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
