/*
 * Runs a two-step registration screen. It first shows a LoginRegisterFragment, whose result either
 * closes the screen or passes a referral value to a UserInfoLoginFragment and switches to it. That
 * second fragment reports integer codes, which set hasRegistered and isNewUser and may start
 * login(). login() stores the account state in GTConfig and drives a LoginPresenter that is given
 * this activity as its view. onSelected drops the account back to guest, while onValue opens the
 * main tab with a code picked from those two flags. The back key and the title-bar buttons open
 * different confirmation dialogs depending on which step is showing.
 */
package visit.vegetable.adequate;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.base.common.TipsDialog;
import com.libs.base.PermissionUtil;

import app.MainApplication;
import app.account2.AccountApi;
import app.base.BaseFragment;
import app.config.AppConfig;
import app.config.Callback2;
import app.crypto.PairDecoder;
import app.dialog3.LoadingDialog;
import app.login.UserInfoLoginFragment;
import app.login2.LoginPresenter;
import app.login3.LoginRegisterFragment;
import app.params.ParamMap;
import app.product.ProductManager;
import app.settings3.SettingsController;
import app.ui.DialogClickListener;
import dialog2.ActionDialog;
import theme.SelectListener;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

public class ThanTherapyActivity extends BaseActivity implements SelectListener {
    /**
     * Holds the ParamMap from the first fragment's result; login() reads the user name and
     * password from it and does nothing while it is null.
     */
    public ParamMap userInfo;
    /**
     * A new dialog is built on each showExitPrompt call and set to null again after any button
     * click.
     */
    public LoadingDialog exitDialog;
    public TipsDialog confirmDialog;
    public LoginRegisterFragment contentFragment;
    public UserInfoLoginFragment registerFragment;
    public String sourceTag = "";
    public LoginPresenter loginPresenter;
    public ActionDialog loadingDialog;
    /**
     * Together with isNewUser, decides which code onValue passes to the main tab.
     */
    public boolean hasRegistered = false;
    public boolean isNewUser = false;
    @Override
    public int getLayoutView() {
        return R.layout.activity_login_register;
    }

