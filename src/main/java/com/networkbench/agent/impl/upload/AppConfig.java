/*
 * An immutable holder of the app's profile as given at construction: version, bundle id, build
 * number, build id, bid and a customer-data map. Each getter returns the stored value unchanged,
 * and nothing is checked, so any field may be null. The map is the caller's own, not a copy.
 */
package com.networkbench.agent.impl.upload;

import java.util.Map;

/**
 * The profile of the app the app set: version, bundle, build and the customer's own data.
 */
public class AppConfig {

    private final String version;
    private final String bundleId;
    /**
     * This field is boxed, so an absent build number is null rather than 0.
     */
    private final Long buildNumber;
    private final String buildId;
    private final String bid;
    private final Map<String, Object> customerData;

    public AppConfig(String version, String bundleId, Long buildNumber, String buildId, String bid,
                     Map<String, Object> customerData) {
        this.version = version;
        this.bundleId = bundleId;
        this.buildNumber = buildNumber;
        this.buildId = buildId;
        this.bid = bid;
        this.customerData = customerData;
    }

    public String getVersion() {
        return version;
    }

    public String getBundleId() {
        return bundleId;
    }

    public Long getBuildNumber() {
        return buildNumber;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getBid() {
        return bid;
    }

    public Map<String, Object> getCustomerData() {
        return customerData;
    }
}
