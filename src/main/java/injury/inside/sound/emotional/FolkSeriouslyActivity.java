/*
 * Runs a two-tab order-entry screen on top of OrderBaseActivity, with one input fragment per tab
 * and mCurrentTag recording which tab is shown. setActivityParam reads launch options from the
 * intent. getLaunchArgs passes them on to each fragment, and each fragment reports back through a
 * Callback2 that merges edits into pendingOrder and posts messages 2 or 3 to the shared handler.
 * RxBus events update source, productType, the title and both fragments while the screen is open.
 * showOrder and onPendingOrder open result dialogs. Each dialog button either finishes at once, or
 * switches a tab on the cached home activity, sets result 120 and finishes.
 */
package injury.inside.sound.emotional;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import blue.analysis.factor.shadow.ThanThose;
import blue.forever.hate.YesterdayTool;

import bus.RxBus;

import cache.ActivityCache;

import calc.BaseInputFragment;

import com.base.common.ActivityManager;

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

import app.params.ParamMap;

import app.product.ProductManager;

import app.order.ui.OrderBaseActivity;

import tracking.EventTracker;

import app.trading.ui.TradeResultDialog;

/**
 * Both tab fragments are created lazily and kept in fields, so code that fans out to them must
 * null-check each one. A tab that was never opened has no fragment yet.
 */
public class FolkSeriouslyActivity extends OrderBaseActivity {

    /**
     * Log tag used by every AppLogger, Logger and Log.d call in this activity.
     */
    public String logTag3 = PairDecoder.decodePair("", "");

    /**
     * Holds the left-tab fragment once showYesterdayTab has created it or found it in the fragment
     * manager; it stays null until then.
     */
    public YesterdayTool yesterdayFragment;
    /**
     * Holds the right-tab fragment, filled by showThanThoseTab the same way; it stays null until
     * that tab is first shown.
     */
    public ThanThose thanThoseFragment;
    /**
     * Stays -1 until the sticky RxBus subscription in registerRxBus delivers a value. Both dialogs
     * copy it into the order map. onPendingOrder's second button treats 1, 2 and 3 differently
     * from every other value.
     */
    public int source = -1;
    /**
     * Overwritten in setActivityParam from the launch options, then written into every fragment's
     * arguments by getLaunchArgs.
     */
    public String extraArg = "";
    /**
     * Its value when registerRxBus runs becomes the suffix of the RxBus event key, so only order
     * events for that product reach this screen.
     */
    public String productCode = PairDecoder.decodePair("", "");
    /**
     * Taken from the launched order when it carries the key, and updated by each order event. It
     * is passed to the product picker from the title click.
     */
    public int productType = 0;

    /**
     * Created only while null and cleared in its dismiss listener and in onDestroy, so each
     * showOrder after a dismissal builds a fresh dialog around the newest order.
     */
    public TradeResultDialog confirmDialog;

    /**
     * Same lifecycle as confirmDialog, but for the pending-order dialog built in onPendingOrder.
     */
    public BottomResultFailDialog popupDialog;

    /**
     * The right title button opens the chart for the order looked up by orderId. A click on the
     * centre title opens the product picker, but only while one of the two tab fragments is
     * current.
     */
    @Override
    public void onTitleButtonClick(int resId) {
        if (resId == R.id.title_right_btn) {
            //点击标题栏右侧按钮
            ParamMap order = ProductManager.getInstance().getItemById(orderId);
            if (order != null) {
                ActivityManager.showChartActivity(mContext, order.getInt(PairDecoder.decodePair("", "")), order.getInt(PairDecoder.decodePair("", "")), 5, null);
            }
        } else if (resId == R.id.app_title) {
            //点击标题栏中间标题
            if (mCurrentFragment != null && mCurrentFragment instanceof YesterdayTool) {
                ActivityManager.showProductSelectActivity(mContext, productCode, orderId, productType);
            } else if (mCurrentFragment != null && mCurrentFragment instanceof ThanThose) {
                ActivityManager.showProductSelectActivity(mContext, productCode, orderId, productType);
            }
        }

    }

