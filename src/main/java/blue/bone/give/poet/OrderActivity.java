/*
 * Hosts a two-tab order screen: a YesterdayTool fragment and a ThanThose fragment, switched by a
 * tab header, plus a KlineTabFragment chart that is added only when statistics are enabled.
 * setActivityParam reads the launch bundle into orderId, mode, extraValue and kickOutCancelable,
 * and initLayoutView builds the title bar and tab listener. updateView then looks up both
 * fragments, wires their callbacks and shows one of them chosen by mCurrentTag. The callbacks
 * merge input into pendingOrder and post codes 2 or 3 to the base handler, while showOrder and
 * onPendingOrder show result dialogs whose buttons may switch a tab on the cached home activity,
 * set result 120 and finish. mCurrentTag is the shared state that every branch tests, and
 * onSaveInstanceState keeps it so a recreated screen reopens the same tab.
 */
package blue.bone.give.poet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import blue.analysis.factor.shadow.ThanThose;
import blue.forever.hate.YesterdayTool;

import bus.RxBus;

import cache.ActivityCache;

import calc.BaseInputFragment;

import app.chart10.KlineTabFragment;

import com.base.common.ActivityManager;

import app.config.AppConfig;

import app.crypto.PairDecoder;

import dialog.BottomResultFailDialog;

import hyh.ph.bn.R;

import app.quote.image.AssetBitmapLoader;

import incorporate.kaboodle.HeMexican;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.advocate.DocumentMeterActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import app.ui.DialogClickListener;

import app.log2.Logger;

import app.logger.AppLogger;

import app.order.ui.OrderBaseActivity;

import app.params.ParamMap;

import app.product.ProductManager;

import app.trading.ui.TradeResultDialog;

import tracking.EventTracker;

public class OrderActivity extends OrderBaseActivity {
    /**
     * Tag passed to every Logger, AppLogger and Log call in this class.
     */
    public String logTag2 = PairDecoder.decodePair("", "");
    public FrameLayout klineContainer;
    /**
     * Stays null until initCreateFragment assigns it from the fragment manager, which is why the
     * forwarding methods check it first.
     */
    public YesterdayTool createFragment;
    /**
     * Same lifecycle as createFragment, but assigned in initPendingFragment.
     */
    public ThanThose pendingFragment;
    /**
     * Built lazily in showOrder and set back to null when dismissed, so each later call builds a
     * new dialog from the new params.
     */
    public TradeResultDialog secondDialog;
    /**
     * Lazily built in onPendingOrder with the same null-on-dismiss cycle as secondDialog.
     */
    public BottomResultFailDialog actionDialog;
    public KlineTabFragment klineFragment;
    /**
     * Stays -1 until the sticky RxBus event in registerRxBus delivers a value. It is stamped into
     * dialog params, and values 1, 2 or 3 change where the pending dialog's second button goes.
     */
    public int selectedType = -1;
    /**
     * Read from the launch bundle and written back into fragment arguments by buildArguments.
     */
    public String extraValue = "";
    /**
     * Appended to the RxBus event key in registerRxBus. The key is built once at subscription
     * time, so a later change here does not move the subscription.
     */
    public String productCode = PairDecoder.decodePair("", "");
    /**
     * Set from the looked-up order at launch and refreshed by each quote event. It is passed on
     * when the product selector opens.
     */
    public int quoteState = 0;

    @Override
    public int getLayoutView() {
        return R.layout.activity_order_base2;
    }

    @Override
    public void initViewData() {
    }

    /**
     * Forwards the boolean to the chart. The chart is null when statistics are off, so the call is
     * skipped in that case.
     */
    @Override
    public void onTradeStateChanged(Boolean value) {
        if (klineFragment != null) {
            klineFragment.onStateChanged(value);
        }
    }

    @Override
    public void onTitleButtonClick(int resId) {
        if (resId == R.id.title_right_btn) {
            // Looks up the current product by orderId, which updateTitle can change. If the lookup
            // fails, no chart screen opens.
            ParamMap param = ProductManager.getInstance().getItemById(orderId);
            if (param != null) {
                ActivityManager.showChartActivity(mContext, param.getInt(PairDecoder.decodePair("", "")), param.getInt(PairDecoder.decodePair("", "")), 5, null);
            }
        } else if (resId == R.id.app_title) {
            // A title tap opens the product selector only while one of the two input fragments is
            // current. Either type makes the same call.
            if (mCurrentFragment != null && mCurrentFragment instanceof YesterdayTool) {
                ActivityManager.showProductSelectActivity(mContext, productCode, orderId, quoteState);
            } else if (mCurrentFragment != null && mCurrentFragment instanceof ThanThose) {
                ActivityManager.showProductSelectActivity(mContext, productCode, orderId, quoteState);
            }
        }
    }

