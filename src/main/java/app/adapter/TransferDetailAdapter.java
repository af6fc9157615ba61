/*
 * Lists transfer detail records in a RecyclerView built on BaseRecyclerAdapter, which takes its
 * row layout from getLayoutId and its holders from createViewHolder. onBindItemHolder tags each
 * row with its position and hands off to bindItem, which fills six title views and a time view.
 * Each title shows the item's text at 16 sp, or a shared placeholder string at 14 sp when the text
 * is empty or equals a decoded marker value. setItems replaces the list and appendItems extends
 * it, and both refresh every row. onRefresh forwards to reload in the base class.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.date.DateFormatter;
import adapter.BaseRecyclerAdapter;
import click.ClickGuard;
import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.List;

import very.therapy.survival.being.UnderLevel;

public class TransferDetailAdapter extends BaseRecyclerAdapter {
    /**
     * May be null until the constructor or setItems sets it. The constructor stores the caller's
     * list itself rather than a copy, so setItems, which clears and refills this same list, also
     * changes the caller's list.
     */
    public List<UnderLevel.DataBeanX.DataBean> items;
    public Context context;

    /**
     * Creates the list on first use, then replaces its contents. Passing a null list makes addAll
     * throw a NullPointerException.
     */
    public void setItems(List<UnderLevel.DataBeanX.DataBean> list) {
        if (this.items == null) this.items = new ArrayList<>();
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Existing rows stay and the new records are added after them; a null list throws just as it
     * does in setItems.
     */
    public void appendItems(List<UnderLevel.DataBeanX.DataBean> list) {
        if (this.items == null) this.items = new ArrayList<>();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public class TransferDetailViewHolder extends RecyclerView.ViewHolder {
        public View contentLayout;
        public TextView title1, titleAfter1, title2, titleAfter2, timeView,title3,titleAfter3;
        public View titleLayout, divider;

        public TransferDetailViewHolder(View itemView) {
            super(itemView);
            titleAfter1 = itemView.findViewById(R.id.tv_title_after1);
            title1 = itemView.findViewById(R.id.tv_title_1);
            titleAfter2 = itemView.findViewById(R.id.tv_title_after2);
            title2 = itemView.findViewById(R.id.tv_title_2);
            titleAfter3 = itemView.findViewById(R.id.tv_title_after3);
            title3 = itemView.findViewById(R.id.tv_title_3);
            titleLayout = itemView.findViewById(R.id.title_layout2);
            divider = itemView.findViewById(R.id.divide2);
            timeView = itemView.findViewById(R.id.time_view);
            contentLayout = itemView.findViewById(R.id.content_layout);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
            // The medium typeface is applied to all seven text views only when the config has one;
            // otherwise the layout's default font stays.
            if(GTConfig.instance().typefaceMedium != null){
                titleAfter1.setTypeface(GTConfig.instance().typefaceMedium);
                title1.setTypeface(GTConfig.instance().typefaceMedium);
                titleAfter2.setTypeface(GTConfig.instance().typefaceMedium);
                title2.setTypeface(GTConfig.instance().typefaceMedium);
                timeView.setTypeface(GTConfig.instance().typefaceMedium);
                titleAfter3.setTypeface(GTConfig.instance().typefaceMedium);
                title3.setTypeface(GTConfig.instance().typefaceMedium);
            }
        }

        public void onItemClick(View view) {
            // ClickGuard drops a tap that follows the previous one too quickly.
            if(ClickGuard.isFastClick()) return;
            // Reads the position that onBindItemHolder stored as the row tag.
            int pos = (int) itemView.getTag();
            getItem(pos);
        }
    }

    /**
     * Despite its name, the third parameter is the item list, and it may be null, in which case
     * getItemCount reports zero.
     */
    public TransferDetailAdapter(Activity activity, RecyclerView recyclerView,List<UnderLevel.DataBeanX.DataBean> adapter) {
        super(activity, recyclerView);
        this.items = adapter;
        context = activity;
    }


    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        if (this.items == null) return 0;
        return this.items.size();
    }


    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int pos) {
        // The tag is set only for positions that have an item; a null item returns before the tag
        // or any view is touched.
        UnderLevel.DataBeanX.DataBean item = getItem(pos);
        TransferDetailViewHolder viewHolder = (TransferDetailViewHolder) holder;
        if (item == null) return;
        viewHolder.itemView.setTag(pos);
        bindItem(holder, pos);
    }
    public UnderLevel.DataBeanX.DataBean getItem(int position) {
        // Negative or too-large positions and a missing list all return null instead of throwing.
        if (this.items == null || position < 0 || this.items.size() <= position) return null;
        return items.get(position);
    }

    public final void bindItem(RecyclerView.ViewHolder holder, int pos) {
        TransferDetailViewHolder viewHolder = (TransferDetailViewHolder) holder;
        UnderLevel.DataBeanX.DataBean item = getItem(pos);
        if (item == null) return;
        // Every title field below follows the same rule. Text that is non-empty and differs from
        // the decoded marker is shown at 16 sp. Otherwise the order_title_empty string is shown at
        // 14 sp, so a placeholder stays visibly smaller than real data.
        if(!TextUtils.isEmpty(item.getTitleAfter1())&&!item.getTitleAfter1().equals(PairDecoder.decodePair("",""))){
            viewHolder.titleAfter1.setText(item.getTitleAfter1());
            viewHolder.titleAfter1.setTextSize(16);
        }else {
            viewHolder.titleAfter1.setText(MainApplication.getAppString(R.string.order_title_empty));
            viewHolder.titleAfter1.setTextSize(14);
        }
        if(!TextUtils.isEmpty(item.getTitle1())&&!item.getTitle1().equals(PairDecoder.decodePair("",""))){
            viewHolder.title1.setText(item.getTitle1());
            viewHolder.title1.setTextSize(16);
        }else {
            viewHolder.title1.setText(MainApplication.getAppString(R.string.order_title_empty));
            viewHolder.title1.setTextSize(14);
        }
        if(!TextUtils.isEmpty(item.getTitleAfter2())&&!item.getTitleAfter2().equals(PairDecoder.decodePair("",""))){
            viewHolder.titleAfter2.setText(item.getTitleAfter2());
            viewHolder.titleAfter2.setTextSize(16);
        }else {
            viewHolder.titleAfter2.setText(MainApplication.getAppString(R.string.order_title_empty));
            viewHolder.titleAfter2.setTextSize(14);
        }
        if(!TextUtils.isEmpty(item.getTitle2())&&!item.getTitle2().equals(PairDecoder.decodePair("",""))){
            viewHolder.title2.setText(item.getTitle2());
            viewHolder.title2.setTextSize(16);
        }else {
            viewHolder.title2.setText(MainApplication.getAppString(R.string.order_title_empty));
            viewHolder.title2.setTextSize(14);
        }
        if(!TextUtils.isEmpty(item.getTitleAfter3())&&!item.getTitleAfter3().equals(PairDecoder.decodePair("",""))){
            viewHolder.titleAfter3.setText(item.getTitleAfter3());
            viewHolder.titleAfter3.setTextSize(16);
        }else {
            viewHolder.titleAfter3.setText(MainApplication.getAppString(R.string.order_title_empty));
            viewHolder.titleAfter3.setTextSize(14);
        }
        if(!TextUtils.isEmpty(item.getTitle3())&&!item.getTitle3().equals(PairDecoder.decodePair("",""))){
            viewHolder.title3.setText(item.getTitle3());
            viewHolder.title3.setTextSize(16);
        }else {
            viewHolder.title3.setText(MainApplication.getAppString(R.string.order_title_empty));
            viewHolder.title3.setTextSize(14);
        }
        // DateFormatter reformats the raw time, and then every occurrence of one decoded substring
        // is replaced with another before the space-to-newline step.
        String timStr = DateFormatter.reformatDate(item.getTime()).replace(PairDecoder.decodePair("",""), PairDecoder.decodePair("",""));
        // Spaces become line breaks in the time view
        viewHolder.timeView.setText(timStr.replace(" ", "\n"));
    }

    @Override
    public int getLayoutId() {
        // The base adapter inflates this layout for every row and passes the view to
        // createViewHolder.
        return R.layout.item_transfer_detail;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        return new TransferDetailViewHolder(view);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh simply delegates to the base class's reload.
        reload();
    }

    @Override
    public void onBindItemPayloads(RecyclerView.ViewHolder viewHolder, List payLoads) {
        // Casts the first payload to a record. The list must be non-empty, or get(0) throws an
        // IndexOutOfBoundsException.
        UnderLevel.DataBeanX.DataBean item = (UnderLevel.DataBeanX.DataBean)payLoads.get(0);
    }

    @Override
    public long getItemId(int position) {
        // As in the other adapter, ids are plain positions and shift when rows are added or
        // removed.
        return position;
    }
}
