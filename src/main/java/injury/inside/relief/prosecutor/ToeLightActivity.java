/*
 * Shows one product's positions so the user can act on all of them at once, either closing them or
 * changing their orders, depending on the mode passed in the intent. initLayoutView reads the ids
 * and mode and labels the submit button, then initViewData loads the list fragment, the one-time
 * guide popup and the cached order that fills the header and title. A submit tap passes a
 * fast-click guard and the network and order checks, then shows a confirmation dialog, a dialog
 * for an empty list, or opens a close or modify screen. Three bus subscriptions recompute the
 * cached stats and rebind the header, and a result code of 120 from a child screen is passed on.
 */
package injury.inside.relief.prosecutor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.MainApplication;
import bus.RxBus;
import click.ClickGuard;
import app.dialog4.CommonFixDialog;
import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.data2.ResultCache;
import app.onekey.OneKeyPositionFragment;
import app.order6.OnekeyCloseDialog;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.quote.image.AssetBitmapLoader;
import screen.ScreenUtil;
import app.tips.TipsDialog;
import tracking.EventTracker;
import app.trade.OrderCalculator;
import app.ui.DialogClickListener;

import account.NetworkUtils;
import dialog3.ConfirmDialog;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import visit.shortly.wound.deputy.CampDiscourse;

public class ToeLightActivity extends BaseActivity {
    /**
     * Both ids come from intent extras that default to 0, and together they key the cache lookup,
     * the fragment and every screen this one opens.
     */
    public int primaryId;
    public int secondaryId;
    public int mode;        //一键平仓模式，0：一键平仓，1：一键改单
    public CampDiscourse headView;    //顶部视图
    public OneKeyPositionFragment fragment;
    public TextView submitButton;    //下单按钮
    public TipsDialog tipsPopup;
    public View tipsLayout;
    /**
     * Read from the cached order during setup and stays 0 when no order is cached; it is only used
     * when opening the chart.
     */
    public int chartValue;
    /**
     * Held in a field so the anonymous listener can remove itself from the view tree observer
     * after its first call.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public CommonFixDialog resultDialog;
    /**
     * Looked up from ResultCache in setupContent and may be null, in which case submit taps do
     * nothing.
     */
    public ParamMap order;
    public String placeholderText = PairDecoder.decodePair("", "");
    /**
     * Created on the first close-mode submit that needs confirmation, then reused so later taps
     * refresh it instead of stacking new dialogs.
     */
    public OnekeyCloseDialog keyDialog;

    @Override
    public int getLayoutView() {
        return R.layout.activity_onkey_position;
    }

