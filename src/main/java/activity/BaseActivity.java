/*
 * Abstract base for activities: on creation it makes an AccountApi helper tied to the activity and
 * registers a listener whose index-change callback calls the subclass's onRetry, while item
 * selection is ignored.
 */
package activity;

import android.os.Bundle;

import app.account2.AccountApi;
import app.callback.ItemSelectListener;

public abstract class BaseActivity extends injury.transform.instrument.mass.BaseActivity {

    public AccountApi helper;

    /**
     * Called each time the helper reports an index change, so subclasses put their reload logic
     * here.
     */
    public abstract void onRetry();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new AccountApi(this);
        helper.enqueueListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int index, final String item) {
            }
            @Override
            public void onIndexChanged(int index) {
                onRetry();
            }
        });
    }
}
