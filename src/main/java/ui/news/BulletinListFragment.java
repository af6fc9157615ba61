package ui.news;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blue.emphasize.voter.principle.FeedLayer;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.bumptech.glide.Glide;

import common.res.icon.theme.IconRes;
import injury.transform.instrument.mass.BaseActivity;
import injury.transform.ago.meaning.CounterVisible;
import injury.breathe.magazine.fighter.AcidHowever;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.recycler.BaseRecyclerAdapter;
import app.MainApplication;
import app.base.BaseFragment;
import bus.RxBus;
import cache.CacheManager;
import app.ui.DialogClickListener;
import app.config.AddressConfigManager;
import app.crypto.PairDecoder;
import app.request2.ApiResultDispatcher;
import divider.DividerDecoration;
import app.recycler.ItemViewHolder;
import app.quote.image.AssetBitmapLoader;
import ui.listener.AccountSelectListener;
import app.log2.Logger;
import ui.notify.NotificationSetDialog;
import app.notify.NotificationHelper;
import app.params.ParamMap;
import app.popup.TaskPopup;
import app.request.RequestHelper;
import screen.ScreenUtil;
import app.settings3.SettingsController;
import app.order6.DateUtils;

public class BulletinListFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView newsRecycler;
    public BulletinAdapter adapter;
    public CounterVisible titleBar; // 标题
    public View notificationBarGroup;
    public View statusViewHeight;
    public TextView contactCountText;
    public TextView contactTitle; // 标题
    public TextView loginText; // 登录查看
    public View animView; // 图片
    public View contactLayout; // 客服
    public AcidHowever netErrorLayout; // 异常显示
    public NestedScrollView refreshRoot; // 根布局
    public View animLayout;

    public TaskPopup popupMenu; // 菜单
    public NotificationSetDialog notificationDialog;

    public List<FeedLayer.PushBean.DetailListBean> pushList = new ArrayList<>();
    public static boolean notificationClosed = false;

    public String pageId = PairDecoder.decodePair("", "");

    public RequestHelper presenter;
    public boolean loaded = false;

    /**
     * 功能描述：默认Key
     */
    public static final String defaultKey = PairDecoder.decodePair("", "");

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bulletin_list;
    }

    @Override
    public void initView() {
        refreshRoot = (NestedScrollView) rootView.findViewById(R.id.refresh_root);
        titleBar = (CounterVisible) rootView.findViewById(R.id.common_title_bar);
        notificationBarGroup = rootView.findViewById(R.id.notificationBarGroup);
        newsRecycler = (RecyclerView) rootView.findViewById(R.id.newsRecycleView);
        statusViewHeight = rootView.findViewById(R.id.statu_view_height);
        animView = rootView.findViewById(R.id.anim_view);
        contactLayout = rootView.findViewById(R.id.contact_layout);
        contactCountText = rootView.findViewById(R.id.contact_CountTxt);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout);
        animLayout = rootView.findViewById(R.id.anim_layout);

        contactTitle = (TextView) rootView.findViewById(R.id.contact_title);
        // 填充
        int dps = (int) (ScreenUtil.getInstance().getDensity(MainApplication.getApp()) * 70);
        Drawable drawable = AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), IconRes.theme_level_custom, dps);
        contactTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        rootView.findViewById(R.id.contact_layout).setOnClickListener(this);
        rootView.findViewById(R.id.gotoNotificationSetBtn).setOnClickListener(this);
        rootView.findViewById(R.id.closeNotificationSetBtn).setOnClickListener(this);
        loginText = rootView.findViewById(R.id.tv_message_login_text);
        loginText.setOnClickListener(this);
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        // 初始化业务类
        ApiResultDispatcher dispatcher = new ApiResultDispatcher(this);
        presenter = new RequestHelper(dispatcher);
        adjustStatusBarHeight();
    }

    /**
     * 修改系统状态栏
     */
    public final void adjustStatusBarHeight() {
        ViewGroup.LayoutParams lp = statusViewHeight.getLayoutParams();
        lp.height = ScreenUtil.getInstance().getStatusBarHeight(statusViewHeight);
        statusViewHeight.setLayoutParams(lp);
    }

    @Override
    public void initData() {
        initTitleBar();
        initRecycler();
        resetState();
    }

    @Override
    public void initListener() {
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                retry();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }

    /**
     * 功能描述：重试请求如果需要
     */
    public void retry() {
        onHiddenChanged(false);
        loadBulletins();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gotoNotificationSetBtn) {
            showNotificationDialog();
        } else if (v.getId() == R.id.contact_layout) {
            onContactClick();
        } else if (v.getId() == R.id.closeNotificationSetBtn) {
            notificationClosed = true;
            notificationBarGroup.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_message_login_text) {
            ActivityManager.toLoginResult(getActivity(), 204, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭菜单
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 是否显示
        if (!hidden && activity != null && notificationBarGroup != null) {
            if (!notificationClosed) {
                // 判断通知权限
                if (!NotificationHelper.isNotificationEnabled(activity)) {
                    notificationBarGroup.setVisibility(View.VISIBLE);
                } else {
                    notificationBarGroup.setVisibility(View.GONE);
                }
            } else {
                notificationBarGroup.setVisibility(View.GONE);
            }
        }
    }

    public final void initTitleBar() {
        titleBar.rightButton.setTextBold(false);
        titleBar.leftButton.setTextSize(19);
        titleBar.leftButton.setTextBold(true);
        titleBar.setLeftResource(R.mipmap.a_nav_back, 0);
        titleBar.setTabVisibility(View.GONE);
        titleBar.setAppTitle(R.string.system_bulletin);
        titleBar.setRightResource(R.mipmap.ic_message_more, 0);
        titleBar.setRightButton(true);
        titleBar.rightButton2.setTextColorValue(getResources().getColor(R.color.color_b), getResources().getColor(R.color.color_b));
        titleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int resId) {
                if (resId == R.id.title_left_btn) {
                    getActivity().finish();
                } else if (resId == R.id.title_right_btn) {
                    showMenu();
                }
            }
        });
    }

    /**
     * 功能描述：显示菜单
     */
    public final void showMenu() {
        if (popupMenu == null) {
            popupMenu = new TaskPopup(getActivity(), titleBar.rightButton, R.drawable.a_chartmenu_bg, new AccountSelectListener() {
                @Override
                public void onAccountSelected(int selectIndex, ParamMap curChart) {
                    if (selectIndex == 0) {
                        // 全部已读
                        markAllRead();
                        contactCountText.setVisibility(View.GONE);
                    } else if (selectIndex == 1) {
                        // 消息推送
                        if (DateUtils.isAccountLoggedIn()) {
                            ActivityManager.gotoPushManagerActivity(getActivity());
                        } else {
                            ActivityManager.toLoginResult(getActivity(), 204, 2);
                        }
                    }
                    if (popupMenu != null) {
                        popupMenu.dismiss();
                    }
                }
            });
        }

        if (!popupMenu.isShowing()) {
            popupMenu.showDropDown(titleBar.rightButton);
        } else {
            popupMenu.dismiss();
        }
    }

    public final void showError(String strMsg) {
        if (netErrorLayout != null) {
            netErrorLayout.setTextValue2(AddressConfigManager.getInstance().cdnUrl);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        newsRecycler.setVisibility(View.GONE);
        animView.setVisibility(View.GONE);
        if (!"".equals(strMsg)) {
            showLoading2(strMsg);
        }
    }

    public final void refreshEmptyState() {
        if (adapter != null) {
            if (adapter.getData().size() > 0) {
                animView.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.GONE);
                newsRecycler.setVisibility(View.VISIBLE);
                if (loginText != null) {
                    loginText.setVisibility(DateUtils.isAccountLoggedIn() ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    public final void resetState() {
        this.loaded = false;
        onHiddenChanged(true);
    }

    public static class BulletinAdapter extends BaseRecyclerAdapter<FeedLayer.PushBean.DetailListBean, ItemViewHolder> {

        public BulletinAdapter(@Nullable List<FeedLayer.PushBean.DetailListBean> data) {
            super(R.layout.item_news_notification, data);
        }

        @Override
        public void convert(@androidx.annotation.NonNull ItemViewHolder helper, FeedLayer.PushBean.DetailListBean item) {
            helper.setText2(R.id.itemNewsTitleTxt, item.getTypeName());
            if (item.getLatestContent() == null || TextUtils.isEmpty(item.getLatestContent())) {
                helper.setText2(R.id.itemNewsInfoTxt, MainApplication.getAppString(R.string.system_bulletin_empty));
            } else {
                helper.setText2(R.id.itemNewsInfoTxt, item.getLatestContent());
            }
            helper.setText2(R.id.itemNewsTimeTxt, item.getLatestTime());
            ImageView iconView = (ImageView) helper.findView(R.id.itemNewsIconImg);
            TextView countView = (TextView) helper.findView(R.id.itemNewsCountTxt);
            countView.setText(String.valueOf(item.getCount()));
            if (item.getCount() > 0) {
                countView.setVisibility(View.VISIBLE);
            } else {
                countView.setVisibility(View.GONE);
            }
            Glide.with(context).load(item.getIconUrl()).placeholder(R.mipmap.icon_news_place).into(iconView);
        }
    }

    public final void initRecycler() {
        newsRecycler.setNestedScrollingEnabled(false);
        adapter = new BulletinAdapter(pushList);
        newsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {
                FeedLayer.PushBean.DetailListBean detailList = (FeedLayer.PushBean.DetailListBean) adapter.getItem(position);
                ActivityManager.gotoNewListActivity(detailList.getTypeCode(), detailList.getTypeName(), (BaseActivity) activity);
            }
        });
        newsRecycler.setAdapter(adapter);
        DividerDecoration itemDecoration = new DividerDecoration(activity, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_divider_1));
        newsRecycler.addItemDecoration(itemDecoration);
    }

    // -------------- Presenter --------------

    public void loadBulletins() {
        CacheManager.getInstance().load(getUserKey(), FeedLayer.PushBean.DetailListBean.class, new CacheManager.ResultCallback() {
            @Override
            public void onResult(Object objResult) {
                try {
                    if (!loaded) {
                        List<FeedLayer.PushBean.DetailListBean> list = (List<FeedLayer.PushBean.DetailListBean>) objResult;
                        if (adapter != null) {
                            adapter.setData(list);
                        }
                        refreshEmptyState();
                    }
                    Logger.logError(pageId, PairDecoder.decodePair("", "") + loaded);
                    requestBulletins();
                } catch (Exception ex) {
                    requestBulletins();
                }
            }
        });
    }

    public final void requestBulletins() {
        if (presenter == null) {
            ApiResultDispatcher dispatcher = new ApiResultDispatcher(this);
            presenter = new RequestHelper(dispatcher);
        }
        presenter.requestProfile(new ApiResultDispatcher.ResultListener() {
            @Override
            public void onResult(ApiResultDispatcher.ResultEnvelope result) {
                if (result.needParse) {
                    // 消息列表
                    Object obj = result.result;
                    if (obj instanceof FeedLayer) {
                        FeedLayer apiResult = (FeedLayer) obj;
                        FeedLayer.PushBean result1 = apiResult.data;
                        List<FeedLayer.PushBean.DetailListBean> data = new ArrayList<>();
                        for (int i = 0; i < result1.getDetailList().size(); i++) {
                            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
                                if (result1.getDetailList().get(i).getTouristDisplay().equals(PairDecoder.decodePair("", ""))) {
                                    data.add(result1.getDetailList().get(i));
                                }
                            } else {
                                data.add(result1.getDetailList().get(i));
                            }
                        }
                        adapter.setData(data);
                        // 计数缓存
                        saveUnreadCount(data);
                        BulletinListFragment.this.loaded = true;
                        // 用户键名
                        CacheManager.getInstance().save(getUserKey(), data);

                        //首页弹窗消息
                        Logger.logError(pageId, PairDecoder.decodePair("", "") + result1.getPopTitle());
                        if (!result1.getPopTitle().equals("")) {
                            GTConfig.instance().popMsgId = result1.getPushMessageId();
                            GTConfig.instance().popTitle = result1.getPopTitle();
                            GTConfig.instance().popContent = result1.getPopContent();
                            GTConfig.instance().popUrl = result1.getPopUrl();
                        }
                    }
                } else {
                    Logger.error(result.needParse + PairDecoder.decodePair("", "") + result.tag);
                    showError(result.tag);
                }
                Logger.logError(pageId, result.needParse + PairDecoder.decodePair("", "") + result.tag + PairDecoder.decodePair("", "") + result.error);
                refreshEmptyState();
            }
        });
    }

    public final String getUserKey() {
        return DateUtils.isAccountLoggedIn() ? PairDecoder.decodePair("", "") + GTConfig.instance().mCurName : defaultKey;
    }

    public final void saveUnreadCount(List<FeedLayer.PushBean.DetailListBean> data) {
        int tempCount = 0;
        for (int i = 0; i < data.size(); i++) {
            tempCount += data.get(i).getCount();
        }
        GTConfig.instance().saveMyMessage(PairDecoder.decodePair("", ""), tempCount);
        RxBus.getInstance().post(PairDecoder.decodePair("", ""), true);
    }

    public final void markAllRead() {
        presenter.requestStatus(new ApiResultDispatcher.ResultListener() {
            @Override
            public void onResult(ApiResultDispatcher.ResultEnvelope result) {
                if (result.needParse) {
                    loadBulletins();
                    GTConfig.instance().saveMyMessage(PairDecoder.decodePair("", ""), 0);
                    GTConfig.instance().saveMyMessage(PairDecoder.decodePair("", ""), 0);
                    RxBus.getInstance().post(PairDecoder.decodePair("", ""), true);
                }
            }
        });
    }

    public void onContactClick() {
        GTConfig.instance().saveMyMessage(PairDecoder.decodePair("", ""), 0);
        contactCountText.setVisibility(View.GONE);
        SettingsController settingsController = new SettingsController();
        settingsController.proceedWithStorageCheck(getActivity());
    }

    public void showNotificationDialog() {
        if (notificationDialog == null) {
            notificationDialog = new NotificationSetDialog(activity);
        }
        notificationDialog.show();
    }
}
