/*
 * Hosts a WithdrawFragment inside a BaseActivity screen and sets up its title bar. initLayoutView
 * styles the bar and routes its buttons, and initViewData creates the AccountApi for this
 * activity, passes false to setDealTouchEvent and shows the fragment. Activity results either
 * close this screen with code 215 passed back, or go to the fragment.
 */
package injury.partly.adventure.fundamental;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.base.common.ActivityManager;

import app.account2.AccountApi;
import app.crypto.PairDecoder;
import app.ui.DialogClickListener;
import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import theme.ThemeColorManager;

import z0.WithdrawFragment;

public class AlternativeHorseActivity extends BaseActivity {

    public WithdrawFragment withdrawFragment;
    public AccountApi drawPresenter;
    public String extraValue = PairDecoder.decodePair("", "");

    @Override
    public int getLayoutView() {
        return R.layout.activity_depo_draw;
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.depo_draw_index_title4);
        mTitleBar.rightButton.setColorValue(ThemeColorManager.getInstance().colorK, ThemeColorManager.getInstance().colorK);
        mTitleBar.setRightResource(0, R.string.depo_draw_index_title3);
        mTitleBar.rightButton.setTextBold(true);
        // The listener receives the clicked view id: the left button finishes this activity, the
        // right one opens the list screen with argument 1, and other ids are ignored.
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int code) {
                if (code == R.id.title_left_btn) {
                    AlternativeHorseActivity.this.finish();
                } else if (code == R.id.title_right_btn) {
                    ActivityManager.showUtListActivity(AlternativeHorseActivity.this.mContext, 1);
                }
            }
        });
    }

    @Override
    public void initViewData() {
        drawPresenter = new AccountApi(this);
        setDealTouchEvent(false);
        showHorseFragment();
    }

    /**
     * A new fragment is built on each call and stored in the field, so later results reach the
     * fragment actually shown.
     */
    public final void showHorseFragment() {
        withdrawFragment = new WithdrawFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PairDecoder.decodePair("", ""), "");
        withdrawFragment.setArguments(arguments);
        showFragment(withdrawFragment);
    }

    /**
     * fragment回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 215 is relayed to the caller before closing; other results are forwarded, skipped
        // if no fragment exists yet.
        if (resultCode == 215) {
            setResult(215);
            finish();
        } else {
            if (withdrawFragment != null)
                withdrawFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
