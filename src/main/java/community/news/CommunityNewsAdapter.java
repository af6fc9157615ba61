/*
 * Backs a RecyclerView list of community posts, each row a ParamMap held in a MediaQueue that
 * appendData extends and resetData replaces, each followed by a full redraw. bindItem fills a
 * row's views from keys obtained through PairDecoder. It also adds a product tag whose colours
 * follow the sign of that product's change value. bindItem stores the row index as the item view's
 * tag, and NewsViewHolder reads it back when a row, its avatar, its question link or its like
 * counter is clicked. onItemClick then opens detail or preview screens, asks demo or unknown
 * accounts to switch or log in, or toggles a like through AccountApi. After a like toggle
 * succeeds, the row is updated in place and a short toast is shown through loadNews.
 */
package community.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blue.minute.straight.phase.RefuseWomanActivity;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.bumptech.glide.Glide;

import app.config.ReportCallback;

import click.ClickGuard;

import app.queue.MediaQueue;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import app.ui.DialogClickListener;

import app.params.ParamMap;

import cache.ActivityCache;

import dialog.DialogUtil;

import timeutil.TimeFormatter;

import app.toast.PopupToast;

import ui.listener.AccountSelectListener;

import theme.ThemeColorManager;

import app.account2.AccountApi;

import app.MainApplication;

import app.product.ProductManager;

import app.crypto.PairDecoder;

import java.util.ArrayList;