    @Override
    public void onOrderUpdated(ParamMap param) {
        // Pushes the update to both fragments, not only the visible one, so a tab switch shows
        // current data.
        if (createFragment != null) {
            createFragment.onDataUpdate(param);
        }

        if (pendingFragment != null) {
            pendingFragment.onDataUpdate(param);
        }

    }

    @Override
    public void initLayoutView() {
        // The base setup runs first, and the lines below then use the inherited mTitleBar,
        // tabTitle and savedInstanceState.
        super.initLayoutView();
        // The chart container is looked up only here. When statistics are off, klineContainer
        // stays null and initKlineFragment returns without adding a chart.
        if (AppConfig.getInstance().isStatEnabled()) {
            klineContainer = findViewById(R.id.klineFragment);
            klineContainer.setVisibility(View.VISIBLE);
        }
        // Restores the tag under the key written in onSaveInstanceState, so updateView reselects
        // that tab after recreation.
        if (savedInstanceState != null) {
            mCurrentTag = savedInstanceState.getString(PairDecoder.decodePair("", ""));
        }
        onSendQuote();
        mTitleBar.setAppTitle(ProductManager.getInstance().getDisplayName(order));
        // The four arguments are left, top, right and bottom drawables, with 0 meaning none. This
        // puts only a down arrow after the title text.
        mTitleBar.appTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.jkh_pro_arraw_down, 0);
        mTitleBar.setRightBitmap(AssetBitmapLoader.loadBitmap(OrderActivity.this, MilkStraight.a_icon_kline), 0);
        tabTitle.setVisibility(View.VISIBLE);
        // Each tab tap logs an event and then swaps the visible fragment through
        // showCreateFragment or showPendingFragment.
        tabTitle.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int resId) {
                if (resId == R.id.main_top_left_tab) {
                    EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, false);
                    showCreateFragment();
                } else if (resId == R.id.main_top_right_tab) {
                    long t1 = System.currentTimeMillis();
                    EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, false);
                    showPendingFragment();
                    long t2 = System.currentTimeMillis();
                }
            }
        });
        // Runs last because it needs klineContainer, which was assigned above only when statistics
        // are enabled.
        initKlineFragment();
    }

    @Override
    public void refreshData() {
        // Reloads both fragments whichever tab is visible.
        if (createFragment != null) {
            createFragment.onReload();
        }
        if (pendingFragment != null) {
            pendingFragment.onReload();
        }
    }

    @Override
    public void onPendingOrder(ParamMap params) {

        EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
        // Stamps the latest selectedType into params before the dialog is built.
        params.putInt(PairDecoder.decodePair("", ""), selectedType);
        // The dialog is built only if none exists, so params reach a new dialog only after the
        // previous one was dismissed and cleared.
        if (actionDialog == null) {
            actionDialog = new BottomResultFailDialog(mContext, params, new DialogClickListener() {
                @Override
                public void onClick(int resId) {
                    EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, false);
                    Logger.logInfo(logTag2, mCurrentTag + PairDecoder.decodePair("", "") + kickOutCancelable);
                    // On the close icon, a non-cancelable screen may first switch a tab on the
                    // home activity, chosen by mCurrentTag, and then sets result 120. A cancelable
                    // screen only logs. Both paths finish.
                    if (resId == R.id.icon_view_close) {
                        if (!kickOutCancelable) {
                            // The home activity is fetched from ActivityCache by its simple class
                            // name plus HeMexican.mainNum. It can be absent, so each switchTab
                            // below is guarded.
                            DocumentMeterActivity home = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                if (home != null) {
                                    EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                                    home.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                }
                            } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                if (home != null) {
                                    EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                                    home.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                }
                            }
                            // Result 120 is the same code onActivityResult below treats as "finish
                            // too", so an OrderActivity beneath this one closes in turn.
                            setResult(120);

                        } else {
                            EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                        }
                        finish();
                    } else if (resId == R.id.tv_dialog_btn1) {
                        EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                        if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                            if (createFragment != null) {
                                createFragment.doSubmit();
                            }
                        } else {
                            if (pendingFragment != null) {
                                pendingFragment.doSubmit();
                            }
                        }
                    } else if (resId == R.id.tv_dialog_btn2) {
                        // The second button acts only when the int read here from params equals
                        // 39. Any other value leaves the dialog open with no change.
                        if (params.getInt(PairDecoder.decodePair("", "")) == 39) {
                            DocumentMeterActivity home = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                            // For selectedType 1, 2 or 3 the index screen opens and no result is
                            // set. Otherwise the home tab may switch and result 120 is set, and
                            // both paths finish.
                            if (selectedType == 1 || selectedType == 2 || selectedType == 3) {
                                EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                                ActivityManager.showActivityIndex(mContext);
                            } else {
                                if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                    if (home != null) {
                                        EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                                        home.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                    }
                                } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                    if (home != null) {
                                        EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                                        home.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                    }
                                }
                                setResult(120);
                            }
                            finish();
                        }
                    }
                }
            });
        }
        // The dismiss listener is set after show, on each call, which covers both a new and a
        // reused dialog.
        actionDialog.show();
        actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field makes the next onPendingOrder build a new dialog.
                if (actionDialog != null) {
                    actionDialog.cancel();
                    actionDialog = null;
                }
            }
        });
    }

    @Override
    public void updateView() {
        // Both fragment fields must be assigned before either show method runs, because each one
        // hides the other fragment.
        initCreateFragment();
        initPendingFragment();

        // An empty tag, as on a fresh start with no saved state, falls back to the left tab.
        // TextUtils.isEmpty also handles null before equals is called.
        if (TextUtils.isEmpty(mCurrentTag) || mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
            tabTitle.selectTab(R.id.main_top_left_tab);
            showCreateFragment();
        } else {
            tabTitle.selectTab(R.id.main_top_right_tab);
            showPendingFragment();
        }
    }

    @Override
    public void showOrder(ParamMap params) {

        EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
        AppLogger.logInfo(logTag2, PairDecoder.decodePair("", ""));
        params.putInt(PairDecoder.decodePair("", ""), selectedType);
        if (secondDialog == null) {
            // kickOutCancelable goes into params only when a new dialog is built, so a reused
            // dialog keeps the flag it was built with.
            params.putBoolean(PairDecoder.decodePair("", ""), kickOutCancelable);
            secondDialog = new TradeResultDialog(mContext, params, new DialogClickListener() {
                @Override
                public void onClick(int resId) {
                    EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, false);
                    // The close icon and the second button share the same logic. When
                    // kickOutCancelable is false they may switch a home tab and set result 120,
                    // and either way they finish.
                    if (resId == R.id.icon_view_close) {
                        EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                        Logger.logInfo(logTag2, mCurrentTag + PairDecoder.decodePair("", "") + kickOutCancelable);
                        if (!kickOutCancelable) {
                            DocumentMeterActivity home = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                if (home != null) {
                                    home.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                }
                            } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                if (home != null) {
                                    home.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                }
                            }
                            setResult(120);

                        } else {
                            EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                        }
                        finish();
                    } else if (resId == R.id.tv_dialog_btn2) {
                        if (!kickOutCancelable) {
                            DocumentMeterActivity home = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                if (home != null) {
                                    EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                                    home.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                }
                            } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                if (home != null) {
                                    EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                                    home.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                                }
                            }
                            setResult(120);

                        } else {
                            EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                        }
                        finish();
                    } else if (resId == R.id.tv_dialog_btn1) {
                        DocumentMeterActivity home = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                        if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                            if (home != null) {
                                EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                                home.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                            }
                        } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                            if (home != null) {
                                EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, true);
                                home.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
                            }
                        }
                        setResult(120);
                        finish();
                    }
                }
            });
        }
        secondDialog.show();
        secondDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (secondDialog != null) {
                    secondDialog.cancel();
                    secondDialog = null;
                }
            }
        });
        // Hides any error text from onError while the result dialog is up.
        titleText.setVisibility(View.GONE);
    }

    public final void initCreateFragment() {
        // The fragment is declared in the layout and found by id, not created here. Its arguments
        // are rebuilt and its model reset on each updateView.
        createFragment = (YesterdayTool) mFragmentManager.findFragmentById(R.id.createFragment);
        createFragment.setArguments(buildArguments());
        createFragment.resetModel();
        // onConfirm clears the paused and initialized flags and posts 3. onChanged only merges and
        // posts 2. The handler decides what each code does.
        createFragment.setCallback(new BaseInputFragment.Callback2() {
            @Override
            public void onConfirm(ParamMap params) {
                Logger.info(PairDecoder.decodePair("", ""));
                paused = false;
                initialized = false;
                pendingOrder.merge(params);
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onChanged(ParamMap params) {
                Logger.info(PairDecoder.decodePair("", ""));
                pendingOrder.merge(params);
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onDismiss() {
                // While mCurrentTag matches the checked key, dismissal returns without showing the
                // loading indicator.
                if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                    if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                        return;
                    }
                }
                AppLogger.logInfo(logTag2, PairDecoder.decodePair("", ""));
                showLoading();
            }

            @Override
            public void onError(String message) {
                // The message is shown in titleText only when it is non-empty and mCurrentTag
                // passes both key checks. Every other case hides titleText.
                if (!"".equals(message)) {
                    if (!mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                        if (!mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                            titleText.setText(message);
                            titleText.setVisibility(View.VISIBLE);
                        } else {
                            titleText.setVisibility(View.GONE);
                        }
                    } else {
                        titleText.setVisibility(View.GONE);
                    }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logInfo(logTag2, PairDecoder.decodePair("", "") + requestCode);
        AppLogger.logInfo(logTag2, PairDecoder.decodePair("", "") + resultCode);
        AppLogger.logInfo(logTag2, PairDecoder.decodePair("", "") + mCurrentTag);
        // Request 101 returns a mode of 1 or 2, which is applied only to the fragment mCurrentTag
        // names. Other results for 101 are ignored.
        if (requestCode == 101 && resultCode == 1) {
            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                createFragment.applyMode(1);
            } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                pendingFragment.changeMode(1);
            }
        } else if (requestCode == 101 && resultCode == 2) {
            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                createFragment.applyMode(2);
            } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                pendingFragment.changeMode(2);
            }
        }

        // Result 120 finishes this screen whatever the request code, which chains closing back
        // through stacked screens that set the same code.
        if (resultCode == 120) {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog window from outliving the activity. The dismiss listeners
        // also clear the fields, and clearing them here as well is harmless.
        if (secondDialog != null) {
            secondDialog.dismiss();
            secondDialog = null;
        }
        if (actionDialog != null) {
            actionDialog.dismiss();
            actionDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Stored under the key that initLayoutView reads back on recreation.
            outState.putString(PairDecoder.decodePair("", ""), mCurrentTag);
            Logger.info(PairDecoder.decodePair("", "") + mCurrentTag);
        }
    }

    public final void initPendingFragment() {
        AppLogger.logInfo(logTag2, PairDecoder.decodePair("", ""));
        // Mirrors initCreateFragment, but resets the risk helper instead of the model. This
        // callback's onConfirm leaves the initialized flag untouched.
        pendingFragment = (ThanThose) mFragmentManager.findFragmentById(R.id.pendingFragment);
        pendingFragment.setArguments(buildArguments());
        pendingFragment.resetRiskHelper();
        pendingFragment.setCallback(new BaseInputFragment.Callback2() {
            @Override
            public void onConfirm(ParamMap params) {
                AppLogger.logInfo(logTag2, PairDecoder.decodePair("", ""));
                paused = false;
                pendingOrder.merge(params);
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onChanged(ParamMap params) {
                AppLogger.logInfo(logTag2, PairDecoder.decodePair("", ""));
                pendingOrder.merge(params);
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onDismiss() {
                AppLogger.logInfo(logTag2, PairDecoder.decodePair("", ""));
                if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                    if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                        return;
                    }
                }
                AppLogger.logInfo(logTag2, PairDecoder.decodePair("", ""));
                showLoading();
            }

            @Override
            public void onError(String message) {
                if (!"".equals(message)) {
                    if (!mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                        if (!mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                            titleText.setText(message);
                            titleText.setVisibility(View.VISIBLE);
                        } else {
                            titleText.setVisibility(View.GONE);
                        }
                    } else {
                        titleText.setVisibility(View.GONE);
                    }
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

    /**
     * 构建参数
     */
    public final Bundle buildArguments() {
        // Starts from the launch bundle extra and overwrites orderId, mode and extraValue with
        // their current values. An orderId changed by updateTitle therefore reaches the fragments
        // on the next updateView.
        Bundle bundle = getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
        bundle.putInt(PairDecoder.decodePair("", ""), orderId);
        bundle.putInt(PairDecoder.decodePair("", ""), mode);
        bundle.putString(PairDecoder.decodePair("", ""), extraValue);
        return bundle;
    }

    public void updateTitle(ParamMap param) {
        // A null param or a missing title bar leaves both the title and orderId unchanged.
        if (mTitleBar != null && param != null) {
            mTitleBar.setAppTitle(ProductManager.getInstance().getDisplayName(param));
            // Updating orderId redirects later chart clicks and buildArguments calls to the new
            // product.
            orderId = param.getInt(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Values arrive on the main thread, so selectedType is only written there. The latest
        // value wins.
        bindSubscription(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Integer.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer value) {
                Logger.logInfo(logTag2, PairDecoder.decodePair("", "") + value);
                selectedType = value;
            }
        }));

        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", "") + productCode, ParamMap.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
            @Override
            public void accept(@NonNull ParamMap param) {
                // The catch prints any failure from one payload instead of letting it escape the
                // consumer.
                try {
                    quoteState = param.getInt(PairDecoder.decodePair("", ""));
                    updateTitle(param);
                    onSendQuote();
                    if (createFragment != null) {
                        createFragment.refreshTradeData(param);

                    }
                    if (pendingFragment != null) {
                        pendingFragment.updateOrder(param);
                    }

                    // The chart config is updated only when both the tab fragment and its inner
                    // chart exist, which is not the case before the chart is added.
                    if (klineFragment != null && klineFragment.klineFragment != null) {
                        klineFragment.updateChartConfig(param.getInt(PairDecoder.decodePair("", "")), param.getInt(PairDecoder.decodePair("", "")));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    public void showCreateFragment() {
        long t1 = System.currentTimeMillis();
        AppLogger.logInfo(logTag2, PairDecoder.decodePair("", ""));
        // The message and tag are set before the transaction, so callbacks firing during the
        // switch already see the new tab.
        kickOutMessage = PairDecoder.decodePair("", "");
        mCurrentTag = PairDecoder.decodePair("", "");

        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mCurrentFragment = createFragment;
        mFragmentTransaction.hide(pendingFragment);
        mFragmentTransaction.show(createFragment);
        // commitAllowingStateLoss lets the switch commit even after state was saved. Such a change
        // can be lost on restore, but the saved tag reselects the tab.
        mFragmentTransaction.commitAllowingStateLoss();

        long t2 = System.currentTimeMillis();
        // Elapsed switch time in milliseconds, for example t1 = 1000 and t2 = 1012 logs 12.
        long td = t2 - t1;
        Log.d(logTag2, PairDecoder.decodePair("", "") + td);
    }


    @Override
    public void setActivityParam() {
        super.setActivityParam();
        // Without an intent every field keeps its default and the bundle is never read.
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
        // pendingCode and orderId default to 0 when absent. pageSize comes from the intent itself,
        // not the bundle, and defaults to 14.
        pendingCode = bundle.getInt(PairDecoder.decodePair("", ""), 0);
        orderId = bundle.getInt(PairDecoder.decodePair("", ""), 0);
        order = ProductManager.getInstance().getItemById(orderId);
        pageSize = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 14);
        // quoteState keeps its field default when no product matches orderId.
        if (order != null) {
            quoteState = order.getInt(PairDecoder.decodePair("", ""));
        }
        mode = bundle.getInt(PairDecoder.decodePair("", ""));
        extraValue = bundle.getString(PairDecoder.decodePair("", ""));
        kickOutCancelable = bundle.getBoolean(PairDecoder.decodePair("", ""));
        Logger.logInfo(logTag2, PairDecoder.decodePair("", "") + orderId + PairDecoder.decodePair("", "") + pendingCode + PairDecoder.decodePair("", "") + pageSize);

    }

    public void showPendingFragment() {
        AppLogger.logInfo(logTag2, PairDecoder.decodePair("", ""));
        // Mirror of showCreateFragment for the right tab, without the timing log.
        kickOutMessage = PairDecoder.decodePair("", "");
        mCurrentTag = PairDecoder.decodePair("", "");

        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mCurrentFragment = pendingFragment;
        mFragmentTransaction.hide(createFragment);
        mFragmentTransaction.show(pendingFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    public final void initKlineFragment() {
        // Returns when statistics are off, because the container was never looked up.
        if (klineContainer == null) {
            return;
        }
        String tag = PairDecoder.decodePair("", "");
        // A new chart instance is made on each call, built from orderId and pageSize as they stand
        // now.
        klineFragment = KlineTabFragment.newInstance(orderId, pageSize, true);
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // The add is skipped when the manager already holds a fragment under this tag, as after
        // recreation, or when the new instance is already added. An IllegalStateException from add
        // is swallowed.
        if (mFragmentManager.findFragmentByTag(tag) == null && !klineFragment.isAdded()) {
            try {
                mFragmentTransaction.add(R.id.klineFragment, klineFragment, tag);
            } catch (IllegalStateException e) {
            }
        }
        // Show and commit run whether or not the add happened.
        mFragmentTransaction.show(klineFragment);
        mFragmentTransaction.commitAllowingStateLoss();
        klineContainer.setVisibility(View.VISIBLE);
    }
}
