/*
 * Binds a RecyclerView list of chat rooms held in a MediaQueue. Each row shows the room's title,
 * member count, start time, cover image and status badge, plus a line of clickable product titles
 * looked up in ProductManager. A full bind runs onBindItem, then bindItemViews, then bindTitles.
 * refreshItemsFor instead calls notifyItemChanged with the room as payload, so
 * onBindViewHolderPayload redraws only the product titles. The updating flag is raised during
 * either bind so refreshItemsFor skips its pass while a bind runs. Row clicks check the network,
 * refresh interval and account type before opening the room, a warning, a switch-account prompt or
 * login.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.bumptech.glide.Glide;
import com.libs.base.AppActivities;

import adapter.BaseRecyclerAdapter;
import app.MainApplication;
import app.dialog4.CommonFixDialog;
import app.params.ParamMap;
import app.queue.MediaQueue;
import app.product.ProductManager;
import app.crypto.PairDecoder;
import app.order6.DateUtils;
import app.ui.DialogClickListener;
import timeutil.TimeFormatter;
import theme.ThemeColorManager;
import image.round.RoundedCornerTransformation;
import account.NetworkUtils;
import dialog.DialogUtil;
import cache.ActivityCache;
import app.json.JsonUtils;
import injury.transform.instrument.mass.BaseActivity;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends the shared recycler adapter, which supplies the activity and spanBuilder fields used
 * below.
 */
public class ChatListAdapter extends BaseRecyclerAdapter
{
    public Context context;
    /**
     * True only while onBindItem or onBindViewHolderPayload is running; refreshItemsFor reads it
     * so it does not issue change notifications in the middle of a bind.
     */
    public boolean updating = false;
    /**
     * Backing list of room ParamMaps; addItems and replaceItems both merge into this same instance
     * rather than assigning a new one.
     */
    public MediaQueue items = new MediaQueue();
    
    /**
     * Built lazily by showTipsDialog on first need and then reused for every later warning.
     */
    public CommonFixDialog tipsDialog;
    
    public ChatListAdapter(Activity act, RecyclerView listView)
    {
        super(act, listView);
        this.context = act;
    }
    
    @Override
    public int getItemLayoutId()
    {
        return R.layout.list_item_chat_view;
    }
    
    @Override
    public RecyclerView.ViewHolder createViewHolder(View v, int viewType)
    {
        return new ChatViewHolder(v);
    }
    
