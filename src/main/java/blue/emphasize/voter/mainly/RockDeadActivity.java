/*
 * Lets the user modify an existing pending order, with the modification form held in an
 * OrderModifyFragment. The activity passes order updates and reloads down to that fragment. The
 * fragment's callback merges each edit into pendingOrder and signals the handler: message 2 means
 * a value changed and message 3 means the edit was confirmed. onPendingOrder and showOrder show
 * result dialogs whose buttons lead to different screens depending on userRole, which a sticky
 * RxBus subscription keeps current. setActivityParam loads orderId and order from the intent
 * bundle, and the chart button then uses both.
 */
package blue.emphasize.voter.mainly;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import cache.ActivityCache;
import calc.BaseInputFragment;
import app.crypto.PairDecoder;
import dialog.BottomResultFailDialog;
import app.quote.image.AssetBitmapLoader;
import app.ui.DialogClickListener;
import app.order.modify.OrderModifyFragment;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import bus.RxBus;
import app.order.ui.OrderBaseActivity;
import tracking.EventTracker;
import app.trading.ui.TradeResultDialog;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.advocate.DocumentMeterActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 挂单修改Activity
 */
public class RockDeadActivity extends OrderBaseActivity {

    /**
     * Stays null until updateView finds or creates the fragment, so every caller checks it before
     * use.
     */
    public OrderModifyFragment fragment;
    /**
     * These dialog references are kept so that onDestroy can dismiss a dialog that is still
     * showing; each dismiss listener sets its own reference back to null.
     */
    public BottomResultFailDialog orderDialog;
    public TradeResultDialog depositDialog;
    /**
     * Stays -1 until the RxBus subscription delivers a value. In the dialogs, roles 1, 2 and 3
     * take their own branches and any other value, including -1, takes the fallback.
     */
    public int userRole = -1;


    @Override
    public void onOrderUpdated(ParamMap map) {
        super.onOrderUpdated(map);
        if (fragment != null) {
            // The base class handles the update first; the fragment then refreshes its form from
            // the same map.
            fragment.onDataUpdate(map);
        }
    }

