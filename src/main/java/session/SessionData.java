package session;

import account.AccountInfo;
import app.state.RecordStore;

/**
 * The chart session: the names of its main and second indicator (as the chart's record store holds them) and the
 * account it runs for.
 */
public class SessionData {

    public static SessionData instance;

    public static SessionData getInstance() {
        if (instance == null) {
            instance = new SessionData();
        }
        return instance;
    }

    public String getPrimaryCode() {
        return RecordStore.getInstance().analyzer.mName;
    }

    public String getSecondaryCode() {
        return RecordStore.getInstance().secondAnalyzer.mName;
    }

    public AccountInfo getAccount() {
        return new AccountInfo();
    }
}
