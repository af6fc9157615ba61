/*
 * Shows a bottom sheet with a three-column grid of chart types taken from a string array, and
 * reports the chosen index through an AccountSelectListener. The selected index starts from the
 * stored setting's mode. It is shared by the popup and its inner adapter, which uses it to mark
 * the selected cell and to pick each icon. Tapping a cell stores its index, dismisses the popup
 * and notifies the listener at once; the confirm button reports the current index unchanged, and
 * cancel only dismisses. refreshSelection re-reads the stored mode and redraws the grid.
 */
package app.ui.chartktype;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import examination.male.matter.language.ObserverShrug;

import hyh.ph.bn.R;

import ui.theme.chart.images.ThemeImages;

import pale.chocolate.average.extremely.IncredibleObserver;

import app.MainApplication;
import app.dialog7.BottomSheetDialogBase;
import app.quote.image.AssetBitmapLoader;
import app.settings.AppSettings;
import ui.listener.AccountSelectListener;
import click.ClickGuard;
import screen.ScreenUtil;

public class ChartTypePopup extends BottomSheetDialogBase {

    /**
     * Holds the setting's mode and is compared directly with adapter positions, so a mode value is
     * used as an index into chartTypes.
     */
    public int selectedType = 0;

    public RecyclerView recyclerView;

    public RecyclerView.Adapter adapter;

    /**
     * Null until onContentInflated loads it; getItemCount reports zero items until then.
     */
    public String[] chartTypes;

    public AccountSelectListener listener;

    public ChartTypePopup(Context context, AccountSelectListener listener) {
        super(context);
        this.listener = listener;

        selectedType = AppSettings.getInstance().getType().getMode();
    }

    @Override
    public void onContentInflated(View view) {
        // Loaded before the adapter is attached, so the first layout pass already has the titles.
        chartTypes = MainApplication.getAppArrayString(R.array.chart_k_types);

        recyclerView = (RecyclerView) view.findViewById(R.id.pop_list);
        adapter = new ChartTypeAdapter(activity);
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);


        // 取消事件
        View cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 确定事件
        View confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickGuard reports as too fast are dropped, so one double tap does not
                // call the listener twice.
                if(ClickGuard.isFastClick()){
                    return;
                }
                dismiss();
                // Dismisses first, then reports the index held in selectedType with a null map.
                if(listener!=null){
                    listener.onAccountSelected(selectedType,null);
                }
            }
        });

    }

    /**
     * Re-reads the stored mode and rebinds every cell; if onContentInflated has not run yet, only
     * the index is updated.
     */
    public void refreshSelection() {
        selectedType = AppSettings.getInstance().getType().getMode();

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void bindViews() {
        // Only names the layout resource; its views are looked up in onContentInflated.
        contentLayoutRes = R.layout.dialog_chart_k_type;
    }





    public class ChartTypeAdapter extends RecyclerView.Adapter {

        public LayoutInflater inflater;

        public ChartTypeAdapter(Activity activity) {
            this.inflater = LayoutInflater.from(activity);
        }

        public String getType(int position) {
            // Positions out of range give null instead of throwing.
            return position >= 0 && position < chartTypes.length ?
                    chartTypes[position] : null;
        }

        @Override
        public int getItemCount() {
            return chartTypes != null ? chartTypes.length : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChartTypeHolder viewHolder = (ChartTypeHolder) holder;
            String itemTitle = getType(position);
            if (viewHolder.titleView != null) {

                // Title, layout and icon get the same selected state, so their selectors change
                // together.
                if(selectedType == position){
                    viewHolder.titleView.setSelected(true);
                    viewHolder.titleLayout.setSelected(true);
                    viewHolder.iconView.setSelected(true);
                }else{
                    viewHolder.titleView.setSelected(false);
                    viewHolder.titleLayout.setSelected(false);
                    viewHolder.iconView.setSelected(false);
                }

                viewHolder.titleView.setText(itemTitle);

                // The icon depends on selectedType, so rebinding after a selection change also
                // swaps the icon.
                viewHolder.iconView.setImageBitmap(createIcon(itemTitle,position));

                // Holders are recycled, so the tag is rewritten on each bind; onItemClick reads it
                // back as the cell's index.
                viewHolder.titleView.setTag(position);
            }
        }

        public final Bitmap createIcon(String itemTitle,int position) {
            // 44 dp in pixels: a density of 2.0 gives 88 and a density of 3.0 gives 132.
            int size = (int)(ScreenUtil.getInstance().getDensity(MainApplication.getApp()) * 44.0F);

            // The icon is chosen by comparing the title with localized strings, so array entries
            // must match these strings exactly; for the selected cell the asset ending in _p is
            // loaded.
            if (itemTitle.equals(MainApplication.getAppString(R.string.chart_k_type_candlestick))) {
                if(selectedType == position){
                    return AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), ThemeImages.theme_chart_type_k_p,size);

                }else{
                    return AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), ThemeImages.theme_chart_type_k,size);
                }
            } else if (itemTitle.equals(MainApplication.getAppString(R.string.chart_k_type_bar))) {
                if(selectedType == position){
                    return AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), ThemeImages.theme_chart_type_line2_p,size);

                }else{
                    return AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), ThemeImages.theme_chart_type_line2,size);

                }
            } else if (itemTitle.equals(MainApplication.getAppString(R.string.chart_k_type_line))) {
                if(selectedType == position){
                    return AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), ThemeImages.theme_chart_type_line_p,size);
                }else{
                    return AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), ThemeImages.theme_chart_type_line,size);
                }
            }else{
                // A title matching none of the three strings always gets the candlestick _p asset,
                // whether or not it is selected.
                return AssetBitmapLoader.loadScaledBitmap(MainApplication.getApp(), ThemeImages.theme_chart_type_k_p,size);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = inflater.inflate(R.layout.list_item_chart_dialog, parent, false);

            return new ChartTypeAdapter.ChartTypeHolder(contentView);
        }

        public class ChartTypeHolder extends RecyclerView.ViewHolder {

            public ObserverShrug iconView;

            public IncredibleObserver titleView;

            public View titleLayout;


            public ChartTypeHolder(View itemView) {
                super(itemView);
                titleLayout = itemView.findViewById(R.id.item_title_layout);

                iconView = (ObserverShrug) itemView.findViewById(R.id.item_image);
                titleView = (IncredibleObserver) itemView.findViewById(R.id.item_title);
                // Taps are taken from the item_layout view, not from the title itself.
                itemView.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(v);
                    }
                });
            }

            /**
             * Acts only when a listener exists. It stores the index from the title's tag,
             * dismisses the popup and reports the index, with no confirm step.
             */
            public void onItemClick(View v) {

                if(ClickGuard.isFastClick()){
                    return;
                }

                if (listener != null) {
                    // Unboxes the Integer tag written in onBindViewHolder.
                    int itemIndex = (Integer) titleView.getTag();

                    ChartTypePopup.this.selectedType = itemIndex;

                    ChartTypePopup.this.dismiss();
                    listener.onAccountSelected(selectedType,null);
                }
            }
        }
    }

}
