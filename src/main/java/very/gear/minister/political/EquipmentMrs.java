/*
 * Shows a rotating list of notices in an EducationalMedia view, with a YoursTheir view as a
 * placeholder beside a title. onFinishInflate looks up the child views and then calls showNotices
 * with an empty MediaQueue. Later callers pass a real queue, which getNoticeList turns into one
 * text line per item; the title and notice view then take the placeholder's place. Tapping a line
 * opens the detail screen for the queue item at the same position, and setScrolling starts or
 * stops the rotation.
 */
package very.gear.minister.political;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.params.ParamMap;
import app.queue.MediaQueue;
import click.ClickGuard;

import com.base.common.ActivityManager;

import hyh.ph.bn.R;

import injury.transform.advocate.DocumentMeterActivity;

import java.util.ArrayList;
import java.util.List;

import timeutil.TimeFormatter;

import app.crypto.PairDecoder;

import very.therapy.bill.enter.EducationalMedia;
import very.therapy.bill.industry.YoursTheir;

public class EquipmentMrs extends RelativeLayout implements View.OnClickListener {
    public View rootLayout;

    public EducationalMedia noticeView;
    public TextView titleView;
    public MediaQueue noticeData;
    public Activity activity;
    public YoursTheir animView;

    /**
     * Each constructor casts the Context to Activity, so inflating with any other Context throws
     * ClassCastException.
     */
    public EquipmentMrs(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    public EquipmentMrs(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
    }

    public EquipmentMrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
    }


    /**
     * Keeps the queue so item clicks can index it. Must run after onFinishInflate, because it uses
     * noticeView, animView and titleView found there.
     */
    public void showNotices(MediaQueue noticeList) {
        this.noticeData = noticeList;

        // 设置动画效果文字颜色，大小内容等
        noticeView.setNoticeList(getNoticeList(), getResources().getColor(R.color.color_1F1F36), 13.0F, 3, false);
        // 隐藏加载动画效果。
        animView.setVisibility(GONE);
        // 显示公告和公告内容标题
        titleView.setVisibility(VISIBLE);
        noticeView.setVisibility(VISIBLE);
    }

    /**
     * The null checks let this be called before onFinishInflate has set noticeView.
     */
    public void setScrolling(boolean isScroll) {
        if (isScroll) {
            // 保证 noticeView 有数据在播放。
            if (noticeView != null) {
                noticeView.startRotation();
            }
        } else {
            // stop
            if (noticeView != null) {
                noticeView.stopRotation();
            }
        }

    }


    /**
     * Builds one line per queue item, in queue order, joining a string read from the item, a
     * second decoded string and a month-day date. The long read from the item is divided by 1000
     * before formatting. A null or empty queue yields an empty list.
     */
    public List<String> getNoticeList() {
        List<String> noticeList = new ArrayList<>();
        if (noticeData != null && noticeData.size() > 0) {
            long time = 0;
            for (int i = 0; i < noticeData.size(); i++) {
                time = noticeData.getItem(i).getLong(PairDecoder.decodePair("", ""));
                String date = TimeFormatter.getInstance().formatMonthDay(time / 1000);
                noticeList.add(noticeData.getItem(i).getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", "") + date);
            }
        }
        return noticeList;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped by ClickGuard.
        if (ClickGuard.isFastClick()) {
            return;
        }
        DocumentMeterActivity homeActivity;
        switch (v.getId()) {
            case R.id.more_view:
                homeActivity = (DocumentMeterActivity) activity;
                break;
            default:
                break;
        }
    }

    /**
     * Runs once the children are inflated; every other method except setScrolling relies on the
     * views found here. It ends by showing an empty MediaQueue, so noticeView has a list before
     * real data arrives.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        rootLayout = findViewById(R.id.root_layout);

        noticeView = (EducationalMedia) findViewById(R.id.notify_title_view);
        titleView = (TextView) findViewById(R.id.tv_title);

        animView = (YoursTheir) findViewById(R.id.animLayout);
        animView.setOnClickListener(this);
        // 初始状态需要将动画效果 animView 设置为 VISIBLE
        animView.setVisibility(VISIBLE);

        noticeView.setOnItemClickListener(new EducationalMedia.OnItemClickListener() {
            @Override
            public void onItemClick(TextView textView, int position) {
                // position indexes noticeData directly, which holds because getNoticeList emits
                // exactly one line per queue item, in queue order.
                ParamMap params = noticeData.getItem(position);
                ActivityManager.showHomeEventDetailActivity(activity, params);
            }
        });
        // 默认设置空列表数据到动画列表中。
        showNotices(new MediaQueue());
    }

}
