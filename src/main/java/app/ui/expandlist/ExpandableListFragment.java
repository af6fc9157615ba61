/*
 * Shows a settings screen as an expandable list whose groups are all expanded and cannot be
 * collapsed. newInstance stores orderType and selectedId in the arguments, and onCreate reads them
 * back. initData then picks a SettingsController builder by orderType, falling back to the main
 * settings groups, and binds the result through SettingsAdapter. reloadData reruns initData to
 * rebuild the list.
 */
package app.ui.expandlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import hyh.ph.bn.R;

import injury.perfect.away.DisciplineRapid;

import java.util.ArrayList;

import app.base.BaseFragment;
import app.crypto.PairDecoder;
import app.queue.MediaQueue;
import app.settings2.SettingsAdapter;
import app.settings3.SettingsController;

public class ExpandableListFragment extends BaseFragment {

    public DisciplineRapid listView;

    public String orderType;
    public String selectedId;

    /**
     * The argument keys come from PairDecoder.decodePair, and onCreate reads them with matching
     * calls, so both sides must change together.
     */
    public static ExpandableListFragment newInstance(String orderType, String selectedId) {
        ExpandableListFragment toolFragment = new ExpandableListFragment();
        Bundle args = new Bundle();
        args.putString(PairDecoder.decodePair("", ""), orderType);
        args.putString(PairDecoder.decodePair("", ""), selectedId);
        toolFragment.setArguments(args);
        return toolFragment;
    }

    @Override
    public void initView() {
        listView = (DisciplineRapid) rootView.findViewById(R.id.list_view);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Returning true consumes the click, so a group never collapses.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 不可隐藏
                return true;
            }
        });
    }

    @Override
    public void initData() {

        SettingsController dataManager = new SettingsController();

        // The chosen builder fills groups in place and returns the child lists that are handed to
        // SettingsAdapter together with it.
        MediaQueue groups = new MediaQueue();

        ArrayList<MediaQueue> childs;
        if (orderType.equals(PairDecoder.decodePair("", ""))) {
            childs = dataManager.buildLanguageGroups(groups);
        } else if (orderType.equals(PairDecoder.decodePair("", ""))) {
            childs = dataManager.buildTimeZoneGroups(groups);
        } else if (orderType.equals(PairDecoder.decodePair("", ""))) {
            childs = dataManager.buildThemeColorGroups(groups);
        } else if (orderType.equals(PairDecoder.decodePair("", ""))) {
            childs = dataManager.buildSoundGroups(groups);
        } else if (orderType.equals(PairDecoder.decodePair("", ""))) {
            childs = dataManager.buildAppInfoGroups(groups);
        } else if (orderType.equals(PairDecoder.decodePair("", ""))) {
            childs = dataManager.buildStopGroups(groups);
        } else {
            // Any orderType not matched above gets the main settings groups.
            childs = dataManager.buildMainSettingGroups(groups);
        }

        SettingsAdapter adapter = new SettingsAdapter(groups, childs, getActivity(), this, dataManager);
        listView.setAdapter(adapter);

        // Expanding runs after setAdapter, since expandGroup needs the adapter's groups.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
        // selectedId may be null when no arguments were set.
        adapter.bindListView(listView, selectedId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getString(PairDecoder.decodePair("", ""));
            selectedId = getArguments().getString(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_setting;
    }

    public void reloadData() {
        // Exceptions from initData are caught and ignored, so callers never see a failed rebuild.
        try {
            initData();
        } catch (Exception e) {
        }
    }
}
