/*
 * Builds the account ("mine") screen: it inflates one layout, binds a guest section and a
 * logged-in section, fills a vertical menu list and a horizontal grid from settings groups, and
 * redraws them when account state changes. The view is inflated either eagerly by the
 * activity-taking constructor or lazily in onCreateView; onCreateView then always runs
 * subscribeEvents and initData. On resume or when shown again, refreshAccountView and
 * refreshRealAccountData run. refreshRealAccountData starts up to three network requests (message
 * flag, deposit status, UT balance), each limited to real accounts with a token and blocked while
 * its own in-flight flag is set. Most account state is read from and written to the shared
 * GTConfig singleton, and RxBus events reset the local flags and rebuild the menus.
 */
package app.history2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.account.AccountActionHandler;
import app.account2.AccountApi;
import app.MainApplication;
import badge.ClickGuard;
import app.base.BaseFragment;
import sdk.bridge.SdkBridge;
import bus.RxBus;
import app.config.AppConfig;
import app.config.ReportCallback;
import constants.Constants;
import app.order6.DateUtils;
import account.ui.AccountChangeDialog;
import util.text.TextFormatUtils;
import app.quote.image.AssetBitmapLoader;
import app.json.JsonUtils;
import ui.listener.AccountSelectListener;
import app.log2.Logger;
import app.logger.AppLogger;
import app.notice.NoticeManager;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import screen.ScreenUtil;
import app.settings3.SettingsController;
import account.status.AccountStatusChecker;
import util.StringUtils;
import app.crypto.PairDecoder;

import guy.area.service.flow.AtmosphereFabric;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import very.therapy.pressure.injury.MyselfLate;

import visit.baby.toy.mall.SmileFlag;
import widget.container.AccountInfoView;

