/*
 * Shows a list of eight grade-dependent menu entries in a RecyclerView and opens a dialog with an
 * entry's details when a row is tapped. buildMenu fills the shared MediaQueue with one ParamMap
 * per entry, choosing one of three sets of icon names and string resources by the sign of grade.
 * getItemCount, getItem and onBindItem read that queue, and bindItem copies an entry's title, icon
 * and text color into a GradeViewHolder. Each row's position is stored as its view tag during
 * binding, so the click listener can look the entry up again and hand it to showDialog. setGrade
 * rebuilds the queue and then calls refreshData so the rows redraw with the new set.
 */
package app.grade;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseRecyclerAdapter;

import app.queue.MediaQueue;
import app.params.ParamMap;
import app.dialog4.CommonFixDialog;
import app.crypto.PairDecoder;
import app.quote.image.AssetBitmapLoader;
import theme.ThemeColorManager;
import app.MainApplication;

import hyh.ph.bn.R;

import injury.mountain.board.lung.ImageNames;

import java.util.List;

/**
 * Rows come from the items queue this adapter builds itself, not from data passed in; the
 * constructor builds that queue before any binding happens.
 */
public class GradeAdapter extends BaseRecyclerAdapter {

    /**
     * Used by showDialog to build the dialog; showDialog does nothing while it is null.
     */
    public Context context;
    /**
     * Queue of ParamMap entries, one per row in display order; buildMenu creates it on first use
     * and resets and refills it on each call.
     */
    public MediaQueue items;
    /**
     * Only the sign matters to buildMenu: below zero, exactly zero and above zero each pick a
     * different entry set.
     */
    public int grade;
    /**
     * Holds the most recently shown dialog; each tap replaces it with a new instance.
     */
    public CommonFixDialog dialog;

    public GradeAdapter(Context activity, RecyclerView recyclerView, int grade) {
        super(activity, recyclerView);
        this.context = activity;
        this.grade = grade;
        // Fills items here so the row count is ready before the RecyclerView first asks for it,
        // with no separate load step.
        buildMenu();
    }

    @Override
    public void release() {

    }

    @Override
    public int getItemCount() {
        // Returns zero instead of failing when no queue exists yet.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_account_grade_view;
    }

    @Override
    public RecyclerView.ViewHolder creatViewHolder(View view, int viewType) {
        // Each holder installs its click listener once, in its own constructor, so rebinding a
        // recycled holder only has to update the view tag.
        GradeViewHolder holder = new GradeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List payloads) {

    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Null for an out-of-range position or an empty slot; the row is then left showing
        // whatever it was last bound with, including its old tag.
        ParamMap map = getItem(position);
        GradeViewHolder vh = (GradeViewHolder) holder;
        if (map != null) {
            // The position is stored on the row view because the click listener in GradeViewHolder
            // reads it back with getTag to find which entry was tapped.
            vh.itemView.setTag(position);
            bindItem(vh, map);
        }
    }

    public ParamMap getItem(int position) {
        // Returns null for negative positions, positions at or past the queue size, and slots
        // holding null, so callers only need a single null check.
        if (position < 0 || position >= items.size() || items == null || items.getItem(position) == null) {
            return null;
        }
        return items.getItem(position);
    }

    /**
     * Declared as an inner, non-static class so its click listener can call the adapter's getItem
     * and showDialog directly.
     */
    public class GradeViewHolder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView title;

