/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: which history messages to read:
 * those sent before a time (0: the newest), how many, in which order.
 */
package io.rong.imlib.model;

public class RemoteHistoryMsgOption {

    public enum PullOrder {
        DESCEND
    }

    private long dataTime;
    private int count;
    private PullOrder order = PullOrder.DESCEND;
    private boolean includeLocalExistMessage;

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrder(PullOrder order) {
        this.order = order;
    }

    public void setIncludeLocalExistMessage(boolean includeLocalExistMessage) {
        this.includeLocalExistMessage = includeLocalExistMessage;
    }
}
