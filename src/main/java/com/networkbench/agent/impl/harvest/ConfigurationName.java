package com.networkbench.agent.impl.harvest;

/**
 * Names of the agent's stores. A secondary process keeps stores of its own, named after it.
 */
public final class ConfigurationName {

    /** The name of the process the agent runs in; empty in the main process. */
    public static String processName = "";

    /** File cache of user-action uploads that could not be sent. */
    public static final String USERACTION_DATA_STORE_PATH = "nbs_useraction_store";

    /** File cache of profile and harvest uploads that could not be sent. */
    public static final String PROFILE_DATA_STORE_PATH = "nbs_profile_store";

    private ConfigurationName() {
    }
}
