/*
 * Activity that hosts a single DepositWebFragment. setActivityParam reads two parcelable extras
 * from the launching Intent. showContentFragment reuses a fragment found by tag, or creates a new
 * one that carries those extras in its arguments. initViewData picks the soft-input mode from a
 * string in contentParam. Back presses first check Intent flags that can redirect to the main tab
 * and finish, and otherwise go to the fragment's web page handling.
 */
package injury.more.nation.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.base.common.ActivityManager;

import app.crypto.PairDecoder;
import app.params.ParamMap;
import app.deposit.webview.DepositWebFragment;

import hyh.ph.bn.R;

import injury.partly.lawyer.urban.NakedSignificance;
import injury.transform.instrument.mass.BaseActivity;

public class TherapyApplicationActivity extends BaseActivity {
    /**
     * Both strings are computed once per instance through PairDecoder. fragmentTag is the tag used
     * to find an existing fragment.
     */
    public String pageKey = PairDecoder.decodePair("", "");
    public String fragmentTag = PairDecoder.decodePair("", "");
    public ParamMap contentParam;
    public NakedSignificance.Data dataParam;
    public DepositWebFragment contentFragment;
    @Override
    public void setActivityParam() {
        // Both extras stay null when they are absent, but initViewData requires contentParam to be
        // present.
        if (getIntent() != null) {
            contentParam = getIntent().getParcelableExtra(PairDecoder.decodePair("", ""));
            dataParam = getIntent().getParcelableExtra(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_webview_page2;
    }

    @Override
    public void initLayoutView() {
        showContentFragment();
    }

    public void showContentFragment() {
        // Looking up by tag first lets a fragment the FragmentManager already holds be reused
        // instead of duplicated. Only a newly created fragment gets fresh arguments.
        contentFragment = (DepositWebFragment) mFragmentManager.findFragmentByTag(fragmentTag);
        if(contentFragment == null) {
            contentFragment = new DepositWebFragment();
            contentFragment.setArguments(buildArguments());
        }
        showFragment(contentFragment);
    }

    /**
     * 创建内容的传递参数包
     */
    public final Bundle buildArguments() {
        // Packs the same two values read from the Intent, so the fragment sees what the activity
        // was launched with.
        Bundle argument = new Bundle();
        argument.putParcelable(PairDecoder.decodePair("", ""), contentParam);
        argument.putParcelable(PairDecoder.decodePair("", ""), dataParam);
        return argument;
    }

    @Override
    public void initViewData() {
        // ADJUST_RESIZE is chosen when contentParam's string contains the decoded marker, so the
        // web content shrinks above the keyboard. Otherwise the window pans.
        if(contentParam.getString(PairDecoder.decodePair("", "")).contains(PairDecoder.decodePair("", "")))
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        else
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 311 and 120 from an activity started here close this page as well.
        if (resultCode == 311 || resultCode == 120) {
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Intent flags take priority. When a fragment is present, the press is handled inside it
        // and never reaches the default finish.
        if(handleBackIntent() == true) return;
        if(contentFragment != null) {
            if(contentFragment.canGoBack() == true) return;
            goBackInFragment();
         }
        else {
            super.onBackPressed();
         }
    }

    public final void goBackInFragment() {
        if(mCurrentFragment != null && ((DepositWebFragment)mCurrentFragment).webView != null && ((DepositWebFragment)mCurrentFragment).webView.canGoBack()) {
            ((DepositWebFragment)mCurrentFragment).onBackPressedInPage();
        }
        else if(mCurrentFragment != null && ((DepositWebFragment)mCurrentFragment).webView != null && ((DepositWebFragment)mCurrentFragment).currentPageUrl.contains(PairDecoder.decodePair("", ""))) {
            ((DepositWebFragment)mCurrentFragment).onBackPressedInPage();
        }
        else {
            ((DepositWebFragment)mCurrentFragment).onBackPressedInPage();
        }
    }

    public final boolean handleBackIntent() {
        // The outer flag marks a redirect launch. An inner flag makes the activity just finish.
        // Otherwise the main tab is shown before finishing: with the full extras forwarded when an
        // int extra equals 15, and with 0 in any other case.
        if (getIntent().getBooleanExtra(PairDecoder.decodePair("", ""),false)) {
            if (getIntent().getBooleanExtra(PairDecoder.decodePair("", ""),false)) {
                finish();
                return true;
            }
            if(getIntent().getExtras() != null && getIntent().getIntExtra(PairDecoder.decodePair("", ""),0)==15)
                ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""),getIntent().getExtras());
            else
                ActivityManager.showMainTab(this, PairDecoder.decodePair("", ""),0);
            finish();
            return true;
        }
        return false;
    }
}
