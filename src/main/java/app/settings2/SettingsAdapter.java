/*
 * Backs an ExpandableListView of settings, where each group is a ParamMap row in groups and its
 * children are the MediaQueue at the same index in childLists. getChildType reads a decoded type
 * key from each child row and maps it to row kinds 1 to 6. getChildView uses that kind twice: once
 * to pick the layout and holder when inflating, and again to bind the row's fields. Group headers
 * are either a logo and version header (type 1) or a titled section (type 2). Switch changes,
 * text-span taps and row clicks all go to the shared SettingsController, and row clicks reach it
 * only after bindListView has been called.
 */
package app.settings2;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.core.R;
import com.base.common.BuildConfig_;
import com.base.common.GTConfig;

import java.util.ArrayList;

import app.MainApplication;
import app.config2.AppConfig;
import app.base.BaseFragment;
import sdk.bridge.SdkBridge;
import app.settings3.SettingsController;
import app.crypto.PairDecoder;
import app.logger.AppLogger;
import app.params.ParamMap;
import app.queue.MediaQueue;
import theme.ThemeColorManager;
import examination.male.matter.language.ObserverShrug;
import guy.area.service.flow.AtmosphereFabric;
import app.order6.DateUtils;

public class SettingsAdapter extends BaseExpandableListAdapter {

    /**
     * Tag passed to AppLogger when child and group views are built.
     */
    public String logTag = PairDecoder.decodePair("", "");
    /**
     * One ParamMap per group; getGroup reads a decoded key from each entry to get the group's
     * label.
     */
    public MediaQueue groups = new MediaQueue();
    /**
     * Parallel to groups: index i holds the children of group i. getChildrenCount indexes it
     * without a bounds check, so it must hold at least as many entries as groups.
     */
    public ArrayList<MediaQueue> childLists = new ArrayList<MediaQueue>();
    /**
     * Set by bindListView and null until then.
     */
    public ExpandableListView listView;
    /**
     * Receives switch changes, clickable-span taps and row selections from this adapter.
     */
    public SettingsController clickHandler;
    public BaseFragment helper;
    public int themeColor = 0;
    public FragmentActivity activity;

    /**
     * The caller's child lists are added into this adapter's own ArrayList with addAll, so later
     * adds or removes on the caller's list do not change it. The MediaQueue objects inside are
     * still the same instances.
     */
    public SettingsAdapter(MediaQueue groups, ArrayList<MediaQueue> childLists, 
                           FragmentActivity activity, BaseFragment fragment, SettingsController clickHandler) {
        this.groups.merge(groups);
        this.childLists.addAll(childLists);
        this.activity = activity;
        this.clickHandler = clickHandler;
        this.helper = fragment;
        this.themeColor = AppConfig.getPortNumber();
    }

