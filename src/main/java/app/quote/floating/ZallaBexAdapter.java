/*
 * Shows quote rows in a RecyclerView, loaded as one page from HistoryCache for the current period
 * and pinned setting. Changing either setting, or calling reload(), clears the queue, refills it
 * and redraws every row. notifyQuoteChanged finds a row by its code and sends that record as a
 * payload, so the payload bind redraws only that row's text. A shared rebinding flag makes
 * notifyQuoteChanged do nothing while a row is being bound through the payload path. Tapping a row
 * hands its quote to the open AthleticRedActivity when the app is in the foreground; otherwise it
 * opens the chart screen with the whole queue.
 */
package app.quote.floating;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import blue.capture.toy.eight.AthleticRedActivity;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.libs.base.AppActivities;

import app.config.AppConfig;

import click.ClickGuard;

import hyh.ph.bn.R;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.history2.HistoryCache;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import app.settings.AppSettings;
import storage.PreferenceStore;
import theme.ThemeColorManager;

import java.util.List;

public class ZallaBexAdapter extends RecyclerView.Adapter {
    public Context context;
    public MediaQueue quoteData;
    /**
     * Period value passed to HistoryCache.getPage on every load.
     */
    public int period = 1;
    /**
     * Overwritten in the constructor from PreferenceStore, defaulting to true when nothing is
     * stored.
     */
    public boolean showPinned = true;
    /**
     * Set only for the span of the payload onBindViewHolder overload.
     */
    public boolean rebinding = false;

    public ZallaBexAdapter(Context context) {
        this.context = context;

        quoteData = new MediaQueue();
        showPinned = PreferenceStore.getInstance().getBoolean(PairDecoder.decodePair("", ""), true);
        quoteData.merge(HistoryCache.getInstance().getPage(period, showPinned));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ParamMap getQuote(int pos) {
        if (pos < 0 || pos >= quoteData.size() || quoteData == null || quoteData.getItem(pos) == null) {
            return null;
        }

        return quoteData.getItem(pos);
    }

    /**
     * Scans the queue in order and notifies only the first record whose code matches. It returns
     * at once while a payload bind is running, so a change raised during a bind is dropped rather
     * than re-entering the adapter.
     */
    public void notifyQuoteChanged(int code) {
        if (rebinding) {
            return;
        }

        for (int i = 0; i < quoteData.size(); i++) {
            ParamMap item = quoteData.getItem(i);
            if (item != null) {
                int itemCode = item.getInt(PairDecoder.decodePair("", ""));
                if (itemCode == code) {
                    // The record itself is the payload, which makes the payload overload rebind
                    // with it instead of doing a full bind.
                    notifyItemChanged(i, item);
                    break;
                }
            }
        }
    }

    /**
     * Resets all three texts and gives percent and price the theme's colorC instead of an up/down
     * color.
     */
    public final void bindPlaceholder(QuoteViewHolder holder) {
        holder.nameView.setText(PairDecoder.decodePair("", ""));
        holder.percentView.setText(PairDecoder.decodePair("", ""));
        holder.percentView.setTextColor(ThemeColorManager.getInstance().colorC);
        holder.priceView.setText(PairDecoder.decodePair("", ""));
        holder.priceView.setTextColor(ThemeColorManager.getInstance().colorC);
    }

    public void reload() {
        quoteData.reset();
        quoteData.merge(HistoryCache.getInstance().getPage(period, showPinned));
        notifyDataSetChanged();
    }

    /**
     * Each setter reloads at once, so setting both period and pinned runs two full reloads.
     */
    public void setPeriod(int value) {
        this.period = value;
        reload();
    }

    public void setShowPinned(boolean value) {
        this.showPinned = value;
        reload();
    }

    public void bindQuote(QuoteViewHolder holder, ParamMap quote) {
        holder.nameView.setText(ProductManager.getInstance().getDisplayName(quote));
        // The sign for coloring comes from the prefix of the string field: -1 for the first
        // prefix, 1 for the second, 0 otherwise, and getTextColor maps this to a color.
        int percent = 0;
        if (quote.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            percent = -1;
        } else if (quote.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            percent = 1;
        }
        holder.percentView.setText(quote.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        holder.percentView.setTextColor(ThemeColorManager.getInstance().getTextColor(percent));
        holder.priceView.setText(quote.getString(PairDecoder.decodePair("", "")));
        // The price color uses an int field of the record rather than the sign worked out above.
        holder.priceView.setTextColor(ThemeColorManager.getInstance().getTextColor(quote.getInt(PairDecoder.decodePair("", ""))));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getQuote gives null for an index outside the queue, so such rows get the placeholder.
        ParamMap quote = getQuote(position);

        QuoteViewHolder viewHolder = (QuoteViewHolder) holder;

        if (quote != null) {
            // The tag is what the click handler reads to know which quote was tapped.
            viewHolder.itemView.setTag(quote);

            // Records whose string field equals either of the two marker values show placeholders
            // but keep their own name text.
            if (quote.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))
                    || quote.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                bindPlaceholder(viewHolder);
                viewHolder.nameView.setText(quote.getString(PairDecoder.decodePair("", "")));
            } else {
                bindQuote(viewHolder, quote);
            }
        } else {
            bindPlaceholder(viewHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.quote_float_view_item, parent, false);

        return new QuoteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        rebinding = true;
        // An empty payload list means a full rebind by position.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is used, even if several notifications were merged for the
            // row.
            ParamMap quote = (ParamMap) payloads.get(0);
            QuoteViewHolder viewHolder = (QuoteViewHolder) holder;
            if (quote != null) {
                viewHolder.itemView.setTag(quote);
                bindQuote(viewHolder, quote);
            }
        }
        rebinding = false;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when there is no queue.
        return quoteData == null ? 0 : quoteData.size();
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView priceView;
        public TextView percentView;

        public View itemLayout;

        public QuoteViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_product_name);
            priceView = itemView.findViewById(R.id.tv_product_price);
            percentView = itemView.findViewById(R.id.tv_product_percent);

