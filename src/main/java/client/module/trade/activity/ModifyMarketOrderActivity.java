/*
 * Order-modify screen built on OrderBaseActivity's hooks. setActivityParam reads pendingCode and
 * orderId from an intent bundle and looks up the order, and initLayoutView requests a quote and
 * sets the back label and title. updateView finds or creates the OrderModifyFragment and wires its
 * callbacks into the shared pendingOrder map and the handler. Order updates and reloads go to the
 * fragment, a failed result shows a retry dialog, and a trade result shows a dialog that closes
 * the screen. Both dialogs are dismissed in onDestroy if still held.
 */
package client.module.trade.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import dialog.BottomResultFailDialog;

import app.MainApplication;
import calc.BaseInputFragment;
import app.crypto.PairDecoder;
import app.ui.DialogClickListener;
import trade.order.modify.OrderModifyFragment;
import app.order.ui.OrderBaseActivity;
import app.params.ParamMap;
import app.product.ProductManager;
import tracking.EventTracker;
import app.trading.ui.TradeResultDialog;

import hyh.ph.bn.R;

/**
 * 市价修改界面
 */

public class ModifyMarketOrderActivity extends OrderBaseActivity {
 

    /**
     * Created in updateView; every method that uses it checks for null first.
     */
    public OrderModifyFragment fragment;
    /**
     * Cleared by its dismiss listener, so onDestroy only dismisses a dialog that has not been
     * dismissed yet.
     */
    public BottomResultFailDialog tradeDialog;
    public TradeResultDialog closeDialog;

    @Override
    public void initViewData() {
    }

    /**
     * Lets the base class handle the update first, then passes the same map to the fragment.
     */
    @Override
    public void onOrderUpdated(ParamMap params) {
        super.onOrderUpdated(params);
        if (fragment != null) {
            fragment.onDataUpdate(params);
        }
    }

    @Override
    public void initLayoutView() {
        super.initLayoutView();
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), true, false);
        onSendQuote();

        // pendingCode picks the back-button label: 0 quote, 1 chart, 2 position; any other value
        // leaves the label untouched. A bundle without pendingCode yields 0, so the label reads
        // quote.
        if (pendingCode == 0) {
            mTitleBar.setLeftResource(MainApplication.getAppString(R.string.main_menu_item_quote));
        } else if (pendingCode == 1) {
            mTitleBar.setLeftResource(MainApplication.getAppString(R.string.main_menu_item_chart));
        } else if (pendingCode == 2) {
            mTitleBar.setLeftResource(MainApplication.getAppString(R.string.order_type_position));
        }
        mTitleBar.setAppTitle(R.string.order_type_modify_market);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int res) {
                // Only the left title button is handled; it closes the screen.
                if (res == R.id.title_left_btn) {
                    finish();
                }
            }
        });
    }

    @Override
    public void refreshData() {
        if (fragment != null) {
            fragment.onReload();
        }
    }

    /**
     * Shows the failure dialog for a pending result; its first button records an event and
     * resubmits through the fragment.
     */
    @Override
    public void onPendingOrder(ParamMap params) {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
        tradeDialog = new BottomResultFailDialog(mContext, params, new DialogClickListener() {
            @Override
            public void onClick(int res) {
                if (res == R.id.tv_dialog_btn1 && fragment != null) {
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
                    fragment.doSubmit();
                }
            }
        });
        tradeDialog.show();
        // Set after show; the listener cancels and clears the field so onDestroy does not touch a
        // dialog that is already gone.
        tradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (tradeDialog != null) {
                    tradeDialog.cancel();
                    tradeDialog = null;
                }
            }
        });
    }

    /**
     * Reuses a fragment already attached under mCurrentTag and otherwise creates one with
     * buildFragmentArgs and callbacks. Callbacks are attached only to a newly created fragment.
     */
    @Override
    public void updateView() {
        kickOutMessage = PairDecoder.decodePair("", "");
        mCurrentTag = PairDecoder.decodePair("", "");
        fragment = (OrderModifyFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (fragment == null) {
            fragment = new OrderModifyFragment();
            fragment.setArguments(buildFragmentArgs());
            fragment.setCallback(new BaseInputFragment.Callback2() {
                @Override
                public void onConfirm(ParamMap params) {
                    // Confirm and change both merge the fragment's values into pendingOrder before
                    // posting to the handler, message 3 for confirm and 2 for change, so the
                    // handler sees the merged state.
                    pendingOrder.merge(params);
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onChanged(ParamMap params) {
                    pendingOrder.merge(params);
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onDismiss() {
                    if (mCurrentTag == PairDecoder.decodePair("", "") && mCurrentTag == PairDecoder.decodePair("", "")) return;
                    showLoading();
                }

                @Override
                public void onError(String msg) {
                    // Non-empty messages appear in titleText when the tag check passes; otherwise
                    // titleText is hidden, which also clears an earlier error.
                    if (!"".equals(msg) && mCurrentTag != PairDecoder.decodePair("", "") && mCurrentTag != PairDecoder.decodePair("", "")) {
                        titleText.setText(msg);
                        titleText.setVisibility(View.VISIBLE);
                    } else {
                        titleText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancel() {
                    hideLoading();
                }
            });
        }
        showFragment(fragment);
    }

    @Override
    public void setActivityParam() {
        super.setActivityParam();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
            pendingCode = bundle.getInt(PairDecoder.decodePair("", ""), 0);
            orderId = bundle.getInt(PairDecoder.decodePair("", ""), 0);
            order = ProductManager.getInstance().getItemById(orderId);
        }
    }

    @Override
    public void onTitleButtonClick(int id) {
        super.onTitleButtonClick(id);

    }

    /**
     * Returns the intent's bundle after putting pendingCode into it, so the fragment gets the
     * intent's arguments plus the code.
     */
    public final Bundle buildFragmentArgs() {
        Bundle arguments = getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
        arguments.putInt(PairDecoder.decodePair("", ""), pendingCode);
        return arguments;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (closeDialog != null) {
            closeDialog.dismiss();
        }
        if (tradeDialog != null) {
            tradeDialog.dismiss();
        }
    }

    /**
     * Shows the trade result; a click on its button records an event and finishes the activity.
     * The dismiss listener clears closeDialog the same way as for tradeDialog.
     */
    @Override
    public void showOrder(ParamMap params) {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
        closeDialog = new TradeResultDialog(mContext, params, new DialogClickListener() {
            @Override
            public void onClick(int res) {
                EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                finish();
            }
        });
        closeDialog.show();
        closeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (closeDialog != null) {
                    closeDialog.cancel();
                    closeDialog = null;
                }
            }
        });
    }
}
