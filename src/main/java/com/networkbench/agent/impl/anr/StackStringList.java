package com.networkbench.agent.impl.anr;

import java.util.ArrayList;

/**
 * The sampled stacks of a blocked main thread as text, each distinct stack once.
 */
public class StackStringList<E> extends ArrayList<E> {

    public void append(E stack) {
        if (!contains(stack)) {
            add(stack);
        }
    }
}
