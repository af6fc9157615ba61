/*
 * Hosts a transfer screen: it reads a wallet type from the launching intent, shows a
 * TransferAmountFragment built for it, and wires three title-bar buttons. Both the title back
 * button and the hardware back key end through finishWithResult, which sets result code 401 when
 * the fragment reports a transfer. One right button fetches a list through ApiClient and shows it
 * in a popup whose selection opens a detail screen; the other opens a history screen. The static
 * helpers only forward to instance methods.
 */
package very.japanese.away;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.base.common.ActivityManager;

import app.MainApplication;
import app.api.ApiClient;
import app.community.ProductPricePopup;
import app.crypto.PairDecoder;
import app.config.ReportCallback;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.strings.AppStrings;
import app.ui.DialogClickListener;
import app.wallet.transfer.TransferAmountFragment;
import ui.listener.AccountSelectListener;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import very.gear.strike.favorite.SymbolManner;

public class GalaxyDifferentActivity extends BaseActivity {

    public TransferAmountFragment currentFragment = null;
    /**
     * Stays NONE when there is no intent.
     */
    public SymbolManner.WalletType walletType = SymbolManner.WalletType.NONE;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setActivityParam() {
        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null when the key is absent, so walletType can become
            // null here rather than NONE.
            walletType = (SymbolManner.WalletType) intent.getSerializableExtra(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_transfer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.transfer_inter_title4);
        mTitleBar.setRightResource2(R.mipmap.icon_transfer_image1, 0);
        mTitleBar.setRightResource(R.mipmap.icon_transfer_image2, 0);

        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int flag) {
                if (flag == R.id.title_left_btn){
                    handleBack(GalaxyDifferentActivity.this);
                } else if (flag == R.id.title_right_btn2) {
                    // The refresh button always requests with id 0.
                    handleRefresh(GalaxyDifferentActivity.this, 0L);
                }else if (flag ==R.id.title_right_btn){
                    ActivityManager.toHistoryActivity(GalaxyDifferentActivity.this,10);
                }
            }
        });
    }

    @Override
    public void initViewData() {

        showHomeFragment();
    }


    public void showHomeFragment() {
        mCurrentTag = PairDecoder.decodePair("", "");
        // A fragment already registered under the tag is reused; a new one is created only when
        // none is found.
        currentFragment = (TransferAmountFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (currentFragment == null) {
            currentFragment = TransferAmountFragment.newInstance(walletType);
        }
        showFragment(currentFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for every key stops all key events here, not only back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return true;
    }

    public static void handleBack(GalaxyDifferentActivity activity) {
        activity.finishWithResult();
    }

    public static void handleRefresh(GalaxyDifferentActivity activity, long id) {
        activity.loadTransferList(id);
    }

    public static void handleListLoaded(GalaxyDifferentActivity activity, MediaQueue list) {
        activity.showPopupList(list);
    }

    /**
     * Needs currentFragment to have been set by showHomeFragment before back is pressed.
     */
    public final void finishWithResult() {
        // 有转过账时设置返回结果
        if (currentFragment.isTransferred()) {
            // 401 tells the caller a transfer happened; without one, finish runs with the result
            // left unset.
            setResult(401);
        }

        finish();
    }
    public final void loadTransferList(long number) {
        // A successful call with a null list is ignored, and a failure changes nothing on screen.
        new ApiClient().queryUsual(this, AppStrings.platformCodeD5, 15, number, "", new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                MediaQueue list = (MediaQueue) data;
                if (list != null) {
                    handleListLoaded(GalaxyDifferentActivity.this, list);
                }
            }
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // 请求错误
            }
        });
    }

    public final void showPopupList(final MediaQueue list) {
        // Titles follow list order, so a selected position maps straight back to
        // list.getItem(position).
        String[] titles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            titles[i] = list.getItem(i).getString(PairDecoder.decodePair("", ""));
        }

        ProductPricePopup popupList = new ProductPricePopup(mContext, mTitleBar.appTitle, "", -1, titles, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int position, ParamMap item) {
                ParamMap product = list.getItem(position);
                ActivityManager.showNewsDetailActivity(mContext, product.getString(PairDecoder.decodePair("", "")), product, "" + AppStrings.platformCodeD5);
            }
        });
        // A BitmapDrawable around a null bitmap draws nothing, giving the popup window an empty
        // background.
        popupList.popupWindow.setBackgroundDrawable(new BitmapDrawable(MainApplication.getApp().getResources(), (Bitmap) null));
        // The popup is anchored at the title text view.
        popupList.showAt(mTitleBar.appTitle);

    }
}