    /**
     * Returns null when either index is out of range. The group index is checked against the size
     * of groups, not childLists.
     */
    @Override
    public ParamMap getChild(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            MediaQueue group = childLists.get(groupPosition);
            if (childPosition >= 0 && childPosition < getChildrenCount(groupPosition)) {
                return group.getItem(childPosition);
            }
        }
        return null;
    }

    /**
     * The id is only the position within the group, so the first child of every group has id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * getChildType returns values 1 to 6, all below this count. View recycling needs every type to
     * fall in 0 to count-1; type 0 is never produced.
     */
    @Override
    public int getChildTypeCount() {
        return 7;
    }

    /**
     * Compares the row's decoded type string against five decoded constants in order, and the
     * first match decides the type. Any other value falls through to 6, the plain arrow row.
     * Positions must be in range, because the result of getChild is used here without a null
     * check.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        ParamMap currentChild = getChild(groupPosition, childPosition);
        String type = currentChild.getString(PairDecoder.decodePair("", ""));

        if (type.equals(PairDecoder.decodePair("", ""))) {
            return 1;
        } else if (type.equals(PairDecoder.decodePair("", ""))) {
            return 2;
        } else if (type.equals(PairDecoder.decodePair("", ""))) {
            return 3;
        } else if (type.equals(PairDecoder.decodePair("", ""))) {
            return 4;
        } else if (type.equals(PairDecoder.decodePair("", ""))) {
            return 5;
        }

        return 6;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                          View convertView, ViewGroup parent) {

        // The type is worked out once so that inflation and binding agree; the casts below rely on
        // the recycled view having been built for the same type.
        int type = getChildType(groupPosition, childPosition);

        AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + type +
                PairDecoder.decodePair("", "") + isLastChild);

        // A view is inflated only when nothing is recycled. The holder stored as its tag caches
        // the findViewById lookups, so later binds reuse them.
        if(convertView == null){
            LayoutInflater inflater = this.activity.getLayoutInflater();

            if(type == 1){
                convertView = inflater.inflate(R.layout.list_item_setting_center, parent, false);
                CenterHolder holder = new CenterHolder(convertView);
                convertView.setTag(holder);
            }else if(type == 2){
                convertView = inflater.inflate(R.layout.list_item_setting_switch, parent, false);
                SwitchHolder holder = new SwitchHolder(convertView);
                convertView.setTag(holder);
            }else if(type == 3){
                convertView = inflater.inflate(R.layout.list_item_setting_check, parent, false);
                CheckHolder holder = new CheckHolder(convertView);
                convertView.setTag(holder);
            }else if(type == 4){
                convertView = inflater.inflate(R.layout.list_item_setting_custom, parent, false);
                ClickableTextHolder holder = new ClickableTextHolder(convertView);
                convertView.setTag(holder);
            }else if(type == 5){
                convertView = inflater.inflate(R.layout.list_item_setting_arraw_new, parent, false);
                ArrowNewHolder holder = new ArrowNewHolder(convertView);
                convertView.setTag(holder);
            }else{
                convertView = inflater.inflate(R.layout.list_item_setting_arraw, parent, false);
                ArrowHolder holder = new ArrowHolder(convertView);
                convertView.setTag(holder);
            }
        }

        // Binding runs for both new and recycled views, so every branch has to set each field it
        // uses rather than rely on what was there before.
        ParamMap data = this.getChild(groupPosition, childPosition);
        if (data != null) {
            // Rows whose identifier matches the decoded constant show the main title. All others
            // show secondTitle and hide the main title.
            if(type == 1){
                CenterHolder holder = (CenterHolder) convertView.getTag();
                String identifier = data.getString(PairDecoder.decodePair("", ""));
                if(identifier.equals(PairDecoder.decodePair("", ""))){
                    holder.title.setText(data.getString(PairDecoder.decodePair("", "")));
                    holder.secondTitle.setVisibility(View.VISIBLE);
                    holder.secondTitle.setVisibility(View.GONE);
                }else{
                    holder.secondTitle.setText(data.getString(PairDecoder.decodePair("", "")));
                    holder.secondTitle.setVisibility(View.VISIBLE);
                    holder.title.setVisibility(View.GONE);
                }
            }else if(type == 2){
                // With an empty summary, only the single title line is used and the two-line
                // container is hidden. Otherwise the container shows the main title above the
                // summary.
                SwitchHolder holder = (SwitchHolder) convertView.getTag();
                String summary = data.getString(PairDecoder.decodePair("", ""));
                if (TextUtils.isEmpty(summary)) {
                    holder.titleContainer.setVisibility(View.GONE);
                    holder.title.setText(data.getString(PairDecoder.decodePair("", "")));
                } else {
                    holder.titleContainer.setVisibility(View.VISIBLE);
                    holder.mainTitle.setText(data.getString(PairDecoder.decodePair("", "")));
                    holder.subTitle.setText(summary);
                }
                // The divider is hidden under the last child of a group and shown otherwise.
                holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
                // This runs before the new listener is attached, so on a recycled row it fires the
                // listener left over from the earlier binding.
                holder.checkBox.setChecked(data.getBoolean(PairDecoder.decodePair("", "")));
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (data == null) {
                            return;
                        }

                        // Both setChecked during binding and user taps trigger this callback. The
                        // isPressed check lets only real touches write the setting, so rebinding
                        // or scrolling a row never changes stored values.
                        if (!buttonView.isPressed()) {
                            return;
                        }

                        // The new state is passed as the string "true" or "false", under the
                        // setting key read from the row.
                        if(isChecked){
                            clickHandler.applySettingValue(activity, data.getString(PairDecoder.decodePair("", "")), String.valueOf(true));
                        }else{
                            clickHandler.applySettingValue(activity, data.getString(PairDecoder.decodePair("", "")), String.valueOf(false));
                        }
                    }

                });
            }else if(type == 3){
                // The check icon's state comes from updateCheckIcon, which compares the row
                // identifier with the current config.
                CheckHolder holder = (CheckHolder) convertView.getTag();
                String title = data.getString(PairDecoder.decodePair("", ""));
                holder.title.setText(title);
                updateCheckIcon(data.getString(PairDecoder.decodePair("", "")), title, holder.checkIcon);
            }else if(type == 4){
                // LinkMovementMethod is what lets the ClickableSpans built by buildSpannable
                // receive taps. The highlight color tints a span while it is pressed.
                ClickableTextHolder holder = (ClickableTextHolder) convertView.getTag();
                holder.title.setText(data.getString(PairDecoder.decodePair("", "")));
                holder.value.setMovementMethod(LinkMovementMethod.getInstance());
                holder.value.setText(ClickableTextHolder.spannableOf(holder, data));
                holder.value.setHighlightColor(ThemeColorManager.getInstance().colorD);
                holder.value.setTag(data);
            }else if(type == 5){
                // The tip label is shown only when the row has non-empty tip text, and hidden
                // otherwise so a recycled row does not keep an old tip.
                ArrowNewHolder holder = (ArrowNewHolder) convertView.getTag();
                holder.title.setText(data.getString(PairDecoder.decodePair("", "")));
                bindValueView(data.getString(PairDecoder.decodePair("", "")), holder.value);
                String tipText = data.getString(PairDecoder.decodePair("", ""));
                if (!TextUtils.isEmpty(tipText)) {
                    holder.newTips.setVisibility(View.VISIBLE);
                    holder.newTips.setText(tipText);
                } else {
                    holder.newTips.setVisibility(View.GONE);
                }
            }else{
                // Default arrow row, used for type 6 and for any type string that matched none of
                // the constants.
                ArrowHolder holder = (ArrowHolder) convertView.getTag();
                holder.title.setText(data.getString(PairDecoder.decodePair("", "")));
                holder.value.setText(data.getString(PairDecoder.decodePair("", "")));
                holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
                String identifier = data.getString(PairDecoder.decodePair("", ""));
                // Only the row with this identifier can show the tip, and only while GTConfig
                // reports hasNewVersion. Every other path sets GONE, which clears a tip left over
                // on a recycled view.
                if(identifier.equals(PairDecoder.decodePair("", ""))){
                    if (GTConfig.instance().hasNewVersion) {
                        holder.newTips.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.newTips.setVisibility(View.GONE);
                    }
                }
                else{
                    holder.newTips.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * There is no range check here; a group index beyond childLists throws
     * IndexOutOfBoundsException.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childLists.get(groupPosition).size();
    }

    /**
     * getGroupType returns only 1 or 2, both below this count.
     */
    @Override
    public int getGroupTypeCount() {
        return 3;
    }

    /**
     * A group whose key equals the decoded constant is the logo header (1); every other group is a
     * plain section (2).
     */
    @Override
    public int getGroupType(int groupPosition){
        String sortID = this.getGroup(groupPosition);
        if(sortID.equals(PairDecoder.decodePair("", ""))){
            return 1;
        }
        return 2;
    };

    /**
     * Reads the decoded label key from the group row. An out-of-range index gives an empty string
     * instead of throwing.
     */
    @Override
    public String getGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            return groups.getItem(groupPosition).getString(PairDecoder.decodePair("", ""));
        }
        return "";
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The layout is chosen by group type only when inflating. Both layouts share GroupHolder,
        // and exactly one branch runs because getGroupType returns only 1 or 2.
        if(convertView == null){
            LayoutInflater inflater = this.activity.getLayoutInflater();
            GroupHolder holder = null;
            AppLogger.logInfo(logTag, PairDecoder.decodePair("", "") + getGroupType(groupPosition));
            if (getGroupType(groupPosition) == 1) {
                convertView = inflater.inflate(R.layout.list_item_setting_logo, parent, false);
                holder = new GroupHolder(convertView);
            } else if(getGroupType(groupPosition) == 2){
                convertView = inflater.inflate(R.layout.list_item_setting_group, parent, false);
                holder = new GroupHolder(convertView);
            }
            convertView.setTag(holder);
        }
        GroupHolder holder = (GroupHolder)convertView.getTag();
        String groupTxt = getGroup(groupPosition);
        // The logo header shows the app version string. The logo image is replaced only when
        // mSystemSettingConfig is present; otherwise the layout's own image stays.
        if (getGroupType(groupPosition) == 1) {
            // 设置版本号
            holder.title.setText(MainApplication.getAppString(R.string.about_version, BuildConfig_.getVersionName()));
            if (MainApplication.getApp().mSystemSettingConfig != null) {
                // 替换应用LOGO
                holder.logo.setImageResource(MainApplication.getApp().mSystemSettingConfig.getAppIconResId());
            }
        } else if (getGroupType(groupPosition) == 2) {
            if (groupTxt != null) {
                holder.title.setText(groupTxt);
            }
            // The first group's title is always hidden and all others are shown. Visibility is set
            // both ways because header views are recycled.
            if (groupPosition == 0) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Every child is selectable, so the OnChildClickListener set in bindListView receives every
     * row tap.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Holds the two alternative title views; getChildView shows one of them depending on the row
     * identifier.
     */
    public class CenterHolder {
        public TextView title;
        public TextView secondTitle;

        public CenterHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_title);
            secondTitle = (TextView) view.findViewById(R.id.item_title2);

        }
    }

    /**
     * Holder for the default arrow row. A field is null when the inflated layout has no view with
     * that id.
     */
    public class ArrowHolder {
        public TextView title;
        public TextView newTips;
        public AtmosphereFabric value;
        public View divider;

        public ArrowHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_title);
            newTips = (TextView) view.findViewById(R.id.new_tips);
            value = (AtmosphereFabric) view.findViewById(R.id.item_value);
            divider = view.findViewById(R.id.divider);
        }
    }

    public class ArrowNewHolder {
        public TextView title;
        public TextView newTips;
        public AtmosphereFabric value;

        public ArrowNewHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_title);
            newTips = (TextView) view.findViewById(R.id.new_tips);
            value = (AtmosphereFabric) view.findViewById(R.id.item_value);
        }
    }

    /**
     * The single title and the two-line container are alternatives; getChildView shows one or the
     * other depending on whether the summary is empty.
     */
    public class SwitchHolder {
        public TextView title;
        public CheckBox checkBox;
        public ViewGroup titleContainer;
        public TextView mainTitle;
        public TextView subTitle;
        public View divider;

        public SwitchHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_title);
            checkBox = (CheckBox) view.findViewById(R.id.item_value);
            titleContainer = (ViewGroup) view.findViewById(R.id.item_title_container);
            mainTitle = (TextView) view.findViewById(R.id.item_title_main);
            subTitle = (TextView) view.findViewById(R.id.item_title_sub);
            divider = view.findViewById(R.id.view_divider);
        }
    }

    public class CheckHolder {
        public TextView title;
        public ObserverShrug checkIcon;
        public View divider;
        public CheckHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_title);
            checkIcon = (ObserverShrug) view.findViewById(R.id.item_value);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Shared by both group layouts. logo is looked up in each, but it is only used for the type 1
     * header.
     */
    public class GroupHolder {
        public TextView title;
        public ImageView logo;

        public GroupHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_title);
            logo = (ImageView) view.findViewById(R.id.about_us_logo);
        }
    }

    /**
     * A non-static inner class, so its spans can reach the adapter's clickHandler and activity.
     */
    public class ClickableTextHolder {
        public TextView title;
        public AtmosphereFabric value;

        public ClickableTextHolder(View view) {
            title = (TextView) view.findViewById(R.id.item_title);
            value = (AtmosphereFabric) view.findViewById(R.id.item_value);
        }

        /**
         * Static entry point used by getChildView; it simply delegates to the given holder.
         */
        public static SpannableString spannableOf(ClickableTextHolder holder, final ParamMap param) {
            return holder.buildSpannable(param);
        }

        /**
         * Reads a config key from the row and looks up its text in app.config.AppConfig's
         * configJson; optString gives an empty string when the key is missing. Text containing the
         * separator is split into parts, and every separator is turned into a newline for display.
         */
        public final SpannableString buildSpannable(final ParamMap param) {
            try {
                String appConfigKey = param.getString(PairDecoder.decodePair("", ""));
                String raw = app.config.AppConfig.getInstance().configJson.optString(appConfigKey);
                String[] parts;
                if (raw.contains(PairDecoder.decodePair("", ""))) {
                    parts = raw.split(PairDecoder.decodePair("", ""));
                    raw = raw.replace(PairDecoder.decodePair("", ""), "\n");
                } else {
                    parts = new String[]{raw};
                }
                SpannableString span = new SpannableString(raw);
                int pos = 0;
                // 每一段文字单独设置可点击
                for (int p = 0; p < parts.length; p++) {
                    int next = pos + parts[p].length();
                    span.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Every span is drawn in the theme's colorL without an underline.
                            ds.setColor(ThemeColorManager.getInstance().colorL);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            // Whichever part is tapped, the handler gets the whole row's data.
                            clickHandler.handleLoginAction(activity, param);
                        }
                    }, pos, next, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pos = next + 1;
                }
                return span;
            } catch (Exception ex) {
                return new SpannableString("");
            }
        }
    }

    /**
     * Has to be called once the list exists; until then row taps never reach clickHandler. The
     * type argument is passed through unchanged to onItemSelected.
     */
    public void bindListView(ExpandableListView listView, final String type) {
        this.listView = listView;
        this.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // When checkClickInterval returns true, the tap is consumed and nothing else
                // happens.
                if(DateUtils.checkClickInterval()){
                    return true;
                }

                ParamMap data = SettingsAdapter.this.getChild(groupPosition, childPosition);
                if (data == null) {
                    return true;
                }

                // Returning false after handling the tap leaves the list's default click handling
                // in place.
                clickHandler.onItemSelected(activity, data, type);

                String identifier = data.getString(PairDecoder.decodePair("", ""));
                // Only rows with this identifier rebuild all visible rows after the handler runs,
                // so states such as check icons update straight away.
                if(identifier.equals(PairDecoder.decodePair("", ""))){
                    notifyDataSetChanged();
                }

                return false;
            }

        });
    }

    public final void bindValueView(String identifier, AtmosphereFabric valueView) {
        if (TextUtils.isEmpty(identifier)) return;
    }

    /**
     * The first identifier that matches decides the icon. Three identifiers compare the current
     * language, two compare the color config, and two read the same-keyed boolean setting (default
     * true): one shows the mark when it is true, the other when it is false. After those, the
     * identifier is compared with SdkBridge's status as a string. Every unselected path passes 0
     * explicitly, so a recycled view never keeps an old mark.
     */
    public final void updateCheckIcon(String identifier, String title, ObserverShrug valueView) {
        if (identifier.equals(PairDecoder.decodePair("", ""))) {
            if (GTConfig.instance().getLanguage().equals(PairDecoder.decodePair("", ""))) {
                valueView.setImageResource(R.mipmap.theme_select2);
            } else {
                valueView.setImageResource(0);
            }
        } else if (identifier.equals(PairDecoder.decodePair("", ""))) {
            if (GTConfig.instance().getLanguage().equals(PairDecoder.decodePair("", ""))) {
                valueView.setImageResource(R.mipmap.theme_select2);
            } else {
                valueView.setImageResource(0);
            }
        } else if (identifier.equals(PairDecoder.decodePair("", ""))) {
            if (GTConfig.instance().getLanguage().equals(PairDecoder.decodePair("", ""))) {
                valueView.setImageResource(R.mipmap.theme_select2);
            } else {
                valueView.setImageResource(0);
            }
        } else if (identifier.equals(PairDecoder.decodePair("", ""))) {
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                valueView.setImageResource(R.mipmap.theme_select2);
            } else {
                valueView.setImageResource(0);
            }
        } else if (identifier.equals(PairDecoder.decodePair("", ""))) {
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                valueView.setImageResource(R.mipmap.theme_select2);
            } else {
                valueView.setImageResource(0);
            }
        } else if (identifier.equals(PairDecoder.decodePair("", ""))) {
            if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true)) {
                valueView.setImageResource(R.mipmap.theme_select2);
            } else {
                valueView.setImageResource(0);
            }
        } else if (identifier.equals(PairDecoder.decodePair("", ""))) {
            if (!GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true)) {
                valueView.setImageResource(R.mipmap.theme_select2);
            } else {
                valueView.setImageResource(0);
            }
        } else if (identifier.equals("" + SdkBridge.getInstance().getStatus())) {
            valueView.setImageResource(R.mipmap.theme_select2);
        } else {
            valueView.setImageResource(0);
        }
    }

}
