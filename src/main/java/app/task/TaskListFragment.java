/*
 * Displays tasks from a MediaQueue passed as a Parcelable argument, switching between the list and
 * an empty layout whose button opens a deposit dialog. newInstance stores the queue, onCreate
 * reads it into taskData, initView binds the views and initData creates the adapter, so all of
 * these must run before refreshEmptyState. The adapter's refresh timer follows visibility: it
 * starts in refreshEmptyState and when the fragment is shown, is cancelled when it is hidden, and
 * the adapter's resources are released in onDestroy.
 */
package app.task;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.MainApplication;
import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.queue.MediaQueue;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import thus.advertising.elite.demonstrate.FiftyUniversal;

import ui.task.TaskListAdapter;

public class TaskListFragment extends BaseFragment {
    public MediaQueue taskData;
    public FiftyUniversal recyclerView;
    public TaskListAdapter adapter;
    public final String argKey=PairDecoder.decodePair("","");
    public LinearLayout emptyLayout;
    public TextView emptyView;
    public TextView emptyIcon;
    public TextView emptyViewButton;
    public LinearLayoutManager layoutManager;

    public static TaskListFragment newInstance(MediaQueue loadProductSet) {
        final TaskListFragment fragment = new TaskListFragment();
        final Bundle args = new Bundle();
        args.putParcelable(PairDecoder.decodePair("",""), loadProductSet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        emptyView=(TextView) rootView.findViewById(R.id.empty_view);
        emptyIcon=(TextView) rootView.findViewById(R.id.empty_icon);
        recyclerView=(FiftyUniversal) rootView.findViewById(R.id.lv_task_list);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        // With nested scrolling off, this list does not dispatch nested scroll events to a
        // scrolling parent.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // 获取按钮引用
        emptyViewButton=(TextView) rootView.findViewById(R.id.empty_view_btn);

        // 设置按钮点击事件
        emptyViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按钮点击事件处理
                showDepositDialog();
            }
        });
    }


    @Override
    public void initData() {
        adapter=new TaskListAdapter(getActivity(),recyclerView, 1);
        recyclerView.setAdapter(adapter);

        // When the account already has a deposit, the empty state switches to another icon, clears
        // the icon text, changes the message and hides the button that would open the deposit
        // dialog.
        if (GTConfig.instance().mHasDeposit) {
            this.emptyIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.klo_activity_task_empty1, 0, 0);
            this.emptyIcon.setText("");
            this.emptyView.setText(MainApplication.getAppString(R.string.activity_index_task_day2_empty3));
            this.emptyViewButton.setVisibility(View.GONE);
        }
        // Called after the adapter exists so the tasks are handed to it and its timer starts.
        refreshEmptyState();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_task_day;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            taskData=getArguments().getParcelable(PairDecoder.decodePair("",""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseResources();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops the adapter's refresh timer while hidden and restarts it when shown again, so no
        // refresh runs for an invisible list.
        if (hidden) {
            if (adapter != null) {
                adapter.cancelRefreshTask();
            }
        } else {
            if (adapter != null) {
                adapter.startRefreshTimer();
            }
        }
    }

    /**
     * Does nothing until initView has bound both the list and the empty layout. Pushes taskData
     * into the adapter and starts its timer, then shows the list when the queue has at least one
     * item and the empty layout otherwise; for example size 0 hides the list. taskData must be
     * non-null when views exist, since size() is called on it.
     */
    public void refreshEmptyState() {
        if (recyclerView != null && emptyLayout != null) {
            if (null != adapter) {
                adapter.updateTasks(taskData);
                adapter.startRefreshTimer();
            }
            if (taskData.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Hands the hosting activity, 0.0 and true to ActivityManager.showDeposit2.
     */
    public final void showDepositDialog() {
        ActivityManager.showDeposit2(this.activity, 0.0, true);
    }


}
