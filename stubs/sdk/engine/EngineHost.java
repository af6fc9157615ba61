// Stand-in for the host object the native trading engine reports through (its .so files are not here). The engine
// hands each event to the app's engine callback, HeMexican (the one RelationBetween there is), as the native
// callbacks would: text events and the data events that carry an object.
package sdk.engine;

import incorporate.kaboodle.HeMexican;

public final class EngineHost {

    private static EngineHost instance;

    public static synchronized EngineHost instance() {
        if (instance == null) {
            instance = new EngineHost();
        }
        return instance;
    }

    void report(int nId, int param, int dataId, int dataLen, String msg) {
        HeMexican.instance().onServerResponse(nId, param, dataId, dataLen, msg);
    }
}
