/*
 * Shows a TransferWalletFragment for a wallet type passed in the launch intent, with title-bar
 * buttons to close the screen, pick an account or open a history screen. setActivityParam reads
 * the wallet type, then initViewData calls loadFragment, which reuses a fragment already
 * registered under the current tag or creates a new one. The second right button runs
 * requestRecords. Its success callback hands the returned list to showAccountPicker. Picking an
 * entry there opens a detail activity for the chosen account.
 */
package injury.inside.missile.strange;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.base.common.ActivityManager;

import app.config.ReportCallback;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import app.community.ProductPricePopup;
import app.queue.MediaQueue;
import app.params.ParamMap;
import app.transfer.TransferWalletFragment;
import app.api.ApiClient;
import app.MainApplication;
import app.strings.AppStrings;
import app.ui.DialogClickListener;
import ui.listener.AccountSelectListener;
import app.crypto.PairDecoder;

import very.gear.strike.favorite.SymbolManner;

public class PlotBuildingActivity extends BaseActivity {

    public TransferWalletFragment fragment = null;
    public SymbolManner.WalletType walletType = SymbolManner.WalletType.NONE;

    @Override
    public void setActivityParam() {
        if(getIntent() != null){
            // If the intent lacks this extra, getSerializableExtra returns null and walletType
            // becomes null instead of keeping NONE; a value of another type makes the cast throw
            // ClassCastException.
            walletType = (SymbolManner.WalletType) getIntent().getSerializableExtra(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_transfer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.wallet_ut_title);
        mTitleBar.setRightResource2(R.mipmap.icon_transfer_image1,0);
        mTitleBar.setRightResource(R.mipmap.icon_transfer_image2,0);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int action) {
                if(action == R.id.title_left_btn){
                    finish();
                }else if(action == R.id.title_right_btn2){
                    // Passes 0 as the order id for this request.
                    requestRecords(0);
                }else if(action == R.id.title_right_btn){
                    ActivityManager.toHistoryActivity(PlotBuildingActivity.this,10);
                }
            }
        });
    }

    @Override
    public void initViewData() {
        loadFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 加载FRAGMENT
    public void loadFragment() {
        mCurrentTag = PairDecoder.decodePair("", "");
        // Looking up by tag first reuses a fragment the FragmentManager already holds instead of
        // adding a second one; only when none is found is a new one built from walletType.
        fragment = (TransferWalletFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (fragment == null) {
            fragment = TransferWalletFragment.newInstance(walletType);
        }
        showFragment(fragment);
    }

    public final void requestRecords(final long orderId) {
        ApiClient apiClient = new ApiClient();
        // The picker is shown only from onSuccess, so nothing appears until the callback delivers
        // a result.
        apiClient.queryHelicopter(this, AppStrings.platformCodeD5,15, orderId,"", new ReportCallback() {
            @Override
            public void onSuccess(Object respondData) {
                MediaQueue accountDatas = (MediaQueue) respondData;
                // A null result shows nothing, and onFailure ignores the error, so both cases
                // leave the screen unchanged.
                if (accountDatas != null) {
                    showAccountPicker(accountDatas);
                }
            }

            @Override
            public void onFailure(String errorcode, String errormsg) {
            }
        }); // 获取账号列表
    }

    public final void showAccountPicker(final MediaQueue accountDatas) {
        // The label array follows the order of accountDatas, so a popup position maps straight
        // back to getItem(position); for example, picking label 2 opens the third account.
        String[] accounts = new String[accountDatas.size()];
        for (int i = 0; i < accountDatas.size(); i++) {
            ParamMap data = accountDatas.getItem(i);
            accounts[i] = data.getString(PairDecoder.decodePair("", ""));
        }
        ProductPricePopup accountPopup = new ProductPricePopup(mContext, mTitleBar.appTitle,"", -1, accounts, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int position, ParamMap selectedAccount) {
                ParamMap account = accountDatas.getItem(position);
                // Passes a string read from the account, the full account map, and platformCodeD5
                // turned into a string by concatenation.
                ActivityManager.showNewsDetailActivity(mContext, account.getString(PairDecoder.decodePair("", "")), account,AppStrings.platformCodeD5 + "");
            }
        });
        // A BitmapDrawable with a null bitmap gives the popup window a background drawable that
        // holds no image.
        accountPopup.popupWindow.setBackgroundDrawable(new BitmapDrawable(MainApplication.getApp().getResources(), (Bitmap) null));
        accountPopup.showAt(mTitleBar.appTitle);
    }
}
