/*
 * RecyclerView adapter for search results held as ParamMap rows in a MediaQueue. Each row is drawn
 * into a NearBell product view: name, trend arrow, prices and a type label, all read by decoded
 * keys. setData replaces the contents and refreshes everything, while refreshItem sends a
 * single-row payload update. payloadUpdate stays set during payload binds so that notify calls
 * made meanwhile are skipped. Tapping a product opens the chart activity with the whole data set.
 */
package ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import blue.analysis.earth.yeah.NearBell;
import click.ClickGuard;
import app.config.AppConfig;
import dialog3.ConfirmDialog;
import app.crypto.PairDecoder;
import injury.transform.instrument.mass.BaseActivity;
import app.params.ParamMap;
import app.product.ProductManager;
import app.queue.MediaQueue;
import theme.ThemeColorManager;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {
    public MediaQueue dataSet;
    public BaseActivity activity;
    public LayoutInflater layoutInflater;
    /**
     * True only while the payload onBindViewHolder runs; setData and refreshItem skip notifying
     * while it is set.
     */
    public boolean payloadUpdate = false;

    public SearchAdapter(Context context) {
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        layoutInflater = LayoutInflater.from(context);
        dataSet = new MediaQueue();
    }

    /**
     * Returns null for out-of-range positions or null rows; binding then takes the empty-holder
     * branch.
     */
    public ParamMap getItem(int position) {
        if (position < 0 || position >= dataSet.size() || dataSet == null || dataSet.getItem(position) == null) {
            return null;
        }
        return dataSet.getItem(position);
    }

    /**
     * Finds the first row whose decoded int field equals productId and stops there. It notifies
     * that row, with the row as payload, only if its index lies in startPos..endPos inclusive.
     * Example: a match at 7 with range 0..5 notifies nothing.
     */
    public void refreshItem(int productId, int startPos, int endPos) {
        if (payloadUpdate) {
            return;
        }
        for (int i = 0; i < dataSet.size(); i++) {
            ParamMap item = dataSet.getItem(i);
            if (item != null && item.getInt(PairDecoder.decodePair("", "")) == productId) {
                if (i >= startPos && i <= endPos) {
                    notifyItemChanged(i, item);
                }
                return;
            }
        }
    }

    public void setData(MediaQueue list) {
        // Clears and merges into the same MediaQueue instance instead of reassigning dataSet.
        dataSet.reset();
        dataSet.merge(list);
        if (!payloadUpdate) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.list_item_quote_search, parent, false);
        return new QuoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ParamMap param = getItem(position);
        QuoteViewHolder quoteTagHolder = (QuoteViewHolder) holder;
        if (param != null) {
            quoteTagHolder.itemView.setTag(param);
            // Rows whose decoded string field equals either of two decoded values get only the
            // enable state, sub name and name; all other rows get the full bindItem.
            if (param.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))
                    || param.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                bindEmptyHolder(quoteTagHolder);
                quoteTagHolder.productView.setEnable(param.getInt(PairDecoder.decodePair("", "")));
                quoteTagHolder.productView.setProductSubName(ProductManager.getInstance().getDisplayName(param));
                quoteTagHolder.productView.setProductName(param.getString(PairDecoder.decodePair("", "")));
            } else {
                // Exceptions from bindItem are swallowed, which can leave the holder partly bound.
                try {
                    bindItem(quoteTagHolder, param, position);
                } catch (Exception e) {
                }
            }
        } else {
            bindEmptyHolder(quoteTagHolder);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // The flag covers the whole bind, including the fallback to the full bind when there are
        // no payloads.
        payloadUpdate = true;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is used; refreshItem passes the row's ParamMap, so the cast
            // holds for its updates.
            ParamMap param = (ParamMap) payloads.get(0);
            QuoteViewHolder quoteTagHolder = (QuoteViewHolder) holder;
            if (param != null) {
                quoteTagHolder.itemView.setTag(param);
                try {
                    bindItem(quoteTagHolder, param, position);
                } catch (Exception e) {
                }
            }
        }
        payloadUpdate = false;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, not product ids.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView typeLabel;
        public NearBell productView;
        public RelativeLayout container;

        public QuoteViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_product_item);
            productView = itemView.findViewById(R.id.product_item);
            typeLabel = itemView.findViewById(R.id.product_type);

            // Only the product view is clickable; taps elsewhere in the row do nothing here.
            productView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.product_item) {
                openChart(v);
            }
        }

        public void openChart(View v) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // The row comes from the tag set during binding; with no tag, an info dialog is shown
            // for a decoded assets key.
            ParamMap param = (ParamMap) itemView.getTag();
            if (param == null) {
                showInfoDialog(PairDecoder.decodePair("", ""));
                return;
            }
            // Passes two decoded int fields, 0 and the adapter's whole dataSet.
            ActivityManager.showChartActivity(activity, param.getInt(PairDecoder.decodePair("", "")), param.getInt(PairDecoder.decodePair("", "")), 0, dataSet);
        }


    }

    public final void bindEmptyHolder(QuoteViewHolder holder) {
    }

    public void bindItem(QuoteViewHolder tagHolder, ParamMap param, int position) {
        // Guests see one plain field; other accounts see two fields joined through
        // quote_title_spread.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            tagHolder.productView.setProductName(param.getString(PairDecoder.decodePair("", "")));
        } else {
            tagHolder.productView.setProductName(MainApplication.getAppString(R.string.quote_title_spread,
                    param.getString(PairDecoder.decodePair("", "")),
                    param.getString(PairDecoder.decodePair("", ""))));
        }
        tagHolder.productView.setProductSubName(ProductManager.getInstance().getDisplayName(param));
        tagHolder.productView.setEnable(param.getInt(PairDecoder.decodePair("", "")));
        //类型为3时显示参考
        int decVar = param.getInt(PairDecoder.decodePair("", ""));
        int limitVar = param.getInt(PairDecoder.decodePair("", ""));
        // A value of 3 in either of two decoded fields marks a reference quote.
        if (decVar == 3 || limitVar == 3) {
            tagHolder.typeLabel.setSelected(true);
            tagHolder.typeLabel.setText(MainApplication.getAppString(R.string.quote_type_reference));
            tagHolder.typeLabel.setVisibility(View.VISIBLE);
        } else {
            tagHolder.typeLabel.setVisibility(View.INVISIBLE);
        }

        //升跌
        int trend = 0;
        // The sign of the trend comes from string prefixes: the first decoded prefix gives -1, the
        // second gives 1, and anything else gives 0. Example: -1 selects the down arrow style and
        // trend colour below.
        if (param.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            trend = -1;
        } else if (param.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", ""))) {
            trend = 1;
        }
        tagHolder.productView.setRaiseOrDown(ThemeColorManager.getInstance().getArrowStyle(trend));
        // The rate text is the field with a decoded suffix appended.
        tagHolder.productView.setRatePrice(param.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        tagHolder.productView.setRatePriceColor(ThemeColorManager.getInstance().getTrendLabel(trend));

        tagHolder.productView.setHighPriceText(MainApplication.getAppString(R.string.quote_title_high, param.getString(PairDecoder.decodePair("", ""))));
        tagHolder.productView.setLowPriceText(MainApplication.getAppString(R.string.quote_title_low, param.getString(PairDecoder.decodePair("", ""))));

        tagHolder.productView.setAvgPrice(param.getString(PairDecoder.decodePair("", "")));

        // An int field is passed directly as the trend for the average price colour.
        tagHolder.productView.setAvgColor(ThemeColorManager.getInstance().getTrendLabel(param.getInt(PairDecoder.decodePair("", ""))));

        // Recomputes the type label from decoded fields, and its result replaces the one set
        // above. When neither field is 3, a zero in a third field shows quote_title_enable;
        // otherwise the label is hidden.
        if (param.getInt(PairDecoder.decodePair("", "")) != 3 && param.getInt(PairDecoder.decodePair("", "")) != 3) {
            if (param.getInt(PairDecoder.decodePair("", ""))
                    == 0) {
                tagHolder.typeLabel.setText(MainApplication.getAppString(R.string.quote_title_enable));
                tagHolder.typeLabel.setVisibility(View.VISIBLE);
            } else {
                tagHolder.typeLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            tagHolder.typeLabel.setText(MainApplication.getAppString(R.string.quote_type_reference));
            tagHolder.typeLabel.setVisibility(View.VISIBLE);
        }

        tagHolder.productView.redraw();
    }

    public final void showInfoDialog(String key) {
        // The message is looked up by key in the assets JSON, with an empty title.
        ConfirmDialog.createWithMessage(activity, "", AppConfig.getInstance().getAssetsJson().optString(key)).show();
    }
}
