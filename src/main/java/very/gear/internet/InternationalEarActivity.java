package very.gear.internet;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

// The screen the router opens for the user's details (ActivityManager.gotoUserInfoActivity); nothing in the code fills it, so its page is the title bar alone.
public class InternationalEarActivity extends BaseActivity {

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
