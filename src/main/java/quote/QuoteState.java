package quote;

import app.state.RecordStore;

/**
 * The bars the chart asked for last and the bars it holds.
 */
public class QuoteState {

    public static QuoteState instance;

    public int lastCount = 0;

    public static QuoteState getInstance() {
        if (instance == null) {
            instance = new QuoteState();
        }
        return instance;
    }

    public int getTotalCount() {
        return RecordStore.getInstance().getAttachCount();
    }
}
