package com.networkbench.agent.impl.webview;

import app.crypto.PairDecoder;

/**
 * The scripts the agent puts into web pages: page and resource timing, the page height, and the DOM session.
 */
public final class JsPageUtil {

    public static final String jsWithResourceTiming = PairDecoder.decodePair("", "");
    public static final String JsInjectHeight = PairDecoder.decodePair("", "");
    public static final String JsDomSession = PairDecoder.decodePair("", "");

    private JsPageUtil() {
    }
}
