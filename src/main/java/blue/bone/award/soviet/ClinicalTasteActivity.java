/*
 * Hosts a WebFragment for a page described by a ParamMap taken from the launching intent.
 * setActivityParam reads that map, initViewData picks the soft-input mode from one of its strings,
 * and initFragment reuses a fragment found by tag or creates one with the map as arguments. Back
 * handling first checks intent flags that can finish the activity or open the main tab. After that
 * it lets the fragment or its web view consume the back action, and only then finishes.
 */
package blue.bone.award.soviet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.base.common.ActivityManager;

import app.config.AppConfig;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import app.params.ParamMap;

import app.webview2.WebFragment;

public class ClinicalTasteActivity extends BaseActivity {

    public ParamMap pageParam;
    public WebFragment fragment;
    public String pageKey = PairDecoder.decodePair("", "");
    public String fragmentTag = PairDecoder.decodePair("", "");


    /**
     * Reads pageParam without a null check, so it depends on setActivityParam having set a
     * non-null map from the intent extra.
     */
    @Override
    public void initViewData() {
        // Resize mode is chosen when the page string contains the marker; otherwise the window
        // pans over the keyboard.
        if (pageParam.getString(PairDecoder.decodePair("", "")).contains(PairDecoder.decodePair("", ""))) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }


    @Override
    public void setActivityParam() {
        if (getIntent() != null) {
            pageParam = getIntent().getParcelableExtra(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_webview_page2;
    }

    @Override
    public void initLayoutView() {
        //显示基本界面
        initFragment();
    }

    public void initFragment() {
        // Looks up the fragment by tag first, so an existing instance is shown again instead of a
        // second one being added.
        fragment = (WebFragment) mFragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new WebFragment();
            fragment.setArguments(buildArguments());
        }
        showFragment(fragment);
    }

    public final Bundle buildArguments() {
        Bundle arguments = new Bundle();
        arguments.putParcelable(PairDecoder.decodePair("", ""), pageParam);
        return arguments;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed whether or not a fragment exists, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment != null) {
                // handleExitIntent runs first, so the main tab may already be opening when
                // popFragment then finishes or navigates.
                handleExitIntent();
                popFragment();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void popFragment() {
        // Checks run in order: a fragment with load mode 1 finishes the activity, then a matching
        // last URL shows the back dialog, then web history goes back one step, and otherwise the
        // activity finishes.
        if (mCurrentFragment != null && ((WebFragment) mCurrentFragment).webView != null
                && ((fragment.loadMode == 1))) {
            finish();
        } else if (!TextUtils.isEmpty(((WebFragment) mCurrentFragment).lastUrl) && ((WebFragment) mCurrentFragment).lastUrl.contains(PairDecoder.decodePair("", ""))) {
            ((WebFragment) mCurrentFragment).showBackDialog(mContext, false);
        } else if (mCurrentFragment != null && ((WebFragment) mCurrentFragment).webView != null
                && ((WebFragment) mCurrentFragment).webView.canGoBack()) {
            ((WebFragment) mCurrentFragment).onBackNavigate();
        } else {
            finish();
        }
    }

    public final void handleExitIntent() {
        // Does nothing unless the first flag is set. An inner flag finishes the activity, but the
        // main tab is opened either way. The extras are passed on when the int extra equals 15;
        // otherwise tab 0 is used.
        if (getIntent().getBooleanExtra(PairDecoder.decodePair("", ""), false)) {
            if (getIntent().getBooleanExtra(PairDecoder.decodePair("", ""), false)) {
                finish();
            }
            if (getIntent().getExtras() != null && getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0) == 15) {

                if (AppConfig.getInstance().isCacheEnabled()) {
                    ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), getIntent().getExtras());
                } else {
                    ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), getIntent().getExtras());
                }
            } else {
                if (AppConfig.getInstance().isCacheEnabled()) {
                    ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), 0);
                } else {
                    ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), 0);
                }
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either of these two result codes closes this page.
        if (resultCode == 311 || resultCode == 120) {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        //如果需要中断，则return
        if (handleBackIntent()) {
            return;
        }

        if (fragment != null) {
            // The fragment gets a chance to consume back, for example to handle its own
            // navigation, before the activity is closed.
            if (fragment.handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }


    public final boolean handleBackIntent() {
        // Unlike handleExitIntent, this always finishes and returns true once the first flag is
        // set, so onBackPressed stops here.
        if (getIntent().getBooleanExtra(PairDecoder.decodePair("", ""), false)) {

            if (getIntent().getBooleanExtra(PairDecoder.decodePair("", ""), false)) {
                finish();
                return true;
            }
            if (getIntent().getExtras() != null && getIntent().getIntExtra(PairDecoder.decodePair("", ""), 0) == 15) {
                ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), getIntent().getExtras());
            } else {
                ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""), 0);
            }
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