/**
 * Implements View.OnClickListener so the title buttons, guest views and login/register views all
 * share one onClick that dispatches by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    public ImageView rightButton;
    public ImageView rightButton2;
    public TextView leftButton;
    public TextView titleView,subTitleView,primaryButton,secondaryButton;
    public TextView leftTipsView,redCountView;
    public View titleLayout,guestLayout,statusView,guestButtonLayout;
    public View loadingLayout;
    public AtmosphereFabric loginView,registerView;
    /**
     * Set to true in onCreate. It is still false inside a constructor, so the activity-taking
     * constructor always inflates the view.
     */
    public boolean viewCreated = false;
    public ImageView guestButtonIcon;
    public String logTag;
    /**
     * Holds the stored boolean read by updateGuestButtons, which picks between the two guest
     * button layouts; it is not derived from the account type.
     */
    public boolean isGuest;
    /**
     * menuGroup is passed to SettingsController.getSettingGroups on every rebuild. menuGroups
     * keeps the result of the last query in initViews, which is the grid query.
     */
    public MediaQueue menuGroup;
    public ArrayList<MediaQueue> menuGroups;
    public LinearLayout menuContainer;
    public LinearLayout gridContainer;
    public AccountActionHandler popupMenu;
    public SmileFlag realUserLayout;
    public MyselfLate realStatusLayout;
    public AccountInfoView realHeadLayout;
    /**
     * Created in initData and null before it, so every caller null-checks it.
     */
    public AccountStatusChecker sideBarHelper = null;
    /**
     * Created in initViews. isNoticeReady requires it to be non-null and the fragment to be added.
     */
    public NoticeManager messageBoard = null;
    /**
     * Cached copy of GTConfig's account type, updated in initViews and refreshAccountView.
     * refreshKycStatus and setDemoFlag read this cache, not the live value.
     */
    public int accountType = 0;
    /**
     * Last message flag from checkNewMessage. It drives a red dot on one list entry and is reset
     * to false by two of the bus events.
     */
    public boolean hasNewMessage = false;
    public boolean isDemoAccount;
    public boolean isFetchingNotice = false;
    public BaseActivity hostActivity;
    /**
     * hasDepositTips records the last decision of loadDepositStatus. Each isFetching flag,
     * together with isFetchingNotice, blocks a second request of its kind until that request's
     * success or failure callback clears it.
     */
    public boolean hasDepositTips = false,isFetchingDeposit = false,isFetchingUt = false;
    public SettingsController menuHelper;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // When checkRefreshInterval returns true the click is ignored. The menu and grid item
        // listeners use the same check.
        if (DateUtils.checkRefreshInterval()) {
            return;
        }
        if (id == R.id.tv_me_main_login) {
            ActivityManager.toLoginResult(this.activity, 202, 2);
        } else if (id == R.id.tv_me_main_register || id == R.id.guest_layout) {
            ActivityManager.showRegister(getActivity(), PairDecoder.decodePair("", ""));
        } else if (id == R.id.title_left_btn) {
            onLeftButtonClick();
        } else if (id == R.id.title_right_btn2) {
            // Starts the storage check, stores a message count of 0 and hides the red count badge
            // at once instead of waiting for refreshRedCount.
            new SettingsController().proceedWithStorageCheck(getActivity());
            GTConfig.instance().saveMyMessage(PairDecoder.decodePair("", ""), 0);
            this.redCountView.setVisibility(View.GONE);
        } else if (id == R.id.title_right_btn) {
            ActivityManager.showSettingActivity(getActivity(), PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.main_menu_item_my), MainApplication.getAppString(R.string.system_set_up));
        }
    }

    /**
     * No-argument constructor for framework re-creation. rootView stays null, so onCreateView
     * inflates the layout.
     */
    public MineFragment() {
        this.logTag = PairDecoder.decodePair("", "");
        this.isGuest = false;
    }

    /**
     * Inflates the layout and binds the views right away with the given activity, before the
     * fragment is attached. onCreateView then sees a non-null rootView and skips inflation.
     */
    public MineFragment(BaseActivity baseActivity) {
        this.logTag = PairDecoder.decodePair("", "");
        this.isGuest = false;
        if (!this.viewCreated) {
            this.hostActivity = baseActivity;
            this.rootView = LayoutInflater.from(this.hostActivity).inflate(getLayoutId(), null);
            initViews();
        }
    }

    public static MineFragment newInstance(BaseActivity baseActivity) {
        return new MineFragment(baseActivity);
    }

    /**
     * These static helpers forward to instance methods and are called from the event consumers in
     * subscribeEvents.
     */
    public static BaseActivity getHostActivityOf(MineFragment fragment) {
        return fragment.getHostActivity();
    }

    public static void refreshAccountViewOf(MineFragment fragment) {
        fragment.refreshAccountView();
    }

    public static void showSwitchSuccessOf(MineFragment fragment) {
        fragment.showSwitchSuccess();
    }

    public static void refreshNoticeOf(MineFragment fragment) {
        fragment.refreshNotice();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.viewCreated = true;
    }

    /**
     * Runs on every onCreateView call, so sideBarHelper is replaced by a new AccountStatusChecker
     * each time the view is created.
     */
    @Override
    public void initData() {
        syncSession();
        refreshRedCount();
        this.sideBarHelper = new AccountStatusChecker(getActivity());
        refreshMenus();
    }

    /**
     * Falls back to getActivity lazily. Before attach this can still return null, and a later call
     * tries again.
     */
    public final BaseActivity getHostActivity() {
        if (this.hostActivity == null) {
            this.hostActivity = (BaseActivity) getActivity();
        }
        return this.hostActivity;
    }

    public void loadUtBalance() {
        Logger.error(PairDecoder.decodePair("", "") + GTConfig.instance().getAccountType());
        // Skips the request unless the account is real, a host activity exists, a token is present
        // and no UT request is already running.
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL || this.hostActivity == null || TextUtils.isEmpty(AccountApi.currentToken()) || this.isFetchingUt) {
            return;
        }
        // Set before the request and cleared in both callbacks, so a failed request does not block
        // later calls.
        this.isFetchingUt = true;
        AccountApi accountApi = new AccountApi(this.hostActivity);
        String appString = MainApplication.getAppString(R.string.deposit_crypto_ut);
        accountApi.queryByKey(this.activity, appString, new ReportCallback() {
            @Override
            public void onFailure(String code, String msg) {
                MineFragment.this.isFetchingUt = false;
            }

            @Override
            public void onSuccess(Object obj) {
                // The result is cast to JSONObject. The head layout may be null, so the balance
                // and equity display are updated only when it exists, with the stored display flag
                // defaulting to true.
                MineFragment.this.isFetchingUt = false;
                JSONObject jSONObject = (JSONObject) obj;
                AccountInfoView headLayout = MineFragment.this.realHeadLayout;
                if (headLayout != null) {
                    headLayout.setBalanceUt(jSONObject);
                    MineFragment.this.realHeadLayout.updateEquityDisplay(GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true));
                }
            }
        });
    }

    /**
     * Needs realUserLayout, so it only works after initLoginViews, and it needs a real account.
     * Each of the three loaders then applies its own guards.
     */
    public void refreshRealAccountData() {
        if (this.realUserLayout == null || GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL) {
            return;
        }
        checkNewMessage();
        loadDepositStatus();
        loadUtBalance();
    }

    public void loadDepositStatus() {
        // Deposit status is gated by the ad setting before any of the account checks.
        if (!AppConfig.getInstance().isAdEnabled()) {
            return;
        }
        Logger.error(PairDecoder.decodePair("", "") + GTConfig.instance().getAccountType());
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL || this.hostActivity == null || TextUtils.isEmpty(AccountApi.currentToken()) || this.isFetchingDeposit) {
            return;
        }
        this.isFetchingDeposit = true;
        new AccountApi(this.hostActivity).checkRealNameStatus(getHostActivity(), new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject jSONObject = (JSONObject) obj;
                Logger.error(PairDecoder.decodePair("", "") + jSONObject.toString());
                // Cleared before parsing, so an exception in the try block cannot leave the flag
                // stuck.
                MineFragment.this.isFetchingDeposit = false;
                try {
                    if (!jSONObject.isNull(PairDecoder.decodePair("", ""))) {
                        JSONObject data = jSONObject.optJSONObject(PairDecoder.decodePair("", ""));
                        boolean showTips;
                        // optInt yields 0 for a missing key. For example, 0 + 2 = 2 shows the tip
                        // and 0 + 0 hides it.
                        if (data.optInt(PairDecoder.decodePair("", "")) + data.optInt(PairDecoder.decodePair("", "")) > 0) {
                            showTips = true;
                        } else {
                            showTips = false;
                        }
                        boolean optBoolean = data.optBoolean(PairDecoder.decodePair("", ""));
                        // When deposit is closed, the server's boolean replaces the sum-based
                        // decision.
                        if (GTConfig.instance().mHasCloseDeposit) {
                            showTips = optBoolean;
                        }
                        Logger.error(PairDecoder.decodePair("", "") + MineFragment.this.hasDepositTips + PairDecoder.decodePair("", "") + showTips);
                        MineFragment.this.hasDepositTips = showTips;
                        AccountInfoView headLayout = MineFragment.this.realHeadLayout;
                        if (headLayout != null) {
                            // The branches in order: show the order tip, hide it when deposit is
                            // closed, pick a threshold tip when authenticated without a deposit,
                            // otherwise hide it.
                            if (showTips) {
                                headLayout.orderTipsView.setEncodeText(R.string.user_info_order_title);
                                MineFragment.this.realHeadLayout.setDepositTipsView(true, 0);
                            } else if (GTConfig.instance().mHasCloseDeposit) {
                                MineFragment.this.realHeadLayout.setDepositTipsView(false, 0);
                            } else if (GTConfig.instance().isHasAuth && !GTConfig.instance().mHasDeposit) {
                                ParamMap paramMap = ProductManager.getInstance().currentItem;
                                if (paramMap == null || TextUtils.isEmpty(paramMap.getString(PairDecoder.decodePair("", "")))) {
                                    // Returns without changing the tip view when no current
                                    // product value exists.
                                    return;
                                }
                                // below 5 shows the third tip, otherwise the second
                                if (StringUtils.parseFloatSafe(paramMap.getString(PairDecoder.decodePair("", ""))) < 5.0f) {
                                    // For example, 4.99 lands here with mode 2; exactly 5.0 takes
                                    // the else branch with mode 1.
                                    MineFragment.this.realHeadLayout.orderTipsView.setEncodeText(R.string.user_info_order_title3);
                                    MineFragment.this.realHeadLayout.setDepositTipsView(true, 2);
                                } else {
                                    MineFragment.this.realHeadLayout.orderTipsView.setEncodeText(R.string.user_info_order_title2);
                                    MineFragment.this.realHeadLayout.setDepositTipsView(true, 1);
                                }
                            } else {
                                MineFragment.this.realHeadLayout.setDepositTipsView(false, 0);
                            }
                        }
                    }
                } catch (Exception e2) {
                    // Any exception during parsing is printed, and the tip view keeps its previous
                    // state.
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                MineFragment.this.isFetchingDeposit = false;
            }
        });
    }

    public void checkNewMessage() {
        Logger.error(PairDecoder.decodePair("", "") + GTConfig.instance().getAccountType());
        if (GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_REAL || this.hostActivity == null || TextUtils.isEmpty(AccountApi.currentToken()) || this.isFetchingNotice) {
            return;
        }
        this.isFetchingNotice = true;
        new AccountApi(this.hostActivity).getUserInfo(new ReportCallback() {
            @Override
            public void onFailure(String code, String msg) {
                MineFragment.this.isFetchingNotice = false;
            }

            @Override
            public void onSuccess(Object obj) {
                // The user-info response arrives as a String, not a JSONObject, so it is validated
                // and parsed here.
                String str = (String) obj;
                Logger.error(PairDecoder.decodePair("", "") + str);
                boolean unchanged = false;
                MineFragment.this.isFetchingNotice = false;
                if (JsonUtils.isValidJson(str)) {
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        if (jSONObject.isNull(PairDecoder.decodePair("", ""))) {
                            return;
                        }
                        boolean optBoolean = jSONObject.optBoolean(PairDecoder.decodePair("", ""));
                        if (MineFragment.this.hasNewMessage == optBoolean) {
                            unchanged = true;
                        }
                        Logger.error(PairDecoder.decodePair("", "") + MineFragment.this.hasNewMessage + PairDecoder.decodePair("", "") + optBoolean + PairDecoder.decodePair("", "") + unchanged);
                        // Menus are rebuilt only when the flag changed, because refreshMenus
                        // removes and re-inflates every row.
                        if (!unchanged) {
                            MineFragment.this.hasNewMessage = optBoolean;
                            MineFragment.this.refreshMenus();
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The first query feeds the vertical list and the second feeds the grid. Only the first group
     * of each result is used, and an empty result leaves that container as it was.
     */
    public void refreshMenus() {
        ArrayList<MediaQueue> settingGroups = SettingsController.getSettingGroups(this.menuGroup, PairDecoder.decodePair("", ""));
        if (settingGroups.size() > 0) {
            addMenuItems(getHostActivity(), this.menuHelper, settingGroups.get(0).getItems());
        }
        ArrayList<MediaQueue> settingGroups2 = SettingsController.getSettingGroups(this.menuGroup, PairDecoder.decodePair("", ""));
        if (settingGroups2.size() > 0) {
            addGridItems(getHostActivity(), this.menuHelper, settingGroups2.get(0).getItems());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again it repeats most of the onResume work. Any exception is
        // swallowed, so a failure in one step skips the steps after it.
        try {
            if (isHidden()) {
                return;
            }
            syncSession();
            AccountInfoView headLayout = this.realHeadLayout;
            if (headLayout != null) {
                headLayout.updateEquityDisplay(GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true));
            }
            AccountStatusChecker accountStatusChecker = this.sideBarHelper;
            if (accountStatusChecker != null) {
                accountStatusChecker.checkAccountStatus(false);
            }
            refreshNotice();
            refreshRealAccountData();
            refreshRedCount();
        } catch (Exception unused) {
        }
    }

    /**
     * Only redraws the equity display; the first bus subscription calls this.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        AccountInfoView headLayout = this.realHeadLayout;
        if (headLayout != null) {
            headLayout.updateEquityDisplay(GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true));
        }
    }

    public void refreshRedCount() {
        // The badge is hidden when the count is zero or less, or for a guest account.
        if (GTConfig.instance().getNotifiCount(PairDecoder.decodePair("", "")) <= 0 || GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            this.redCountView.setVisibility(View.GONE);
        } else {
            this.redCountView.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshNotice() {
        NoticeManager noticeManager = this.messageBoard;
        if (noticeManager != null) {
            noticeManager.requestNotice(Constants.NOTICE_TYPE);
        }
    }

    public final boolean isNoticeReady() {
        return this.messageBoard != null && isAdded();
    }

    public final void showTipLayout(View tipView) {
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshHeadView(BaseActivity baseActivity, AccountInfoView headView) {
        if (baseActivity == null || headView == null) {
            return;
        }
        headView.updateDemoLayout();
    }

    /**
     * The checks run in order and the first match wins. A key that matches none falls back to the
     * same asset as the first case. str must not be null, because equals is called on it.
     */
    public final String getMenuIcon(String str) {
        if (str.equals(PairDecoder.decodePair("", ""))) {
            return MilkStraight.theme_system_menu9;
        }
        if (str.equals(PairDecoder.decodePair("", ""))) {
            return MilkStraight.theme_system_customer_service;
        }
        if (str.equals(PairDecoder.decodePair("", ""))) {
            return MilkStraight.theme_system_menu3;
        }
        if (str.equals(PairDecoder.decodePair("", ""))) {
            return MilkStraight.theme_system_menu2;
        }
        if (str.equals(PairDecoder.decodePair("", ""))) {
            return MilkStraight.theme_system_menu8;
        }
        if (str.equals(PairDecoder.decodePair("", ""))) {
            return MilkStraight.theme_system_menu6;
        }
        if (str.equals(PairDecoder.decodePair("", ""))) {
            return MilkStraight.theme_system_menu5;
        }
        if (str.equals(PairDecoder.decodePair("", ""))) {
            return MilkStraight.theme_system_event_centor;
        }
        return MilkStraight.theme_system_menu9;
    }

    public final void addMenuItems(final BaseActivity baseActivity, final SettingsController settingsController, List<ParamMap> list) {
        // Clears the container first, so every call rebuilds the whole list from the given items.
        this.menuContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final ParamMap paramMap = list.get(i);
            View inflate = LayoutInflater.from(this.menuContainer.getContext()).inflate(R.layout.item_me_fragemt, this.menuContainer, false);
            ((TextView) inflate.findViewById(R.id.item_title)).setText(paramMap.getString(PairDecoder.decodePair("", "")));
            TextView textView = (TextView) inflate.findViewById(R.id.item_red_tips);
            TextView textView2 = (TextView) inflate.findViewById(R.id.item_new_tips);
            // Hides the divider on the last row only; with 4 items, index 3 loses it.
            if (i == list.size() - 1) {
                inflate.findViewById(R.id.view_divide).setVisibility(View.GONE);
            }
            String string = paramMap.getString(PairDecoder.decodePair("", ""));
            ((ImageView) inflate.findViewById(R.id.iv_mine_item_icon)).setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), getMenuIcon(string)));
            // The row is tagged with the item key that also selects its icon and badges.
            inflate.setTag(string);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DateUtils.checkRefreshInterval()) {
                        return;
                    }
                    settingsController.onItemSelected(baseActivity, paramMap, MainApplication.getAppString(R.string.btn_back));
                    // For one entry, the first tap stores a seen flag and rebuilds the menus,
                    // which hides its "new" label on the next render.
                    if (paramMap.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")) && !GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
                        GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                        MineFragment.this.refreshMenus();
                    }
                }
            });
            this.menuContainer.addView(inflate);
            // The "new" label is hidden by default and shown again below only for specific keys.
            textView2.setVisibility(View.GONE);
            if (paramMap.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                // An unseen entry shows the "new" text. Once seen, its red dot follows
                // hasNewMessage.
                if (!GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
                    textView2.setText(MainApplication.getAppString(R.string.system_activity_new_title));
                    textView2.setVisibility(View.VISIBLE);
                } else if (this.hasNewMessage) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
            // This second chain runs after the first, so for a matching key it can set the red dot
            // again.
            if (paramMap.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                textView2.setText(PairDecoder.decodePair("", ""));
                textView2.setVisibility(View.VISIBLE);
            } else if (paramMap.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                if (GTConfig.instance().hasNewVersion) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else if (paramMap.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                // Adds two stored counts. For example, 3 + 2 gives 5, which is passed to
                // setBadgeCount, but only for non-guest accounts.
                int notifiCount = GTConfig.instance().getNotifiCount(PairDecoder.decodePair("", "")) + GTConfig.instance().getNotifiCount(PairDecoder.decodePair("", ""));
                if (notifiCount > 0 && GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
                    textView2.setVisibility(View.VISIBLE);
                    ClickGuard.setBadgeCount(notifiCount, textView2);
                }
            } else if (paramMap.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                // Red dot when the single stored count is positive and the account is not a guest.
                if (GTConfig.instance().getNotifiCount(PairDecoder.decodePair("", "")) > 0 && GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    public final void addGridItems(final BaseActivity baseActivity, final SettingsController settingsController, List<ParamMap> list) {
        // Same rebuild as addMenuItems but for the grid: no dividers, and both labels start
        // hidden.
        this.gridContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final ParamMap paramMap = list.get(i);
            View inflate = LayoutInflater.from(this.gridContainer.getContext()).inflate(R.layout.item_me_gride_view, this.gridContainer, false);
            ((TextView) inflate.findViewById(R.id.item_title)).setText(paramMap.getString(PairDecoder.decodePair("", "")));
            TextView textView = (TextView) inflate.findViewById(R.id.item_red_tips);
            TextView textView2 = (TextView) inflate.findViewById(R.id.item_new_tips);
            String string = paramMap.getString(PairDecoder.decodePair("", ""));
            inflate.setTag(string);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (DateUtils.checkRefreshInterval()) {
                        return;
                    }
                    settingsController.onItemSelected(baseActivity, paramMap, MainApplication.getAppString(R.string.btn_back));
                    if (paramMap.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")) && !GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)) {
                        GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                        MineFragment.this.refreshMenus();
                    }
                }
            });
            ((ImageView) inflate.findViewById(R.id.item_icon)).setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), getMenuIcon(string)));
            this.gridContainer.addView(inflate);
            textView2.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            // One key is excluded from badges entirely. Of the others, one follows hasNewVersion
            // and one shows the summed notification count.
            if (!paramMap.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                if (paramMap.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                    if (GTConfig.instance().hasNewVersion) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                } else if (paramMap.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                    int notifiCount = GTConfig.instance().getNotifiCount(PairDecoder.decodePair("", "")) + GTConfig.instance().getNotifiCount(PairDecoder.decodePair("", ""));
                    if (notifiCount > 0 && GTConfig.instance().getAccountType() != GTConfig.ACC_TYPE_GUEST) {
                        textView2.setVisibility(View.VISIBLE);
                        ClickGuard.setBadgeCount(notifiCount, textView2);
                    }
                }
            }
        }
    }

    public final void initGuestViews(View view) {
        this.guestLayout = view.findViewById(R.id.guest_layout);
        this.guestButtonLayout = view.findViewById(R.id.guest_btn_layout);
        this.titleView = (TextView) view.findViewById(R.id.title_view);
        this.subTitleView = (TextView) view.findViewById(R.id.sub_title_view);
        this.guestButtonIcon = (ImageView) view.findViewById(R.id.iv_button);
        this.primaryButton = (TextView) view.findViewById(R.id.button1);
        this.secondaryButton = (TextView) view.findViewById(R.id.button2);
        // All four views route to this fragment's onClick. The guest layout is made visible here,
        // and refreshAccountView hides it for non-guest accounts.
        this.primaryButton.setOnClickListener(this);
        this.secondaryButton.setOnClickListener(this);
        this.guestButtonIcon.setOnClickListener(this);
        this.guestLayout.setOnClickListener(this);
        updateGuestButtons();
        this.guestLayout.setVisibility(View.VISIBLE);
    }

    public final void updateGuestButtons() {
        // Only the button icon, the visibility of the primary button and the button texts depend
        // on this flag; the title and subtitle are the same in both states.
        boolean booleanValue = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false);
        this.isGuest = booleanValue;
        if (booleanValue) {
            this.guestButtonIcon.setVisibility(View.GONE);
            this.primaryButton.setVisibility(View.VISIBLE);
            this.primaryButton.setText(MainApplication.getAppString(R.string.btn_login));
            this.secondaryButton.setText(MainApplication.getAppString(R.string.guide_open_account));
            this.titleView.setText(MainApplication.getAppString(R.string.menu_guest_title2));
            this.subTitleView.setText(MainApplication.getAppString(R.string.menu_title_sub1));
            return;
        }
        this.guestButtonIcon.setVisibility(View.VISIBLE);
        this.primaryButton.setVisibility(View.GONE);
        this.primaryButton.setText(MainApplication.getAppString(R.string.btn_add_account));
        this.secondaryButton.setText(MainApplication.getAppString(R.string.btn_login));
        this.titleView.setText(MainApplication.getAppString(R.string.menu_guest_title2));
        this.subTitleView.setText(MainApplication.getAppString(R.string.menu_title_sub1));
    }

    public final void initLoginViews(View view) {
        this.realUserLayout = (SmileFlag) view.findViewById(R.id.real_user_layout);
        this.realStatusLayout = (MyselfLate) view.findViewById(R.id.real_statu_layout);
        // Looked up from rootView rather than the passed view. initViews passes rootView, so both
        // give the same result.
        this.realHeadLayout = (AccountInfoView) this.rootView.findViewById(R.id.real_head_layout);
        this.loginView = (AtmosphereFabric) view.findViewById(R.id.tv_me_main_login);
        this.registerView = (AtmosphereFabric) view.findViewById(R.id.tv_me_main_register);
        refreshKycStatus();
        this.loginView.setOnClickListener(this);
        this.registerView.setOnClickListener(this);
    }

    public void refreshKycStatus() {
        SmileFlag realUserLayout = this.realUserLayout;
        // Reads the cached accountType. initViews sets it before calling initLoginViews, so that
        // order must be kept.
        if (realUserLayout == null || this.accountType != GTConfig.ACC_TYPE_REAL) {
            return;
        }
        realUserLayout.setKYCStatus();
    }

    public void updateAccountStatus(int status) {
        Logger.logInfo(this.logTag, PairDecoder.decodePair("", "") + status);
        // The status is set even for guests; the remaining updates are skipped for guest accounts.
        // Needs realStatusLayout and realHeadLayout, so initViews must have run.
        this.realStatusLayout.setAccountStatus(status, PairDecoder.decodePair("", ""));
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            return;
        }
        if (this.realUserLayout != null && isAdded()) {
            this.realUserLayout.setAccountStaus();
        }
        // Applies the same price threshold as loadDepositStatus, but only while the order tip
        // layout is hidden.
        if (this.realHeadLayout.orderLayout.getVisibility() == View.GONE && !GTConfig.instance().mHasCloseDeposit
                && GTConfig.instance().isHasAuth && !GTConfig.instance().mHasDeposit) {
            ParamMap paramMap = ProductManager.getInstance().currentItem;
            if (paramMap == null || TextUtils.isEmpty(paramMap.getString(PairDecoder.decodePair("", "")))) {
                return;
            }
            if (StringUtils.parseFloatSafe(paramMap.getString(PairDecoder.decodePair("", ""))) < 5.0f) {
                this.realHeadLayout.orderTipsView.setEncodeText(R.string.user_info_order_title3);
                this.realHeadLayout.setDepositTipsView(true, 2);
            } else {
                this.realHeadLayout.orderTipsView.setEncodeText(R.string.user_info_order_title2);
                this.realHeadLayout.setDepositTipsView(true, 1);
            }
        }
        // Whenever the order layout is visible, the second asset tip layout is shown as well.
        if (this.realHeadLayout.orderLayout.getVisibility() == View.VISIBLE) {
            showTipLayout(this.realHeadLayout.assetTipsLayout2);
        }
    }

    public final void refreshAccountView() {
        int accountType = GTConfig.instance().getAccountType();
        this.accountType = accountType;
        AppLogger.logInfo(this.logTag, PairDecoder.decodePair("", "") + this.accountType);
        // For guests it shows the guest section, hides every real-account view and clears three
        // GTConfig flags, so auth and deposit state from an earlier account do not carry over.
        if (this.accountType == GTConfig.ACC_TYPE_GUEST) {
            this.guestLayout.setVisibility(View.VISIBLE);
            this.guestButtonLayout.setVisibility(View.VISIBLE);
            this.realStatusLayout.setVisibility(View.GONE);
            this.realUserLayout.setVisibility(View.GONE);
            this.titleLayout.setVisibility(View.GONE);
            this.realHeadLayout.setVisibility(View.GONE);
            GTConfig.instance().isHasAuth = false;
            GTConfig.instance().mHasDeposit = false;
            GTConfig.instance().isLoadingAccountStatu = false;
            updateGuestButtons();
        } else {
            this.guestLayout.setVisibility(View.GONE);
            this.guestButtonLayout.setVisibility(View.GONE);
            this.realStatusLayout.setVisibility(View.VISIBLE);
            this.titleLayout.setVisibility(View.VISIBLE);
            this.realUserLayout.setVisibility(View.VISIBLE);
            this.realHeadLayout.setVisibility(View.VISIBLE);
            // The name line uses the current login phone masked by TextFormatUtils.maskByLength.
            this.realUserLayout.nameView.setText(MainApplication.getAppString(R.string.mine_head_title_prefix, TextFormatUtils.maskByLength(GTConfig.instance().mCurLoginPhone)));
            if (accountType == GTConfig.ACC_TYPE_REAL) {
                // The per-phone flag defaults to true and picks the left button label; setDemoFlag
                // applies the same mapping later.
                boolean booleanValueByPhoneValue = GTConfig.instance().getBooleanByPhoneValue(PairDecoder.decodePair("", ""), true);
                this.isDemoAccount = booleanValueByPhoneValue;
                if (booleanValueByPhoneValue) {
                    this.leftButton.setText(MainApplication.getAppString(R.string.me_top_demo_account));
                } else {
                    this.leftButton.setText(MainApplication.getAppString(R.string.me_top_demo_title));
                }
            } else if (accountType == GTConfig.ACC_TYPE_DEMO) {
                this.leftButton.setText(MainApplication.getAppString(R.string.me_top_real_account));
                // Only demo accounts set and show typeView here.
                this.realUserLayout.typeView.setText(MainApplication.getAppString(R.string.main_trade_demo_title));
                this.realUserLayout.typeView.setVisibility(View.VISIBLE);
            }
        }
        AccountInfoView headLayout = this.realHeadLayout;
        if (headLayout != null) {
            headLayout.updateDemoLayout();
        }
    }

    public void onLeftButtonClick() {
        AccountChangeDialog.show2(getHostActivity(), new AccountSelectListener() {
            @Override
            public void onAccountSelected(int position, ParamMap paramMap) {
                // A null selection or an entry whose flag is set is ignored; otherwise the account
                // switch starts.
                if (paramMap == null || paramMap.getBoolean(PairDecoder.decodePair("", ""))) {
                    return;
                }
                MineFragment.this.switchAccount();
            }
        });
    }

    public void switchAccount() {
        // A visible loading layout means a switch is already in progress, so a second one is
        // refused.
        if (this.loadingLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        Logger.logInfo(this.logTag, PairDecoder.decodePair("", ""));
        GTConfig.instance().savePasswordFlag(true);
        this.popupMenu = new AccountActionHandler(getHostActivity());
        // The third bus subscription reads this flag and clears it after the switch completes.
        GTConfig.instance().isChangeAccountLogin = true;
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
            // Passes 2 for a real account and 1 otherwise. popupMenu is kept so the bus handler
            // can show the success toast once.
            this.popupMenu.startActionWithView(2, PairDecoder.decodePair("", ""), this.loadingLayout);
        } else {
            this.popupMenu.startActionWithView(1, PairDecoder.decodePair("", ""), this.loadingLayout);
        }
    }

    public final void showSwitchSuccess() {
        showToast(MainApplication.getAppString(R.string.switch_success));
    }

    public final void adjustStatusHeight() {
        ViewGroup.LayoutParams layoutParams = this.statusView.getLayoutParams();
        // Sizes the placeholder view to the status bar height reported by ScreenUtil.
        layoutParams.height = ScreenUtil.getInstance().getStatusHeight(this.statusView);
        this.statusView.setLayoutParams(layoutParams);
    }

    public void setDemoFlag(boolean isDemo) {
        this.isDemoAccount = isDemo;
        // Only changes the text when the cached account type is real.
        if (this.accountType == GTConfig.ACC_TYPE_REAL) {
            if (isDemo) {
                this.leftButton.setText(MainApplication.getAppString(R.string.me_top_demo_account));
            } else {
                this.leftButton.setText(MainApplication.getAppString(R.string.me_top_demo_title));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the refresh, because onHiddenChanged does the same work when it
        // is shown.
        if (isHidden()) {
            return;
        }
        refreshAccountView();
        AccountStatusChecker accountStatusChecker = this.sideBarHelper;
        if (accountStatusChecker != null) {
            accountStatusChecker.checkAccountStatus(false);
        }
        refreshNotice();
        AccountInfoView headLayout = this.realHeadLayout;
        if (headLayout != null) {
            headLayout.updateEquityDisplay(GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true));
        }
        refreshRealAccountData();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates only when the constructor has not already done so. subscribeEvents and initData
        // still run on every call.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(getLayoutId(), null);
            initViews();
        }
        subscribeEvents();
        initData();
        return this.rootView;
    }

    @Override
    public void initViews() {
        this.menuContainer = (LinearLayout) this.rootView.findViewById(R.id.linearLayout);
        this.gridContainer = (LinearLayout) this.rootView.findViewById(R.id.h_linearLayout);
        // Cached before initLoginViews, because refreshKycStatus reads it.
        this.accountType = GTConfig.instance().getAccountType();
        this.rightButton = (ImageView) this.rootView.findViewById(R.id.title_right_btn);
        this.rightButton2 = (ImageView) this.rootView.findViewById(R.id.title_right_btn2);
        this.redCountView = (TextView) this.rootView.findViewById(R.id.item_redcount);
        this.leftButton = (TextView) this.rootView.findViewById(R.id.title_left_btn);
        this.titleLayout = this.rootView.findViewById(R.id.title_layout);
        this.leftTipsView = (TextView) this.rootView.findViewById(R.id.title_left_tips);
        this.statusView = this.rootView.findViewById(R.id.statu_view_height);
        this.loadingLayout = this.rootView.findViewById(R.id.loading_progress_layout);
        this.rightButton.setOnClickListener(this);
        this.rightButton2.setOnClickListener(this);
        this.leftButton.setOnClickListener(this);
        initGuestViews(this.rootView);
        initLoginViews(this.rootView);
        this.messageBoard = new NoticeManager(getHostActivity());
        this.menuHelper = new SettingsController();
        MediaQueue mediaQueue = new MediaQueue();
        this.menuGroup = mediaQueue;
        ArrayList<MediaQueue> settingGroups = SettingsController.getSettingGroups(mediaQueue, PairDecoder.decodePair("", ""));
        this.menuGroups = settingGroups;
        if (settingGroups.size() > 0) {
            addMenuItems(getHostActivity(), this.menuHelper, this.menuGroups.get(0).getItems());
        }
        ArrayList<MediaQueue> settingGroups2 = SettingsController.getSettingGroups(this.menuGroup, PairDecoder.decodePair("", ""));
        // Overwrites the list query's result, so menuGroups ends up holding the grid groups.
        this.menuGroups = settingGroups2;
        if (settingGroups2.size() > 0) {
            addGridItems(getHostActivity(), this.menuHelper, this.menuGroups.get(0).getItems());
        }
        adjustStatusHeight();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_me_wrap;
    }

    @Override
    public void subscribeEvents() {
        AppLogger.logInfo(this.logTag, PairDecoder.decodePair("", ""));
        // All five subscriptions deliver on the main thread and are registered through
        // addDisposable. This one only redraws the equity display.
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), ParamMap.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
            @Override
            public void accept(@NonNull ParamMap paramMap) {
                // Catching inside each consumer stops an exception from reaching RxJava's error
                // path, which would end the subscription.
                try {
                    MineFragment.this.onRefresh();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }));
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) {
                try {
                    // The log call runs first, so an exception from it skips both status refreshes
                    // below.
                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + MineFragment.this.isAdded() + PairDecoder.decodePair("", "") + ProductManager.getInstance().currentItem.getString(PairDecoder.decodePair("", "")));
                    if (MineFragment.this.realUserLayout != null && MineFragment.this.isAdded()) {
                        MineFragment.this.realUserLayout.setAccountStaus();
                    }
                    if (MineFragment.this.sideBarHelper != null && MineFragment.this.isAdded()) {
                        MineFragment.this.sideBarHelper.checkAccountStatus(true);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }));
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean bool) {
                try {
                    Logger.logInfo(MineFragment.this.logTag, PairDecoder.decodePair("", "") + GTConfig.instance().getAccountType());
                    // A true value clears the message and deposit flags, hides the deposit tip and
                    // rebuilds both the menus and the account view.
                    if (bool.booleanValue()) {
                        MineFragment.this.hasNewMessage = false;
                        MineFragment.this.hasDepositTips = false;
                        if (MineFragment.this.realHeadLayout != null) {
                            MineFragment.this.realHeadLayout.setDepositTipsView(false, 0);
                        }
                        MineFragment.this.refreshMenus();
                        MineFragment.refreshAccountViewOf(MineFragment.this);
                    }
                    if (GTConfig.instance().isChangeAccountLogin) {
                        // Runs once per switch: the head view is refreshed only if the fragment is
                        // visible on a demo account, and then the flag is cleared.
                        if (MineFragment.this.isVisible() && GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
                            MineFragment.this.refreshHeadView(MineFragment.getHostActivityOf(MineFragment.this), MineFragment.this.realHeadLayout);
                        }
                        GTConfig.instance().isChangeAccountLogin = false;
                    }
                    // a finished account switch shows its result once
                    if (MineFragment.this.popupMenu != null && MineFragment.this.popupMenu.loading) {
                        MineFragment.showSwitchSuccessOf(MineFragment.this);
                        MineFragment.this.popupMenu.loading = false;
                        MineFragment.this.popupMenu = null;
                    }
                    // The notice is requested only once messageBoard exists and the fragment is
                    // added.
                    if (MineFragment.this.isNoticeReady()) {
                        MineFragment.refreshNoticeOf(MineFragment.this);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }));
        addDisposable(RxBus.getInstance().observeStickyEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean bool) {
                try {
                    // A true value resets the equity display and deposit tip, clears both flags
                    // and rebuilds the menus; false does nothing.
                    if (bool.booleanValue()) {
                        Logger.logInfo(MineFragment.this.logTag, PairDecoder.decodePair("", ""));
                        if (MineFragment.this.realHeadLayout != null) {
                            MineFragment.this.realHeadLayout.updateEquityDisplay(GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true));
                            MineFragment.this.realHeadLayout.setDepositTipsView(false, 0);
                        }
                        MineFragment.this.hasNewMessage = false;
                        MineFragment.this.hasDepositTips = false;
                        MineFragment.this.refreshMenus();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }));
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean bool) throws Exception {
                // Has no try/catch, and loadUtBalance's own guards decide whether a request is
                // sent.
                MineFragment.this.loadUtBalance();
            }
        }));
    }

    @Override
    public void syncSession() {
        // Submits the product ids merged with category 0 to the SDK bridge. It runs from initData
        // and whenever the fragment is shown again.
        SdkBridge.getInstance().submitSelection(ProductManager.getInstance().mergeIdsWithCategory(0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
