/*
 * Bottom tab bar built entirely in code: four equal-width text tabs, one per TITLES entry, each
 * with an icon on top. A tab click reports its index and its ParamMap to the listener but does not
 * select the tab itself. Selection and icon variants change only through setters that call
 * refresh, which restyles every tab. The host must therefore call setSelectPositon or
 * setCurrentTag to move the highlight.
 */
package visit.center.lifestyle.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.crypto.PairDecoder;
import app.params.ParamMap;
import hyh.ph.bn.R;
import ui.listener.AccountSelectListener;

/**
 * 主页底部的标签栏: 每个主菜单项一个标签, 点击把位置与标签项 (其中存有标签名) 交给回调, 选中的标签高亮.
 * 各标签的图标序号与社区开关由主页设入并保存
 */
public class LatterPowder extends LinearLayout {

    public static final int[] TITLES = {R.string.main_menu_item_quote, R.string.main_menu_item_chart,
            R.string.main_menu_item_new, R.string.main_menu_item_my};
    // each tab's icons by setPositionIcon's index (the first tab's second one while the home page is scrolled up)
    public static final int[][] ICONS = {{R.drawable.main_tab0, R.drawable.main_tab0_top}, {R.drawable.main_tab1},
            {R.drawable.main_tab2}, {R.drawable.main_tab3}};
    public static final int[][] SELECTED_ICONS = {{R.drawable.main_tab0_selected, R.drawable.main_tab0_top_selected},
            {R.drawable.main_tab1_selected}, {R.drawable.main_tab2_selected}, {R.drawable.main_tab3_selected}};

    public List<ParamMap> items = new ArrayList<>();
    public List<TextView> tabViews = new ArrayList<>();
    /**
     * Each tab's index into ICONS and SELECTED_ICONS. Tabs 1 to 3 have one icon each, so only 0 is
     * valid for them; tab 0 takes 0 or 1.
     */
    public int[] iconPositions = new int[TITLES.length];
    public int selectPosition = 0;
    public boolean communityFlag = false;
    public AccountSelectListener listener;

    public LatterPowder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.color_e));
        for (int i = 0; i < TITLES.length; i++) {
            ParamMap item = new ParamMap();
            // Every item stores a string under the decoded key, and setCurrentTag later compares
            // against that string.
            item.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            items.add(item);
            // Copied to a final local so that each click listener keeps its own tab index.
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels; for example, 24 px at density 2.0.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAccountSelected(position, items.get(position));
                    }
                }
            });
            // Zero width with weight 1 gives the four tabs equal shares of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tab);
        }
        // Applies the initial state: tab 0 selected, and every tab on icon variant 0.
        refresh();
    }

    public void setRecyclerClickListener(AccountSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTag(String tag) {
        for (int i = 0; i < items.size(); i++) {
            // The first match wins; a tag that matches no item leaves the selection as it was.
            if (items.get(i).getString(PairDecoder.decodePair("", "")).equals(tag)) {
                setSelectPositon(i);
                return;
            }
        }
    }

    public void setSelectPositon(int position) {
        selectPosition = position;
        refresh();
    }

    public void setPositionIcon(int position, int icon) {
        iconPositions[position] = icon;
        refresh();
    }

    public void setCommunityFlag(Boolean flag) {
        communityFlag = flag;
    }

    public void refresh() {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            tab.setSelected(i == selectPosition);
            tab.setTextColor(getResources().getColor(i == selectPosition ? R.color.color_nav_font_p : R.color.color_c));
            // Picks the selected or normal icon set, then the tab's row, then the variant that
            // setPositionIcon chose.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, (i == selectPosition ? SELECTED_ICONS : ICONS)[i][iconPositions[i]], 0, 0);
        }
    }
}