    @Override
    public void initLayoutView() {
        // Replaces the empty default with the intent extra; onSelected and the right button branch
        // on this value.
        sourceTag = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        mTitleBar.setDividerView(false);
        mTitleBar.setLeftResource(R.mipmap.a_nav_back, 0);
        mTitleBar.setRightResource(0, R.string.btn_login);
        // The underline flag is OR-ed into the existing paint flags, so the other flags are kept.
        mTitleBar.rightButton.getText().setPaintFlags(mTitleBar.rightButton.getText().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int viewId) {
                if (viewId == R.id.title_left_btn) {
                    showExitRegisterDialog();
                } else if (viewId == R.id.title_right_btn) {
                    // A matching source tag simply closes this screen; any other value opens the
                    // login result flow with arguments 0 and 7.
                    if (sourceTag.equals(PairDecoder.decodePair("", ""))) {
                        finish();
                    } else {
                        ActivityManager.toLoginResult(ThanTherapyActivity.this, 0, 7);
                                    }
                }
            }
        });
        if (!AppConfig.getInstance().isShowTipEnabled()) {
            mTitleBar.leftTipIcon.setVisibility(View.GONE);
        }
        // Created up front so the first fragment's result callback can set its referral before
        // showRegisterFragment displays it.
        registerFragment = new UserInfoLoginFragment();
        showHomeFragment();
    }

    /**
     * Builds a new TipsDialog on each call: button 1 only dismisses it, while button 2 dismisses
     * it and finishes the activity.
     */
    public final void showExitRegisterDialog() {
        TipsDialog.Builder builder = new TipsDialog.Builder();
        builder.setIconRes(R.mipmap.theme_dialog_comfirm);
        builder.setTitle(MainApplication.getAppString(R.string.dialog_title_tips1));
        builder.setMessage(Html.fromHtml(MainApplication.getAppString(R.string.dialog_exitRegister_tips1_1)
                + PairDecoder.decodePair("", "")
                + MainApplication.getAppString(R.string.dialog_exitRegister_tips1_2)));
        builder.setButton1Text(MainApplication.getAppString(R.string.dialog_exitRegister_btn1));
        builder.setButton2Text(MainApplication.getAppString(R.string.dialog_exitRegister_btn2));
        confirmDialog = builder.build(this);
        confirmDialog.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int viewId) {
                if (viewId == R.id.tv_dialog_btn1) {
                    confirmDialog.dismiss();
                } else if (viewId == R.id.tv_dialog_btn2) {
                    confirmDialog.dismiss();
                    finish();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so the user has to pick
     * a button.
     */
    public final void showExitPrompt() {
        String msg = MainApplication.getAppString(R.string.dialog_exitRegister_tips2);
        String leftBtnStr= MainApplication.getAppString(R.string.deposit_index_retrun_btn_1);
        String rightBtnStr= MainApplication.getAppString(R.string.deposit_index_retrun_btn_2);
        exitDialog = new LoadingDialog(ThanTherapyActivity.this, msg, leftBtnStr, rightBtnStr,1);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int type) {
                onExitDialogClick(type);
            }
        });
        if (exitDialog != null) {
            exitDialog.show();
        }
    }

    /**
     * The negative button starts login with hasRegistered cleared, so a successful result takes
     * onValue's 206 branch; any button then dismisses the dialog and drops it.
     */
    private void onExitDialogClick(int type) {
        if (type == R.id.action_btn_neg) {
            hasRegistered = false;
            login();
        }
        exitDialog.dismiss();
        exitDialog = null;
    }


    /**
     * A single ActionDialog is created once and reused, and show is skipped if it is already
     * visible.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ActionDialog.showExitDialog(this);
        }
        if (loadingDialog.isShowing()) {
        } else {
            loadingDialog.show();
        }
    }

    public final void showHomeFragment() {
        mCurrentTag = PairDecoder.decodePair("", "");
        // Reuses a fragment that the FragmentManager still holds under this tag, for example after
        // re-creation, and otherwise makes a new one.
        BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (fragment instanceof LoginRegisterFragment) {
            contentFragment = (LoginRegisterFragment) fragment;
        } else {
            contentFragment = new LoginRegisterFragment();
        }
        contentFragment.setResultListener(new Callback2() {
            @Override
            public void onResult(Object result) {
                userInfo = (ParamMap) result;
                // When a field of the result matches a decoded value the screen closes; otherwise
                // another field becomes the referral and the flow moves to the second step.
                if (userInfo.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                    finish();//关闭当前
                } else {
                    registerFragment.referral = userInfo.getString(PairDecoder.decodePair("", ""));
                    showRegisterFragment();
                }
            }
        });
        showFragment(contentFragment);
    }

    public final void showRegisterFragment() {
        mCurrentTag = PairDecoder.decodePair("", "");
        // A fragment found under the tag replaces the one made in initLayoutView; if none is
        // found, that earlier instance is shown.
        BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (fragment instanceof UserInfoLoginFragment) {
            registerFragment = (UserInfoLoginFragment) fragment;
        }
        registerFragment.setCallback(new Callback2() {
            @Override
            public void onResult(Object result) {
                int resultCode = (int) result;
                // Code 0 means not registered: the right button is hidden and the title changes.
                // Code 3 marks registered without logging in. Code 1 marks a new user and logs in,
                // and any other code logs in as an existing user. For example, code 1 followed by
                // onValue with the cache enabled opens the main tab with 214.
                if (resultCode == 0) {
                    hasRegistered = false;
                    mTitleBar.setRightButton(false);
                    mTitleBar.setAppTitle(R.string.login_title_register2);
                } else if (resultCode == 3) {
                    hasRegistered = true;
                } else if (resultCode == 1) {
                    isNewUser = true;
                    hasRegistered = true;
                    login();
                } else {
                    hasRegistered = true;
                    login();
                }
                // After any code, the left button calls login() directly instead of showing the
                // exit prompt installed below.
                mTitleBar.setBtnClickListener(new DialogClickListener() {
                    @Override
                    public void onClick(int viewId) {
                        if (viewId == R.id.title_left_btn) {
                            login();
                        } else if (viewId == R.id.title_right_btn) {
                            new SettingsController().proceedWithStorageCheck(mContext);
                        }
                    }
                });
            }
        });
        // The right button turns from the underlined login text into an icon that runs the storage
        // check.
        mTitleBar.rightButton.setTextColorValue(getResources().getColor(R.color.color_nav_font_p), getResources().getColor(R.color.color_nav_font_p));
        mTitleBar.setRightResource(R.mipmap.egjh_custom, 0);
        mTitleBar.setRightResource("");
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int viewId) {
                if (viewId == R.id.title_left_btn) {
                    showExitPrompt();
                } else if (viewId == R.id.title_right_btn) {
                    new SettingsController().proceedWithStorageCheck(mContext);
                }
            }
        });
        showFragment(registerFragment);
    }
    /**
     * Before showing the loading indicator and starting the phone login, it switches the account
     * to real, marks a phone login and resets the auth, deposit, trade and account-status flags.
     * onSelected and onValue each hide that indicator and detach the presenter.
     */
    public void login(){
        if (userInfo != null) {
            String userName = userInfo.getString(PairDecoder.decodePair("", ""));
            String password = userInfo.getString(PairDecoder.decodePair("", ""));
            GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_REAL);
            GTConfig.instance().isPhoneLogin = true;
            GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""),true);
            loginPresenter = new LoginPresenter(this);
            loginPresenter.userName = userName;
            loginPresenter.loginPhone = userName;
            loginPresenter.userPass = password;
            loginPresenter.loginStarted = true;
            loginPresenter.loginInProgress = true;
            loginPresenter.attachView(this);
            ProductManager.getInstance().release();
            GTConfig.instance().isHasAuth = false;
            GTConfig.instance().mHasDeposit = false;
            GTConfig.instance().mHasTrade = false;
            GTConfig.instance().isLoadingAccountStatu = false;
            showLoading();
            loginPresenter.loginWithPhone(true);
        }
    }
    @Override
    public void onDestroy() {
        // The presenter is detached and released so it does not keep a reference to this destroyed
        // activity.
        super.onDestroy();
        if (loginPresenter != null) {
            loginPresenter.release2();
            loginPresenter.attachView(null);
            loginPresenter.release();
        }
    }

    @Override
    public void requestPermission(PermissionUtil.PermissionCallback back) {
        super.requestPermission(back);
    }

    @Override
    public void onSelected(int type, String key) {
        hideLoading();
        if (loginPresenter != null) {
            loginPresenter.attachView(null);
            loginPresenter.release();
        }
        // Both the last and the current account type go back to guest; with an empty source tag
        // the activity stays open.
        GTConfig.instance().mLastAccountType = GTConfig.ACC_TYPE_GUEST;
        GTConfig.instance().setAccountType(GTConfig.ACC_TYPE_GUEST);
        if (!TextUtils.isEmpty(sourceTag)) {
            if (sourceTag.equals(PairDecoder.decodePair("", ""))) {
                finish();
            } else {
                // Unlike the right button's 0 and 7, this path passes 0 and 0.
                ActivityManager.toLoginResult(ThanTherapyActivity.this, 0, 0);

                            }
        }
    }

    @Override
    public void onValue(Object result) {
        hideLoading();
        if (loginPresenter != null) {
            loginPresenter.attachView(null);
            loginPresenter.release();
        }
        // The main tab is opened only when the cache is enabled, but the activity finishes in
        // every case. For example, hasRegistered true with isNewUser false gives 208.
        if (AppConfig.getInstance().isCacheEnabled()) {
            if (hasRegistered) {
                AccountApi.loginInProgress = true;
                if (isNewUser) {
                    ActivityManager.showMainTabTop(this, PairDecoder.decodePair("", ""), 214);
                } else {
                    ActivityManager.showMainTabTop(this, PairDecoder.decodePair("", ""), 208);
                }
            } else {
                //登录success
                ActivityManager.showMainTabTop(this, PairDecoder.decodePair("", ""), 206);
                            }
        }
        finish();
    }

    @Override
    public void initViewData() {
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the first step is visible and tips are disabled, an unset stored flag shows
            // the ActionDialog and returns false, leaving the event unconsumed. Otherwise the
            // exit-registration dialog appears, and on the second step the exit prompt appears
            // instead.
            if (contentFragment.isVisible()) {
                if (!AppConfig.getInstance().isShowTipEnabled() &&
                        !GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
                    showLoadingDialog();
                    return false;
                }
                showExitRegisterDialog();
            } else {
                showExitPrompt();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
