/*
 * Shows the result of a one-key modification. It reads the source and date range from the
 * launching Intent, shows an OrderListFragment for them, and keeps a header summary in orderInfo.
 * Two RxBus events from the list mark items as modified, bump modifyCount and notify the fragment;
 * only the first also records the item in dataManager and recomputes the header total. The exits
 * shown here set a result before finishing: 120 after jumping to the main tab or confirming the
 * empty dialog, and 102 otherwise.
 */
package very.therapy.sir.wrong;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.libs.base.AppActivities;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.data2.ResultCache;
import app.math.NumberUtils;
import app.order4.OrderListFragment;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.ui.DialogClickListener;

import util.StringUtils;
import bus.RxBus;
import app.dialog4.CommonFixDialog;
import cache.ActivityCache;
import tracking.EventTracker;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import visit.shortly.wound.deputy.CampDiscourse;

/**
 * 一键修改后接口返回信息展示页面
 */
public class OneKeyModifyResultActivity extends BaseActivity {
    public CampDiscourse headView;
    public String startDate;
    public String endDate;
    public int sourceType;
    public int sourceId;
    public String remark = "";
    /**
     * Shared by both event paths, and each recorded modification increments it before the new
     * value goes to onItemRemoved, so it counts modifications across both.
     */
    public int modifyCount = 0;

    public String pageTag = PairDecoder.decodePair("", "");
    public CommonFixDialog dialog;
    public OrderListFragment orderListFragment;
    public ParamMap orderInfo;// 订单数据内容
    /**
     * Holds only items recorded through applyModifiedItem, and it is the sole source of the header
     * total.
     */
    public MediaQueue dataManager;


