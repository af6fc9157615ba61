package com.networkbench.agent.impl.events.sink;

/**
 * Holds the finished HTTP transactions (with their errors) for the dispatcher.
 */
public class SceneSink extends TransactionGroup {
}
