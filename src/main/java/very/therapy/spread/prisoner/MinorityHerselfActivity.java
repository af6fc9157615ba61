package very.therapy.spread.prisoner;

import com.base.common.GTConfig;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.roof.accident.amazing.OrientationRangeActivity;

// The screen the router opens to change the password (ActivityManager.showModifyActivity, from the settings' item, with the
// back button's text as the other settings pages get it): the forgot-password steps for the account logged in.
public class MinorityHerselfActivity extends OrientationRangeActivity {

    @Override
    public void initLayoutView() {
        super.initLayoutView();
        mTitleBar.setAppTitle(R.string.system_update_password_title);
        mTitleBar.setLeftResource(getIntent().getStringExtra(PairDecoder.decodePair("", "")));
        forgetFragment.accountInput.setText(GTConfig.instance().mCurLoginPhone);
        forgetFragment.accountInput.setEnabled(false);
    }
}
