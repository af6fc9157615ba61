package activity;

import injury.transform.instrument.mass.BaseActivity;

/**
 * A screen with the common title bar that loads its data on demand (loadData).
 */
public abstract class TitleBarActivity extends BaseActivity {

    public void loadData() {
    }
}
