/*
 * Hosts an ExpandableListFragment configured from launch intent extras. setActivityParam reads the
 * tag, left-button resource and title, initLayoutView puts the title and left resource on the
 * title bar, and initViewData builds the fragment from the tag and title and shows it. A static
 * instance reference points at the live activity and is cleared on finish or destroy. For real
 * accounts with a non-empty current token, app info is uploaded once. Results for request codes
 * 100 and 204 make the fragment reload its data.
 */
package injury.inside.adopt.elect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import app.ui.expandlist.ExpandableListFragment;
import app.account2.AccountApi;
import app.crypto.PairDecoder;

public class LeaveDemandActivity extends BaseActivity {

    /**
     * Set in setActivityParam and nulled in both finish and onDestroy, so any reader must expect
     * null once the screen is closing.
     */
    public static LeaveDemandActivity instance;

    public String tag,leftResource,title;

    public ExpandableListFragment fragment;

    @Override
    public void setActivityParam() {
        // Without an intent the three fields stay null, and null values then reach the title bar
        // and the fragment.
        if(getIntent() != null){
            tag = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
            leftResource = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
            title = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        }
        instance = this;
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_app_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(title);
        mTitleBar.setLeftResource(leftResource);
        mTitleBar.setDividerView(false);
    }

    @Override
    public void initViewData() {
        fragment = ExpandableListFragment.newInstance(tag,title);
        mCurrentTag = tag;
        showFragment(fragment);
        if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            AccountApi accountApi = new AccountApi(mContext);
            if (!TextUtils.isEmpty(AccountApi.currentToken())) {
                accountApi.uploadAppInfoOnce();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is assigned in initViewData, so this reload relies on that step having run
        // first.
        if (requestCode == 100 || requestCode == 204) {
            fragment.reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null; // 回收变量
    }

    @Override
    public void finish() {
        super.finish();
        instance = null; // 回收变量
    }
}
