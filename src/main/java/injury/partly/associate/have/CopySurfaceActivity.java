/*
 * Shows a pull-to-refresh list of events, each with a countdown to its end time, marks and an
 * image. initViewData wires the list, its adapter and this activity as loading listener, then
 * starts a refresh; onRefresh and onLoadMore both reload the whole list through requestEventList.
 * A successful response replaces listData, and updateEmptyState either shows the empty view or
 * starts a one-second timer whose ticks reach the main thread through refreshHandler and redraw
 * only the countdown text of each row. Errors show the error layout, which retries on click or on
 * two RxBus events; onDestroy stops the timer.
 */
package injury.partly.associate.have;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import examination.male.via.AppreciateSlowly;

import app.config.AddressConfigManager;
import app.config.ReportCallback;

import app.api.ApiClient;
import app.crypto.PairDecoder;
import app.json.JsonUtils;
import app.notice.NoticeManager;
import app.params.ParamMap;
import app.queue.MediaQueue;
import account.NetworkUtils;
import constants.Constants;
import adapter.BaseRecyclerAdapter;
import bus.RxBus;
import image.round.RoundedCornerTransformation;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import very.therapy.bill.industry.YoursTheir;

/**
 * 类描述： 最新活动
 */
public class CopySurfaceActivity extends BaseActivity implements AppreciateSlowly.LoadingListener {

