/*
 * Runs a three-step bank info flow inside one activity, using a list, an info and a submit
 * fragment found in the layout by id. showFragment hides the current fragment, shows the next and
 * records it in mCurrentFragment. The listeners and the back key read that field to decide where
 * to go. Picking a list entry loads its info page, the info page's next callback hands images and
 * a type to the submit page, and title buttons and the back key step back.
 */
package blue.bone.ceremony.box;

import android.view.KeyEvent;

import activity.BaseActivity;

import app.base.BaseFragment;
import app.config.Callback2;
import app.timechart.ValueIndexCallback;
import app.ui.DialogClickListener;

import hyh.ph.bn.R;

import injury.inside.relief.adjust.InterpretationHardly;

import java.util.ArrayList;

import injury.transform.instrument.mass.WeighBalance;
import very.roof.symbol.BankInfoListFragment;

import visit.memory.being.voter.JobCommercial;

public class FurnitureProbablyActivity extends BaseActivity {

    @Override
    public void onRetry() {
        initFragments();
        listFragment.requestBankInfo(helper);
        infoFragment2.retrySubmit(helper);
        infoFragment1.retryInfo(helper);
    }

    public BankInfoListFragment listFragment;
    public InterpretationHardly infoFragment1;
    public JobCommercial infoFragment2;
    /**
     * Passed to the submit fragment by showSubmitPage. Callers set it just before opening that
     * page: false when coming from the info page's next callback, true when the title's right
     * button starts a submit.
     */
    public boolean isSubmitting = false;
    /**
     * When set, leaving the submit page by the title's left button or the back key finishes the
     * activity instead of returning to the info page.
     */
    public boolean finishOnBack = false;
    public final void showListPage() {
        // Skips the transaction when the list is already current, which also covers the first call
        // from initLayoutView.
        if (!(mCurrentFragment instanceof BankInfoListFragment)) {
            showFragment(listFragment);
        }
        mTitleBar.setAppTitle(R.string.kyc_userinfo_backinfo_apptitle1);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int r) {
                if (r == R.id.title_left_btn) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setDividerView(false);
        initFragments();
        listFragment.setListener(new Callback2<Integer>() {
            @Override
            public void onResult(final Integer index) {
                // Ignores results that arrive while another page is showing.
                if(mCurrentFragment == listFragment) {
                    openInfoPage(FurnitureProbablyActivity.this);
                    infoFragment1.resetInfo();
                    infoFragment1.loadInfo(index);
                }
            }
        });

        infoFragment1.setNextListener(new ValueIndexCallback<ArrayList<WeighBalance>>() {
            @Override
            public void onResult(final ArrayList<WeighBalance> imageStoreT, final int type) {
                if(mCurrentFragment == infoFragment1) {
                    isSubmitting = false;
                    openSubmitPage(FurnitureProbablyActivity.this);
                    infoFragment2.clearSubmit();
                    infoFragment2.setSubmitData(imageStoreT,type);
                }
            }
        });

        infoFragment2.setSubmitListener(new Callback2<Integer>() {
            @Override
            public void onResult(Integer X) {

            }
        });

        // Set before showListPage so that it sees the list as current and runs no hide/show
        // transaction on the first call.
        mCurrentFragment = listFragment;
        showListPage();

    }

    public void initFragments() {
        // Each lookup runs only while its field is null, so the method can be called repeatedly,
        // from initLayoutView and again from onRetry.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        if(listFragment == null) {
            listFragment = (BankInfoListFragment) mFragmentManager.findFragmentById(R.id.userBackListFragment);
        }
        if(infoFragment1 == null) {
            infoFragment1 = (InterpretationHardly) mFragmentManager.findFragmentById(R.id.userBackInfoFragment1);
        }
        if(infoFragment2 == null) {
            infoFragment2 = (JobCommercial) mFragmentManager.findFragmentById(R.id.userBackInfoFragment2);
        }
    }

    public final void showInfoPage(){
        showFragment(infoFragment1);
        infoFragment1.refreshInfoPage();
        mTitleBar.appTitle.setTextColor(getResources().getColor(R.color.color_nav_font_p));
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int r) {
                if(r == R.id.title_left_btn) {
                    openListPage(FurnitureProbablyActivity.this);
                    if(infoFragment1!= null) {
                        infoFragment1.clearInfo();
                    }
                } else if(r == R.id.title_right_btn) {
                    // Set before the page opens so showSubmitPage passes true to the submit
                    // fragment; startSubmit runs after the page is shown.
                    isSubmitting = true;
                    openSubmitPage(FurnitureProbablyActivity.this);
                    infoFragment2.startSubmit();

                }
            }
        });
    }

    public final void showSubmitPage(){
        infoFragment2.setSubmitting(isSubmitting);
        showFragment(infoFragment2);
        infoFragment2.refreshSubmitPage();
        mTitleBar.setRightButton(false);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int r) {
                if(r == R.id.title_left_btn) {
                    if(finishOnBack) {
                        finish();
                    } else {
                        openInfoPage(FurnitureProbablyActivity.this);
                        if(infoFragment1!= null) {
                            infoFragment2.clearSubmit();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike the title's left buttons, the back key moves between pages without clearing
            // the info or submit fragment. It is always consumed, so the default back handling
            // never runs.
            if(mCurrentFragment != null && mCurrentFragment instanceof JobCommercial) {
                if(finishOnBack) {
                    finish();
                } else {
                    showInfoPage();
                }
            } else if(mCurrentFragment != null && mCurrentFragment instanceof InterpretationHardly) {
                showListPage();
            } else {
                this.finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.hide(mCurrentFragment);
        mFragmentTransaction.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after the activity's state is
        // saved, at the cost that it may be lost if the activity is later restored.
        mFragmentTransaction.commitAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    public static void openInfoPage(FurnitureProbablyActivity activity) {
        activity.showInfoPage();
    }

    public static void openSubmitPage(FurnitureProbablyActivity activity) {
        activity.showSubmitPage();
    }

    public static void openListPage(FurnitureProbablyActivity activity) {
        activity.showListPage();
    }

    @Override
    public void initViewData() {
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_kyc_userinfo_backinfo;
    }
}
