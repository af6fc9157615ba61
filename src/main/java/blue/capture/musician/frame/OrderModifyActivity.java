/*
 * Hosts an OnekeyModifyFragment for changing an existing order. setActivityParam reads an order id
 * from the intent bundle and resolves the order through ProductManager. updateView finds the
 * fragment by tag or creates it with that same bundle, then shows it. Order updates and refresh
 * requests are forwarded to the fragment once it exists, and result codes from child screens
 * decide whether this screen closes.
 */
package blue.capture.musician.frame;

import android.content.Intent;
import android.os.Bundle;

import app.crypto.PairDecoder;
import app.ui.DialogClickListener;
import app.order.OnekeyModifyFragment;
import app.order.ui.OrderBaseActivity;
import app.params.ParamMap;
import app.product.ProductManager;

import hyh.ph.bn.R;

import tracking.EventTracker;

public class OrderModifyActivity extends OrderBaseActivity {
    public OnekeyModifyFragment contentFragment;


    @Override
    public void onOrderUpdated(ParamMap params) {
        super.onOrderUpdated(params);
        // The fragment is null until updateView runs, so early updates only reach the base class.
        if (contentFragment != null)
            contentFragment.onDataUpdate(params);

    }

    @Override
    public void initLayoutView() {
        super.initLayoutView();
        // A tracking event is sent, then onSendQuote, before the title and back button are set up.
        EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), true, false);
        onSendQuote();
        mTitleBar.setAppTitle(R.string.order_btn_title_modify2);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    finish();
                }
            }
        });
    }


    @Override
    public void refreshData() {
        if (contentFragment != null) {
            contentFragment.onReload();
        }
    }

    @Override
    public void onPendingOrder(ParamMap params) {

    }


    @Override
    public void showOrder(ParamMap params) {
    }

    @Override
    public void initViewData() {

    }

    /**
     * 显示修改页面的fragment，已存在时按tag复用
     */
    @Override
    public void updateView() {
        kickOutMessage = PairDecoder.decodePair("", "");
        mCurrentTag = PairDecoder.decodePair("", "");
        // Reusing the fragment by tag keeps its state when updateView runs again; only a newly
        // created one receives the intent's bundle as arguments.
        contentFragment = (OnekeyModifyFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (contentFragment == null) {
            contentFragment = new OnekeyModifyFragment();
            contentFragment.setArguments(getArgumentsBundle());
        }
        showFragment(contentFragment);
    }


    /**
     * 重新获取传递的参数，跟着fragment走
     */
    public final Bundle getArgumentsBundle() {
        return getIntent()
                .getBundleExtra(PairDecoder.decodePair("", ""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 120 is passed back to the caller before finishing; 102 finishes without setting a
        // result; any other code leaves this screen open.
        if (resultCode == 120) {
            setResult(120);
            finish();
        } else if (resultCode == 102) {
            finish();
        }
    }

    /**
     * 选中产品
     */
    @Override
    public void setActivityParam() {
        super.setActivityParam();
        if (getIntent() != null) {
            Bundle bundle = getIntent().
                    getBundleExtra(PairDecoder.decodePair("", ""));
            // The id defaults to 0 when the key is absent from the bundle.
            orderId = bundle.getInt(PairDecoder.decodePair("", ""), 0);
            order = ProductManager.getInstance().getItemById(orderId);
        }
    }

    @Override
    public void onTitleButtonClick(int btnId) {
        super.onTitleButtonClick(btnId);
    }
}