    public CounterVisible titleBar;
    public AppreciateSlowly listView;
    public LinearLayoutManager layoutManager;
    public AcidHowever errorLayout;
    public View emptyView;
    public EventListAdapter adapter;
    public ApiClient requestHelper;
    /**
     * Parsed event rows shared by the activity and the adapter; null until the first successful
     * response, when getItemCount reports 0.
     */
    public MediaQueue listData;
    public YoursTheir animLayout;//加载动画
    public TextView emptyTitle;
    /**
     * Cancelled and nulled in stopTimers, after which onDataLoaded schedules nothing.
     */
    public Timer refreshTimer = new Timer();
    public TimerTask refreshTask;
    /**
     * Runs on the main thread: message 13, posted by the timer task every second, redraws the
     * countdowns, other messages are ignored, and returning true marks each as handled.
     */
    public Handler refreshHandler = new Handler(new WeakReference<>(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 13:
                    if (adapter != null) {
                        adapter.refreshAllItems();
                    }
                    break;
            }
            return true;
        }
    }).get());

    @Override
    public int getLayoutView() {
        return R.layout.activity_event_center;
    }

    @Override
    public void initLayoutView() {
        titleBar = (CounterVisible) findViewById(R.id.common_title_bar);
        titleBar.setAppTitle(R.string.system_hot_activity);
        listView = (AppreciateSlowly) findViewById(R.id.list_view);
        errorLayout = (AcidHowever) findViewById(R.id.net_error_layout);
        emptyView = findViewById(R.id.rl_empty);
        animLayout = (YoursTheir) findViewById(R.id.animLayout);
        emptyTitle = (TextView) findViewById(R.id.emptyTitle);
        // 网络错误点击重试
        errorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorClick(v);
            }
        });
    }

    @Override
    public void initViewData() {
        requestHelper = new ApiClient();
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new EventListAdapter(this, listView);
        listView.setAdapter(adapter);
        listView.setLoadingListener(this);
        // Shows the refreshing state and triggers the first load of the list.
        listView.setRefreshing(true);
        listView.refresh();
    }

    @Override
    public void registerRxBus() {
        // Both bus events retry the load through errorClick, but only while the error layout is
        // visible; the Boolean event does so only for true and the Bundle's contents are ignored.
        // Exceptions are caught and printed, and each subscription is handed to bindSubscription.
        Disposable disposable = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean
                                               updateThemeMode) {
                        try {
                            if (updateThemeMode && errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
                                errorClick(errorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        bindSubscription(disposable);

        Disposable disposable2 = RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Bundle
                                               bundle) {
                        try {
                            if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
                                errorClick(errorLayout);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        bindSubscription(disposable2);
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.resume();
    }

    /**
     * Without a ready network no request is sent; showErrorState with an empty message shows the
     * error layout without a toast.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showErrorState("");
            return;
        }
        listView.setLoadingMore(false);
        requestEventList();
    }

    /**
     * Loading more fetches the same full list as a refresh; updateEmptyState then sets noMore, so
     * the list behaves as a single page.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showErrorState("");
            return;
        }
        listView.setLoadingMore(false);
        requestEventList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimers();
    }

    /**
     * Each part is checked before cancelling and then nulled, so a second call does nothing.
     * Timer.cancel drops its scheduled tasks and a cancelled Timer rejects new ones, which is why
     * onDataLoaded checks refreshTimer for null; clearing the handler's queue removes countdown
     * messages already posted.
     */
    public final void stopTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }
    }

    /**
     * Does nothing unless the network check passes (which may show a tip), then swaps the error
     * layout for the loading animation and triggers a new refresh.
     */
    public void errorClick(View view) {
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            listView.refresh();
            listView.setRefreshing(true);
        }
    }

    public final void requestEventList() {
        // The event type is sent as its decimal string and also used to parse the response, so the
        // two match.
        requestHelper.queryBySource(this, "" + Constants.eventListType, new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // A non-String body or a parse failure throws and is swallowed, leaving the
                    // list and the animation as they were.
                    String responseBody = (String) obj;
                    responseBody = responseBody.trim();
                    listData = JsonUtils.collectArraysByType(responseBody,
                            Constants.eventListType);
                    // A null parse result keeps the previous rows and skips the UI update.
                    if (listData != null) {
                        updateEmptyState();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // The error state is shown first with no message; the server message is toasted
                // only if non-empty and the network check passes.
                showErrorState("");
                if (!"".equals(msg)) {
                    if (NetworkUtils.checkNetworkOrShowTip()) {
                        showToastPopWindow(msg);
                    }
                }
            }
        });
    }

    public final void updateEmptyState() {
        // The count comes from listData: zero rows shows the empty view with its title and hides
        // the error layout; otherwise onDataLoaded rebinds the rows and starts the countdown
        // timer.
        if (adapter.getItemCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            emptyTitle.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            adapter.onDataLoaded();
            emptyView.setVisibility(View.GONE);
        }
        // 加载动画隐藏
        animLayout.setVisibility(View.GONE);
        // 没有更多数据
        listView.refreshComplete();
        // Set in both branches because the whole list arrives in one response.
        listView.setNoMore(true);
    }

    public final void showErrorState(String msg) {
        // setNoMore(false) here, unlike updateEmptyState, so another load stays possible after the
        // error.
        listView.refreshComplete();
        listView.setNoMore(false);
        if (errorLayout != null) {
            // The error layout shows the configured host URL; the empty view is shown without its
            // title.
            errorLayout.setTextValue2(AddressConfigManager.getInstance().hostUrl);
            errorLayout.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyTitle.setVisibility(View.GONE);
        // 加载动画隐藏
        animLayout.setVisibility(View.GONE);
        if (!"".equals(msg)) {
            showToastPopWindow(msg);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public class EventListAdapter extends BaseRecyclerAdapter {
        public NoticeManager itemHelper = new NoticeManager(CopySurfaceActivity.this.mContext);

        public EventListAdapter(Context context, RecyclerView recyclerView) {
            super(context, recyclerView);
        }

        /**
         * Called after each load that has rows: refreshes every row, then replaces any running
         * countdown task with a new one, since a TimerTask can be scheduled only once. The task
         * posts message 13 from the timer thread after one second and then every second.
         */
        @Override
        public void onDataLoaded() {
            refreshItems();
            // 倒计时任务
            if (refreshTask != null) {
                refreshTask.cancel();
            }
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(13);
                }
            };
            if (refreshTimer != null)
                refreshTimer.schedule(refreshTask, 1000L, 1000L);
        }

        @Override
        public int getItemCount() {
            if (listData != null)
                return listData.size();
            return 0;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_event_center_view;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder newViewHolder(@NonNull View itemView, int viewType) {
            return new EventViewHolder(itemView);
        }

        /**
         * Stores the position on the item view for the click handler and the holder under the
         * content_layout tag; rows with no data stay unbound.
         */
        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            ParamMap item = getEventAt(position);
            EventViewHolder viewHolder = (EventViewHolder) holder;
            if (item != null) {
                holder.itemView.setTag(position);
                holder.itemView.setTag(R.id.content_layout, viewHolder);
                bindItemView(viewHolder, item);
            }
        }

        /**
         * Only the first payload is read; refreshAllItems puts the row's ParamMap there.
         */
        @Override
        public void bindItemPayload(RecyclerView.ViewHolder holder, List payloads) {
            ParamMap item = (ParamMap) payloads.get(0);
            EventViewHolder viewHolder = (EventViewHolder) holder;
            if (item != null) {
                updateCountdown(viewHolder, item);
            }
        }

        /**
         * Returns null for out-of-range positions and for rows without data, so callers need only
         * a null check.
         */
        public ParamMap getEventAt(int position) {
            if ((position >= 0) && (position < listData.size())) {
                if (listData != null && listData.getItem(position) != null)
                    return listData.getItem(position);
            }
            return null;
        }

        /**
         * Posts a change with the row itself as payload, which routes to bindItemPayload and
         * redraws only the countdown instead of the whole item and its image. The adapter position
         * is one more than the data index: index 0 is notified at position 1.
         */
        public void refreshAllItems() {
            for (int i = 0; i < listData.size(); i++) {
                ParamMap distance = listData.getItem(i);
                if (distance != null) {
                    // 只刷新倒计时
                    notifyItemChanged(i + 1, distance);
                }
            }
        }

        /**
         * Compares the shifted end time with the current clock; an end at or before now shows the
         * finished texts. Otherwise the difference is split by integer division: 90,061,000 ms
         * gives 1 day, 25 total hours minus 24 = 1 hour, 1501 minutes minus 1440 and 60 = 1
         * minute, and 1 second. Any parse error leaves the views unchanged.
         */
        public final void updateCountdown(EventViewHolder viewHolder, ParamMap item) {
            // 倒计时结束时间
            String time = item.getString(PairDecoder.decodePair("", ""));
            SimpleDateFormat dateFormatEvent = new SimpleDateFormat(PairDecoder.decodePair("", ""));
            try {
                // 加8小时时差
                long dateOb = dateFormatEvent.parse(time).getTime() + 28800000L;// 结束
                long dateT1 = System.currentTimeMillis(); //当前
                String dayText;
                String clockText;
                if (dateOb <= dateT1) { //这种情况为活动已结束
                    dayText = PairDecoder.decodePair("", "");
                    clockText = PairDecoder.decodePair("", "");
                } else {
                    long daysD = ((dateOb - dateT1) / (1000 * 60 * 60 * 24));//计算相差多少天
                    long hours = ((dateOb - dateT1) / (1000 * 60 * 60) - (daysD * 24));//计算相差多少小时
                    long minute = ((dateOb - dateT1) / (1000 * 60) - (daysD * 24 * 60) - (hours * 60));//计算相差多少分钟
                    long second = ((dateOb - dateT1) / (1000) - daysD * 24 * 60 * 60 - hours * 60 * 60 - minute * 60);

                    dayText = "" + daysD;

                    // Hours of 9 or less take a decoded prefix; minutes and seconds are joined
                    // with a decoded separator in either branch.
                    if (hours > 9)
                        clockText = "" + hours;
                    else
                        clockText = PairDecoder.decodePair("", "") + hours;

                    if (minute > 9)
                        clockText = clockText + PairDecoder.decodePair("", "") + minute;
                    else
                        clockText = clockText + PairDecoder.decodePair("", "") + minute;

                    if (second > 9)
                        clockText = clockText + PairDecoder.decodePair("", "") + second;
                    else
                        clockText = clockText + PairDecoder.decodePair("", "") + second;
                }
                if (viewHolder != null) {
                    viewHolder.title.setText(dayText);
                    viewHolder.thirdTitle.setText(clockText);
                }
            } catch (Exception e) {

            }
        }

        /**
         * Fills a whole row. The mark string is split on a decoded separator: two pieces fill two
         * marks, three or more fill three and drop the rest; a string without the separator
         * becomes the single mark; an empty or null mark hides the mark layout.
         */
        public final void bindItemView(EventViewHolder viewHolder, ParamMap item) {
            updateCountdown(viewHolder, item);
            viewHolder.subtitle.setText(item.getString(PairDecoder.decodePair("", "")));
            // 标签
            String mark = item.getString(PairDecoder.decodePair("", ""));
            if (!TextUtils.isEmpty(mark)) {
                viewHolder.markLayout.setVisibility(View.VISIBLE);
                if (mark.contains(PairDecoder.decodePair("", ""))) {
                    String[] markArray = mark.split(PairDecoder.decodePair("", ""));
                    if (markArray.length <= 2) {
                        viewHolder.firstMark.setText(markArray[0]);
                        viewHolder.secondMark.setText(markArray[1]);
                        viewHolder.firstMark.setVisibility(View.VISIBLE);
                        viewHolder.secondMark.setVisibility(View.VISIBLE);
                        viewHolder.thirdMark.setVisibility(View.GONE);
                    } else {
                        viewHolder.firstMark.setText(markArray[0]);
                        viewHolder.secondMark.setText(markArray[1]);
                        viewHolder.thirdMark.setText(markArray[2]);
                        viewHolder.firstMark.setVisibility(View.VISIBLE);
                        viewHolder.secondMark.setVisibility(View.VISIBLE);
                        viewHolder.thirdMark.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 只有一个
                    viewHolder.firstMark.setText(mark);
                    viewHolder.firstMark.setVisibility(View.VISIBLE);
                    viewHolder.secondMark.setVisibility(View.GONE);
                    viewHolder.thirdMark.setVisibility(View.GONE);
                }
            } else {
                viewHolder.markLayout.setVisibility(View.GONE);
            }
            String imgUrl = item.getString(PairDecoder.decodePair("", ""));
            // The image is center-cropped and then given corners of radius 8.
            Glide.with(CopySurfaceActivity.this.mContext)
                    .load(imgUrl)
                    .transform(new CenterCrop(),
                            new RoundedCornerTransformation(CopySurfaceActivity.this.mContext, 8)
                    )
                    .into(viewHolder.icon);
        }

        /**
         * Views are looked up once per holder; the click listener reads the position tag at click
         * time, so a recycled holder acts on the row it currently shows.
         */
        public class EventViewHolder extends RecyclerView.ViewHolder {

            public ImageView icon;
            public TextView title, thirdTitle;
            public TextView subtitle;
            public TextView firstMark, secondMark, thirdMark;
            public View contentLayout;
            public View markLayout;

            public EventViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.item_icon);
                title = (TextView) itemView.findViewById(R.id.item_title);
                thirdTitle = (TextView) itemView.findViewById(R.id.item_title3);
                subtitle = (TextView) itemView.findViewById(R.id.item_subtitle);
                firstMark = (TextView) itemView.findViewById(R.id.item_mark1);
                secondMark = (TextView) itemView.findViewById(R.id.item_mark2);
                thirdMark = (TextView) itemView.findViewById(R.id.item_mark3);
                markLayout = itemView.findViewById(R.id.mark_layout);
                contentLayout = itemView.findViewById(R.id.content_layout);
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int index = (int) itemView.getTag();
                        ParamMap item = getEventAt(index);
                        if (item != null) {
                            itemHelper.handleAction(EventListAdapter.this.activity, item);
                        }
                    }
                });
            }
        }
    }
}
