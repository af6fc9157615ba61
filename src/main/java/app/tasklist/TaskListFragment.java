/*
 * Shows the task list for one numbered level inside an activity screen. newInstance packs the
 * position string, the selected key and the task queue into arguments, which onCreate reads back.
 * The hosting activity is kept only in a field. initView registers the root view with that
 * activity and sets the empty-state text. initData attaches the adapter and applies the first
 * visibility state. updateTasks later swaps in a new key and queue, and refreshVisibility shows
 * the list only when the key matches this fragment's level.
 */
package app.tasklist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import hyh.ph.bn.R;

import injury.inside.relief.ocean.GoldLessonActivity;

import thus.advertising.elite.demonstrate.FiftyUniversal;

import app.MainApplication;
import app.activity.ActivityTaskUtils;
import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.queue.MediaQueue;
import ui.task.TaskListAdapter;

public class TaskListFragment extends BaseFragment {

    public GoldLessonActivity activity2;
    public TextView emptyText;
    public FiftyUniversal taskList;
    public LinearLayout emptyLayout;
    public LinearLayoutManager layoutManager;
    public TaskListAdapter taskAdapter;
    public MediaQueue taskData;
    public final String tag3 = PairDecoder.decodePair("", "");
    public String position = PairDecoder.decodePair("", "");
    public String selectedKey = PairDecoder.decodePair("", "");

    /**
     * The activity is stored in a field rather than in the Bundle. After the system recreates the
     * fragment from its arguments alone, activity2 is null, which is why initView checks it.
     */
    public static TaskListFragment newInstance(String param1, String param2, MediaQueue param3, GoldLessonActivity activity) {
        final TaskListFragment fragment = new TaskListFragment();
        final Bundle args = new Bundle();
        args.putString(PairDecoder.decodePair("", ""), param1);
        args.putString(PairDecoder.decodePair("", ""), param2);
        args.putParcelable(PairDecoder.decodePair("", ""), param3);
        fragment.activity2 = activity;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        if (activity2 != null){
            // position is parsed as a 1-based number, and the activity receives a 0-based index:
            // position "3" registers the root view at index 2. A non-numeric position throws
            // NumberFormatException.
            activity2.setObjectForPosition(rootView, (Integer.valueOf(position) - 1));
        }

        emptyText = rootView.findViewById(R.id.empty_view);
        taskList = rootView.findViewById(R.id.lv_task_list);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        layoutManager = new LinearLayoutManager(getActivity());
        taskList.setLayoutManager(layoutManager);
        // 关闭嵌套滑动
        taskList.setNestedScrollingEnabled(false);
        // Keeps the level shown in the empty text at 1 or more: position "1" gives 1, and position
        // "3" gives 2.
        int temp = 1;
        if (Integer.valueOf(position) > 1) {
            temp = Integer.valueOf(position) - 1;
        }
        emptyText.setText(MainApplication.getAppString(R.string.activity_index_task_empty2, ActivityTaskUtils.getLevelName(Integer.valueOf(temp))));
    }

    @Override
    public void initData() {
        taskAdapter = new TaskListAdapter(getActivity(), taskList, 3);
        taskList.setAdapter(taskAdapter);
        // 根据可见性状态动态修改界面内容
        refreshVisibility();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_task_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the arguments lack a key, getString returns null and that field becomes null,
            // replacing the decoded default.
            position = getArguments().getString(PairDecoder.decodePair("", ""));
            selectedKey = getArguments().getString(PairDecoder.decodePair("", ""));  // 获取所选的selectedKey
            taskData = getArguments().getParcelable(PairDecoder.decodePair("", ""));
        }
    }

    /**
     * Can be called before the views exist. refreshVisibility then returns early, and the stored
     * values are used once initData calls it again.
     */
    public void updateTasks(String selectedKey, MediaQueue param3) {
        this.selectedKey = selectedKey;  // 更新selectedKey参数
        this.taskData = param3;
        refreshVisibility();
    }

    public void refreshVisibility(){
        // Both views exist only after initView, so earlier calls just return.
        if (taskList == null || emptyLayout == null) return;
        // 检查 selectedKey 是否与 position 相符
        int temp = Integer.valueOf(position) - 1;
        // The fragment shows tasks when the selected key equals its own position or the position
        // minus one. For position "3", either "3" or "2" matches; any other key shows the empty
        // layout.
        if (selectedKey.equals(position) || selectedKey.equals("" + temp)) {
            // position 与 selectedKey 相符，更新任务列表
            if (taskAdapter != null) {
                taskAdapter.updateTasks(taskData);
            }
            // 显示或隐藏任务列表
            if (taskData.size() > 0) {
                taskList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                taskList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }else{
            taskList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
