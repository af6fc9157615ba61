/*
 * Runs the screen for closing a position at market price: an order-entry fragment fills most of
 * the page, with an optional K-line chart above it and dialogs for confirmation and result.
 * setActivityParam reads pendingCode and orderId from the intent bundle, and the order input
 * fragment later receives that same bundle as its arguments. The fragment's callbacks merge edits
 * into pendingOrder and post messages 2 or 3 to the inherited handler. onPendingOrder asks for
 * confirmation before doSubmit, and showOrder shows the outcome and leaves the screen with result
 * 120, apart from one deposit case. onDestroy dismisses whichever dialog is still open.
 */
package visit.center.seven.sometimes;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.gyf.barlibrary.ImmersionBar;

import app.MainApplication;
import cache.ActivityCache;
import app.chart10.KlineTabFragment;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import dialog.BottomResultFailDialog;
import app.order.ui.OrderBaseActivity;
import app.params.ParamMap;
import app.product.ProductManager;
import app.trading.ui.TradeResultDialog;
import tracking.EventTracker;
import app.ui.DialogClickListener;
import calc.BaseInputFragment;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;

import trade.order.close.CloseMarketOrderFragment;

/**
 * 平仓 市价委托 （平、减仓 市价委托）
 */

public class EducationCrowdActivity extends OrderBaseActivity {

    /**
     * Forwards the trading open/closed state to the chart, which stays null when no chart
     * container was found.
     */
    @Override
    public void onTradeStateChanged(Boolean isOpen) {
        if (klineFragment != null)
            klineFragment.onStateChanged(isOpen);
    }


    /**
     * Order input fragment, assigned by updateView; it receives order updates and reload requests.
     */
    public CloseMarketOrderFragment quoteFragment;

    @Override
    public void onOrderUpdated(ParamMap entity) {
        // The base class handles the update first, then the same entity is passed on to the input
        // fragment.
        super.onOrderUpdated(entity);
        if (quoteFragment != null) {
            quoteFragment.onDataUpdate(entity);
        }
    }

    @Override
    public void initLayoutView() {
        super.initLayoutView();
        // The chart container is looked up only when stats are enabled; otherwise it stays null
        // and initKlineFragment adds no chart.
        if (AppConfig.getInstance().isStatEnabled())
            klineContainer = findViewById(R.id.klineFragment);

        onSendQuote();

        // pendingCode picks the back label: 0 gives the quote label, 1 the chart label and 2 the
        // position label; any other value leaves the label unchanged.
        if (pendingCode == 0) {
            mTitleBar.setLeftResource(MainApplication.getAppString(R.string.main_menu_item_quote));
        } else if (pendingCode == 1) {
            mTitleBar.setLeftResource(MainApplication.getAppString(R.string.main_menu_item_chart));
        } else if (pendingCode == 2) {
            mTitleBar.setLeftResource(MainApplication.getAppString(R.string.order_type_position));
        }

        mTitleBar.setAppTitle(R.string.order_type_close_market);

        mTitleBar.setBackgroundColor(getResources().getColor(R.color.color_a));
    }

    @Override
    public void refreshData() {
        if (quoteFragment != null) {
            quoteFragment.onReload();
        }
    }

    /**
     * Confirmation dialog from onPendingOrder; its dismiss listener nulls it, so onDestroy only
     * touches a dialog that is still open.
     */
    public BottomResultFailDialog depositDialog;