    /**
     * Forwards an updated order to whichever tab fragments exist, so a tab that is hidden but
     * already created stays current too.
     */
    @Override
    public void onOrderUpdated(ParamMap order) {
        if (yesterdayFragment != null) {
            yesterdayFragment.onDataUpdate(order);
        }
        if (thanThoseFragment != null) {
            thanThoseFragment.onDataUpdate(order);
        }
    }

    @Override
    public void initViewData() {
    }

    /**
     * Factory hook: the init methods below are final, so a subclass can change which fragment
     * class is built but not how it is wired.
     */
    public YesterdayTool createYesterdayFragment() {
        return new YesterdayTool();
    }

    /**
     * Factory hook for the right tab, used only by initThanThoseFragment.
     */
    public ThanThose createThanThoseFragment() {
        return new ThanThose();
    }

    /**
     * Builds the title bar and tab bar. It must run before updateView picks a tab, because the tab
     * listener and the restored mCurrentTag are set up here.
     */
    @Override
    public void initLayoutView() {
        super.initLayoutView();

        // 切换fragment tag定位，找到当前的内容
        if (savedInstanceState != null) {
            // Restores the tab tag saved by onSaveInstanceState, so updateView reopens the tab the
            // user was on after the activity is recreated.
            mCurrentTag = savedInstanceState.getString(PairDecoder.decodePair("", ""));
        }

        onSendQuote();

        // Uses the order field that setActivityParam looked up from the launch orderId.
        mTitleBar.setAppTitle(ProductManager.getInstance().getDisplayName(order));
        // The down-arrow drawable on the right of the title hints that tapping it opens the
        // product picker handled in onTitleButtonClick.
        mTitleBar.appTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.mipmap.jkh_pro_arraw_down, 0);
        // The right-hand bitmap is the button that onTitleButtonClick routes to the chart screen.
        mTitleBar.setRightBitmap(
                AssetBitmapLoader.loadBitmap(this, MilkStraight.a_icon_kline),
                0);
        tabTitle.setVisibility(View.VISIBLE);
        // Each tab tap is tracked, then switches fragments. Whether the fragment is new or reused
        // is decided inside showYesterdayTab or showThanThoseTab.
        tabTitle.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int resultId) {
                if (resultId == R.id.main_top_left_tab) {
                    EventTracker.getInstance().track(
                            PairDecoder.decodePair("", ""),
                            false, false);
                    showYesterdayTab();
                } else if (resultId == R.id.main_top_right_tab) {
                    long startT = System.currentTimeMillis();
                    EventTracker.getInstance().track(
                            PairDecoder.decodePair("", ""),
                            false, false);
                    showThanThoseTab();

                    long endT = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Asks every created fragment to reload its data; fragments that were never shown are skipped.
     */
    @Override
    public void refreshData() {
        if (this.yesterdayFragment != null) {
            this.yesterdayFragment.doRequest();
        }
        if (this.thanThoseFragment != null) {
            this.thanThoseFragment.doRequest();
        }
    }

    /**
     * Shows the pending-order dialog. While an earlier dialog is still alive, the new order map is
     * only tagged with source, and the existing dialog, built around the earlier map, is shown
     * again.
     */
    @Override
    public void onPendingOrder(ParamMap order) {
        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);

        // Copies the current source into the order so the dialog has it.
        order.putInt(PairDecoder.decodePair("", ""), source);

        if (popupDialog == null) {
            popupDialog = new BottomResultFailDialog(mContext, order,
                    new DialogClickListener() {
                        // Every button press is tracked first, and the close icon and the two text
                        // buttons then take separate paths.
                        @Override
                        public void onClick(int resultId) {
                            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
                            Logger.logInfo(logTag3, mCurrentTag + PairDecoder.decodePair("", "") + kickOutCancelable);
                            // When the close icon is pressed with kickOutCancelable set, the
                            // screen just closes. Otherwise the home activity is moved to the tab
                            // matching the current tag, and the screen finishes with result 120.
                            if (resultId == R.id.icon_view_close) {
                                if (kickOutCancelable) {
                                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                                    finish();
                                } else {
                                    // The home activity is looked up in ActivityCache under its
                                    // simple class name plus HeMexican.mainNum. If it is not
                                    // cached, no tab switch happens, but the result is still set
                                    // and the screen still finishes.
                                    DocumentMeterActivity homePageActivity = (DocumentMeterActivity) ActivityCache
                                            .get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                                    // Which home tab to switch to depends on which decoded tag
                                    // mCurrentTag matches. A tag matching neither skips the switch
                                    // entirely.
                                    if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                        if (homePageActivity != null) {
                                            EventTracker
                                                    .getInstance()
                                                    .track(PairDecoder
                                                                    .decodePair(
                                                                            "",
                                                                            ""),
                                                            false, true);
                                            homePageActivity
                                                    .switchTab(
                                                            PairDecoder
                                                                    .decodePair(
                                                                            "",
                                                                            ""),
                                                            PairDecoder
                                                                    .decodePair(
                                                                            "",
                                                                            ""));
                                        }
                                    } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                        if (homePageActivity != null) {
                                            EventTracker
                                                    .getInstance()
                                                    .track(PairDecoder
                                                                    .decodePair(
                                                                            "",
                                                                            ""),
                                                            false, true);
                                            homePageActivity
                                                    .switchTab(
                                                            PairDecoder
                                                                    .decodePair(
                                                                            "",
                                                                            ""),
                                                            PairDecoder
                                                                    .decodePair(
                                                                            "",
                                                                            ""));
                                        }
                                    }
                                    // onActivityResult in this class finishes on result code 120,
                                    // so any caller handling the code the same way closes too.
                                    setResult(120);
                                    finish();
                                }
                            } else {
                                // The first button re-submits through the fragment of the current
                                // tab. When mCurrentTag matches the decoded tag the left fragment
                                // submits, and any other tag goes to the right fragment. Nothing
                                // happens if that fragment was never created.
                                if (resultId == R.id.tv_dialog_btn1) {
                                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""),
                                            false, true);
                                    if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                        if (yesterdayFragment != null) {
                                            yesterdayFragment.doSubmit();
                                        }
                                    } else {
                                        if (thanThoseFragment != null) {
                                            thanThoseFragment.doSubmit();
                                        }
                                    }
                                } else if (resultId == R.id.tv_dialog_btn2) {
                                    // The second button acts only when the order's decoded field
                                    // equals 39; for any other value this handler does nothing.
                                    if (order.getInt(PairDecoder.decodePair("", "")) == 39) {
                                        DocumentMeterActivity homePageActivity = (DocumentMeterActivity) ActivityCache
                                                .get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                                        // With source 1, 2 or 3 the index screen is opened and the
                                        // screen finishes without result 120. Any other source,
                                        // including the default -1, takes the home-tab switch path
                                        // and sets 120.
                                        if (source == 1 || source == 2 || source == 3) {
                                            EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
                                            ActivityManager.showActivityIndex(mContext);
                                        } else {
                                            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                                if (homePageActivity != null) {
                                                    EventTracker
                                                            .getInstance()
                                                            .track(PairDecoder
                                                                            .decodePair(
                                                                                    "",
                                                                                    ""),
                                                                    false, true);
                                                    homePageActivity
                                                            .switchTab(
                                                                    PairDecoder
                                                                            .decodePair(
                                                                                    "",
                                                                                    ""),
                                                                    PairDecoder
                                                                            .decodePair(
                                                                                    "",
                                                                                    ""));
                                                }
                                            } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                                if (homePageActivity != null) {
                                                    EventTracker
                                                            .getInstance()
                                                            .track(PairDecoder
                                                                            .decodePair(
                                                                                    "",
                                                                                    ""),
                                                                    false, true);
                                                    homePageActivity
                                                            .switchTab(
                                                                    PairDecoder
                                                                            .decodePair(
                                                                                    "",
                                                                                    ""),
                                                                    PairDecoder
                                                                            .decodePair(
                                                                                    "",
                                                                                    ""));
                                                }
                                            }
                                            setResult(120);
                                        }
                                        // Runs on both source paths, but only inside the value-39
                                        // branch.
                                        finish();
                                    }
                                }
                            }

                        }
                    });
        }

        // The dismiss listener is attached after show, on every call, and replaces any listener
        // set on an earlier call.
        popupDialog.show();
        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The null check matters because onDestroy may already have cleared the field
                // before this listener runs. Clearing the field here is what lets the next
                // onPendingOrder build a new dialog.
                if (popupDialog != null) {
                    popupDialog.cancel();
                    popupDialog = null;
                }
            }
        });

    }

    /**
     * Chooses the tab from mCurrentTag. TextUtils.isEmpty treats both null and "" as empty, so a
     * fresh screen with no saved tag opens the left tab.
     */
    @Override
    public void updateView() {
        // Both the empty case and the decoded-tag match select the left tab. Every other tag value
        // falls to the right tab.
        if (TextUtils.isEmpty(mCurrentTag) || mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
            tabTitle.selectTab(R.id.main_top_left_tab);
            showYesterdayTab();
        } else {
            tabTitle.selectTab(R.id.main_top_right_tab);
            showThanThoseTab();
        }
    }

    /**
     * Returns quietly if the title bar is not built yet or the order is null. Otherwise it updates
     * the title and orderId, which later chart clicks and launch arguments read.
     */
    public void refreshTitle(ParamMap order) {
        if (mTitleBar == null || order == null) {
            return;
        }
        mTitleBar.setAppTitle(ProductManager.getInstance().getDisplayName(order));
        orderId = order.getInt(PairDecoder.decodePair("", ""));
    }

    /**
     * Shows the trade result dialog and hides titleText. Like onPendingOrder, it reuses a live
     * dialog and builds a new one only after a dismissal.
     */
    @Override
    public void showOrder(ParamMap order) {

        EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, true);
        AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));

        // Tags the order with the current source before either dialog path uses it.
        order.putInt(PairDecoder.decodePair("", ""), source);

        if (confirmDialog == null) {
            // kickOutCancelable is written into the map only when a new dialog is built, because a
            // reused dialog keeps its original map.
            order.putBoolean(
                    PairDecoder.decodePair("", ""),
                    kickOutCancelable);
            confirmDialog = new TradeResultDialog(mContext,
                    order, new DialogClickListener() {
                // Each press is tracked first. The close icon and the second button finish at once
                // when kickOutCancelable is set; otherwise, like the first button, they switch the
                // home tab, set result 120 and finish.
                @Override
                public void onClick(int resultId) {
                    EventTracker.getInstance().track(PairDecoder.decodePair("", ""), false, false);
                    if (resultId == R.id.icon_view_close) {
                        // 关闭
                        EventTracker.getInstance().track(
                                PairDecoder.decodePair("", ""),
                                false, true);
                        Logger.logInfo(logTag3, mCurrentTag + PairDecoder.decodePair("", "") + kickOutCancelable);
                        if (kickOutCancelable) {
                            EventTracker.getInstance().track(PairDecoder.decodePair("", ""),
                                    false, true);
                            finish();
                        } else {
                            // Unlike the second button's branch, this close path switches the home
                            // tab without tracking an event first.
                            DocumentMeterActivity homePageActivity = (DocumentMeterActivity) ActivityCache
                                    .get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                if (homePageActivity != null) {
                                    homePageActivity
                                            .switchTab(
                                                    PairDecoder
                                                            .decodePair(
                                                                    "",
                                                                    ""),
                                                    PairDecoder
                                                            .decodePair(
                                                                    "",
                                                                    ""));
                                }
                            } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                if (homePageActivity != null) {
                                    homePageActivity
                                            .switchTab(
                                                    PairDecoder
                                                            .decodePair(
                                                                    "",
                                                                    ""),
                                                    PairDecoder
                                                            .decodePair(
                                                                    "",
                                                                    ""));
                                }
                            }

                            // The result code 120 is set before finish, so the caller receives it
                            // in its onActivityResult.
                            setResult(120);

                            finish();
                        }

                    } else if (resultId == R.id.tv_dialog_btn2) {
                        // The same choice as the close icon: when kickOutCancelable is set, the
                        // screen just finishes without a result.
                        if (kickOutCancelable) {
                            EventTracker.getInstance().track(PairDecoder.decodePair("", ""),
                                    false, true);
                            finish();
                        } else {
                            DocumentMeterActivity homePageActivity = (DocumentMeterActivity) ActivityCache
                                    .get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                if (homePageActivity != null) {
                                    EventTracker
                                            .getInstance()
                                            .track(PairDecoder
                                                            .decodePair(
                                                                    "",
                                                                    ""),
                                                    false, true);
                                    homePageActivity
                                            .switchTab(
                                                    PairDecoder
                                                            .decodePair(
                                                                    "",
                                                                    ""),
                                                    PairDecoder
                                                            .decodePair(
                                                                    "",
                                                                    ""));
                                }
                            } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                                if (homePageActivity != null) {
                                    EventTracker
                                            .getInstance()
                                            .track(PairDecoder
                                                            .decodePair(
                                                                    "",
                                                                    ""),
                                                    false, true);
                                    homePageActivity
                                            .switchTab(
                                                    PairDecoder
                                                            .decodePair(
                                                                    "",
                                                                    ""),
                                                    PairDecoder
                                                            .decodePair(
                                                                    "",
                                                                    ""));
                                }
                            }
                            setResult(120);
                            finish();
                        }
                    } else if (resultId == R.id.tv_dialog_btn1) {
                        // The first button ignores kickOutCancelable. It always tries the home-tab
                        // switch, then sets 120 and finishes.
                        DocumentMeterActivity homePageActivity = (DocumentMeterActivity) ActivityCache
                                .get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                        if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                            if (homePageActivity != null) {
                                EventTracker
                                        .getInstance()
                                        .track(PairDecoder
                                                        .decodePair(
                                                                "",
                                                                ""),
                                                false, true);
                                homePageActivity
                                        .switchTab(
                                                PairDecoder
                                                        .decodePair(
                                                                "",
                                                                ""),
                                                PairDecoder
                                                        .decodePair(
                                                                "",
                                                                ""));
                            }
                        } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                            if (homePageActivity != null) {
                                EventTracker
                                        .getInstance()
                                        .track(PairDecoder
                                                        .decodePair(
                                                                "",
                                                                ""),
                                                false, true);
                                homePageActivity
                                        .switchTab(
                                                PairDecoder
                                                        .decodePair(
                                                                "",
                                                                ""),
                                                PairDecoder
                                                        .decodePair(
                                                                "",
                                                                ""));
                            }
                        }
                        setResult(120);
                        finish();
                    }
                }
            });

        }
        confirmDialog.show();
        // The listener both cancels and nulls the dialog, so a later showOrder cannot reuse a
        // dismissed instance.
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (confirmDialog != null) {
                    confirmDialog.cancel();
                    confirmDialog = null;
                }
            }
        });
        // Any error text shown by a fragment's onError is hidden while the result dialog is up.
        titleText.setVisibility(View.GONE);
    }

    /**
     * Builds the left fragment from the launch arguments and wires its callbacks into the shared
     * pendingOrder and handler. It is final, so subclasses cannot change this wiring.
     */
    public final void initYesterdayFragment() {
        yesterdayFragment = createYesterdayFragment();
        // Each fragment gets the launch bundle with orderId, mode and extraArg already filled in
        // by getLaunchArgs.
        yesterdayFragment.setArguments(getLaunchArgs());
        yesterdayFragment.setCallback(new BaseInputFragment.Callback2() {
            // On confirm it resets both paused and initialized, merges the fragment's order into
            // pendingOrder and posts message 3. Message 2 is used for plain edits.
            @Override
            public void onConfirm(ParamMap order) {
                Logger.info(PairDecoder.decodePair("", ""));

                paused = false;
                initialized = false;
                pendingOrder.merge(order);
                handler.sendEmptyMessage(3);
            }

            // Merging before posting means the handler sees the latest field values when it
            // processes message 2.
            @Override
            public void onChanged(ParamMap order) {
                Logger.info(PairDecoder.decodePair("", ""));
                pendingOrder.merge(order);
                handler.sendEmptyMessage(2);
            }

            // Shows the loading indicator unless mCurrentTag matches both decoded tags, in which
            // case it returns early.
            @Override
            public void onDismiss() {
                if (mCurrentTag.equals(PairDecoder.decodePair("", ""))
                        && mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                    return;
                }
                AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));
                showLoading();
            }

            // A null error counts as non-empty here, because "".equals(null) is false. Error text
            // is shown only while the tag matches neither decoded tag; otherwise the title text is
            // hidden.
            @Override
            public void onError(String error) {
                if (!"".equals(error)
                        && !mCurrentTag.equals(PairDecoder.decodePair("", ""))
                        && !mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                    titleText.setText(error);
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.GONE);
                }
            }

            // Cancelling from the fragment clears any loading indicator that onDismiss showed.
            @Override
            public void onCancel() {
                hideLoading();
            }
        });
    }

    /**
     * Request 101 returns a mode of 1 or 2, which is passed to the current tab's fragment. For
     * example, result 2 while the left tag is current calls yesterdayFragment.onTabChanged(2).
     * Result 120 closes this screen as well, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.logInfo(this.logTag3, PairDecoder.decodePair("", "") + requestCode);
        AppLogger.logInfo(this.logTag3, PairDecoder.decodePair("", "") + resultCode);
        AppLogger.logInfo(this.logTag3, PairDecoder.decodePair("", "") + mCurrentTag);

        // The left fragment takes the mode through onTabChanged and the right one through
        // changeMode. A tag matching neither is ignored.
        if (requestCode == 101 && resultCode == 1) {
            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                yesterdayFragment.onTabChanged(1);
            } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                thanThoseFragment.changeMode(1);
            }

        } else if (requestCode == 101 && resultCode == 2) {
            if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                yesterdayFragment.onTabChanged(2);
            } else if (mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                thanThoseFragment.changeMode(2);
            }
        }
        // This check is independent of the 101 branches, so it applies to every request.
        if (resultCode == 120) {
            finish();
        }

    }

    /**
     * Dismisses any open dialog and clears its field. The dismiss listeners check for null because
     * they may run after these fields are already cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }

    /**
     * Saves mCurrentTag under a decoded key so initLayoutView can restore it. A null bundle is
     * skipped.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString(PairDecoder.decodePair("", ""), mCurrentTag);
            Logger.info(PairDecoder.decodePair("", "") + mCurrentTag);
        }
    }

    /**
     * Sets the tag and kick-out message for the left tab, then shows its fragment. The time taken
     * is logged in milliseconds.
     */
    public void showYesterdayTab() {
        long start = System.currentTimeMillis();

        AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));
        kickOutMessage = PairDecoder.decodePair("", "");
        mCurrentTag = PairDecoder.decodePair("", "");
        // After the activity is recreated, the fragment manager may already hold a restored
        // fragment under this tag. Reusing it keeps the field pointing at the attached instance
        // instead of adding a second one.
        YesterdayTool fragment = (YesterdayTool) mFragmentManager.findFragmentByTag(mCurrentTag);
        // A new fragment is built only when neither the fragment manager nor the field has one, so
        // repeated tab taps reuse one instance.
        if (fragment == null) {
            if (yesterdayFragment == null) {
                this.initYesterdayFragment();
            }
        } else {
            yesterdayFragment = fragment;
        }
        showFragment(yesterdayFragment);

        long end = System.currentTimeMillis();
        Log.d(logTag3, PairDecoder.decodePair("", "") + (end - start));

    }

    /**
     * Builds the right fragment with the same launch arguments and callback shape as the left tab.
     */
    public final void initThanThoseFragment() {

        AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));
        thanThoseFragment = this.createThanThoseFragment();
        thanThoseFragment.setArguments(getLaunchArgs());
        thanThoseFragment.setCallback(new BaseInputFragment.Callback2() {
            // Unlike the left tab's onConfirm, this one resets paused but leaves initialized
            // untouched before posting message 3.
            @Override
            public void onConfirm(ParamMap order) {
                AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));
                paused = false;
                pendingOrder.merge(order);
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onChanged(ParamMap order) {
                AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));
                pendingOrder.merge(order);
                handler.sendEmptyMessage(2);
            }

            // Uses the same early return as the left tab: loading is skipped when mCurrentTag
            // matches both decoded tags.
            @Override
            public void onDismiss() {
                AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));
                if (mCurrentTag.equals(PairDecoder.decodePair("", ""))
                        && mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                    return;
                }
                AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));
                showLoading();
            }

            // Same rule as the left tab: a non-empty or null error is shown only when the tag
            // matches neither decoded tag.
            @Override
            public void onError(String error) {
                if (!"".equals(error)
                        && !mCurrentTag.equals(PairDecoder.decodePair("", ""))
                        && !mCurrentTag.equals(PairDecoder.decodePair("", ""))) {
                    titleText.setText(error);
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

    /**
     * Mirrors showYesterdayTab for the right tab: it prefers a fragment already in the manager,
     * then the field, and creates one only when both are missing.
     */
    public void showThanThoseTab() {
        AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));
        kickOutMessage = PairDecoder.decodePair("", "");
        mCurrentTag = PairDecoder.decodePair("", "");
        // The lookup runs after mCurrentTag is set, so it searches under the right tab's tag.
        ThanThose fragment = (ThanThose) mFragmentManager.findFragmentByTag(mCurrentTag);
        if (fragment == null) {
            if (thanThoseFragment == null) {
                AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));
                this.initThanThoseFragment();
            } else {
                AppLogger.logInfo(logTag3, PairDecoder.decodePair("", ""));
            }
        } else {
            thanThoseFragment = fragment;
        }
        showFragment(thanThoseFragment);
    }

    /**
     * Requires the intent to carry the options bundle; without it, the first putInt throws a
     * NullPointerException. The bundle is filled with the current orderId, mode and extraArg, so
     * values changed by refreshTitle reach any fragment created later.
     */
    public final Bundle getLaunchArgs() {
        Bundle bundle = getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
        bundle.putInt(PairDecoder.decodePair("", ""), orderId);
        bundle.putInt(PairDecoder.decodePair("", ""), mode);
        bundle.putString(PairDecoder.decodePair("", ""), extraArg);
        return bundle;
    }

    /**
     * Adds two subscriptions to the base-class set, and both deliver on the main thread because
     * their handlers touch views and fields.
     */
    @Override
    public void registerRxBus() {
        super.registerRxBus();

        // Each delivered Integer replaces source, which the dialogs then copy into their order
        // maps.
        bindSubscription(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer source) {
                        Logger.logInfo(logTag3, PairDecoder.decodePair("", "") + source);
                        FolkSeriouslyActivity.this.source = source;
                    }
                }));

        // The event key is built once, when this method subscribes. Events for other product codes
        // never arrive here.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", "") + productCode, ParamMap.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ParamMap>() {
                    @Override
                    public void accept(@NonNull ParamMap order) {
                        // Any exception while applying the order is printed and swallowed. In
                        // RxJava, an exception thrown from the consumer would end the
                        // subscription, so this keeps later events flowing.
                        try {
                            FolkSeriouslyActivity.this.productType = order.getInt(PairDecoder.decodePair("", ""));
                            // refreshTitle runs before the fragments are updated, so orderId
                            // already matches the new order when they react.
                            refreshTitle(order);
                            onSendQuote();
                            if (FolkSeriouslyActivity.this.yesterdayFragment != null) {
                                yesterdayFragment.refreshTradeData(order);
                            }
                            if (FolkSeriouslyActivity.this.thanThoseFragment != null) {
                                thanThoseFragment.updateOrder(order);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Reads the launch options. Only the options bundle is required; pageSize defaults to 14 when
     * absent, and productType keeps its value unless the looked-up order has the key.
     */
    @Override
    public void setActivityParam() {
        super.setActivityParam();
        if (getIntent() != null) {
            final Bundle options = getIntent().getBundleExtra(PairDecoder.decodePair("", ""));
            // Both ints default to 0 when missing, so a missing orderId looks up item 0 in
            // ProductManager.
            this.pendingCode = options.getInt(PairDecoder.decodePair("", ""), 0);
            this.orderId = options.getInt(PairDecoder.decodePair("", ""), 0);
            // May be null for an unknown id. The containsKey check below and refreshTitle's guard
            // handle that case.
            this.order = ProductManager.getInstance().getItemById(orderId);
            this.pageSize = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 14);
            if (order != null && order.containsKey(PairDecoder.decodePair("", ""))) {
                this.productType = order.getInt(PairDecoder.decodePair("", ""));
            }
            this.mode = options.getInt(PairDecoder.decodePair("", ""));
            this.extraArg = options.getString(PairDecoder.decodePair("", ""));
            // A missing flag reads as false, which sends the dialogs' close paths through the
            // home-tab switch and result 120.
            this.kickOutCancelable = options.getBoolean(PairDecoder.decodePair("", ""));
            Logger.logInfo(logTag3, PairDecoder.decodePair("", "") + orderId
                    + PairDecoder.decodePair("", "") + this.pendingCode
                    + PairDecoder.decodePair("", "") + this.pageSize);
        }
    }

}