    @Override
    public void initLayoutView() {
        super.initLayoutView();
        onSendQuote();

        mTitleBar.setLeftResource(R.string.order_type_pending);
        mTitleBar.setAppTitle(R.string.order_type_modity_pending);
        mTitleBar.setRightBitmap(AssetBitmapLoader.loadBitmap(this, MilkStraight.a_icon_kline), 0);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    finish();
                } else if (id == R.id.title_right_btn) {
                    // Opens the chart for this order, passing the order id, an int read from the
                    // order and mode 2.
                    ActivityManager.showChartActivity(RockDeadActivity.this, orderId, order.getInt(PairDecoder.decodePair("", "")), 2, new MediaQueue());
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

    @Override
    public void initViewData() {

    }

    @Override
    public void updateView() {
        kickOutMessage = PairDecoder.decodePair("", "");
        mCurrentTag = PairDecoder.decodePair("", "");
        // Reuses a fragment the FragmentManager already holds under this tag, for example after
        // the activity is recreated, so a second copy is not added. The callback below is attached
        // only to a fragment created here.
        fragment = (OrderModifyFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (fragment == null) {
            fragment = new OrderModifyFragment();
            fragment.setArguments(getIntentBundle());
            fragment.setCallback(new BaseInputFragment.Callback2() {
                @Override
                public void onConfirm(ParamMap paramMap) {
                    // The fragment's values are merged into pendingOrder before the handler is
                    // signalled, so the handler sees the latest edit; code 3 marks a confirm and
                    // code 2 a plain change.
                    pendingOrder.merge(paramMap);
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onChanged(ParamMap paramMap) {
                    pendingOrder.merge(paramMap);
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onDismiss() {
                    if (mCurrentTag == PairDecoder.decodePair("", "")
                            && mCurrentTag == PairDecoder.decodePair("", "")) {
                        return;
                    }
                    // Loading starts on dismiss unless the tag check returns early; onCancel hides
                    // it again.
                    showLoading();
                }

                @Override
                public void onError(String result) {
                    // A non-empty error text is shown in titleText only when the tag check passes;
                    // in every other case the label is hidden.
                    if (!"".equals(result)
                            && mCurrentTag != PairDecoder.decodePair("", "")
                            && mCurrentTag != PairDecoder.decodePair("", "")) {
                        titleText.setText(result);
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
    public void onTitleButtonClick(int id) {
        super.onTitleButtonClick(id);
    }

    /**
     * Puts userRole into paramMap before the dialog is built, so the dialog can read it. The close
     * button finishes the activity and button 1 submits again through the fragment. Button 2 acts
     * only when a map value equals 39. For example, userRole -1 switches the tab of the cached
     * main activity and sets result 120, while role 2 opens the index screen instead; both paths
     * then finish the activity.
     */
    @Override
    public void onPendingOrder(final ParamMap paramMap) {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
        paramMap.putInt(PairDecoder.decodePair("", ""), userRole);
        orderDialog = new BottomResultFailDialog(mContext, paramMap, new DialogClickListener() {
            @Override
            public void onClick(int id) {
                EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
                if (id == R.id.icon_view_close) {
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                    finish();
                } else if (id == R.id.tv_dialog_btn1) {
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                    if (fragment != null) {
                        fragment.doSubmit();
                    }
                } else if (id == R.id.tv_dialog_btn2) {
                    if (paramMap.getInt(PairDecoder.decodePair("", "")) == 39) {
                        if (userRole != 1
                                && userRole != 2
                                && userRole != 3) {
                            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                            // The cache key is the simple class name plus HeMexican.mainNum; when
                            // no instance is cached, the tab switch is skipped.
                            DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                            if (activity != null) {
                                activity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                            }
                            setResult(120);
                        } else {
                            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                            ActivityManager.showActivityIndex(mContext);
                        }
                        finish();
                    }
                }
            }
        });
        orderDialog.show();
        // The listener is attached after show(). On dismiss it cancels the dialog and clears the
        // field, so onDestroy will not dismiss it a second time.
        orderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (orderDialog != null) {
                    orderDialog.cancel();
                    orderDialog = null;
                }
            }
        });

    }

    /**
     * Button 1 switches the tab of the cached main activity and finishes. Button 2 does nothing
     * unless the account type is real. With a real account, role 1 opens user info editing with
     * arguments 1 and 10, and roles 2 and 3 open the deposit screen with amount 0.0. Any other
     * role only finishes.
     */
    @Override
    public void showOrder(final ParamMap paramMap) {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
        paramMap.putInt(PairDecoder.decodePair("", ""), userRole);
        depositDialog = new TradeResultDialog(mContext, paramMap, new DialogClickListener() {
            @Override
            public void onClick(int id) {
                EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                if (id == R.id.icon_view_close) {
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                    finish();
                } else if (id == R.id.tv_dialog_btn1) {
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                    DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                    if (activity != null) {
                        activity.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                    }
                    finish();
                } else if (id == R.id.tv_dialog_btn2) {
                    if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                        if (userRole == 1) {
                            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                            ActivityManager.gotoUserInfoEditActivity(mContext, 1, 10);
                        } else if (userRole == 2
                                || userRole == 3) {
                            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                            ActivityManager.showDeposit(mContext, 0.0);
                        }
                        finish();
                    }
                }
            }
        });
        depositDialog.show();
        depositDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (depositDialog != null) {
                    depositDialog.cancel();
                    depositDialog = null;
                }
            }
        });
    }

    /**
     * Dismisses any dialog still showing so that its window does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (depositDialog != null) {
            depositDialog.dismiss();
        }
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // The subscriber runs on the main thread, and each Integer it receives replaces userRole.
        // The disposable goes to bindSubscription.
        Disposable disposable = RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer message) {
                        userRole = message;
                    }
                });
        bindSubscription(disposable);
    }


    @Override
    public void setActivityParam() {
        super.setActivityParam();
        if (getIntent() != null) {
            // orderId defaults to 0 when the bundle lacks the key; order is then looked up from
            // ProductManager by that id.
            orderId = getIntent().getBundleExtra(PairDecoder.decodePair("", "")).getInt(PairDecoder.decodePair("", ""), 0);
            order = ProductManager.getInstance().getItemById(orderId);
        }
    }

    /**
     * This is the bundle setActivityParam reads from, and it also becomes the fragment's
     * arguments.
     */
    public final Bundle getIntentBundle() {
        return getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
    }

}
