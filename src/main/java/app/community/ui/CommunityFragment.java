/*
 * Shows a paged list of records fetched through AccountApi.submitOrder for a start/end date range,
 * with pull-to-refresh, load-more, an empty layout and a network-error layout with retry.
 * onRefresh and onLoadMore call loadPage, whose callback hands a parsed MediaQueue to bindData or
 * reports failure to finishLoad. These share currentPage, firstPage and loadType, which decide
 * whether a result replaces or extends the list and which layout a failure shows. The range comes
 * from refreshWithRange, fed by a default range on becoming visible or by the date dialog from
 * showTimePicker, checked by checkDateRange.
 */
package app.community.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.MainApplication;
import app.base.BaseFragment;
import app.account2.AccountApi;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.order6.DateUtils;
import app.queue.MediaQueue;
import app.toast2.ToastUtils;
import app.trade.ui.RecordAdapter;
import account.NetworkUtils;
import app.json.JsonUtils;
import bus.RxBus;
import j3.d_2;

import examination.male.via.AppreciateSlowly;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;

import very.therapy.bill.industry.YoursTheir;

public class CommunityFragment extends BaseFragment implements AppreciateSlowly.LoadingListener {
    /**
     * Builds the fragment with an empty arguments bundle; nothing is read from it here.
     */
    public static synchronized CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Page number of the first request; finishLoad and bindData compare currentPage with it to
     * tell a first-page result from a load-more.
     */
    public int firstPage = 1;
    public AppreciateSlowly listView;
    public RecordAdapter adapter;
    public View emptyLayout;
    public YoursTheir animView;
    public AcidHowever netErrorLayout;
    public TextView emptyTitleView;
    public TextView emptySubtitleView;
    /**
     * Next page to request, reset to firstPage by onRefresh and advanced in bindData only after a
     * full page of 10, e.g. page 1 with 10 rows moves it to 2 and page 2 with 4 rows leaves it at
     * 2.
     */
    public int currentPage = 1;

    /**
     * Stored by setLoadState; onRefresh switches pull refresh off on the list when this is false.
     */
    public boolean pullRefreshEnabled = true;
    public boolean loadMoreEnabled = true;
    // 1: refresh, 2: load more
    public int loadType = 1;
    /**
     * Mirrors setUserVisibleHint; initData starts the first refresh only when this is already
     * true, otherwise the visibility callback starts it.
     */
    public boolean userVisible = false;
    //是否有待处理的加载请求
    public boolean hasPendingLoad = false;

    /**
     * Which field the picked date goes to, 1 for start and 2 for end; set by tapping the start or
     * end text in the dialog.
     */
    public int pickTarget = 1;
    public String today = "";
    public AccountApi accountApi;
    public l3.b_2 timePicker;
    public Date selectedDate = null;
    /**
     * Taken in initData and never advanced; its time is the dialog's upper limit and the fallback
     * end date in checkDateRange.
     */
    public Calendar calendar;

    /**
     * Range sent with every loadPage request; written only by refreshWithRange, so a new range
     * applies from the next request on.
     */
    public String startTime = "";
    public String endTime = "";
    public TextView startTimeView;
    public TextView endTimeView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListener() {
        // Both subscriptions run on the main thread and are registered through addDisposable; each
        // retries only while the network-error layout is visible, and exceptions are printed
        // rather than rethrown.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        try {
                            // The Boolean event retries only when its value is true, while the
                            // Bundle event below retries for any payload.
                            if (aBoolean) {
                                if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                    retryLoad(netErrorLayout);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                                retryLoad(netErrorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void initView() {
        //列表
        listView = (AppreciateSlowly) rootView.findViewById(R.id.list_view);

        //内容为空布局
        emptyLayout = rootView.findViewById(R.id.empty_title_layout);

        netErrorLayout = rootView.findViewById(R.id.net_error_layout);

        animView = rootView.findViewById(R.id.anim_view);
        animView.setImageSrc(R.mipmap.icon_anim_depo_pay);
        //设置网络错误布局重试按钮事件
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad(v);
            }
        });
        emptyTitleView = (TextView) rootView.findViewById(R.id.empty_title);
        emptySubtitleView = (TextView) rootView.findViewById(R.id.empty_subtitle);
        emptySubtitleView.setVisibility(View.GONE);
        emptyTitleView.setText("");
        //设置布局管理器
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs after listView is found, since setLoadState touches the list only when it is
        // non-null.
        setLoadState(loadMoreEnabled, pullRefreshEnabled);
    }

