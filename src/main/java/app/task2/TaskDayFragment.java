/*
 * Fragment page that lists one MediaQueue of tasks and shows an empty-state layout instead when
 * the queue has no entries. newInstance parcels the queue into the arguments and onCreate reads it
 * back. This happens before the base class's onCreateView runs initView and initData, so taskData
 * is already set when the list is filled. initView binds the views and the list layout, initData
 * attaches the TaskListAdapter and adjusts the empty state for accounts that already have a
 * deposit, and refreshEmptyState pushes the data and toggles which view is visible.
 */
package app.task2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import thus.advertising.elite.demonstrate.FiftyUniversal;

import app.MainApplication;
import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.queue.MediaQueue;
import ui.task.TaskListAdapter;

public class TaskDayFragment extends BaseFragment {
    public MediaQueue taskData;
    public TextView emptyView;
    public TextView emptyIcon;
    public FiftyUniversal taskList;

    public LinearLayoutManager layoutManager;
    public TaskListAdapter adapter;
    public LinearLayout emptyLayout;
    public TextView emptyViewButton;

    public final String argKey = PairDecoder.decodePair("", "");

    public static TaskDayFragment newInstance(MediaQueue taskData) {
        TaskDayFragment fragment = new TaskDayFragment();
        Bundle args = new Bundle();
        // The same key must be used when onCreate reads the queue back.
        args.putParcelable(PairDecoder.decodePair("", ""), taskData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_task_day;
    }

    @Override
    public void initView() {
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyIcon = rootView.findViewById(R.id.empty_icon);
        taskList = rootView.findViewById(R.id.lv_task_list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);


        layoutManager = new LinearLayoutManager(getActivity());
        taskList.setLayoutManager(layoutManager);
        taskList.setNestedScrollingEnabled(false);

        emptyViewButton = rootView.findViewById(R.id.empty_view_btn);
        emptyViewButton.setOnClickListener(v -> showDepositDialog());

    }


    @Override
    public void initData() {
        adapter = new TaskListAdapter(getActivity(), taskList, 2);
        taskList.setAdapter(adapter);
        // With a deposit already made, the empty state changes its icon and text and hides the
        // button that opens showDepositDialog.
        if (GTConfig.instance().mHasDeposit) {
            emptyIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.klo_activity_task_empty1, 0, 0);
            emptyIcon.setText("");
            emptyView.setText(MainApplication.getAppString(R.string.activity_index_task_day2_empty2));
            emptyViewButton.setVisibility(View.GONE);
        }
        refreshEmptyState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            taskData = getArguments().getParcelable(PairDecoder.decodePair("", ""));
        }
    }

    public void refreshEmptyState() {
        // Guards calls made before initView has bound the views.
        if (taskList == null || emptyLayout == null) {
            return;
        }
        if (adapter != null) {
            adapter.updateTasks(taskData);
        }
        // Any entry shows the list; zero entries show emptyLayout instead.
        if (taskData.size() > 0) {
            taskList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            taskList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showDepositDialog() {
        ActivityManager.showDeposit2(activity, 0.0, true);
    }
}