    @Override
    public void onPendingOrder(ParamMap map) {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
        // Only the first button, tv_dialog_btn1, submits the order, and only while quoteFragment
        // exists; other actions are just tracked.
        depositDialog = new BottomResultFailDialog(mContext, map, new DialogClickListener() {
            @Override
            public void onClick(int action) {
                EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
                if (action == R.id.tv_dialog_btn1) {
                    if (null != quoteFragment) {
                        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                        quoteFragment.doSubmit();
                    }
                }
            }
        });
        depositDialog.show();
        depositDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (depositDialog != null) {
                    depositDialog.cancel();
                    depositDialog = null;
                }
            }
        });
    }

    @Override
    public void updateView() {
        // The tag lookup reuses a fragment the manager already holds; the callback below is
        // attached only when a new instance is built.
        kickOutMessage = PairDecoder.decodePair("", "");
        mCurrentTag = PairDecoder.decodePair("", "");
        quoteFragment = (CloseMarketOrderFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (quoteFragment == null) {
            quoteFragment = new CloseMarketOrderFragment();
            quoteFragment.setArguments(getFragmentArgs());
            quoteFragment.setCallback(new BaseInputFragment.Callback2() {
                @Override
                public void onConfirm(ParamMap entity) {
                    // Confirming clears initialized before merging the entity and posting message
                    // 3; plain edits merge and post message 2 instead.
                    initialized = false;
                    pendingOrder.merge(entity);
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onChanged(ParamMap entity) {
                    pendingOrder.merge(entity);
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onDismiss() {
                    // Shows the loading indicator unless the current tag matches the value
                    // returned by both decoded checks.
                    if (PairDecoder.decodePair("", "") == mCurrentTag && PairDecoder.decodePair("", "") == mCurrentTag) {

                    } else {
                        showLoading();
                    }
                }

                @Override
                public void onError(String customerError) {
                    // A non-empty error is shown in titleText only when the current tag matches
                    // neither decoded value; in every other case the title is hidden.
                    if (!"".equals(customerError) && PairDecoder.decodePair("", "") != mCurrentTag && PairDecoder.decodePair("", "") != mCurrentTag) {
                        titleText.setText(customerError);
                        titleText.setVisibility(View.VISIBLE);
                    } else {
                        titleText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancel() {
                    // Hides the loading indicator that onDismiss may have shown.
                    hideLoading();
                }

            });
        }
        showFragment(quoteFragment);
    }

    @Override
    public void showOrder(ParamMap map) {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
        // Both icon_view_close and tv_dialog_btn2 switch the main activity's tab, set result 120
        // and finish.
        closeDialog = new TradeResultDialog(mContext, map, new DialogClickListener() {
            @Override
            public void onClick(int action) {
                EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
                if (action == R.id.icon_view_close) {
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                    // The main activity comes from ActivityCache under its simple class name plus
                    // HeMexican.mainNum; it may be absent, so the tab switch is skipped when it is
                    // null.
                    DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (activity != null) {
                        activity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    }
                    setResult(120);
                    finish();
                } else if (action == R.id.tv_dialog_btn1) {//立即入金
                    // For example, a real account that is authorized but has no deposit yet opens
                    // the deposit screen with amount 0.0 and finishes without setting result 120;
                    // any other account takes the same path as the other two buttons.
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL && GTConfig.instance().isHasAuth && !GTConfig.instance().mHasDeposit) {
                        ActivityManager.showDeposit(mContext, 0.0);
                    } else {
                        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                        DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                        if (activity != null) {
                            activity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                        }
                        setResult(120);
                    }
                    finish();
                } else if (action == R.id.tv_dialog_btn2) {
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                    DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (activity != null) {
                        activity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    }
                    setResult(120);
                    finish();
                }
            }
        });
        closeDialog.show();
        // Set after show; on dismiss it cancels the dialog and clears the field so later checks
        // see no dialog.
        closeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closeDialog != null) {
                    closeDialog.cancel();
                    closeDialog = null;
                }
            }
        });
    }

    public TradeResultDialog closeDialog;

    @Override
    public void onDestroy() {
        // Dismisses a result or confirmation dialog that is still showing when the activity is
        // destroyed.
        super.onDestroy();
        if (null != closeDialog)
            closeDialog.dismiss();
        if (null != depositDialog)
            depositDialog.dismiss();
    }

    /**
     * Chart container; null unless stats were enabled when the layout was set up.
     */
    public FrameLayout klineContainer;

    public KlineTabFragment klineFragment;

    /**
     * Builds a new chart fragment from orderId and pageSize on each call. It adds the fragment
     * only when no fragment holds the tag and this instance is not already added. An
     * IllegalStateException from add is ignored so that show and commit still run.
     * commitAllowingStateLoss lets the commit go through even after the activity's state has been
     * saved.
     */
    public final void initKlineFragment() {
        if (null == klineContainer)
            return;
        String tag = PairDecoder.decodePair("", "");
        klineFragment = KlineTabFragment.newInstance(orderId, pageSize, true);
        if (mFragmentManager == null) {
            // Creates the fragment manager here if the base class has not set it yet.
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentTransaction = mFragmentManager.beginTransaction();
        if (null == mFragmentManager.findFragmentByTag(tag) && !klineFragment.isAdded()) {
            try {
                mFragmentTransaction.add(R.id.klineFragment, klineFragment, tag);
            } catch (IllegalStateException e) {
            }
        }
        mFragmentTransaction.show(klineFragment);
        mFragmentTransaction.commitAllowingStateLoss();
        klineContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setActivityParam() {
        super.setActivityParam();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
            // Both values default to 0 when their keys are missing; order is then looked up from
            // ProductManager by that id.
            pendingCode = bundle.getInt(PairDecoder.decodePair("", ""), 0);
            orderId = bundle.getInt(PairDecoder.decodePair("", ""), 0);
            order = ProductManager.getInstance().getItemById(orderId);
        }
    }

    @Override
    public void initImmersionBar() {
        // Gives the status bar the same color_a as the title bar, with dark icons, and enables
        // keyboard handling.
        ImmersionBar.with(this).statusBarColor(R.color.color_a).statusBarDarkFont(true).keyboardEnable(true).init();
    }

    @Override
    public void initViewData() {
        initKlineFragment();
    }

    /**
     * Hands the intent's bundle to the order fragment, so it sees the same extras this activity
     * read.
     */
    public final Bundle getFragmentArgs() {
        Intent intent = getIntent();
        return intent.getBundleExtra(PairDecoder.decodePair("", ""));
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
    }
}