    @Override
    public void onDataRefresh()
    {
    }
    
    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id follows the slot, not the room, when items are
        // inserted or removed.
        return position;
    }
    
    @Override
    public int getItemCount()
    {
        // A null list counts as empty, giving zero rows.
        int cnt = 0;
        if (items != null)
        {
            cnt = items.size();
        }
        return cnt;
    }
    
    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position)
    {
        ParamMap data = getItem(position);
        // Raised before any view is touched so that a refreshItemsFor call made during binding is
        // ignored.
        updating = true;
        if (data != null)
        {
            // ChatViewHolder.onItemClick reads this position tag to find the clicked room, so it
            // must be rewritten on every bind as holders are recycled.
            holder.itemView.setTag(position);
            holder.itemView.setTag(R.id.title_view, holder);
            bindItemViews(holder, position);
        }
        updating = false;
    }
    
    /**
     * 局部刷新通过这个方法来实现刷新
     */
    @Override
    public void onBindViewHolderPayload(RecyclerView.ViewHolder holder, List payloads)
    {
        updating = true;
        
        // The payload is the room ParamMap that refreshItemsFor passes to notifyItemChanged. Only
        // the first payload is used, and only the product-title line is rebuilt; image, time and
        // status stay as they were.
        ParamMap item = (ParamMap)payloads.get(0);
        if (item != null)
        {
            bindTitles(holder, item);
        }
        
        updating = false;
    }
    
    public void addItems(MediaQueue items)
    {
        // Appends the new rooms after the existing ones, then redraws the whole list.
        this.items.merge(items);
        notifyDataSetChanged();
    }
    
    public void replaceItems(MediaQueue items)
    {
        // Empties the list before merging, so the adapter ends up holding only the given rooms.
        this.items.reset();
        this.items.merge(items);
        notifyDataSetChanged();
    }
    
    public ParamMap getItem(int position)
    {
        if (items != null)
        {
            // Positions outside 0..size-1 return null, which every caller checks before binding.
            if (position >= 0 && position < items.size())
            {
                return items.getItem(position);
            }
        }
        return null;
    }
    
    /**
     * 提取出直播间里面的ID，可以使用这个ID来获取当前产品
     *
     * @return 所有品种ID
     */
    public ArrayList<Integer> collectTargetIds()
    {
        ArrayList<Integer> idList = new ArrayList<>();
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                ParamMap item = items.getItem(i);
                if (item != null)
                {
                    // The room field holding a JSON array of product keys; an empty or non-JSON
                    // value adds no ids.
                    String title = item.getString(PairDecoder.decodePair("", ""));
                    if (!TextUtils.isEmpty(title) && JsonUtils.isJson(title))
                    {
                        try
                        {
                            JSONArray jsonArray = new JSONArray(title);
                            for (int index = 0; index < jsonArray.length(); index++)
                            {
                                String proKey = jsonArray.optString(index);
                                // Keys unknown to ProductManager are skipped. A product listed in
                                // several rooms is added once per room, since the list is not
                                // de-duplicated.
                                ParamMap proItem = ProductManager.getInstance().getItemByKey(proKey);
                                if (proItem != null)
                                {
                                    idList.add(proItem.getInt(PairDecoder.decodePair("", "")));
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            
                        }
                    }
                }
                
            }
        }
        
        return idList;
    }
    
    /**
     * 根据品种ID，刷新直播间列表
     *
     * @param param 刷新品种
     */
    public void refreshItemsFor(ParamMap param, int firstPos, int lastPos)
    {
        // Skipped entirely while a bind is in progress.
        if (!updating)
        {
            for (int i = 0; i < items.size(); i++)
            {
                ParamMap item = items.getItem(i);
                if (item != null)
                {
                    String title2 = item.getString(PairDecoder.decodePair("", ""));
                    // Matches by text: the product's int field is turned into a string and
                    // searched for inside the room's raw string, so the id 12 also matches a room
                    // whose string contains 123.
                    if (title2.contains("" + param.getInt(PairDecoder.decodePair("", ""))))
                    {
                        // The notified adapter position is the room index plus one. With firstPos
                        // 1 and lastPos 5, the room at index 2 maps to position 3 and is notified;
                        // index 5 maps to 6 and is skipped.
                        int toPos = i + 1;
                        if (toPos >= firstPos && toPos <= lastPos)
                        {
                            // Passing the room as payload routes the redraw to
                            // onBindViewHolderPayload instead of a full rebind.
                            notifyItemChanged(toPos, item);
                        }
                    }
                }
            }
        }
        
        
    }
    
    public final void bindTitles(RecyclerView.ViewHolder holder, ParamMap data)
    {
        ChatViewHolder tholder = (ChatViewHolder)holder;
        if (data != null)
        {
            String title = data.getString(PairDecoder.decodePair("", ""));
            if (!TextUtils.isEmpty(title) && JsonUtils.isJson(title))
            {
                try
                {
                    JSONArray jsonArray = new JSONArray(title);
                    // spanBuilder is shared by all rows, so it is cleared before this row's
                    // products are appended.
                    spanBuilder.clear();//先清空
                    // With more than one key, every known product is appended in array order. With
                    // one or zero keys, only index 0 is looked up; for an empty array optString(0)
                    // gives an empty key.
                    if (jsonArray.length() > 1)
                    {
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            String proKey = jsonArray.optString(i);
                            ParamMap item = ProductManager.getInstance().getItemByKey(proKey);
                            if (item != null)
                            {
                                bindChartEntry(item);
                            }
                        }
                    }
                    else
                    {
                        ParamMap item = ProductManager.getInstance().getItemByKey(jsonArray.optString(0));
                        if (item != null)
                        {
                            bindChartEntry(item);
                        }
                    }
                }
                catch (JSONException e)
                {
                    
                }
                // Also runs after a JSON error, showing whatever products were appended before it.
                tholder.proView.setText(spanBuilder.build());
            }
            else
            {
                tholder.proView.setText("");
            }
            // LinkMovementMethod is what lets the click spans added by bindChartEntry respond to
            // taps.
            tholder.proView.setMovementMethod(LinkMovementMethod.getInstance());
            
        }
    }
    
    /**
     * 追加一个带颜色、可点击打开图表的品种标题
     *
     * @param item 品种数据
     */
    public final void bindChartEntry(ParamMap item)
    {
        // The label is three spaces, one field, a space, a second field and a decoded suffix; the
        // same label is passed to both appendColor and appendClick.
        String key = "   " + item.getString(PairDecoder.decodePair("", ""));
        String title = key + " " + item.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", "");
        int type = 0;
        // type picks the theme text color: -1 or 1 when a field starts with one of two decoded
        // prefixes, tested in that order, otherwise 0.
        if (item.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")))
        {
            type = -1;
        }
        else if (item.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")))
        {
            type = 1;
        }
        int color = ThemeColorManager.getInstance().getTextColor(type);
        spanBuilder.appendColor(title, color);
        spanBuilder.appendClick(title, new DialogClickListener()
        {
            @Override
            public void onClick(int index)
            {
                // Opens the chart screen with two int fields of the product, 0 and null; the
                // listener keeps a reference to this product's item.
                ActivityManager.showChartActivity(activity, item.getInt(PairDecoder.decodePair("", "")), item.getInt(PairDecoder.decodePair("", "")), 0, null);
            }
        });
    }
    
    public final void bindItemViews(RecyclerView.ViewHolder holder, int position)
    {
        ChatViewHolder tholder = (ChatViewHolder)holder;
        ParamMap item = getItem(position);
        if (item != null)
        {
            tholder.titleView.setText(item.getString(PairDecoder.decodePair("", "")));
            tholder.numView.setText(MainApplication.getAppString(R.string.chat_num_title, "" + item.getInt(PairDecoder.decodePair("", ""))));
            
            //处理时间
            String timeStr = item.getString(PairDecoder.decodePair("", ""));
            SimpleDateFormat sf = new SimpleDateFormat(PairDecoder.decodePair("", ""));
            try
            {
                long time = sf.parse(timeStr).getTime();
                // Adds eight hours to the parsed instant before formatting: 8 × 60 × 60 × 1000 =
                // 28,800,000 ms.
                time = time + 8 * 60 * 60 * 1000;
                tholder.timeView.setText(TimeFormatter.getInstance().formatDateTime(time));
            }
            catch (ParseException e)
            {
                
            }
            
            // Loads the cover with corners rounded by a radius of 6 and shows the same no-picture
            // image while loading and on failure.
            Glide.with(context).load(item.getString(PairDecoder.decodePair("", ""))).transform(new RoundedCornerTransformation(context, 6))
                 .placeholder(R.mipmap.a_news_nopic).error(R.mipmap.a_news_nopic).into(tholder.imageView);
            
            int status = item.getInt(PairDecoder.decodePair("", ""));
            // Hidden first so that a recycled row shows the icon only when status 1 sets it again.
            tholder.hotIcon.setVisibility(View.GONE);
            // Status 3 gets the grey status0 badge. Status 1 gets the status4 badge and the hot
            // icon.
            if (status ==3)
            {
                tholder.statusView.setText(MainApplication.getAppString(R.string.chat_status0_title));
                tholder.statusView.setTextColor(context.getResources().getColor(R.color.color_999999));
                tholder.statusView.setBackgroundResource(R.drawable.chat_status0_bg);
            }
            else if (status == 1)
            {
                tholder.statusView.setText(MainApplication.getAppString(R.string.chat_status4_title));
                tholder.statusView.setTextColor(context.getResources().getColor(R.color.color_e));
                tholder.statusView.setBackgroundResource(R.drawable.chat_status4_bg);
                tholder.hotIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                // Any other status compares two int fields: greater or equal shows the status2
                // badge, otherwise status1. onItemClick uses the same comparison to decide whether
                // entry needs the boolean check.
                if (item.getInt(PairDecoder.decodePair("", "")) >= item.getInt(PairDecoder.decodePair("", "")))
                {
                    tholder.statusView.setText(MainApplication.getAppString(R.string.chat_status2_title));
                    tholder.statusView.setTextColor(context.getResources().getColor(R.color.color_e));
                    tholder.statusView.setBackgroundResource(R.drawable.chat_status2_bg);
                }
                else
                {
                    tholder.statusView.setText(MainApplication.getAppString(R.string.chat_status1_title));
                    tholder.statusView.setTextColor(context.getResources().getColor(R.color.color_e));
                    tholder.statusView.setBackgroundResource(R.drawable.chat_status1_bg);
                }
            }
            
            // A boolean field toggles the secondary title view.
            if (item.getBoolean(PairDecoder.decodePair("", "")))
            {
                tholder.title2View.setVisibility(View.VISIBLE);
            }
            else
            {
                tholder.title2View.setVisibility(View.GONE);
            }
            
            // Product titles are rebuilt last, reusing the shared spanBuilder.
            bindTitles(holder, item);
        }
    }
    
    /**
     * Holds the row's views; as an inner class it reaches the adapter's context, getItem and
     * showTips directly.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder
    {
        public TextView titleView;
        public ImageView imageView;
        public TextView numView;
        public TextView timeView;
        public TextView statusView;
        public TextView proView;
        public TextView title2View;
        public View rootView;
        public ImageView hotIcon;
        
        public ChatViewHolder(View itemView)
        {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_layout);
            titleView = itemView.findViewById(R.id.title_view);
            imageView = itemView.findViewById(R.id.image_view);
            numView = itemView.findViewById(R.id.title_num_view);
            timeView = itemView.findViewById(R.id.title_time_view);
            statusView = itemView.findViewById(R.id.title_status_view);
            proView = itemView.findViewById(R.id.title_pro_view);
            title2View = itemView.findViewById(R.id.title2_view);
            hotIcon = itemView.findViewById(R.id.iv_hot);
            
            // The click listener sits on the whole row layout, not on single views.
            rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onItemClick(v);
                }
            });
        }
        
        public void onItemClick(View v)
        {
            // Without a network connection a toast is shown on the hosting BaseActivity and
            // nothing opens.
            if (!NetworkUtils.checkNetworkOrShowTip())
            {
                ((BaseActivity)context).showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
                return;
            }
            
            // A true result from DateUtils.checkRefreshInterval drops the click entirely.
            if (DateUtils.checkRefreshInterval())
            {
                return;
            }
            
            // Reads the position stored by onBindItem; a null item from a stale position does
            // nothing.
            int pos = (int)itemView.getTag();
            ParamMap item = getItem(pos);
            if (item != null)
            {
                // Real accounts may enter. When the first field reaches the second (the status2
                // case), entry also needs the boolean field set; otherwise the warning dialog is
                // shown instead.
                if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL)
                {
                    if (item.getInt(PairDecoder.decodePair("", "")) >= item.getInt(PairDecoder.decodePair("", "")))
                    {
                        if (item.getBoolean(PairDecoder.decodePair("", "")))
                        {
                            ActivityManager.showChatDetailActivity((Activity)context, item);
                        }
                        else
                        {
                            showTips(ChatListAdapter.this);
                        }
                    }
                    else
                    {
                        ActivityManager.showChatDetailActivity((Activity)context, item);
                    }
                }
                else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO)
                {
                    // Demo accounts get a confirm dialog. On confirm, the main activity is fetched
                    // from ActivityCache by its simple class name plus HeMexican.mainNum, then
                    // switches tab and opens its drawer; if it is not cached, nothing happens.
                    DialogUtil.showConfirmDialog((Activity)context, MainApplication.getAppString(R.string.change_real_account_title), MainApplication.getAppString(R.string.btn_change_trade_real), new DialogClickListener()
                    {
                        @Override
                        public void onClick(int index)
                        {
                            DocumentMeterActivity mainActivity = (DocumentMeterActivity)ActivityCache.get(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                            if (mainActivity != null)
                            {
                                mainActivity.switchTab(PairDecoder.decodePair("", ""), "");
                                mainActivity.openDrawer();
                            }
                        }
                    });
                }
                else
                {
                    // Any other account type is sent to login.
                    ActivityManager.toLoginResult((Activity)context, 317, 2);
                }
            }
        }
    }
    
    public final void showTipsDialog()
    {
        // The dialog is built once and cached; later calls only show it again.
        if (tipsDialog == null)
        {
            String content = MainApplication.getAppString(R.string.chat_status2_tips);
            CommonFixDialog.CommonFixDialogBuilder builder = new CommonFixDialog.CommonFixDialogBuilder();
            builder.setTitle(MainApplication.getAppString(R.string.dialog_title1));
            builder.setContent(content);
            builder.setButtonText(MainApplication.getAppString(R.string.btn_ok));
            
            // Built against whatever activity is current at first call. If none is current,
            // nothing is built or shown, and the next call tries again.
            BaseActivity activity = (BaseActivity)AppActivities.getSingleton().currentActivity();
            if (activity != null)
            {
                tipsDialog = builder.build(activity);
            }
        }
        
        if (tipsDialog != null)
        {
            tipsDialog.show();
        }
    }
    
    /**
     * 进入房间显示警告内容
     */
    public static void showTips(ChatListAdapter adapter)
    {
        adapter.showTipsDialog();
    }
    
}
