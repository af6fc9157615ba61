/*
 * Hosts the deposit flow, showing DepositFragment by default and swapping to a
 * DepositErrorFragment built from a URL. The back key always goes to this activity: on one decoded
 * tag it returns to the deposit fragment, and otherwise it calls confirmExit. confirmExit asks
 * before leaving only while the user has no deposit yet and the deposit fragment is current. A
 * result code of 213 from any started activity closes this screen as well.
 */
package visit.center.shooting.low;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.base.common.GTConfig;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.deposit2.DepositFragment;
import app.deposit3.DepositRecommendFragment;
import app.deposit5.DepositErrorFragment;
import app.dialog3.LoadingDialog;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import very.gear.strike.favorite.SymbolManner;

/**
 * 充值界面
 */

public class FunAdviceActivity extends BaseActivity {

    public DepositFragment depositFragment = null;

    public DepositErrorFragment webFragment = null;

    public DepositRecommendFragment recommendFragment = null;

    /**
     * Starts as NONE; setActivityParam replaces it with the intent extra, which is null when that
     * extra is absent, and showDepositFragment passes it to the new fragment.
     */
    public SymbolManner.WalletType walletType = SymbolManner.WalletType.NONE;
    /**
     * Exit confirmation dialog; it is built on first use and set back to null whenever it closes.
     */
    public LoadingDialog exitDialog;

    public void confirmExit() {
        if(!GTConfig.instance().mHasDeposit && mCurrentFragment == depositFragment) {
            if (exitDialog == null) {
                String title = MainApplication.getAppString(R.string.deposit_index_retrun_title);
                String btnLeft = MainApplication.getAppString(R.string.deposit_index_retrun_btn_1);
                String btnRight = MainApplication.getAppString(R.string.deposit_index_retrun_btn_2);
                exitDialog = new LoadingDialog(this, title, btnLeft, btnRight);
                // The dialog cannot be cancelled or closed by touching outside it, so only its two
                // buttons close it.
                exitDialog.setCancelable(false);
                exitDialog.setCanceledOnTouchOutside(false);
                exitDialog.setClickListener(btn -> onExitDialogButton(btn));
            }
            if (null != exitDialog)
                exitDialog.show();
            exitDialog.setOnDismissListener(dialog -> onExitDialogDismiss(dialog));
        }else {
            super.finish();
        }
    }

    /**
     * The positive button keeps the user here and the negative one finishes; both then dismiss and
     * clear the dialog so the next confirmExit builds a fresh one.
     */
    private void onExitDialogButton(int btn) {
        if (btn == R.id.action_btn_pos) {
        } else if (btn == R.id.action_btn_neg) {
            super.finish();
        }
        exitDialog.dismiss();
        exitDialog = null;
    }

    private void onExitDialogDismiss(DialogInterface dialog) {
        if (null != exitDialog) {
            exitDialog.cancel();
            exitDialog = null;
        }
    }

    /**
     * A fragment found under the tag is reused as it is, so the url only applies when a new
     * instance is created.
     */
    public void showWebFragment(String url) {
        mCurrentTag = PairDecoder.decodePair("", "");
        webFragment = (DepositErrorFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (webFragment == null){
            webFragment = DepositErrorFragment.newInstance(url);
        }
        showFragment(webFragment);
    }

    public void showDepositFragment() {
        mCurrentTag = PairDecoder.decodePair("", "");
        depositFragment = (DepositFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (depositFragment == null) {
            depositFragment = DepositFragment.newInstance(walletType);//传钱包类型
        }
        showFragment(depositFragment);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_deposit;
    }

    @Override
    public void initLayoutView() {
    }

    @Override
    public void initViewData() {
        showDepositFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 213 closes this screen whatever request code it answers.
        if (resultCode == 213){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mCurrentTag.equals(PairDecoder.decodePair("", ""))){
                showDepositFragment();
            }else{
                confirmExit();
            }
            // Back presses are always consumed here and never reach the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setActivityParam() {
        if (getIntent() != null) {
            walletType = (SymbolManner.WalletType) getIntent().getSerializableExtra(PairDecoder.decodePair("", ""));
        }
    }
}
