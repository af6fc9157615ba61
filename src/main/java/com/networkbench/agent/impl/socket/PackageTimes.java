package com.networkbench.agent.impl.socket;

/**
 * Times of the packets of a connection: until the first byte came, and the rest.
 */
public class PackageTimes {

    private final int firstPackageTime;
    private final int remainPackageTime;

    public PackageTimes(int firstPackageTime, int remainPackageTime) {
        this.firstPackageTime = firstPackageTime;
        this.remainPackageTime = remainPackageTime;
    }

    public int getFirstPackageTime() {
        return firstPackageTime;
    }

    public int getRemainPackageTime() {
        return remainPackageTime;
    }
}
