package com.networkbench.agent.impl.events.sink;

/**
 * Holds the network events recorded for the dispatcher.
 */
public class ExceptionSink extends TransactionGroup {
}