            // The medium typeface is applied only when GTConfig has one; otherwise the layout's
            // font stays.
            if (GTConfig.instance().typefaceMedium != null) {
                priceView.setTypeface(GTConfig.instance().typefaceMedium);
                percentView.setTypeface(GTConfig.instance().typefaceMedium);
            }

            itemLayout = itemView.findViewById(R.id.ll_product_item);
            // Only the inner item layout takes clicks, not the whole row view.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps that ClickGuard flags as too close together are ignored.
            if (ClickGuard.isRapidClick()) return;

            // The tag is null when this row view has never been bound to a quote; a toast with
            // text from the assets JSON is shown instead.
            ParamMap quote = (ParamMap) itemView.getTag();
            if (quote == null) {
                Toast.makeText(context, AppConfig.getInstance().getAssetsJson().optString(PairDecoder.decodePair("", "")), Toast.LENGTH_SHORT).show();
            } else {
                Activity activity = AppActivities.getSingleton().currentActivity();
                if (activity != null) {
                    // The quote is handed straight to the open activity only when the app is in
                    // the foreground and that activity is the expected type.
                    if (MainApplication.isAppOnForeground() && activity instanceof AthleticRedActivity) {
                        AthleticRedActivity viewPagerActivity = (AthleticRedActivity) activity;
                        viewPagerActivity.onNewQuote(quote);
                        viewPagerActivity.applyOrientationLayout(AppSettings.getInstance().mode);
                    } else {
                        int marketCode = quote.getInt(PairDecoder.decodePair("", ""));
                        int productCode = quote.getInt(PairDecoder.decodePair("", ""));
                        // The chart screen receives both codes and the whole queue; the 0 argument
                        // is passed unchanged.
                        ActivityManager.showChartActivity2(activity, marketCode, productCode, 0, quoteData);
                    }
                }
            }
        }
    }
}
