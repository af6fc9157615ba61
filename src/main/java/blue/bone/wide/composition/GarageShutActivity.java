/*
 * Activity that hosts a user-info input fragment declared in its layout. It reads an integer mode
 * from the launching intent and picks the title from it: 1 gives the user-info title, anything
 * else the pre-approval title. It passes the same mode to the fragment through onPageSelected. The
 * title bar's left button finishes the activity.
 */
package blue.bone.wide.composition;

import app.config.Callback2;
import app.ui.DialogClickListener;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import visit.shortly.sensitive.ally.SenseSomeone;

import static app.crypto.PairDecoder.decodePair;

/**
 * 用户信息
 */

public class GarageShutActivity extends BaseActivity {

    public SenseSomeone userInfoFragment;
    public int pageMode = 1;

    @Override
    public void initLayoutView() {
        // A missing extra defaults to 0, which takes the pre-approval branch below.
        pageMode = getIntent().getIntExtra(decodePair("", ""), 0);
        mTitleBar.setDividerView(false);
        if (pageMode == 1) {
            mTitleBar.setAppTitle(R.string.kyc_userinfo_title);
        } else {
            mTitleBar.setAppTitle(R.string.kyc_pre_approval);
        }

        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {//back
                    finish();
                }
            }
        });

        // The fragment comes from the layout returned by getLayoutView, so
        // R.id.userInfoInputFragment must exist there and hold a SenseSomeone.
        userInfoFragment = (SenseSomeone) mFragmentManager.findFragmentById(R.id.userInfoInputFragment);
        userInfoFragment.onPageSelected(pageMode);
        userInfoFragment.setListener(new Callback2() {
            @Override
            public void onResult(Object data) {

            }
        });
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_kyc_userinfo_input;
    }

    @Override
    public void initViewData() {

    }
}
