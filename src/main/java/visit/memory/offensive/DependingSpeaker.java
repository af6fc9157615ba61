/*
 * Builds a main-menu panel whose content depends on whether the account is a guest, demo or real
 * account, and on whether time-limited tasks are available. The constructors inflate the layout
 * and bind the views. getLimitedTimeTask fetches the task list through AccountApi, records in the
 * shared GTConfig.hasTimeTask flag whether any tasks came back, and then calls refreshView, which
 * shows either the guest block or the account block plus the task list. Fetch results are passed
 * on to reqCallBack. The handled clicks launch login, registration, KYC or deposit screens through
 * ActivityManager and then notify btnClickListener.
 */
package visit.memory.offensive;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import blue.emphasize.soul.achieve.PercentageWeapon;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.ReportCallback;

import app.account.AccountActionHandler;

import hyh.ph.bn.R;

import thus.advertising.elite.demonstrate.FiftyUniversal;

import very.therapy.pressure.injury.MyselfLate;

import visit.baby.toy.mall.SmileFlag;

import app.MainApplication;
import app.account2.AccountApi;
import app.callback.ItemSelectListener;
import app.ui.DialogClickListener;
import app.queue.MediaQueue;
import ui.task.TaskListAdapter;
import app.json.JsonUtils;
import click.ClickGuard;
import app.crypto.PairDecoder;
import util.text.TextFormatUtils;

public class DependingSpeaker extends RelativeLayout implements View.OnClickListener {

    public Activity activity;
    public View guestLayout;
    public TextView tipsTitle;
    public TextView titleView;
    public TextView subTitleView;
    public TextView button1;
    public TextView button2;
    public DialogClickListener btnClickListener;
    public String key = PairDecoder.decodePair("", "");
    /**
     * Read from GTConfig in bindView and again in refreshView; it chooses both the button texts
     * and the action that button1 and button2 take.
     */
    public boolean isGuest = false;
    /**
     * Stays 0 until refreshView copies the current account type into it; setKYCStatus compares
     * against this cached value.
     */
    public int accountType = 0;
    public boolean inited = false;
    /**
     * When this is false, a successful fetch starts the adapter's refresh timer;
     * setAutoRefresh(true) cancels that timer instead.
     */
    public boolean autoRefresh = true;
    public RelativeLayout dialogLayout;
    /**
     * Receives each fetch outcome: onSuccess with the filled taskData, or onFailure with a code
     * and message.
     */
    public ReportCallback reqCallBack = null;

    public TextView assetDepositView;
    public View topDivide;
    public View timeTaskView;

    //常规控件
    public FiftyUniversal taskList;
    public LinearLayoutManager layoutManager;
    public TaskListAdapter taskAdapter;
    /**
     * Reset and refilled on each successful fetch, then handed to the adapter.
     */
    public MediaQueue taskData;
    public AccountApi taskApi;


    //实名用户
    public View realLayout;
    public SmileFlag realUserLayout;
    public MyselfLate realStatusLayout;
    public View realAssetLayout;
    public PercentageWeapon assetView;


    public DependingSpeaker(Context context) {
        super(context);
        init(context);
    }

