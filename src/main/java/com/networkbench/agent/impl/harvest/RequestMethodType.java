package com.networkbench.agent.impl.harvest;

/**
 * The HTTP method of a transaction; its ordinal is what an upload carries.
 */
public enum RequestMethodType {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    PATCH,
    OPTIONS,
    TRACE,
    CONNECT
}
