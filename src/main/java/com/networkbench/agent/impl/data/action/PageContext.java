package com.networkbench.agent.impl.data.action;

import com.networkbench.agent.impl.data.page.BasePageData;

/**
 * The page on screen, for the page and action records made while it shows.
 */
public final class PageContext {

    public static BasePageData current;

    private PageContext() {
    }
}