        public GradeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);
            // Because holders are recycled, the entry is resolved from the current tag at click
            // time rather than captured when the holder is created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击事件
                    int pos = (int) view.getTag();
                    // A tap on a position with no entry opens nothing.
                    ParamMap param = getItem(pos);
                    if (param != null) {
                        showDialog(param);
                    }
                }
            });
        }
    }

    /**
     * Final, so the constructor can call it without a subclass override running on a partly built
     * object. Each entry stores two icon names, a title and a description resource id, and a
     * boolean, under keys obtained from PairDecoder.decode.
     */
    public final void buildMenu() {
        if (items == null) {
            items = new MediaQueue();
        }
        // Runs before every branch, so a rebuild triggered from setGrade starts from the reset
        // queue.
        items.reset();

        // Below zero, every entry puts a gray icon name first and the matching normal name second,
        // and uses the grade_menu_title_mini strings.
        if (grade < 0){
            // 小于0表示服务等级低
            ParamMap param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_order_open_gray);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_order_open);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_1);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_desc_1);
            // Every entry in all three sets stores true as its boolean value; bindItem reads a
            // boolean to choose colorB over colorH.
            param.putBoolean(PairDecoder.decode("", ""), true);
            // Entries are added in display order, so the first add becomes position 0 and the
            // eighth becomes position 7.
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_week_gray);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_week);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_2);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_desc_2);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_updrade_gray);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_updrade);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_3);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_desc_3);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_hold_level_gray);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_hold_level);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_4);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_desc_4);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_upgrade_coupon_gray);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_upgrade_coupon);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_5);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_desc_5);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_birth_gray);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_birth);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_6);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_desc_6);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_interest_gray);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_interest);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_7);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_desc_7);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_coupon_gray);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_coupon);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_8);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_mini_desc_8);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);


        } else if (grade == 0){
            // 0表示服务等级中
            ParamMap param = new ParamMap();
            // At zero, only the first and seventh entries keep a gray and normal pair; the other
            // six put the normal name twice, and all titles come from the std strings.
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_order_open_gray);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_order_open);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_1);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_desc_1);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_week);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_week);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_2);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_desc_2);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_updrade);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_updrade);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_3);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_desc_3);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_hold_level);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_hold_level);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_4);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_desc_4);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_upgrade_coupon);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_upgrade_coupon);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_5);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_desc_5);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_birth);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_birth);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_6);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_desc_6);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_interest_gray);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_interest);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_7);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_desc_7);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_coupon);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_coupon);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_8);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_std_desc_8);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

        } else {
            // 大于0表示服务等级高
            ParamMap param = new ParamMap();
            // Above zero, every entry puts the normal icon name twice and uses the vip strings, so
            // no row in this set refers to a gray icon.
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_order_open);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_order_open);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_1);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_desc_1);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_week);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_week);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_2);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_desc_2);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_updrade);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_updrade);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_3);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_desc_3);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_hold_level);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_hold_level);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_4);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_desc_4);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_upgrade_coupon);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_upgrade_coupon);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_5);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_desc_5);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_birth);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_birth);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_6);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_desc_6);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_interest);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_interest);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_7);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_desc_7);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);

            param = new ParamMap();
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_coupon);
            param.putString(PairDecoder.decode("", ""), ImageNames.lk_grade_coupon);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_8);
            param.putInt(PairDecoder.decode("", ""), R.string.grade_menu_title_vip_desc_8);
            param.putBoolean(PairDecoder.decode("", ""), true);
            items.add(param);
        }

    }

    /**
     * Order matters here: buildMenu must refill items before refreshData, so the redraw reads the
     * new set rather than the old one.
     */
    public void setGrade(int grade){
        this.grade = grade;
        buildMenu();
        refreshData();
    }

    /**
     * 显示子选项的弹窗
     */
    public final void showDialog(ParamMap param){
        // Without a context, no dialog is created and the dialog field keeps its previous value.
        if (context != null) {
            // Both strings are looked up through MainApplication.getAppString from int resource
            // ids stored in the entry by buildMenu.
            String content = MainApplication.getAppString(param.getInt(PairDecoder.decode("", "")));
            String title = MainApplication.getAppString(param.getInt(PairDecoder.decode("", "")));
            // Passes one stored icon name, the two strings and the dialog_common_know layout; a
            // new dialog is built on every tap instead of reusing the field.
            dialog = new CommonFixDialog(context, param.getString(PairDecoder.decode("", "")), title, content, R.layout.dialog_common_know);
            dialog.show();
        }
    }

    /**
     * Called from onBindItem only after the entry has been checked to be non-null.
     */
    public final void bindItem(GradeViewHolder holder, ParamMap param) {
        int title = param.getInt(PairDecoder.decode("", ""));
        holder.title.setText(MainApplication.getAppString(title));
        String iconName = param.getString(PairDecoder.decode("", ""));
        // The bitmap is loaded through AssetBitmapLoader with the application object rather than
        // the adapter's context. It is loaded again on every bind, so a row that scrolls back into
        // view reloads its icon.
        holder.icon.setImageBitmap(AssetBitmapLoader.loadBitmap(MainApplication.getApp(), iconName));
        boolean canCheck = param.getBoolean(PairDecoder.decode("", ""));
        // True selects colorB and false selects colorH from the shared ThemeColorManager instance;
        // the color is read at bind time, so a theme change appears on the next rebind.
        if (canCheck) {
            holder.title.setTextColor(ThemeColorManager.getInstance().colorB);
        } else {
            holder.title.setTextColor(ThemeColorManager.getInstance().colorH);
        }
    }

}
