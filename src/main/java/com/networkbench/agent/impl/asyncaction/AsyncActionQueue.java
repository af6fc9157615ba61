package com.networkbench.agent.impl.asyncaction;

import com.networkbench.agent.impl.data.type.PageTrace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Page traces reported while their asynchronous work may still go on, so its events can join them; the oldest
 * leave once there are too many.
 */
public final class AsyncActionQueue {

    private static final AsyncActionQueue INSTANCE = new AsyncActionQueue();
    private static final int MAX_PAGES = 10;
    private final List<PageTrace> pages = new CopyOnWriteArrayList<PageTrace>();

    private AsyncActionQueue() {
    }

    public static AsyncActionQueue getInstance() {
        return INSTANCE;
    }

    public void submit(PageTrace page) {
        if (page == null) {
            return;
        }
        pages.add(page);
        while (pages.size() > MAX_PAGES) {
            pages.remove(0);
        }
    }
}