    /**
     * 初始化布局
     */
    @Override
    public void initLayoutView() {
        hasOrderDialog = true;
        Intent intent = getIntent();
        // Missing int extras default to 0; missing string extras come back null, which also
        // replaces remark's empty default.
        sourceType = intent.getIntExtra(PairDecoder.decodePair("", ""), 0);
        sourceId = intent.getIntExtra(PairDecoder.decodePair("", ""), 0);
        startDate = intent.getStringExtra(PairDecoder.decodePair("", ""));
        endDate = intent.getStringExtra(PairDecoder.decodePair("", ""));
        remark = intent.getStringExtra(PairDecoder.decodePair("", ""));
        headView = (CampDiscourse) findViewById(R.id.headViewLayout);
        findViewById(R.id.go_position_btn).setOnClickListener(this);
        findViewById(R.id.go_set_btn).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initViewData() {
        // orderInfo must exist before any event reaches applyModifiedItem, which writes the total
        // into it.
        orderInfo = new ParamMap();
        orderInfo.putString(PairDecoder.decodePair("", ""), startDate);
        orderInfo.putString(PairDecoder.decodePair("", ""), endDate);
        orderInfo.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        dataManager = new MediaQueue();
        if (headView != null) {
            headView.setTextTitle(MainApplication.getAppString(R.string.order_item_title_loss_new),
                    MainApplication.getAppString(R.string.order_item_title_profit_new),
                    MainApplication.getAppString(R.string.order_item_title_suc_lot));
            headView.bindTick(orderInfo);
        }
        mTitleBar.setAppTitle(R.string.order_app_title_modify);

        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int resId) {
                if (resId == R.id.title_left_btn) {
                    // Title back, hardware back and continuing when a cached result exists all
                    // report 102.
                    setResult(102);
                    finish();
                }
            }
        });

        // Built from the Intent values read in initLayoutView, so that method has to run first.
        orderListFragment = OrderListFragment.newInstance(sourceType, sourceId, startDate, endDate, remark);
        mCurrentTag = PairDecoder.decodePair("", "");
        showFragment(orderListFragment);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_onkey_modify_result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_position_btn) {
            // The main screen is found in ActivityCache by simple class name plus
            // HeMexican.mainNum; if absent the tab switch is skipped but the activity still
            // finishes with 120.
            DocumentMeterActivity atyMain = (DocumentMeterActivity) ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
            if (atyMain != null) {
                atyMain.switchTab(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            }
            setResult(120);
            finish();
        } else if (v.getId() == R.id.go_set_btn) {
            // With no cached entry for this sourceType and sourceId the dialog is shown instead of
            // leaving.
            if (ResultCache.getInstance().findItem(sourceType, sourceId) == null) {
                showResultDialog();
            } else {
                setResult(102);
                finish();
            }
        }
    }
    public void showResultDialog() {
        // Built once and reused; if AppActivities reports no current activity it stays null,
        // nothing shows, and the next call tries again.
        if (dialog == null) {
            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            String content = MainApplication.getAppString(R.string.tips_title_onekey_empty);
            builder.setTitle(MainApplication.getAppString(R.string.dialog_title1));
            builder.setContent(content);
            builder.setConfirmText(MainApplication.getAppString(R.string.order_result_to_ok));

            BaseActivity activity = (BaseActivity) AppActivities.getSingleton().currentActivity();
            if (activity != null) {
                dialog = builder.build(activity);
                dialog.setButtonListener(new DialogClickListener() {
                    @Override
                    public void onClick(int resId) {
                        // Confirming leaves with the same 120 as the go-position button.
                        setResult(120);
                        finish();
                    }
                });
            }
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it always reports 102 instead of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(102);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 注册监听RX通知
     */
    @Override
    public void registerRxBus() {
        // The bundle's position picks an item from the list, which gets flag 1 and is recorded via
        // applyModifiedItem; any exception is ignored.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (bundle != null && orderListFragment != null) {
                                EventTracker.getInstance().trigger(PairDecoder.decodePair("", ""), false, true);
                                int position = bundle.getInt(PairDecoder.decodePair("", ""));
                                ParamMap param = orderListFragment.getItem(position);
                                if (param != null) {
                                    param.putInt(PairDecoder.decodePair("", ""), 1);
                                    applyModifiedItem(param);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }));
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (bundle != null) {
                                int fromSequence = bundle.getInt(PairDecoder.decodePair("", ""));
                                // Events whose sequence differs from this fragment's are ignored,
                                // so only this list's events apply.
                                if (orderListFragment != null && fromSequence == orderListFragment.sequence) {
                                    EventTracker.getInstance().trigger(PairDecoder.decodePair("", ""), false, true);
                                    int position = bundle.getInt(PairDecoder.decodePair("", ""));
                                    int optionType = bundle.getInt(PairDecoder.decodePair("", ""));
                                    // Position 0 removes by optionType, not position. Others store
                                    // optionType as a string and flag 2; e.g. position 3,
                                    // optionType 5, count 0 gives "5" and onItemRemoved(3, 1),
                                    // with the total unchanged.
                                    if (position == 0) {
                                        // 收单项移除
                                        if (orderListFragment != null) {
                                            orderListFragment.removeItem(optionType);
                                        }
                                    } else {
                                        ParamMap param = orderListFragment.getItem(position);
                                        if (param != null) {
                                            modifyCount++;
                                            param.putString(PairDecoder.decodePair("", ""), optionType + "");
                                            param.putInt(PairDecoder.decodePair("", ""), 2);
                                            if (orderListFragment != null) {
                                                orderListFragment.onItemRemoved(position, modifyCount);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 记录一个已修改的item并刷新头部汇总
     */
    public final void applyModifiedItem(ParamMap param) {
        // 添加修改项数据
        dataManager.add(param);
        // Incremented after the add so the count passed on includes this item.
        modifyCount++;
        if (orderListFragment != null) {
            // The fragment gets the position stored inside the item, not one from an event bundle.
            orderListFragment.onItemRemoved(param.getInt(PairDecoder.decodePair("", "")), modifyCount);
        }
        // 汇总各修改项的数值并更新头部信息
        float profit = 0;
        // The total is summed again over every recorded item on each call; e.g. recorded "1.5" and
        // "2.25" give 3.75, formatted to 2 digits.
        for (ParamMap p : dataManager.getItems()) {
            profit += StringUtils.parseFloatSafe(p.getString(PairDecoder.decodePair("", "")));
        }
        orderInfo.putString(PairDecoder.decodePair("", ""), NumberUtils.formatFloatDigits(profit, 2));
        if (headView != null) {
            headView.bindTick(orderInfo);
        }
    }
}
