/*
 * Withdrawal screen that switches between a list fragment and a result fragment, using mCurrentTag
 * to know which one is showing. The list fragment's callback reports a status of 15 and opens the
 * result fragment with the ParamMap it returns. The title's left button and the back key return to
 * the list, or finish when the list is already showing. The right button opens a web page, and a
 * result code of 215 from a child activity is passed to this activity's caller before it finishes.
 */
package visit.yellow.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.base.common.ActivityManager;

import app.account2.AccountApi;
import app.config.Callback2;
import app.crypto.PairDecoder;
import app.deposit.DepositDrawResultFragment;
import app.params.ParamMap;
import app.ui.DialogClickListener;
import app.withdraw.WithdrawFragment;
import theme.ThemeColorManager;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

/**
 * 出金页面，包含列表与结果两个Fragment
 */
public class DepositDrawActivity extends BaseActivity {
    public WithdrawFragment listFragment;
    public DepositDrawResultFragment detailFragment;
    public String rootTag = PairDecoder.decodePair("", "");

    @Override
    public int getLayoutView() {
        return R.layout.activity_depo_draw;
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.me_top_withdraw);
        mTitleBar.rightButton.setColorValue(ThemeColorManager.getInstance().colorK, ThemeColorManager.getInstance().colorK);
        mTitleBar.setRightResource(0, R.string.draw_help);
        mTitleBar.rightButton.setTextBold(true);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int btnId) {
                if (btnId == R.id.title_left_btn) {
                    // Finishes when the current tag is the list's tag; from the result fragment it
                    // goes back to the list instead.
                    if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                        finish();
                    } else {
                        showRootFragment();
                    }
                } else if (btnId == R.id.title_right_btn) {
                    String url = PairDecoder.decodePair("", "");
                    // Both the address and a second value go into a ParamMap handed to the web
                    // page activity.
                    ParamMap params = new ParamMap();
                    params.putString(PairDecoder.decodePair("", ""), url);
                    params.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    ActivityManager.showWebPageActivity(DepositDrawActivity.this, params);
                }
            }
        });
    }

    public AccountApi presenter;

    @Override
    public void initViewData() {
        // The presenter is created before showRootFragment, so the list callback can report
        // through it.
        presenter = new AccountApi(this);
        setDealTouchEvent(false);
        showRootFragment();
    }


    public final void showRootFragment() {
        mCurrentTag = PairDecoder.decodePair("", "");
        // A fragment found by tag is reused as it is; only a newly created one gets its arguments
        // and callback.
        listFragment = (WithdrawFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (listFragment == null) {
            listFragment = new WithdrawFragment();
            Bundle args = new Bundle();
            args.putString(PairDecoder.decodePair("", ""), "");
            listFragment.setArguments(args);
            listFragment.setCallback(new Callback2() {
                @Override
                public void onResult(Object obj) {
                    if (presenter != null) {
                        presenter.reportVersionStatus(15);
                    }
                    // Expects the list fragment to return a ParamMap; any other type throws here.
                    ParamMap config = (ParamMap) obj;
                    showDetailFragment(config);
                }
            });
        }
        // The help button is shown only on the list and hidden again in showDetailFragment.
        mTitleBar.setRightButton(true);
        showFragment(listFragment);
    }
    public final void showDetailFragment(final ParamMap cfg) {
        mCurrentTag = PairDecoder.decodePair("", "");
        detailFragment = (DepositDrawResultFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        // A new fragment gets cfg through newInstance, and an existing one is rebound with
        // bindData, so it always shows the latest result.
        if (detailFragment == null) {
            detailFragment = DepositDrawResultFragment.newInstance(cfg);
            detailFragment.setCallback(new Callback2() {
                @Override
                public void onResult(Object obj) {

                }
            });
        } else {
            detailFragment.bindData(cfg);
        }
        mTitleBar.setRightButton(false);
        showFragment(detailFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 215 is passed up to the caller, closing this screen as well.
        if (resultCode == 215) {
            setResult(215);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true so the system back handling does not also run after the list or result
        // switch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                finish();
            } else {
                showRootFragment();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