    @Override
    public void initLayoutView() {
        hasOrderDialog = true;
        Intent intent = getIntent();
        // Missing extras fall back to 0, so an intent without a mode opens the close variant.
        primaryId = intent.getIntExtra(PairDecoder.decodePair("", ""), 0);
        secondaryId = intent.getIntExtra(PairDecoder.decodePair("", ""), 0);
        mode = intent.getIntExtra(PairDecoder.decodePair("", ""), 0);
        headView = (CampDiscourse) findViewById(R.id.headViewLayout);
        submitButton = (TextView) findViewById(R.id.oneKeySubmit);
        submitButton.setOnClickListener(this);
        tipsLayout = findViewById(R.id.tips_layout);
        // The label depends on the account type and the mode; any mode other than 0 gets the
        // modify title, so a real account with mode 1 formats order_btn_real with
        // order_btn_title_modify2.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            if (mode == 0) {
                submitButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.order_btn_title_close2)));
            } else {
                submitButton.setText(MainApplication.getAppString(R.string.order_btn_real, MainApplication.getAppString(R.string.order_btn_title_modify2)));
            }
        } else {
            if (mode == 0) {
                submitButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.order_btn_title_close2)));
            } else {
                submitButton.setText(MainApplication.getAppString(R.string.order_btn_demo, MainApplication.getAppString(R.string.order_btn_title_modify2)));
            }
        }
        mTitleBar.setRightBitmap(AssetBitmapLoader.loadBitmap(this, MilkStraight.a_icon_kline), 0);
        mTitleBar.setRightResource2(AssetBitmapLoader.loadBitmap(this, MilkStraight.a_icon_chart_cal), 0);
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    finish();
                } else if (id == R.id.title_right_btn) {
                    // Opens the chart for primaryId using chartValue, which is still 0 if no order
                    // was cached.
                    ActivityManager.showChartActivity(ToeLightActivity.this, primaryId, chartValue, 2, new MediaQueue());
                } else if (id == R.id.title_right_btn2) {
                    // Passes the current order field to the calculator, so it reflects whatever
                    // setupContent found, including null.
                    ActivityManager.gotoCalculatorActivity(ToeLightActivity.this, order);
                }
            }
        });
    }

    @Override
    public void initViewData() {
        setupContent();
    }


    /**
     * The fragment is shown and the guide listener attached before the cache lookup, so both
     * happen even when no order is cached.
     */
    public final void setupContent() {
        fragment = OneKeyPositionFragment.newInstance(primaryId, secondaryId, mode);
        mCurrentTag = PairDecoder.decodePair("", "");
        showFragment(fragment);
        showGuideTips();
        order = ResultCache.getInstance().findItem(primaryId, secondaryId);
        if (order != null) {
            chartValue = order.getInt(PairDecoder.decodePair("", ""));
        }
        // Runs even when order is null; the header is then bound to the refreshed stats and the
        // title is set from the order's display name.
        ResultCache.getInstance().computeStats(primaryId, secondaryId, order);
        if (headView != null) headView.bindProfit(order, null);
        if (mTitleBar != null)
            mTitleBar.setAppTitle(ProductManager.getInstance().getDisplayName(order));
    }


    public void submitOneKey() {
        // Returns before any check when taps come too close together, so a double tap cannot open
        // two dialogs or screens.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // With no cached order the tap is ignored without feedback.
        if (order != null) {
            if (!checkOrderPermission(order)) {
                return;
            } else {
                // No positions to act on: tell the user and close
                if (fragment != null && fragment.getItemCount() == 0) {
                    showResultDialog();
                    return;
                }
                // In close mode a stored flag decides the path: while it is false, the
                // confirmation dialog is shown and the method returns; once it is true, the close
                // screen opens directly.
                if (mode == 0) {
                    if (!GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
                        // A freshly built dialog is never showing yet, so it is tracked and shown
                        // at once.
                        if (keyDialog == null) {
                            keyDialog = new OnekeyCloseDialog(ToeLightActivity.this, primaryId, secondaryId);
                            if (!keyDialog.isShowing()) {
                                EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
                                keyDialog.show();
                            }
                        } else {
                            if (!keyDialog.isShowing()) {
                                EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
                                keyDialog.show();
                            }
                            // The adapter is refreshed on every later tap, even if the dialog was
                            // already visible, so it lists the latest positions.
                            keyDialog.refreshAdapter();
                        }
                        return;
                    } else {
                        ActivityManager.gotoOnKeyCloseActivity(ToeLightActivity.this, primaryId, secondaryId);
                    }
                } else {
                    ActivityManager.gotoOnKeyModifyActivity(ToeLightActivity.this, primaryId, secondaryId);
                }
            }
        }
    }


    /**
     * Returns false when the network check fails, which shows its own tip, or when order is null,
     * which shows an assets text; otherwise two ints from the order and false go to
     * OrderCalculator, whose answer is returned.
     */
    public final boolean checkOrderPermission(ParamMap order) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return false;
        }
        if (order == null) {
            showTips(PairDecoder.decodePair("", ""));
            return false;
        }
        return OrderCalculator.checkAndPromptDefault(this, order.getInt(PairDecoder.decodePair("", "")), order.getInt(PairDecoder.decodePair("", "")), false);
    }

    public final void showTips(String placeholderText) {
        // The message text is looked up in the assets JSON by key, and optString returns an empty
        // string for a missing key rather than throwing.
        String text = AppConfig.getInstance().getAssetsJson().optString(placeholderText);
        ConfirmDialog.createWithMessage(this, "", text).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.oneKeySubmit) {
            // The event is tracked before submitOneKey runs, so taps later dropped by the
            // fast-click guard or the checks are still counted.
            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
            submitOneKey();
        }
    }

    public void showGuideTips() {
        // A stored flag makes the guide appear at most once; once it is set, no layout listener is
        // attached.
        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
            return;
        } else {
            // Show the guide once the tips layout has been laid out
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The null check stops a second popup if the callback runs again before
                    // removal, and the popup waits for layout so tipsLayout is measured before it
                    // is anchored 120dp below it.
                    if (tipsPopup == null) {
                        tipsPopup = new TipsDialog(ToeLightActivity.this);
                        String tips = (mode == 0) ? MainApplication.getAppString(R.string.tips_title_onekey) :
                                MainApplication.getAppString(R.string.tips_title_onekey2);
                        tipsPopup.showWithOffset(tipsLayout, tips, TipsDialog.bottomCenter,
                                ScreenUtil.getInstance().dpToPx(120.0F, ToeLightActivity.this));
                        tipsPopup.setListener(new DialogClickListener() {
                            @Override
                            public void onClick(int where) {
                                tipsPopup.dismiss();
                                tipsPopup = null;
                            }
                        });
                        tipsPopup.show();
                        // The flag is saved as soon as the popup is shown, so leaving the screen
                        // without tapping it still counts as seen.
                        GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                    }
                    // Removal happens on every call, whether or not a popup was created, so the
                    // guide logic runs on one layout pass only.
                    tipsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }
            };
            tipsLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void showResultDialog() {
        // The dialog is built once and hosted by the current top activity, which may not be this
        // one; if there is none, nothing is shown and the next empty submit tries again.
        if (resultDialog == null) {
            String tips = MainApplication.getAppString(R.string.tips_title_onekey_empty);
            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(MainApplication.getAppString(R.string.dialog_title1));
            builder.setMessage(tips);
            builder.setConfirmText(MainApplication.getAppString(R.string.order_result_to_ok));
            BaseActivity topActivity = (BaseActivity) AppActivities.getSingleton().currentActivity();
            if (topActivity != null) {
                resultDialog = builder.build(topActivity);
                resultDialog.setButtonListener(new DialogClickListener() {
                    @Override
                    public void onClick(int where) {
                        // Confirming closes this screen, since there is nothing left to act on.
                        finish();
                    }
                });
            }
        }
        if (resultDialog != null) {
            resultDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears ProductManager's shared tipCache when the screen is destroyed.
        ProductManager.getInstance().tipCache.clear();
    }


    @Override
    public void registerRxBus() {
        // As a sticky subscription it also gets the last event posted before subscribing; it
        // refreshes the header and an open confirmation dialog, but only while the screen is
        // resumed.
        bindSubscription(RxBus.getInstance()
                .observeStickyEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull final Bundle bundle) {
                        // Catching here keeps an exception in the handler from reaching RxJava and
                        // ending the subscription.
                        try {
                            if (isResumed) {
                                if (headView != null) {
                                    ResultCache.getInstance().computeStats(primaryId, secondaryId, order);
                                    headView.bindProfit(order, null);
                                }
                                if (keyDialog != null && keyDialog.isShowing()) keyDialog.refreshAdapter();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull final Bundle bundle) {
                        try {
                            if (isResumed && bundle != null) {
                                // Only events whose bundle carries this screen's primaryId refresh
                                // the header, so updates for other products are skipped.
                                int primary = bundle.getInt(PairDecoder.decodePair("", ""));
                                if (headView != null && primary == primaryId) {
                                    ResultCache.getInstance().computeStats(primaryId, secondaryId, order);
                                    headView.bindProfit(order, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );

        bindSubscription(RxBus.getInstance()
                .observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull final Bundle bundle) {
                        try {
                            // Unlike the other two handlers, this one does not check isResumed, so
                            // it rebinds the header even while the screen is in the background.
                            if (bundle != null && headView != null) {
                                ResultCache.getInstance().computeStats(primaryId, secondaryId, order);
                                headView.bindProfit(order, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the result on and close when the child screen reports 120
        if (resultCode == 120) {
            setResult(120);
            finish();
        }
    }
}