    @Override
    public void initData() {
        // calendar and today must be set before showTimePicker, which uses calendar as the picker
        // limit and today as the initial text.
        this.calendar = Calendar.getInstance();
        //获取系统时间
        today = DateUtils.formatDate(calendar.getTime());
        accountApi = new AccountApi(getActivity());

        adapter = new RecordAdapter(getActivity(), listView);
        listView.setAdapter(adapter);
        // Pull and load-more gestures on the list now reach this fragment's onRefresh and
        // onLoadMore.
        listView.setLoadingListener(this);
        listView.reset();
        showTimePicker();

        // When the fragment is not yet visible, setUserVisibleHint sets the default range later
        // instead; formatDateByRange(2) supplies the start and today the end.
        if (userVisible) {
            refreshWithRange(DateUtils.formatDateByRange(2), today);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so later calls return the same rootView with its
        // list and adapter intact.
        if (rootView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            listView.onVisible();
        }
    }

    @Override
    public void onRefresh() {
        //当前页置为第一页
        currentPage = firstPage;
        //设置为刷新
        loadType = 1;
        //如果当前网络不可用
        if (!NetworkUtils.isCurrentNetworkReady()) {
            // currentPage was just set to firstPage, so finishLoad takes its first-page branch and
            // shows the network-error layout.
            finishLoad("");
            return;
        }
        //重置下拉列表状态
        listView.setNoMore(false);
        //没有待处理的加载，则进行加载
        if (!hasPendingLoad) {
            //分页加载数据
            loadPage(currentPage);
        }
        //不能进行下拉刷新
        if (!pullRefreshEnabled) {
            // Pull refresh is switched off only after this refresh has been handled.
            listView.setPullRefreshEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.onVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Each time the fragment becomes visible the range is reset to the default, replacing any
        // range picked in the dialog; before initView runs, listView is null and initData starts
        // the load instead.
        if (isVisibleToUser) {
            if (NetworkUtils.isCurrentNetworkReady() && netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                retryLoad(netErrorLayout);
            }

            if (listView != null) {
                refreshWithRange(DateUtils.formatDateByRange(2), today);
            }
        }
    }

    /**
     * 重试加载
     */
    public void retryLoad(View view) {
        // When the network check fails, no layout changes.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        if (animView != null) {
            animView.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            listView.reset();
            listView.setRefreshing(true);
        }
    }

    public final void refreshWithRange(String startDate, String endDate) {
        this.startTime = startDate;
        this.endTime = endDate;
        if (listView != null) {
            listView.scrollToPosition(0);
            listView.setRefreshing(true);
        }
    }

    public final void finishLoad(String errorMsg) {
        // A failed first page hides the list and the empty layout and shows the network-error
        // layout; a failed later page only ends load-more and marks the list as finished, e.g. a
        // failure on page 3 keeps pages 1 and 2 on screen.
        if (currentPage == firstPage) {
            listView.refreshComplete();
            listView.setNoMore(false);
            listView.setVisibility(View.GONE);
            //数据加载失败，显示失败界面
            if (null != netErrorLayout) {
                netErrorLayout.setTextValue2(AddressConfigManager.getInstance().imageUrl);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            emptyLayout.setVisibility(View.GONE);
            animView.setVisibility(View.GONE);
        } else {
            listView.loadMoreComplete();
            listView.setNoMore(true);
        }
    }

    public final void bindData(MediaQueue res) {
        //分页加载时items有数据
        if (adapter.getItemCount() > 0 && loadType != 1) {
            adapter.addRecords(res);
            listView.loadMoreComplete();
        } else {
            //刷新加载 或 初次分页加载
            adapter.replaceRecords(res);
            listView.refreshComplete();
            //如果数据是空的
            if (adapter.getItemCount() < 1) {
                //显示内容为空布局
                emptyLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
        //返回的数据条数小于一页条数，不再加载数据
        if (res.size() < 10) {
            listView.setNoMore(true);
        } else {
            listView.setNoMore(false);
            //设置当前页码加1，表示下一次加载是下一页
            currentPage++;
        }
    }

    /**
     * 设置加载和刷新状态
     */
    public void setLoadState(boolean loadMoreEnabled, boolean pullRefreshEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        this.pullRefreshEnabled = pullRefreshEnabled;
        // Only disabling load-more is pushed to the list here; enabling is just stored, and
        // pullRefreshEnabled takes effect later in onRefresh.
        if (this.listView != null) {
            //不允许分页加载
            if (!loadMoreEnabled) {
                this.listView.setLoadingMoreEnabled(false);
                this.listView.reset();
            }
        }
    }

    @Override
    public void onLoadMore() {
        //设置加载为分页加载
        loadType = 2;
        // A failure here reaches finishLoad with currentPage usually past firstPage, so it ends
        // load-more and marks the list as finished.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            finishLoad("");
            return;
        }
        try {
            // A page is requested only when the adapter's last item is non-null; any exception
            // from this lookup is printed and no page is requested.
            if (null != adapter.getItem(adapter.getItemCount() - 1)) {
                //分页加载数据
                loadPage(currentPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showTimePicker() {
        Calendar start = Calendar.getInstance();
        // Calendar months count from zero, so this is 1 February 1990, the earliest date the
        // picker offers; calendar gives the latest.
        start.set(1990, 1, 1);
        this.timePicker = new h3.a_2(activity, null)
                .d(calendar)
                .f(R.layout.dialog_time_select, new j3.a_2() {
                    @Override
                    public void a(View v) {
                        View startTimeLine = v.findViewById(R.id.start_time_line);
                        View endTimeLine = v.findViewById(R.id.end_time_line);
                        View startTimeLayout = v.findViewById(R.id.ll_history_top_1);
                        View endTimeLayout = v.findViewById(R.id.ll_history_top_2);
                        startTimeLayout.setVisibility(View.VISIBLE);
                        endTimeLayout.setVisibility(View.GONE);
                        TextView submit = (TextView) v.findViewById(R.id.time_sure);
                        submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The range is checked and corrected first, then read back from
                                // the text views rather than from their Date tags.
                                checkDateRange();
                                refreshWithRange(startTimeView.getText().toString(), endTimeView.getText().toString());
                                timePicker.f();
                            }
                        });
                        TextView cancel = (TextView) v.findViewById(R.id.time_cancel);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.f();
                            }
                        });
                        startTimeView = (TextView) v.findViewById(R.id.start_time);
                        startTimeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a field makes it the target of the next picked date and
                                // colors it with color_k, while the other field's text uses
                                // color_c.
                                pickTarget = 1;
                                startTimeView.setTextColor(getResources().getColor(R.color.color_k));
                                startTimeLine.setBackgroundColor(getResources().getColor(R.color.color_k));
                                endTimeView.setTextColor(getResources().getColor(R.color.color_c));
                                startTimeLine.setBackgroundColor(getResources().getColor(R.color.color_k));
                                endTimeLine.setBackgroundColor(getResources().getColor(R.color.color_c));
                            }
                        });

                        endTimeView = (TextView) v.findViewById(R.id.end_time);
                        endTimeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickTarget = 2;
                                endTimeView.setTextColor(getResources().getColor(R.color.color_k));
                                endTimeLine.setBackgroundColor(getResources().getColor(R.color.color_k));
                                startTimeView.setTextColor(getResources().getColor(R.color.color_c));
                                startTimeLine.setBackgroundColor(getResources().getColor(R.color.color_k));
                                startTimeLine.setBackgroundColor(getResources().getColor(R.color.color_c));
                            }
                        });
                        // The initial text carries no Date tag, so checkDateRange skips its checks
                        // until a date is picked.
                        startTimeView.setText("" + today);
                        endTimeView.setText("" + today);
                    }
                }).c(true)
                .i(new boolean[]{true, true, true, false, false, false}).e("", "", "", "", "", "")
                .g(start, calendar)
                .c(false).b(true).h(new d_2() {
                    @Override
                    public void a(Date date) {
                        // The picked Date is kept as the view's tag for checkDateRange and is
                        // shown as formatted text.
                        selectedDate = date;
                        if (pickTarget == 1) {
                            startTimeView.setTag(selectedDate);
                            startTimeView.setText(DateUtils.formatDate(date));
                        } else {
                            endTimeView.setTag(selectedDate);
                            endTimeView.setText(DateUtils.formatDate(date));
                        }

                    }
                }).a();

    }

    public void dismissTimePicker() {
        l3.a_2 picker = this.timePicker;
        if (picker != null) {
            picker.t();
        }
    }

    public final void checkDateRange() {
        //检测日期合法性
        //开始日期向前间隔90天
        if (startTimeView.getTag() != null) {
            Date startDateThreeMonthsAgo = DateUtils.getStartDateThreeMonthsAgo();
            // When the picked start is earlier than the limit, both fields are rewritten to the
            // limit and calendar's date, while the tags keep the old dates.
            if (startDateThreeMonthsAgo.after((Date) startTimeView.getTag())) {
                ToastUtils.showToast(activity, MainApplication.getAppString(R.string.show_90_day_date));
                //默认显示90天内的记录
                startTimeView.setText(DateUtils.formatDate(DateUtils.getStartDateThreeMonthsAgo()));
                endTimeView.setText(DateUtils.formatDate(calendar.getTime()));
            }
        }
        //开始结束时间判断
        if (startTimeView.getTag() != null && endTimeView.getTag() != null
                && ((Date) startTimeView.getTag()).after((Date) endTimeView.getTag())) {
            endTimeView.setText(DateUtils.formatDate(calendar.getTime()));
        }
    }

    public final void loadPage(int pageNo) {
        accountApi.submitOrder(activity, pageNo, startTime, endTime, new ReportCallback() {

            @Override
            public void onSuccess(Object response) {

                // A response that JsonUtils rejects is handled like a failed request.
                if (JsonUtils.isJsonValid(response.toString())) {
                    MediaQueue contractOrderItemList = new MediaQueue();
                    JsonUtils.fillFromJson(contractOrderItemList, response);
                    bindData(contractOrderItemList);
                } else {
                    finishLoad("");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                finishLoad(errorMsg);

            }
        });
    }

}
