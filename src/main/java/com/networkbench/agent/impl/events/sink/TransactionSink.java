package com.networkbench.agent.impl.events.sink;

/**
 * Holds transaction events for the dispatcher.
 */
public class TransactionSink extends TransactionGroup {
}
