/*
 * Hosts a two-step information form made of two fragments that already sit in the layout, and
 * switches between them by hiding one and showing the other. The first card reports its list of
 * WeighBalance items through a callback; that callback moves to the second card and hands it the
 * list. The second card's callback closes the screen. mCurrentFragment tracks which card is
 * visible and drives both the back key and the title bar's left button: on the second card they
 * return to the first, and on the first they close the activity.
 */
package visit.soil.survey.label;

import android.view.KeyEvent;

import activity.BaseActivity;

import app.base.BaseFragment;
import app.config.Callback2;
import app.ui.DialogClickListener;

import blue.emphasize.soul.achieve.RemainNonetheless;

import hyh.ph.bn.R;

import injury.partly.event.respondent.KycCardFragment;
import injury.transform.instrument.mass.WeighBalance;

import java.util.ArrayList;

/**
 * kyc信息提交
 */
public class SubstanceHumanActivity extends BaseActivity {

    public KycCardFragment firstCardFragment = null;
    public RemainNonetheless secondCardFragment = null;

    @Override
    public int getLayoutView() {
        return R.layout.activity_kyc_userinfo_card;
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setDividerView(false);
        initFragments();
        firstCardFragment.setListener(new Callback2<ArrayList<WeighBalance>>() {
            @Override
            public void onResult(ArrayList<WeighBalance> data) {
                // Results that arrive while the second card is already showing are ignored, so the
                // switch and the hand-off of data happen only once per visit.
                if (mCurrentFragment == firstCardFragment) {
                    openSecondCard(SubstanceHumanActivity.this);
                    secondCardFragment.setWeighBalances(data);
                }
            }
        });
        secondCardFragment.setCallback(new Callback2() {
            @Override
            public void onResult(Object data) {
                finish();
            }
        });
        // Set before showFirstCard so that its instanceof check skips the fragment transaction and
        // only configures the title bar.
        mCurrentFragment = firstCardFragment;
        showFirstCard();
    }

    @Override
    public void initViewData() {
    }

    public final void showFirstCard() {
        // This branch runs when coming back from the second card: it shows the first card again
        // and lets it re-check its submit button.
        if (!(mCurrentFragment instanceof KycCardFragment)) {
            showFragment(firstCardFragment);
            ((KycCardFragment) mCurrentFragment).refreshSubmitState();
        }
        mTitleBar.setAppTitle(R.string.kyc_userinfo_card_title);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    finish();
                }
            }
        });
    }

    public final void showSecondCard() {
        showFragment(secondCardFragment);
        secondCardFragment.updateSubmitButton();
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    openFirstCard(SubstanceHumanActivity.this);
                }
            }
        });
    }

    public static void openSecondCard(SubstanceHumanActivity activity) {
        activity.showSecondCard();
    }

    public static void openFirstCard(SubstanceHumanActivity activity) {
        activity.showFirstCard();
    }

    @Override
    public void onRetry() {
        // Fragments are looked up again only if a field is still null; then both receive the
        // shared helper.
        initFragments();
        firstCardFragment.setUploader(helper);
        secondCardFragment.setPresenter(helper);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentFragment != null && mCurrentFragment instanceof RemainNonetheless) {
                showFirstCard();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showFragment(BaseFragment targetFragmet) {
        if (null == mFragmentManager) {
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.hide(mCurrentFragment);
        mFragmentTransaction.show(targetFragmet);
        mFragmentTransaction.commitAllowingStateLoss();
        mCurrentFragment = targetFragmet;
    }

    public void initFragments() {
        if (null == mFragmentManager) {
            mFragmentManager = getSupportFragmentManager();
        }
        if (firstCardFragment == null) {
            firstCardFragment = (KycCardFragment) mFragmentManager.findFragmentById(R.id.userCardFragment1);
        }
        if (secondCardFragment == null) {
            secondCardFragment = (RemainNonetheless) mFragmentManager.findFragmentById(R.id.userCardFragment2);
        }
    }
}
