/*
 * Shows quote rows in a RecyclerView from a MediaQueue that the adapter fills from
 * ProductManager's recent items or from VerifyHelper's records, chosen by comparing the category
 * with a decoded key. An optional header view counts as one extra row at the last position.
 * Binding reads string fields of each ParamMap, derives a sign status from their prefixes, and
 * sets text colors and arrow bitmaps through ThemeColorManager. refreshItem sends an item as a
 * payload so only its texts are rebound, and the updating flag set during that bind makes
 * refreshItem and reload hold back their notifications.
 */
package home.quote;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.AppConfig;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;

import java.util.List;

import app.update2.UpgradeManager;
import app.product.ProductManager;
import verify.VerifyHelper;
import app.quote.image.AssetBitmapLoader;
import app.queue.MediaQueue;
import app.params.ParamMap;
import theme.ThemeColorManager;
import dialog3.ConfirmDialog;
import app.crypto.PairDecoder;
import account.NetworkUtils;
import click.ClickGuard;
import screen.ScreenUtil;

public class HomeQuoteAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    /**
     * The adapter's own queue, a separate object from sourceList; reload resets and refills it,
     * and it is passed whole to the chart screen on click.
     */
    public MediaQueue quoteList;
    /**
     * Last list fetched for the category; it only serves as the merge source for quoteList.
     */
    public MediaQueue sourceList;
    public FragmentActivity activity;

    /**
     * The bitmaps ending in 1 are used in dark theme and those ending in 2 in light theme, as
     * chosen in getArrowBitmap.
     */
    public Bitmap upArrow1;
    public Bitmap upArrow2;
    public Bitmap downArrow1;
    public Bitmap downArrow2;
    /**
     * When non-null, getItemCount adds one row and the last position becomes view type 1.
     */
    public View headerView;
    public String category = "";

    /**
     * The context is cast to FragmentActivity, so any other Context throws ClassCastException; the
     * group string also decides which source reload fetches later.
     */
    public HomeQuoteAdapter(String group, Context context) {
        this.category = group;
        activity = (FragmentActivity) context;
        inflater = LayoutInflater.from(context);
        if (group.equals(PairDecoder.decodePair("", ""))) {
            sourceList = ProductManager.getInstance().getRecentItems();
        } else {
            sourceList = VerifyHelper.getRecords();
        }

        quoteList = new MediaQueue();
        quoteList.merge(sourceList);

        // Arrow bitmaps are loaded once here and reused for every bind.
        upArrow1 = AssetBitmapLoader.loadBitmap(context, MilkStraight.a_home_up1);
        upArrow2 = AssetBitmapLoader.loadBitmap(context, MilkStraight.a_home_up2);
        downArrow1 = AssetBitmapLoader.loadBitmap(context, MilkStraight.a_home_down1);
        downArrow2 = AssetBitmapLoader.loadBitmap(context, MilkStraight.a_home_down2);


    }


    /**
     * True only while the payload onBindViewHolder runs; refreshItem returns early and reload
     * skips notifyDataSetChanged while it is set, so no change is notified from inside a bind.
     */
    public boolean updating = false;

    /**
     * Returns null for a negative index, an index at or past the queue size, or a null entry, so
     * onBindViewHolder falls back to resetViewHolder.
     */
    public ParamMap getQuote(int index) {
        if (index < 0 || (index >= quoteList.size())) {
            return null;
        }
        if (quoteList == null || quoteList.getItem(index) == null) {
            return null;
        }
        return quoteList.getItem(index);
    }


    /**
     * Status 1 gives the up arrow and -1 the down arrow, each in its dark or light variant; any
     * other status returns null, which clears the ImageView in bindQuote.
     */
    public Bitmap getArrowBitmap(int status) {
        switch (status) {
            case 1:
                return ThemeColorManager.getInstance().darkTheme ? upArrow1 : upArrow2;
            case -1:
                return ThemeColorManager.getInstance().darkTheme ? downArrow1 : downArrow2;
        }
        return null;
    }

    /**
     * Finds the first non-null item whose decoded int field equals productId and notifies it with
     * the item itself as payload, which reaches the three-argument onBindViewHolder; later matches
     * are not notified, and nothing happens when no item matches.
     */
    public void refreshItem(int productId) {
        if (updating) {
            return;
        }
        for (int i = 0; i < quoteList.size(); i++) {
            ParamMap tempParam = quoteList.getItem(i);
            if (tempParam == null) {
                continue;
            }
            if (tempParam.getInt(PairDecoder.decodePair("", "")) == productId) {
                notifyItemChanged(i, tempParam);
                break;
            }
        }
    }

    @Override

    public int getItemCount() {
        // The header adds one row, but a null quoteList gives 0 even when a header is set.
        if (headerView != null) {
            return quoteList != null ? quoteList.size() + 1 : 0;
        }
        return quoteList != null ? quoteList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is a quote row and type 1 the header at the last position: with 4 quotes and a
        // header the count is 5 and position 4 is type 1.
        if (headerView == null) return 2;
        if (position == getItemCount() - 1) return 1;
        return 2;

    }

    /**
     * Inner class, so each holder reads the adapter's headerView, activity and quoteList directly.
     */
    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        public TextView percentView;
        public TextView productNameView;
        public TextView newPriceView;
        public TextView riseView;
        public View dividerView;
        public ImageView percentArrow;
        public RelativeLayout itemLayout;
        public View itemClickView;

        public QuoteViewHolder(View view) {
            super(view);
            // The header holder keeps all its view fields null; the bind methods skip type 1 rows,
            // so those fields are never read.
            if (itemView == headerView) {
                return;
            }
            itemLayout = view.findViewById(R.id.item_layout);
            percentView = view.findViewById(R.id.percent_view);
            productNameView = view.findViewById(R.id.product_name);
            newPriceView = view.findViewById(R.id.new_price);
            riseView = view.findViewById(R.id.rise_view);
            dividerView = view.findViewById(R.id.divider_view);
            percentArrow = view.findViewById(R.id.percent_arraw);

            // adjustItemWidth casts the layout params to LinearLayout.LayoutParams, so item_layout
            // must sit inside a LinearLayout in list_item_home_quote or this throws
            // ClassCastException.
            adjustItemWidth(itemLayout);
            if (GTConfig.instance().typefaceMedium != null) {
                newPriceView.setTypeface(GTConfig.instance().typefaceMedium);
                percentView.setTypeface(GTConfig.instance().typefaceMedium);
            }
            // Same id as itemLayout, so the click target is the whole item layout.
            itemClickView = view.findViewById(R.id.item_layout);

            itemClickView.setOnClickListener((v) -> onItemClick(v));
        }

        /**
         * Checks run in order: a fast click is dropped, missing network shows a tip, and an
         * unfinished main check or missing user agreement opens the upgrade dialog instead of
         * navigating.
         */
        public void onItemClick(View v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            if (!NetworkUtils.checkNetworkOrShowTip()) {
                return;
            }
            if (!UpgradeManager.getInstance().mainChecked || !UpgradeManager.getInstance().userAgreed) {
                UpgradeManager.getInstance().showUpgradeDialog(activity);
                return;
            }

            // The tag is the ParamMap written by the bind methods; with no tag set, a dialog with
            // a message from the assets JSON is shown instead.
            ParamMap selectItem = (ParamMap) itemView.getTag();
            if (selectItem == null) {
                showDialog(PairDecoder.decodePair("", ""));
                return;
            }
            // Opens the chart screen with two int fields of the item, a fixed 4 and the full
            // quoteList.
            ActivityManager.showChartActivity(activity, selectItem.getInt(PairDecoder.decodePair("", "")), selectItem.getInt(PairDecoder.decodePair("", "")), 4, quoteList);
        }
    }

    /**
     * Refetches the source for the category, then resets and refills quoteList in place so the
     * same queue object stays in use.
     */
    public void reload() {
        if (category.equals(PairDecoder.decodePair("", ""))) {
            sourceList = ProductManager.getInstance().getRecentItems();
        } else {
            sourceList = VerifyHelper.getRecords();
        }
        quoteList.reset();
        quoteList.merge(sourceList);
        if (!updating) {
            notifyDataSetChanged();
        }
    }

    /**
     * Blanks every text and paints the percent, rise and price views in the neutral colorC; the
     * arrow bitmap is left as it was.
     */
    public final void resetViewHolder(QuoteViewHolder viewHolder) {
        viewHolder.productNameView.setText(PairDecoder.decodePair("", ""));
        viewHolder.riseView.setText(PairDecoder.decodePair("", ""));
        viewHolder.percentView.setText(PairDecoder.decodePair("", ""));
        viewHolder.percentView.setTextColor(ThemeColorManager.getInstance().colorC);
        viewHolder.riseView.setTextColor(ThemeColorManager.getInstance().colorC);
        viewHolder.newPriceView.setText(PairDecoder.decodePair("", ""));
        viewHolder.newPriceView.setTextColor(ThemeColorManager.getInstance().colorC);
    }

    /**
     * Once headerView is set, getItemCount includes it, so getItemCount() - 1 is the header's
     * position, the one reported as inserted.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Splits the screen width minus 32 dp into three and adds 3 px: at 1080 px width and density
     * 3, padding is 96, (1080 - 96) / 3 = 328, giving 331 px.
     */
    public final void adjustItemWidth(RelativeLayout itemLayout) {
        float padding = ScreenUtil.getInstance().getDensity(activity) * 32.0F;
        int itemWidth = (int) ((ScreenUtil.getInstance().getScreenWidth(activity) - padding) / 3.0F) + 3;
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) params;
        params1.width = itemWidth;
    }


    /**
     * msg is a key into the assets JSON, and optString yields an empty message when the key is
     * absent; the title is empty.
     */
    public final void showDialog(String msg) {
        ConfirmDialog.createWithMessage(activity, "", AppConfig.getInstance().getAssetsJson().optString(msg)).show();
    }

    /**
     * Each status is -1 or 1 when its string field starts with one of two decoded prefixes and 0
     * otherwise; the status picks the text color and, for the percent, the arrow bitmap.
     */
    public void bindQuote(QuoteViewHolder viewHolder, ParamMap data) {
        viewHolder.productNameView.setText(ProductManager.getInstance().getDisplayName(data));
        int percentStatus = 0;
        if (data.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            percentStatus = -1;
        } else if (data.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            percentStatus = 1;
        }
        // The percent text gets a decoded suffix appended.
        viewHolder.percentView.setText(data.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        ThemeColorManager.getInstance().setTextColorFor(viewHolder.percentView, percentStatus);
        viewHolder.percentArrow.setImageBitmap(getArrowBitmap(percentStatus));

        int riseStatus = 0;
        if (data.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            riseStatus = -1;
        } else if (data.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            riseStatus = 1;
        }
        viewHolder.riseView.setText(data.getString(PairDecoder.decodePair("", "")));
        ThemeColorManager.getInstance().setTextColorFor(viewHolder.riseView, riseStatus);

        viewHolder.newPriceView.setText(data.getString(PairDecoder.decodePair("", "")));
        // A zero int field paints the price in colorH; otherwise applyTrendText colors it from
        // that int.
        if (data.getInt(PairDecoder.decodePair("", "")) == 0) {
            viewHolder.newPriceView.setTextColor(ThemeColorManager.getInstance().colorH);
        } else {
            ThemeColorManager.getInstance().applyTrendText(viewHolder.newPriceView, data.getInt(PairDecoder.decodePair("", "")), 1, true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row has nothing to bind.
        if (getItemViewType(position) != 2) {
            return;
        }
        ParamMap itemData = null;
        // Any exception while binding is swallowed and the row keeps whatever it showed before.
        try {
            if (getItemCount() <= position) return;
            itemData = getQuote(position);
            QuoteViewHolder productViewHolder = ((QuoteViewHolder) holder);
            if (itemData != null) {
                productViewHolder.itemView.setTag(itemData);
                // When either string field equals the compared decoded value, the row shows only
                // the display name over reset fields instead of a full quote.
                if (itemData.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")) || itemData.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                    resetViewHolder(productViewHolder);
                    productViewHolder.productNameView.setText(ProductManager.getInstance().getDisplayName(itemData));
                } else {
                    bindQuote(productViewHolder, itemData);
                }
            } else {
                // With no data the row is blanked and the tag on itemView is not changed.
                resetViewHolder(productViewHolder);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ids follow the position, so an item's id changes when items before it are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The single header view is wrapped in a new holder each time a type 1 holder is created.
        if (headerView != null && viewType == 1) return new QuoteViewHolder(headerView);
        v = inflater.inflate(R.layout.list_item_home_quote, parent, false);
        return new QuoteViewHolder(v);

    }

    /**
     * An empty payload list means a full bind; otherwise the first payload, the ParamMap sent by
     * refreshItem, is rebound through bindQuote without the blank-value check of the full bind.
     * Header positions with payloads are ignored, and updating stays true for the whole call.
     */
    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        updating = true;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (getItemViewType(position) == 2) {
            ParamMap quote = (ParamMap) payloads.get(0);
            QuoteViewHolder productViewHolder = (QuoteViewHolder) holder;
            if (quote != null) {
                productViewHolder.itemView.setTag(quote);
                bindQuote(productViewHolder, quote);
            }
        }
        updating = false;
    }
}
