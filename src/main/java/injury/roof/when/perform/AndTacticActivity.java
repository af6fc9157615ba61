package injury.roof.when.perform;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

// The screen the router opens for the user's e-mail (ActivityManager.gotoUserEmailActivity); nothing in the code fills it, so its page is the title bar alone.
public class AndTacticActivity extends BaseActivity {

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
