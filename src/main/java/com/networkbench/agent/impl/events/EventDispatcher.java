/*
 * Collects transactions from registered TransactionGroup sources and hands each one to every
 * registered Listener whose type matches it. Sources and listeners live in two lists: adding
 * checks for duplicates and removing checks for presence. Every operation on the listener list
 * synchronizes on that list. flush gathers all pending transactions through collectTransactions,
 * then dispatch pairs them with listeners, and any Throwable on that path is logged instead of
 * reaching the caller.
 */
package com.networkbench.agent.impl.events;

import app.crypto.PairDecoder;
import com.networkbench.agent.impl.events.action.Listener;
import com.networkbench.agent.impl.events.sink.TransactionGroup;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EventDispatcher {

    public final Collection<TransactionGroup> transactionEvents;
    public final Collection<Listener> listeners;
    private static final AgentLogger LOG = LoggerFactory.getLogger();

    public EventDispatcher() {
        this.transactionEvents = new ArrayList<TransactionGroup>();
        this.listeners = new ArrayList<Listener>();
    }

    /**
     * The duplicate check matters because collectTransactions visits each entry in the list, so a
     * group added twice would have its transactions delivered twice per flush.
     */
    public void addTransaction(TransactionGroup transactionEventTracker) {
        if (this.transactionEvents.contains(transactionEventTracker)) {
            // Already registered, don't re-add
            return;
        }
        this.transactionEvents.add(transactionEventTracker);
    }

    public void removeTransaction(TransactionGroup transactionEventTracker) {
        if (!this.transactionEvents.contains(transactionEventTracker)) {
            // Not registered, bail
            return;
        }
        this.transactionEvents.remove(transactionEventTracker);
    }


    public void addListener(Listener listener) {
        synchronized (this.listeners) {
            if (this.listeners.contains(listener)) {
                LOG.error(PairDecoder.decodePair("", "") + listener + PairDecoder.decodePair("", ""));
                return;
            }
            this.listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        synchronized (this.listeners) {
            if (!this.listeners.contains(listener)) {
                LOG.error(PairDecoder.decodePair("", "") + listener + PairDecoder.decodePair("", ""));
                return;
            }
            this.listeners.remove(listener);
        }
    }

    /**
     * Flattens the transactions of every group into one new list, in group registration order;
     * empty groups contribute nothing.
     */
    private List<Transaction> collectTransactions() {
        List<Transaction> toReturn = new ArrayList<Transaction>();
        for (TransactionGroup transactionEventTracker : this.transactionEvents) {
            Collection<Transaction> transactionEvents = transactionEventTracker.getTransactions();
            if (transactionEvents.size() > 0) {
                toReturn.addAll(transactionEvents);
            }
        }
        return toReturn;
    }

    /**
     * Both the collection step and the dispatch step run inside the try, so a failing group or
     * listener ends this flush without propagating.
     */
    public void flush() {
        try {
            LOG.debug(PairDecoder.decodePair("", ""));
            List<Transaction> transactions = collectTransactions();
            dispatch(transactions);
        } catch (Throwable e) {
            LOG.logThrowable(PairDecoder.decodePair("", ""), e);
        }
    }

    /**
     * For each listener, in registration order, this walks a copy of the list and passes on every
     * transaction whose getType is the same enum value as the listener's. A transaction matching
     * two listeners reaches both. An empty list returns before the lock is taken.
     */
    private void dispatch(List<Transaction> transactions) {
        if (transactions.size() <= 0) {
            return;
        }
        synchronized (listeners) {
            for (Listener listener : this.listeners) {
                for (Transaction t : new ArrayList<Transaction>(transactions)) {
                    if (listener.getType() == t.getType()) {
                        listener.dispatch(t);
                    }
                }
            }
        }

    }


}
