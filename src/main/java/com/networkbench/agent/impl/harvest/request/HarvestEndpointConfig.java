package com.networkbench.agent.impl.harvest.request;

/**
 * The collector endpoints the agent talks to. {@link RequestFactory} makes the request of each; the data endpoints
 * (user actions, profiles, stored reports, controller config) post through the data report request.
 */
public enum HarvestEndpointConfig {
    CONFIG_HARVEST,
    CONFIG_HARVEST_REQUEST,
    VERSIONED,
    SIMPLE,
    VERSION_CHECK,
    HTTP_DATA_VERSION,
    HTTP_DATA_SET,
    VERSION_INFO,
    FORMAT,
    EXTENDED_FORMAT,
    CONFIG_UPDATE,
    EXTENSION_CONFIG,
    TASK_CONFIG,
    TASK_DATA,
    HTTP_DATA_REPORT,
    MESSAGE,
    USER_ACTION,
    PROFILE,
    CONTROLLER_CONFIG,
    DEFAULT_ENDPOINT,
    ALT_ENDPOINT
}
