/*
 * Forgot-password screen built from two fragments declared in its layout: a first step and a reset
 * step. When the first fragment reports a result, the activity may split that result into an
 * account and a code, pass them to the reset fragment, and then swap the visible fragment. Back
 * from the title bar or the hardware key either finishes or opens the main screen, depending on a
 * boolean intent extra. initLayoutView must run before the first fragment's callback fires,
 * because that method looks up both fragments.
 */
package injury.roof.accident.amazing;

import android.text.TextUtils;
import android.view.KeyEvent;

import blue.bone.ceremony.campus.LaughWeigh;

import bus.RxBus;

import com.base.common.ActivityManager;

import app.config.AppConfig;
import app.config.Callback2;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import app.ui.DialogClickListener;

import visit.fundamental.afraid.PepperJoin;

/**
 * 忘记密码
 */
public class OrientationRangeActivity extends BaseActivity {

    /**
     * Looked up by id in initLayoutView, and null until then.
     */
    public LaughWeigh forgetFragment;
    public PepperJoin resetFragment;

    @Override
    public int getLayoutView() {
        return R.layout.activity_login_forget;
    }

    @Override
    public void initViewData() {
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int viewId) {
                if (viewId == R.id.title_left_btn) {
                    // A missing extra reads as false, so a plain launch just finishes.
                    if (getIntent().getBooleanExtra(PairDecoder.decodePair("", ""), false)) {
                        // With caching enabled, opens the main screen through ActivityManager with
                        // the value 17. Otherwise it posts an RxBus event with an empty payload
                        // and closes.
                        if (AppConfig.getInstance().isCacheEnabled()) {
                            ActivityManager.showMainTaSign(OrientationRangeActivity.this, PairDecoder.decodePair("", ""), 17);
                        } else {
                            RxBus.getInstance().post(PairDecoder.decodePair("", ""), "");
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setDividerView(false);
        forgetFragment = (LaughWeigh) mFragmentManager.findFragmentById(R.id.forgetFragment);
        resetFragment = (PepperJoin) mFragmentManager.findFragmentById(R.id.resetFragment);
        forgetFragment.setResultCallback(new Callback2() {
            @Override
            public void onResult(Object result) {
                // The result is cast to String, so a callback that passes any other type throws
                // ClassCastException.
                String data = (String) result;
                if (!TextUtils.isEmpty(data) && data.contains(PairDecoder.decodePair("", ""))) {
                    // split treats the separator as a regex and drops trailing empty strings. The
                    // code reads two pieces, so a value that ends in the separator gives one
                    // piece, and userInfo[1] then fails.
                    String[] userInfo = data.split(PairDecoder.decodePair("", ""));
                    resetFragment.account = userInfo[0];
                    resetFragment.code = userInfo[1];
                }
                // 回调直接切换fragment
                switchFragment();
            }
        });
    }

    /**
     * Gets the fragment manager if it is still null, then hides the first step and shows the reset
     * step in one transaction. commitAllowingStateLoss lets the commit go through even after state
     * is saved, but the swap is lost if the activity is later restored.
     */
    public final void switchFragment() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.hide(forgetFragment);
        mFragmentTransaction.show(resetFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getBooleanExtra(PairDecoder.decodePair("", ""), false)) {
                // Unlike the title-bar path, this one ignores the cache setting. In every case the
                // key event still goes on to super.
                ActivityManager.showMainTaSign(OrientationRangeActivity.this, PairDecoder.decodePair("", ""), 17);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
