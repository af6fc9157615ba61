package very.therapy.spread.prisoner;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

// The screen the router opens to change a name (ActivityManager.showModifyActivity); nothing in the code fills it, so its page is the title bar alone.
public class MinorityHerselfActivity extends BaseActivity {

    @Override
    public int getLayoutView() {
        return R.layout.activity_plain_page;
    }

    @Override
    public void initLayoutView() {
    }

    @Override
    public void initViewData() {
    }
}
