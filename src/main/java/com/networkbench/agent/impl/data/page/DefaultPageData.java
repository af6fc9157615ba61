/*
 * Supplies a placeholder page built from fixed decoded constants with index -1, so its JSON has no
 * index property.
 */
package com.networkbench.agent.impl.data.page;

import app.crypto.PairDecoder;

public class DefaultPageData extends BasePageData {
    private static final String defaultName = PairDecoder.decodePair("", "");
    private static final String defaultReferrer = PairDecoder.decodePair("", "");
    private static final String defaultUrl = PairDecoder.decodePair("", "");
    private static final String defaultPath = PairDecoder.decodePair("", "");

    public DefaultPageData() {
        super(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""),
                PairDecoder.decodePair("", ""), -1);
        // The referrer is set after the super call because the base constructor always resets it
        // to an empty string.
        referrer = PairDecoder.decodePair("", "");
    }

}
