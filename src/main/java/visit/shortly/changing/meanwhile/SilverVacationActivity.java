package visit.shortly.changing.meanwhile;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

// The screen the router opens for an analysis' detail (ActivityManager.showAnalysisDetailActivity); nothing in the code fills it, so its page is the title bar alone.
public class SilverVacationActivity extends BaseActivity {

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
