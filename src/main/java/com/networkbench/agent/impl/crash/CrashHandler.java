package com.networkbench.agent.impl.crash;

import java.util.Map;

/**
 * A store of reports waiting to be sent: kept until the collector took them.
 */
public interface CrashHandler {

    void save(String key, String value);

    /** Every report kept, in the stored (encoded) form. */
    Map<String, String> getAll();

    void remove(String key);

    void clear();

    /** The report was taken by the collector. */
    void markUploaded(String key);

    /** A report could not be sent; it stays for a later try. */
    void onUploadFailed();
}
