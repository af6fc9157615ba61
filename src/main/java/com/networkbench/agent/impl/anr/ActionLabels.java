/*
 * Holds a key label and a value label, decoded per instance.
 */
package com.networkbench.agent.impl.anr;

import app.crypto.PairDecoder;

public class ActionLabels {

    public String keyLabel = PairDecoder.decodePair("", "");
    public String valueLabel = PairDecoder.decodePair("", "");
}
