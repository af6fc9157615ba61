/*
 * Shows a ViewPager of TaskListFragment pages under a tab strip of five tabs, named by
 * ActivityTaskUtils.getLevelName(1) through (5). The strip stays pointed at the current level.
 * newInstance packs a level id and two MediaQueues into the arguments, and initView reads them and
 * binds the views that setupViewPager later needs. fragmentFor creates one fragment per level
 * string and caches it; the adapter and the page listener both go through it, so they share the
 * same instances. loadTasks and applyTasks later swap in new queues, move the pager and push those
 * queues into the cached fragments.
 */
package app.ui.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.activity.ActivityTaskUtils;
import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.dialog.level.LevelUpdateDialog;
import app.MainApplication;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.tasklist.TaskListFragment;
import app.ui.DialogClickListener;
import app.ui.pager.TabPagerAdapter;

import blue.bone.lifestyle.distribution.VaryWatch;

import hyh.ph.bn.R;

import injury.inside.relief.ocean.GoldLessonActivity;

import java.util.HashMap;

public class TaskTabFragment extends BaseFragment {

    public GoldLessonActivity pager;
    public String bundleKey = PairDecoder.decodePair("", "");
    public TaskListFragment currentFragment = null;
    public String currentTaskId = PairDecoder.decodePair("", "");
    public int currentIndex = 0;
    public VaryWatch tabsView;
    public TabPagerAdapter tabAdapter;
    public MediaQueue taskList;
    public MediaQueue firstTask, secondTask;

    /**
     * The id is stored as a string and both queues as Parcelables. initView reads them back
     * through the same PairDecoder calls, so a key changed here must also change there.
     */
    public static TaskTabFragment newInstance(String lessonId, MediaQueue firstTask, MediaQueue secondTask){

        TaskTabFragment lessonBreathFragment = new TaskTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PairDecoder.decodePair("", ""), lessonId);
        bundle.putParcelable(PairDecoder.decodePair("", ""), firstTask);
        bundle.putParcelable(PairDecoder.decodePair("", ""), secondTask);
        lessonBreathFragment.setArguments(bundle);

