/*
 * Builds a harvest array container whose header and array name are both set from decoded constant
 * pairs.
 */
package com.networkbench.agent.impl.data.action;

import com.networkbench.agent.impl.data.b.HarvestArrayData;

import app.crypto.PairDecoder;

public class ActionEventInfo extends HarvestArrayData {

    public ActionEventInfo() {
        super();
        header = PairDecoder.decodePair("", "");
        arrayName = PairDecoder.decodePair("", "");
    }

}