    public DependingSpeaker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DependingSpeaker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        activity = (Activity) context;
        inited = true;
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.dialog_main_menu_view, this, true);
        bindView(view);
    }

    public final void initViews(View view) {
        guestLayout = view.findViewById(R.id.guest_layout);
        tipsTitle = view.findViewById(R.id.tips_title_view);
        titleView = view.findViewById(R.id.title_view);
        subTitleView = view.findViewById(R.id.sub_title_view);

        button1 = view.findViewById(R.id.button1);
        button2 = view.findViewById(R.id.button2);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        if (isGuest) {
            tipsTitle.setText(MainApplication.getAppString(R.string.menu_title_tips1));
            button1.setText(MainApplication.getAppString(R.string.btn_login));
            button2.setText(MainApplication.getAppString(R.string.guide_open_account));
            titleView.setText(MainApplication.getAppString(R.string.menu_guest_title1));
            subTitleView.setText(MainApplication.getAppString(R.string.menu_title_sub1));
        } else {
            tipsTitle.setText(MainApplication.getAppString(R.string.menu_title_tips2));
            button1.setText(MainApplication.getAppString(R.string.btn_add_account));
            button2.setText(MainApplication.getAppString(R.string.btn_login));
            titleView.setText(MainApplication.getAppString(R.string.menu_guest_title2));
            subTitleView.setText(MainApplication.getAppString(R.string.menu_title_sub1));
        }
    }

    public void bindView(View view) {
        // isGuest must be read before initViews runs, because initViews picks its texts from it.
        isGuest = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false);
        dialogLayout = view.findViewById(R.id.dialog_layout);

        assetDepositView = view.findViewById(R.id.asset_deposit_view);
        assetDepositView.setOnClickListener(this);

        topDivide = view.findViewById(R.id.top_divide);
        timeTaskView = view.findViewById(R.id.time_task_view);
        taskList = view.findViewById(R.id.lv_task_list);

        // The default LinearLayoutManager lays the task items out vertically. Any click inside the
        // adapter is forwarded to btnClickListener through notifyBtnClick.
        layoutManager = new LinearLayoutManager(activity);
        taskList.setLayoutManager(layoutManager);
        taskAdapter = new TaskListAdapter(activity, taskList, 1);
        taskList.setAdapter(taskAdapter);
        taskAdapter.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int type) {
                notifyBtnClick();
            }
        });
        taskData = new MediaQueue();
        taskApi = new AccountApi(activity);

        // initViews needs isGuest from above, and initRealViews ends with setKYCStatus, which
        // needs realUserLayout to be bound.
        initViews(view);
        initRealViews(view);
    }

    /**
     * Passing true cancels the adapter's refresh task. Passing false fetches the task list, and a
     * successful fetch then starts the refresh timer.
     */
    public void setAutoRefresh(boolean refresh){
        autoRefresh = refresh;
        if(autoRefresh){
            if(taskAdapter!=null){
                taskAdapter.cancelRefreshTask();
            }
        }else{
            getLimitedTimeTask();
        }
    }

    /**
     * Starts the adapter's refresh timer directly, without fetching.
     */
    public void refreshTaskList(){
        if(taskAdapter!=null){
            taskAdapter.startRefreshTimer();
        }

    }

    /**
     * There are three paths by account type. Real accounts first enqueue a listener on taskApi and
     * fetch only when it reports an index change. Demo accounts skip the fetch, clear hasTimeTask
     * and report a failure with an empty message. Every other type fetches straight away.
     */
    public void getLimitedTimeTask(){
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            taskApi.enqueueListener(new ItemSelectListener() {
                @Override
                public void onItemSelected(int code, String message) {
                    // On this failure path the list is treated as empty, so refreshView hides the
                    // task views.
                    GTConfig.instance().hasTimeTask = false;
                    if(reqCallBack!=null){
                        reqCallBack.onFailure(""+code,message);
                    }
                    refreshView();
                }

                @Override
                public void onIndexChanged(int code) {
                    getLimitedTimeTask2();
                }
            });

        }else if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO){
            GTConfig.instance().hasTimeTask = false;
            if(reqCallBack!=null){
                reqCallBack.onFailure(PairDecoder.decodePair("",""),"");
            }
            refreshView();
        } else {
            getLimitedTimeTask2();
        }
    }

    /**
     * Sets the global GTConfig.hasTimeTask flag from the fetched count; refreshView reads that
     * flag to choose the layout.
     */
    private void getLimitedTimeTask2(){
        taskApi.fetchUserList(activity, new ReportCallback() {
            @Override
            public void onSuccess(Object data) {
                // Calling reset() before fill() stops tasks from an earlier fetch from staying in
                // the list.
                taskData.reset();
                JsonUtils.fill(taskData,data);
                if(taskData.size()>0){
                    GTConfig.instance().hasTimeTask = true;
                }else{
                    GTConfig.instance().hasTimeTask = false;
                }
                if(taskAdapter!=null){
                    taskAdapter.updateTasks(taskData);
                    // The refresh timer restarts after each successful fetch only while
                    // autoRefresh is false.
                    if(!autoRefresh){
                        taskAdapter.startRefreshTimer();
                    }

                }
                // The view is refreshed before reqCallBack hears of the success, so the callback
                // runs against the updated layout.
                refreshView();
                if(reqCallBack!=null){
                    reqCallBack.onSuccess(taskData);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                GTConfig.instance().hasTimeTask = false;
                if(reqCallBack!=null){
                    reqCallBack.onFailure(code,message);
                }
                refreshView();
            }
        });
    }

    public final void initRealViews(View view) {
        realLayout = view.findViewById(R.id.real_layout);
        realUserLayout = view.findViewById(R.id.real_user_layout);
        realStatusLayout = view.findViewById(R.id.real_statu_layout);
        // assetView and realAssetLayout are found by the same id, so they are one view seen
        // through two types; hiding realAssetLayout in refreshView hides assetView too.
        assetView = view.findViewById(R.id.real_asset_layout);
        realAssetLayout = view.findViewById(R.id.real_asset_layout);

        // Shown at first; refreshView hides it again for guest accounts.
        realLayout.setVisibility(VISIBLE);

        realStatusLayout.setBtnClick(new DialogClickListener() {
            @Override
            public void onClick(int type) {
                notifyBtnClick();
            }
        });
        assetView.setBtnClick(new DialogClickListener() {
            @Override
            public void onClick(int type) {
                notifyBtnClick();
            }
        });
        // accountType still holds its initial 0 at this point, so setKYCStatus acts here only if
        // ACC_TYPE_REAL equals 0. Later calls use the value that refreshView stored.
        setKYCStatus();
    }

    /**
     * Re-reads the account type and guest flag, then sets visibility from them and from
     * hasTimeTask. Guests see guestLayout; other accounts see realLayout with the deposit entry.
     * The task header and list appear only when hasTimeTask is true.
     */
    public void refreshView() {

        accountType = GTConfig.instance().getAccountType();
        isGuest = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false);
        // With tasks, the top divider is hidden so the task header sits directly under the guest
        // block. Without tasks, the adapter's refresh task is also cancelled.
        if (accountType == GTConfig.ACC_TYPE_GUEST) {
            if (GTConfig.instance().hasTimeTask) {
                topDivide.setVisibility(GONE);
                guestLayout.setVisibility(VISIBLE);
                realLayout.setVisibility(GONE);
                assetDepositView.setVisibility(GONE);
                timeTaskView.setVisibility(VISIBLE);
                taskList.setVisibility(VISIBLE);
            } else {
                topDivide.setVisibility(VISIBLE);
                guestLayout.setVisibility(VISIBLE);
                realLayout.setVisibility(GONE);
                assetDepositView.setVisibility(GONE);
                timeTaskView.setVisibility(GONE);
                taskList.setVisibility(GONE);
                if(taskAdapter!=null){
                    taskAdapter.cancelRefreshTask();
                }
            }
            //游客
            if (isGuest) {
                tipsTitle.setText(MainApplication.getAppString(R.string.menu_title_tips1));
                button1.setText(MainApplication.getAppString(R.string.btn_login));
                button2.setText(MainApplication.getAppString(R.string.guide_open_account));
                titleView.setText(MainApplication.getAppString(R.string.menu_guest_title1));
                subTitleView.setText(MainApplication.getAppString(R.string.menu_title_sub1));
            } else {
                tipsTitle.setText(MainApplication.getAppString(R.string.menu_title_tips2));
                button1.setText(MainApplication.getAppString(R.string.btn_add_account));
                button2.setText(MainApplication.getAppString(R.string.btn_login));
                titleView.setText(MainApplication.getAppString(R.string.menu_guest_title2));
                subTitleView.setText(MainApplication.getAppString(R.string.menu_title_sub1));
            }
        } else {
            if (GTConfig.instance().hasTimeTask) {
                guestLayout.setVisibility(GONE);
                topDivide.setVisibility(GONE);
                realLayout.setVisibility(VISIBLE);
                assetDepositView.setVisibility(VISIBLE);
                // With tasks, the asset block gives way to the task list. Without tasks, the asset
                // block comes back and the refresh task is cancelled.
                realAssetLayout.setVisibility(GONE);
                timeTaskView.setVisibility(VISIBLE);
                taskList.setVisibility(VISIBLE);
            } else {
                guestLayout.setVisibility(GONE);
                topDivide.setVisibility(GONE);
                realLayout.setVisibility(VISIBLE);
                realAssetLayout.setVisibility(VISIBLE);
                assetDepositView.setVisibility(VISIBLE);
                timeTaskView.setVisibility(GONE);
                taskList.setVisibility(GONE);
                if(taskAdapter!=null){
                    taskAdapter.cancelRefreshTask();
                }
            }

            if (realUserLayout != null) {
                // The phone number is shown masked by TextFormatUtils.maskByLength.
                realUserLayout.nameView.setText(TextFormatUtils.maskByLength(GTConfig.instance().mCurLoginPhone));
            }
            // Demo accounts get a demo label on typeView.
            if (accountType == GTConfig.ACC_TYPE_DEMO) {
                realUserLayout.typeView.setText(MainApplication.getAppString(R.string.main_trade_demo_title));
                realUserLayout.typeView.setVisibility(VISIBLE);
            }

            // The asset view is told the account type before refreshAssetView redraws it.
            if (assetView != null){
                assetView.setAccountType(accountType);
            }
            refreshAssetView();
        }
    }


    public void refreshAssetView() {
        if (assetView != null) {
            assetView.refresh();
        }
    }

    /**
     * Does nothing for guest accounts. Otherwise it shows the status row with the given state and
     * updates the user block.
     */
    public void setAccountStatus(int state) {
        if(GTConfig.instance().getAccountType()!=GTConfig.ACC_TYPE_GUEST){
            realStatusLayout.setAccountStatus(state,PairDecoder.decodePair("",""));
            realStatusLayout.setVisibility(VISIBLE);
            realUserLayout.setAccountStaus();
        }

    }


    public void setBtnClick(DialogClickListener callBack) {
        btnClickListener = callBack;
    }

    public void setReqCallBack( ReportCallback back){
        this.reqCallBack = back;
    }

    /**
     * Every handled click in this panel, in the task adapter and in the status and asset blocks
     * reports here, always with 0.
     */
    public void notifyBtnClick() {
        if (btnClickListener != null) {
            btnClickListener.onClick(0);
        }
    }

    public AccountActionHandler loginDialog;

    /**
     * Keeps the handler in loginDialog and starts action 1 with the given action string.
     */
    public final void showLoginDialog(Activity activity, String action) {
        loginDialog = new AccountActionHandler(activity);
        loginDialog.startAction(1, action);

    }


    @Override
    public void onClick(View view) {
        // Clicks that ClickGuard judges to come too soon after the previous one are dropped.
        if (ClickGuard.isFastClick()) {
            return;
        }

        int resId = view.getId();
        // button1 and button2 swap roles with isGuest, matching their texts: for guests button1
        // logs in and button2 registers, and otherwise the reverse.
        if (resId == R.id.button1) {
            if (isGuest) {
                ActivityManager.toLoginResult(activity, 200, 1);
            } else {
                ActivityManager.showRegister(activity, "");
            }
            notifyBtnClick();
        } else if (resId == R.id.button2) {
            if (isGuest) {
                ActivityManager.showRegister(activity, "");
            } else {
                ActivityManager.toLoginResult(activity, 200, 1);
            }
            notifyBtnClick();
        } else if (resId == R.id.image_edit_view) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                showLoginDialog(activity, PairDecoder.decodePair("",""));
            } else {
                ActivityManager.toKycActivity(activity);
            }
            notifyBtnClick();
        } else if (resId == R.id.asset_deposit_view) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                showLoginDialog(activity, PairDecoder.decodePair("",""));
            } else {
                ActivityManager.showDeposit(activity, 0.00);
            }
            notifyBtnClick();
        }
    }

    public void setKYCStatus(){
        if(realUserLayout!=null && accountType == GTConfig.ACC_TYPE_REAL){
            realUserLayout.setKYCStatus();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
