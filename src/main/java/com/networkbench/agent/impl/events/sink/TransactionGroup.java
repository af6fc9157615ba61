package com.networkbench.agent.impl.events.sink;

import com.networkbench.agent.impl.events.Transaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds recorded events until the dispatcher takes them.
 */
public class TransactionGroup {

    private final ConcurrentLinkedQueue<Transaction> transactions = new ConcurrentLinkedQueue<Transaction>();

    public void add(Transaction transaction) {
        if (transaction != null) {
            transactions.add(transaction);
        }
    }

    /** Hands out the events held so far and forgets them. */
    public Collection<Transaction> getTransactions() {
        Collection<Transaction> taken = new ArrayList<Transaction>();
        Transaction t;
        while ((t = transactions.poll()) != null) {
            taken.add(t);
        }
        return taken;
    }
}
