package com.networkbench.agent.impl.instrumentation;

/**
 * Gives a header of the request being recorded.
 */
public interface NBSNetworkProcessHeader {

    String getFilterHeader(String headerName);
}