public class CommunityNewsAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the Activity passed to the constructor and used for every row inflation.
     */
    public LayoutInflater inflater = null;
    /**
     * Created in the constructor; afterwards only merged into or reset, and read through getItem
     * and getItemCount.
     */
    public MediaQueue dataList;
    /**
     * Told about whole-row clicks only; while it is null, onItemClick ignores every click,
     * including avatar, question and like taps.
     */
    public AccountSelectListener listener = null;
    public String source = "";
    /**
     * Holds the Activity given to the constructor; onItemClick casts it back to Activity, and the
     * like failure path casts it to BaseActivity.
     */
    public Context context = null;
    /**
     * Kept between calls so loadNews can reuse one popup until it reports itself cancelled.
     */
    public PopupToast loader = null;

    public CommunityNewsAdapter(Activity context, String source, AccountSelectListener listener) {
        inflater = context.getLayoutInflater();
        this.listener = listener;
        this.dataList = new MediaQueue();
        this.context = context;
        this.source = source;
    }

    /**
     * New rows are merged into the existing queue, and the whole list is redrawn rather than just
     * the added range.
     */
    public void appendData(MediaQueue list) {
        dataList.merge(list);
        notifyDataSetChanged();
    }

    /**
     * Returns null for any index outside the queue. For example, with 3 rows, position 3 gives
     * null, and bindItem then leaves that row's views as they were.
     */
    public ParamMap getItem(int position) {
        if (dataList == null || position < 0 || position >= dataList.size())
            return null;
        return dataList.getItem(position);
    }

    // Picks the product tag background for the price direction (-1, 0 or 1)
    public int getBackgroundRes(int zhangdie){
        int r = R.drawable.community_unchange_bg;
        if(zhangdie == -1){
            r = (ThemeColorManager.getInstance().darkTheme) ? R.drawable.community_red_bg : R.drawable.community_green_bg;
        }else if(zhangdie == 0){
            r = R.drawable.community_unchange_bg;
        }else if(zhangdie == 1){
            r = (ThemeColorManager.getInstance().darkTheme) ? R.drawable.community_green_bg : R.drawable.community_red_bg;
        }
        return r;
    }
    /**
     * Clearing before merging means the list afterwards holds only what the given queue
     * contributes.
     */
    public void resetData(MediaQueue list){
        dataList.reset();
        dataList.merge(list);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View convertView = inflater.inflate(R.layout.list_item_community_realtime, parent, false);
        return  new NewsViewHolder(convertView);
    }
    @Override
    public long getItemId(int position) {
        // The id is just the index, so after resetData or appendData the same id can name a
        // different post.
        return position;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }
    /**
     * A row whose index has no entry is skipped entirely, so its views keep whatever a previous
     * binding left in them.
     */
    public final void bindItem(RecyclerView.ViewHolder basevh,int idx){
        NewsViewHolder vh = (NewsViewHolder)basevh;
        ParamMap info = getItem(idx);
        if(info != null){
            // The index is the only link from a clicked view back to its data; onItemClick unboxes
            // this tag, so it must be set before any click can arrive.
            vh.itemView.setTag(Integer.valueOf(idx));
            String name = info.getString(PairDecoder.decodePair("", ""));
            vh.nameView.setText(name);
            String title = info.getString(PairDecoder.decodePair("", ""));
            vh.titleView.setText(title);
            String desc = info.getString(PairDecoder.decodePair("", ""));
            vh.commentView.setText(desc);
            long time = info.getLong(PairDecoder.decodePair("", ""));
            // The stored time is divided by 1000 before formatting. For example, 86400000 becomes
            // 86400, so the stored value is treated as milliseconds and the formatter receives
            // seconds.
            String timeStr = TimeFormatter.getInstance().formatMonthDay(time / 1000L);
            vh.timeView.setText(timeStr);
            String src = info.getString(PairDecoder.decodePair("", ""));
            // The no-picture image shows while the icon loads and stays if loading fails.
            Glide.with(context).load(src)
                    .placeholder(R.mipmap.a_news_nopic)
                    .error(R.mipmap.a_news_nopic)
                    .into(vh.icon);
            String likenum = info.getString(PairDecoder.decodePair("", ""));
            vh.zanView.setText(likenum);
            boolean isLike = info.getBoolean(PairDecoder.decodePair("", ""));
            // The liked flag picks both the text colour and the left-hand icon of the like
            // counter.
            if(isLike){
                vh.zanView.setTextColor(ThemeColorManager.getInstance().colorK);
                vh.zanView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.theme_community_zan,0, 0, 0);
            }else{
                vh.zanView.setTextColor(ThemeColorManager.getInstance().colorC);
                vh.zanView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rg_community_unzan, 0, 0, 0);
            }
            // The product is found by an id read from the post; if no product matches, the tag is
            // hidden.
            ParamMap product = ProductManager.getInstance().getItemById(info.getInt(PairDecoder.decodePair("", "")));
            if(product != null){
                // The direction stays 0 (unchanged) unless the change string starts with one of
                // the two prefixes checked below.
                int zhangdie = 0;
                String zhangdiefu = product.getString(PairDecoder.decodePair("", ""));
                String direction = product.getString(PairDecoder.decodePair("", ""));
                // Only the leading characters of the change value decide the sign; the first
                // prefix gives -1 and the second gives 1.
                if(zhangdiefu.startsWith(PairDecoder.decodePair("", ""))){
                    zhangdie = -1;
                }else if(zhangdiefu.startsWith(PairDecoder.decodePair("", "") )){
                    zhangdie = 1;
                }
                // The tag text is built as the product's direction string, two spaces, the change
                // value, a suffix, and then one of two hold-direction labels.
                direction += "  " + zhangdiefu + PairDecoder.decodePair("", "");
                int hold_direction = info.getInt(PairDecoder.decodePair("", ""));
                // A hold direction of exactly 1 picks the first label; any other value, including
                // 0 or a missing key's default, picks the second.
                if(hold_direction == 1){
                    direction += MainApplication.getAppString(R.string.community_direction_duo);//多
                }else{
                    direction += MainApplication.getAppString(R.string.community_direction_kong);//空
                }
                vh.productView.setText(direction);
                // The background and the text colour are both chosen from the same direction
                // value, so they always agree.
                vh.productView.setBackgroundResource(getBackgroundRes(zhangdie));
                ThemeColorManager.getInstance().setTextColorFor(vh.productView,zhangdie);
                vh.productView.setVisibility(View.VISIBLE);
            }else{
                vh.productView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null queue even though the constructor always creates one.
        if (dataList == null)
            return 0;
        return dataList.size();
    }

    /**
     * Each holder wires its listeners once, when it is created. All four clickable views call
     * onItemClick, which tells them apart by view id.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView titleView;
        public TextView timeView;
        public TextView commentView;
        public TextView nameView;
        public TextView productView;
        public TextView questionView;
        public TextView zanView;
        public NewsViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.img_icon);
            titleView = (TextView) v.findViewById(R.id.tv_news_title);
            timeView = (TextView) v.findViewById(R.id.tv_news_time);
            commentView = (TextView) v.findViewById(R.id.tv_news_comment);
            nameView = (TextView) v.findViewById(R.id.tv_news_name);
            productView = (TextView) v.findViewById(R.id.tv_news_product);
            questionView = (TextView) v.findViewById(R.id.tv_news_question);
            zanView = (TextView) v.findViewById(R.id.tv_news_zan);
            v.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
            questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
            zanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }
        public void onItemClick(View arg0) {
            if (listener != null) {
                // The tag written by bindItem is read at click time, so a recycled holder always
                // acts on the row it currently shows.
                int idx = (Integer)(itemView.getTag());
                final ParamMap item = getItem(idx);
                if(item != null){
                    if(arg0.getId() == R.id.item_layout){//帖子详情
                        // The listener is told first. The item is then stored in ActivityCache,
                        // and the detail screen receives only the cache id.
                        listener.onAccountSelected(idx, getItem(idx));
                        String cache_event_id = ActivityCache.cacheItem(item);
                        ActivityManager.showCommunityDetailActivity((Activity)context,cache_event_id);
                    }else if(arg0.getId() == R.id.tv_news_question){//向他提问
                        //游客还不能提问
                        if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL){
                            //向他提问
                            ActivityManager.showCommunityQuestionActivity((Activity)context,0,item.getString(PairDecoder.decodePair("", "")));
                        }else if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO){
                            // For a demo account, confirming the dialog looks up a cached
                            // DocumentMeterActivity by its simple class name plus
                            // HeMexican.mainNum, then switches its tab and opens its drawer. If
                            // none is cached, confirming does nothing.
                            DialogUtil.showConfirmDialog((Activity) context, MainApplication.getAppString(R.string.change_real_account_title),MainApplication.getAppString(R.string.btn_change_trade_real), new DialogClickListener() {
                                @Override
                                public void onClick(int which) {
                                    DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.getActivity(DocumentMeterActivity.class.getSimpleName()+HeMexican.mainNum);
                                    if(activity != null){
                                        activity.switchTab(PairDecoder.decodePair("", ""),"");
                                        activity.openDrawer();
                                    }
                                }
                            });
                        }else{
                            // Any account type other than real or demo is sent to the login flow
                            // instead.
                            ActivityManager.toLoginResult((Activity)context,317,2);
                        }
                    }else if(arg0.getId() == R.id.tv_news_zan){//点赞或取消
                        // Only real accounts can like or unlike; the other two account types get
                        // the same handling as the question link above.
                        if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL){
                            AccountApi accountApi = new AccountApi(context);
                            // The op is 0 when the post is already liked (an unlike) and 1
                            // otherwise; it is fixed when the tap happens.
                            final int op = item.getBoolean(PairDecoder.decodePair("", "")) ?  0 : 1;//是否是取消点赞
                            accountApi.queryCoupon((Activity)context,item.getInt(PairDecoder.decodePair("", "")), op, new ReportCallback() {
                                @Override
                                public void onSuccess(Object param) {
                                    // The liked flag is read again when the reply arrives and
                                    // flipped, and the count moves by one. For example, 5 while
                                    // liked becomes 4 and not liked.
                                    int like_number = item.getInt(PairDecoder.decodePair("", ""));
                                    boolean likeCancel = item.getBoolean(PairDecoder.decodePair("", ""));
                                    if(likeCancel){
                                        item.putBoolean(PairDecoder.decodePair("", ""), Boolean.FALSE);
                                        item.putInt(PairDecoder.decodePair("", ""), like_number - 1);
                                        loadNews(MainApplication.getAppString(R.string.community_like_cancel));
                                    }else{
                                        item.putBoolean(PairDecoder.decodePair("", ""), Boolean.TRUE);
                                        item.putInt(PairDecoder.decodePair("", ""), like_number + 1);
                                        loadNews(MainApplication.getAppString(R.string.community_like_suc));
                                    }
                                    // A full redraw is needed because the holder does not know
                                    // which position changed; the new flag and count come from the
                                    // updated item.
                                    notifyDataSetChanged();
                                }
                                @Override
                                public void onFailure(String errcode, String errmsg) {
                                    // An empty message shows nothing, and no popup is shown on an
                                    // activity that is already finishing.
                                    if (!"".equals(errmsg)) {
                                        BaseActivity ac = (BaseActivity) context;
                                        if (ac != null && !ac.isFinishing()){
                                            ac.showToastPopWindow(errmsg);
                                        }
                                    }
                                }
                            });
                        }else if(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO){
                            DialogUtil.showConfirmDialog((Activity) context, MainApplication.getAppString(R.string.change_real_account_title),MainApplication.getAppString(R.string.btn_change_trade_real), new DialogClickListener() {
                                @Override
                                public void onClick(int which) {
                                    DocumentMeterActivity activity = (DocumentMeterActivity) ActivityCache.getActivity(DocumentMeterActivity.class.getSimpleName()+HeMexican.mainNum);
                                    if(activity != null){
                                        activity.switchTab(PairDecoder.decodePair("", ""),"");
                                        activity.openDrawer();
                                    }
                                }
                            });
                        }else{
                            ActivityManager.toLoginResult((Activity)context,317,2);
                        }
                    }else if(arg0.getId() == R.id.img_icon){//图片预览
                        // The preview receives a list holding just this post's image, with index 0
                        // selected, packed into a Bundle sent as one Intent extra.
                        ArrayList<String> imgsList = new ArrayList<String>();
                        imgsList.add(item.getString(PairDecoder.decodePair("", "")));
                        Intent intentPreview = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList(PairDecoder.decodePair("", ""), imgsList);
                        bundle.putInt(PairDecoder.decodePair("", ""), 0);
                        intentPreview.putExtra(PairDecoder.decodePair("", ""), bundle);
                        intentPreview.setClass(context, RefuseWomanActivity.class);
                        context.startActivity(intentPreview);
                    }
                }
            }
        }
    }
    /**
     * ClickGuard decides from the message whether to show anything at all. When a popup is shown,
     * the existing one is reused unless it is missing or cancelled, and a new one is built on the
     * application context rather than the Activity.
     */
    public void loadNews(String msg) {
        if(ClickGuard.isAllowed(msg)){
            if (this.loader == null || this.loader.cancelled) {
                this.loader = new PopupToast(MainApplication.getApp(), msg);
            } else {
                this.loader.setMessage(msg);
            }
            this.loader.show();
        }
    }

}
