/*
 * Abstract base screen for order pages that manages a loading overlay, a kick-out dialog and an
 * exit dialog, and routes handler messages and event-bus events to subclass hooks. Subclasses
 * implement refreshData, updateView, showOrder and onPendingOrder. The handler calls these for
 * message codes 3, 2 and 5 after hiding the overlay. registerRxBus subscribes five main-thread
 * listeners. These refresh or forward order updates matching orderId or the order map, pass
 * results and range changes to the current BaseInputFragment, and turn code 1010 into a kick-out
 * dialog. The static instance points at the live activity from onCreate until finish or onDestroy.
 */
package app.order.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.MainApplication;
import dialog.ConfirmDialog;
import app.crypto.PairDecoder;
import dialog2.ActionDialog;
import app.ui.DialogClickListener;
import app.logger.AppLogger;
import app.params.ParamMap;
import app.product.ProductManager;
import bus.RxBus;
import blue.analysis.commitment.paper.ProposedAccording;
import calc.BaseInputFragment;
import injury.transform.instrument.mass.BaseActivity;
import sdk.bridge.SdkBridge;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public abstract class OrderBaseActivity extends BaseActivity {

    /**
     * Id this page follows; event payloads, product lookups and quote ids are matched against it.
     */
    public int orderId;

    public String logTag = PairDecoder.decodePair("", "");

    /**
     * Passed to the ConfirmDialog only when the kick-out dialog is first created; later changes do
     * not reach an existing dialog.
     */
    public boolean kickOutCancelable = false;
    // 下单页提交时置 false: 结果回来前页面不自行关闭
    public boolean autoFinish = true;
    /**
     * Created lazily on the first kick-out and reused by later ones.
     */
    public ConfirmDialog kickOutDialog;

    /**
     * While null, both ParamMap listeners ignore every event and onSendQuote adds no related id.
     */
    public ParamMap order;

    public String kickOutMessage = PairDecoder.decodePair("", "");

    public ProposedAccording tabTitle;
    public TextView titleText;
    public int pendingCode = 0;
    public View loadingLayout;
    /**
     * Tracks the overlay: showLoading clears it, hideLoading sets it; the back key and the handler
     * branch on it.
     */
    public boolean loadingHidden = true;
    /**
     * Starts as an empty map and is handed to onPendingOrder or showOrder by the handler.
     */
    public ParamMap pendingOrder = new ParamMap();
    /**
     * Set to 1010 when a kick-out is handled.
     */
    public int state = 0;

    public boolean paused = false;
    public boolean initialized = false;
    /**
     * Uses the looper of the thread that constructs the activity; finish and onDestroy drop its
     * queued messages and set it to null, so code posting later must check for null.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + msg.what);
            switch (msg.what) {
                // Code 3 delivers pendingOrder as a pending result, unless a kick-out has already
                // been flagged.
                case 3:
                    hideLoading();
                    AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + loadingHidden);
                    // hideLoading has just set loadingHidden, so this passes unless a subclass
                    // override of hideLoading leaves it false.
                    if (loadingHidden) {
                        AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + pendingOrder);
                        if (!kickOutPending)
                            onPendingOrder(pendingOrder);
                    }
                    break;
                // Code 2 delivers pendingOrder as a final result.
                case 2:
                    hideLoading();
                    if (loadingHidden) {
                        showOrder(pendingOrder);
                    }
                    break;
                // Code 5 only redraws the view; every other code is logged and ignored.
                case 5:
                    updateView();
                    break;
                default:
                    break;
            }
        }
    };
    public String message = "";
    /**
     * Assigned in onCreate and cleared in finish and onDestroy; while set it holds a strong
     * reference to the activity.
     */
    public static OrderBaseActivity instance = null;

    public int pageSize = 14;
    public int mode = 1;


    /**
     * 弹出踢出提示框
     */
    public void showKickOutDialog(Bundle data) {

        // Acts only when the current fragment is a BaseInputFragment whose focusIndex equals the
        // int in the event bundle. Any other case, including no fragment, returns without changing
        // state.
        if(mCurrentFragment != null && mCurrentFragment instanceof BaseInputFragment){
            if (((BaseInputFragment) mCurrentFragment).focusIndex != data.getInt(PairDecoder.decodePair("", ""))) {
                return;
            }
        }else{
            return;
        }

        hideLoading();

        // Setting this stops handler code 3 from delivering a pending order afterwards.
        kickOutPending = true;
        state = 1010;
        // The dialog is skipped when the global config already records a kick-out, but the flags
        // above are still set.
        if (!GTConfig.instance().mHasKickOut) {
            if (kickOutDialog == null) {
                kickOutDialog = new ConfirmDialog(this, kickOutMessage, kickOutCancelable);
                kickOutDialog.show();
            } else {
                kickOutDialog.show();
            }
        }
    }

    public boolean kickOutPending = false;


    /**
     * @param context 所属Activity
     * @return 退出Dialog
     */
    public ActionDialog createExitDialog(Activity context) {

        return ActionDialog.showWithTitle(context, MainApplication.getAppString(R.string.exist_dialog_title), MainApplication.getAppString(R.string.order_result_order_status), new DialogClickListener() {
            @Override
            public void onClick(int id) {
                // Only the positive button finishes the activity; other ids do nothing here.
                if (id == R.id.action_btn_pos) {
                    finish();
                }
            }
        });
    }

    public ActionDialog exitDialog;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {


            // While loading is visible, back asks for confirmation instead of leaving. A new
            // dialog is shown at once, so the isShowing check below then skips it; a dismissed one
            // is shown again.
            if (!loadingHidden) {
                if (exitDialog == null) {
                    exitDialog = this.createExitDialog(this);
                    exitDialog.show();
                }
                if (!exitDialog.isShowing()) {
                    exitDialog.show();
                }
            } else {
                exitActivity();
            }

            // Back is always consumed, so super.onKeyUp never runs for this key.
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    public void exitActivity() {
        finish();
    }

    public abstract void refreshData();

    /**
     * 更新界面
     */
    public abstract void updateView();

    /**
     * 确定交易结果
     */
    public abstract void showOrder(ParamMap order);


    /**
     * 待定交易
     */
    public abstract void onPendingOrder(ParamMap pendingOrder);

    /**
     * No-op by default; the listeners call it when a matching order update arrives.
     */
    public void onOrderUpdated(ParamMap data) {

    }

    public void onTitleButtonClick(int id) {

    }

    public void onTradeStateChanged(Boolean status) {
    }

    @Override
    public void registerRxBus() {

        // Base subscriptions come first; every subscription below goes through bindSubscription
        // and is delivered on the main thread.
        super.registerRxBus();

        // The sticky event is also delivered at subscribe time with its latest value. So a page
        // opened after the event still reloads data, then reports the product manager's item for
        // orderId if one exists.
        bindSubscription(RxBus.getInstance()
                .observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle params) {

                        // Exceptions are printed and swallowed, so an error thrown in the consumer
                        // does not end the subscription.
                        try {
                            refreshData();

                            ParamMap data = ProductManager.getInstance().getItemById(orderId);
                            if (data != null) {
                                onOrderUpdated(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));


        // Refreshes only when a value read from the event equals orderId, but forwards the update
        // either then or when a value of order equals one read from the event.
        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap params) {

                        try {
                            if (params != null && order != null) {
                                if (params.getInt(PairDecoder.decodePair("", "")) == orderId) {
                                    refreshData();
                                }
                                if ((params.getInt(PairDecoder.decodePair("", "")) == orderId) || (order.getInt(PairDecoder.decodePair("", "")) == params
                                        .getInt(PairDecoder.decodePair("", "")))) {
                                    onOrderUpdated(params);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Same matching as the listener above, without calling refreshData.
        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap params) {

                        try {
                            if (params != null && order != null
                                    && ((params.getInt(PairDecoder.decodePair("", "")) == orderId) || (order.getInt(PairDecoder.decodePair("", "")) == params
                                    .getInt(PairDecoder.decodePair("", ""))))) {
                                onOrderUpdated(params);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

        // Forwards two ints and a parcelable map from the bundle to the current BaseInputFragment;
        // ignored for any other fragment.
        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle params) {

                        if (params != null) {
                            try {
                                if (mCurrentFragment != null && mCurrentFragment instanceof BaseInputFragment) {
                                    ((BaseInputFragment) mCurrentFragment).onResult(params.getInt(PairDecoder.decodePair("", "")), params.getInt(PairDecoder.decodePair("", "")), (ParamMap) params.getParcelable(PairDecoder.decodePair("", "")));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));

        // A code of 1010 is a kick-out and goes to showKickOutDialog; any other code becomes a
        // range change on the current BaseInputFragment.
        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle params) {
                        if (params != null) {
                            try {
                                if (mCurrentFragment != null && mCurrentFragment instanceof BaseInputFragment) {
                                    if (params.getInt(PairDecoder.decodePair("", "")) != 1010) {
                                        mCurrentFragment.onRangeChanged(params.getInt(PairDecoder.decodePair("", "")), params.getInt(PairDecoder.decodePair("", "")));
                                    } else {
                                        AppLogger.logInfo(logTag, PairDecoder.decodePair("", ""));
                                        showKickOutDialog(params);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }));

    }

    @Override
    public void finish() {

        super.finish();
        // Clears the static reference and drops queued messages so no handler code runs after the
        // page ends.
        instance = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        hideLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        instance = this;
        loadingHidden = true;
        paused = false;
        initialized = false;
        hasOrderDialog = true;
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_order_base;
    }

    /**
     * Repeats finish's cleanup because the system can destroy the activity without finish; the
     * null check lets both run in either order.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        hideLoading();
    }

    @Override
    public void initLayoutView() {
        // Views are bound before updateView runs, so subclasses can use them there.
        titleText = (TextView) findViewById(R.id.morder_alarm_title);
        loadingLayout = findViewById(R.id.loading_progress_layout);
        tabTitle = (ProposedAccording) findViewById(R.id.main_tab_title_trade);

        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {

                // Left button exits; the right button and the title both go to onTitleButtonClick
                // with their id.
                if (id == R.id.title_left_btn) {
                    exitActivity();
                } else if (id == R.id.title_right_btn) {
                    onTitleButtonClick(id);
                } else if (id == R.id.app_title) {
                    onTitleButtonClick(id);
                }
            }
        });

        loadingLayout.setOnClickListener(this);
        titleText.setOnClickListener(this);
        updateView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // When a child returns 120, this page passes 120 to its own caller and closes, so a chain
        // of pages unwinds together.
        if (resultCode == 120) {
            setResult(120);
            finish();
        }
    }

    @Override
    public void showLoading() {
        // The overlay appears only when the current fragment tag matches neither of two tags;
        // otherwise loadingHidden keeps its value.
        if (!mCurrentTag.equals(PairDecoder.decodePair("", "")) && !mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingHidden = false;
        }

    }

    @Override
    public void hideLoading() {
        // hideLoading also runs from finish and onDestroy, which can come before initLayoutView
        // binds the layout.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        loadingHidden = true;
    }

    @Override
    public void onSendQuote() {

        // Builds the id list submitted for quotes: ids merged with orderId's category, plus an id
        // read from order and orderId itself, each added only if absent.
        ArrayList<Integer> array = ProductManager.getInstance().mergeIdsWithCategory(orderId);

        // Example: orderId 7 yields nothing and order's id 9 yields [9, 12], giving [9, 12, 7]. If
        // 9 also yields nothing, or order is null or its id is 0, the null or empty result is
        // submitted as is.
        if (array == null || array.size() == 0) {
            if (order != null) {
                int id = order.getInt(PairDecoder.decodePair("", ""));
                if (id != 0) {
                    array = ProductManager.getInstance().mergeIdsWithCategory(id);
                    if (array != null && array.size() > 0 && !array.contains(orderId)) array.add(orderId);
                }
            }
        } else {
            // Example: orderId 7 yields [7, 8] and order's id is 9, giving [7, 8, 9]; 7 is not
            // added again.
            if (order != null) {
                int id = order.getInt(PairDecoder.decodePair("", ""));
                if (id != 0 && !array.contains(id)) array.add(id);
            }
            if (!array.contains(orderId)) array.add(orderId);
        }

        SdkBridge.getInstance().submitSelection(array);
    }
}
