package com.networkbench.agent.impl.harvest;

import com.networkbench.agent.impl.harvest.request.HarvestRequest;

/**
 * Sends one payload to the collector through a request and gives back the answer.
 */
public interface HarvestConnectionInterface {

    HarvestResponse sendDataStr(String data, HarvestRequest request);
}