        return lessonBreathFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activity_task_tab;
    }

    @Override
    public void initView() {

        // The arguments set by newInstance must be present, since getArguments() is dereferenced
        // directly.
        firstTask = getArguments().getParcelable(PairDecoder.decodePair("", ""));
        secondTask = getArguments().getParcelable(PairDecoder.decodePair("", ""));
        levelTitleView = (TextView) rootView.findViewById(R.id.task_type_level);
        tabsView = (VaryWatch) rootView.findViewById(R.id.tabs_self);
        pager = (GoldLessonActivity) rootView.findViewById(R.id.viewpager_self);

        currentTaskId = getArguments().getString(PairDecoder.decodePair("", ""));
        // currentTaskId must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        levelTitleView.setText(MainApplication.getAppString(R.string.activity_index_level_task_title, ActivityTaskUtils.getLevelName(Integer.valueOf(currentTaskId))));
    }

    @Override
    public void initListener() {}

    @Override
    public void initData() {
        setupViewPager();
    }

    public LevelUpdateDialog loadingDialog7;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A LevelUpdateDialog left on screen by loadTasks is closed here so it does not outlive
        // the fragment.
        if(loadingDialog7 != null && loadingDialog7.isShowing()){
            loadingDialog7.dismiss();
        }
    }

    public HashMap<String, TaskListFragment> fragmentCache;

    /**
     * Returns the cached fragment for a level or creates and caches a new one. level must parse as
     * an integer.
     */
    public TaskListFragment fragmentFor(String level, boolean visible){

        if(fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }

        // A cache hit returns the existing instance, so its queue changes only through
        // updateTasks, as applyTasks does.
        if(fragmentCache.containsKey(level)) {
            return fragmentCache.get(level);
        }

        TaskListFragment fragment;

        // Example: with currentTaskId "2", level "3" gives fLevel 2, which matches, so the
        // fragment gets secondTask. Level "1" gives 0, which does not match, so it gets firstTask.
        int fLevel = Integer.valueOf(level) - 1;
        if(currentTaskId.equals(""+fLevel)){
            // level following the current one
            fragment = TaskListFragment.newInstance(level, currentTaskId, secondTask, pager);
        }else{
            // other levels
            fragment = TaskListFragment.newInstance(level, currentTaskId, firstTask, pager);
        }

        fragmentCache.put(level, fragment);
        return fragment;
    }

    /**
     * Rebuilds the five tabs in order. Each ParamMap gets a decoded value under one key and a
     * level name under another.
     */
    public final void buildTaskList() {

        taskList = new MediaQueue();

        //1
        ParamMap tab1 = new ParamMap();
        tab1.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        tab1.putString(PairDecoder.decodePair("", ""), ActivityTaskUtils.getLevelName(1));
        taskList.add(tab1);

        //2
        ParamMap tab2 = new ParamMap();
        tab2.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        tab2.putString(PairDecoder.decodePair("", ""), ActivityTaskUtils.getLevelName(2));
        taskList.add(tab2);

        //3
        ParamMap tab3 = new ParamMap();
        tab3.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        tab3.putString(PairDecoder.decodePair("", ""), ActivityTaskUtils.getLevelName(3));
        taskList.add(tab3);

        //4
        ParamMap tab4 = new ParamMap();
        tab4.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        tab4.putString(PairDecoder.decodePair("", ""), ActivityTaskUtils.getLevelName(4));
        taskList.add(tab4);

        //5
        ParamMap tab5 = new ParamMap();
        tab5.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        tab5.putString(PairDecoder.decodePair("", ""), ActivityTaskUtils.getLevelName(5));
        taskList.add(tab5);

        // Null tabs are skipped. If no tab's level matches currentTaskId, currentIndex keeps its
        // previous value, which is 0 on the first run.
        for(int i = 0; i < taskList.size(); i++){
            ParamMap tab = taskList.getItem(i);
            if(tab == null){
                continue;
            }

            String level = tab.getString(PairDecoder.decodePair("", ""));
            if(level.equals(currentTaskId)){
                currentIndex = i;
                break;
            }
        }
    }

    public final void setupViewPager(){

        buildTaskList();

        //默认所有item平分
        tabsView.setOnIsAverageWeight(true);

        // A fresh cache stops fragments from an earlier setup from being handed to the new
        // adapter.
        fragmentCache = new HashMap<>();

        // The current level's fragment is created before the adapter exists, so currentFragment is
        // set before any page is requested.
        currentFragment = fragmentFor(currentTaskId, true);
        fragmentCache.put(currentTaskId, currentFragment);

        // With one tab or fewer the tab strip is hidden. The list built above always has five, so
        // the strip is shown.
        if(taskList.size() <= 1){
            tabsView.setVisibility(View.GONE);
        }else{
            tabsView.setVisibility(View.VISIBLE);
        }

        // The adapter's model name is passed to fragmentFor as the level, so it must be numeric
        // and match the cache keys.
        tabAdapter = new TabPagerAdapter(childFragmentManager, taskList, new TabPagerAdapter.PageFactory() {
            @Override
            public BaseFragment create(String modelName, int modelIndex) {
                return fragmentFor(modelName, false);
            }
        });

        pager.setAdapter(tabAdapter);

        tabsView.setCurrentPosition(currentIndex);
        tabsView.setViewPager(pager);
        // With five tabs the limit is 5, so every page, and its cached fragment, stays alive.
        pager.setOffscreenPageLimit(taskList.size()); //不懒加载

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageSelected(int page) {
                // 禁止手动向左滑动
                if(page <= currentIndex){
                    pager.setScrollble(false);
                }else{
                    pager.setScrollble(true);
                }
                // The range check guards getItem against a page index outside the tab list.
                if(page >= 0 && page < taskList.size()){
                    ParamMap tab = taskList.getItem(page);
                    String level = tab.getString(PairDecoder.decodePair("", ""));
                    currentFragment = fragmentFor(level, false);
                }
                tabsView.highlightTab(page);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

                pager.notifyPageScrolled(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tab for the pager's item right now is highlighted at once, before the delayed jump
        // below runs.
        tabsView.highlightTab(pager.getCurrentItem());

        // The jump to currentIndex is posted to the pager with a 100 ms delay, so it runs after
        // this method has finished.
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // jump to the current level's page
                pager.setCurrentItem(currentIndex);
            }
        }, 100);
    }

    public TextView levelTitleView;

    public void selectPage(int index) {
        pager.setCurrentItem(index);
    }

    /**
     * The dialog is kept in loadingDialog7 so onDestroy can close it. The int level becomes a
     * string key, for example 3 becomes "3".
     */
    public void loadTasks(final int level, final MediaQueue combinedTasks, final MediaQueue prevTasks) {

        loadingDialog7 = new LevelUpdateDialog(getContext(), level);
        loadingDialog7.setClickListener(new DialogClickListener() {

            @Override
            public void onClick(int position) {
            }
        });
        loadingDialog7.show();

        applyTasks("" + level, combinedTasks, prevTasks);
    }

    /**
     * Requires taskList, tabsView and pager from setupViewPager. The state fields are updated
     * first, so any fragment fragmentFor still has to create receives the new queues.
     */
    public final void applyTasks(String level, MediaQueue combinedTasks, MediaQueue prevTasks) {

        currentTaskId = level;
        firstTask = combinedTasks;
        secondTask = prevTasks;

        // 当前level对应的Tab
        for(int i = 0; i < taskList.size(); i++){
            ParamMap tab = taskList.getItem(i);
            if(tab == null){
                continue;
            }

            String tabLevel = tab.getString(PairDecoder.decodePair("", ""));
            if(tabLevel.equals(currentTaskId)){
                currentIndex = i;
                break;
            }
        }

        // The strip position is set before selectPage, so the tab and the page move to the same
        // index.
        tabsView.setCurrentPosition(currentIndex);

        // 跳去当前level
        selectPage(currentIndex);

        // 当前level
        TaskListFragment levelFragment = fragmentFor("" + currentTaskId, false);
        // The current level's fragment, cached or newly created, gets firstTask.
        if(levelFragment != null){
            levelFragment.updateTasks(level, firstTask);
        }

        // 下一个level
        TaskListFragment nextFragment = fragmentFor("" + (currentIndex + 2), false);
        if(nextFragment != null){
            nextFragment.updateTasks(level, secondTask);
        }


    }
}
