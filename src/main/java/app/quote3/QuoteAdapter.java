/*
 * Shows quote rows in a RecyclerView and lets the user expand groups, open a chart, or add a row
 * to HistoryCache and remove it. loadDataAsync hands a DataLoader to the thread pool, which fills
 * quoteSource and posts an ApplyResult that installs the ordered list as quoteList and refreshes.
 * Each bound row view carries two tags: its item map, read by the click handlers and by the
 * in-place refresh match, and its QuoteHolder, read by bindTaggedView. Group expansion lives in
 * expandStates, which bindHolder reads and toggleExpand writes; every change there triggers a full
 * refresh.
 */
package app.quote3;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.NetworkUtils;

import app.MainApplication;

import bus.RxBus;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import app.config.AppConfig;

import app.crypto.PairDecoder;

import dialog3.ConfirmDialog;

import entrance.fee.deliver.potentially.ChairmanGhost;

import examination.male.matter.language.ObserverShrug;

import app.executor.ThreadPoolManager;

import click.ClickGuard;

import app.history2.HistoryCache;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.params.ParamMap;

import app.product.ProductManager;

import app.queue.MediaQueue;

import theme.ThemeColorManager;

import thus.advertising.elite.demonstrate.FiftyUniversal;

public class QuoteAdapter extends RecyclerView.Adapter {
    public final String defaultKey = PairDecoder.decodePair("", "");
    public LayoutInflater inflater;
    public RecyclerView recyclerView;
    /**
     * Per-group expansion state, keyed by the group's int flag followed by a decoded suffix;
     * bindHolder and toggleExpand must build this key the same way.
     */
    public ConcurrentHashMap<String, String> expandStates;
    /**
     * The ordered rows on screen; every position lookup goes through it, and ApplyResult replaces
     * it after each load.
     */
    public MediaQueue quoteList;
    public MediaQueue quoteSource;
    public String listType;
    public BaseActivity activity;
    /**
     * Set only while the payload form of onBindViewHolder runs; ApplyResult skips its notify step
     * while it is true.
     */
    public boolean isPartialBinding = false;

    /**
     * The context is cast to BaseActivity, so any other context throws ClassCastException;
     * quoteList starts empty, so the count is 0 until the first load completes.
     */
    public QuoteAdapter(RecyclerView rv, String quoteKey, Context context) {
        this.recyclerView = rv;
        this.listType = quoteKey;
        activity = (BaseActivity) context;
        inflater = LayoutInflater.from(context);
        quoteList = new MediaQueue();
        expandStates = new ConcurrentHashMap<>();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for any position outside 0 to size minus one, such as -1 or size, and for a
     * null entry; onBindViewHolder then shows a blank row.
     */
    public ParamMap getItem(int position) {
        if (position >= 0 && position < quoteList.size() && quoteList != null
                && quoteList.getItem(position) != null) {
            return quoteList.getItem(position);
        } else {
            return null;
        }
    }

    // Refreshes visible rows in place; falls back to a full refresh when few rows are laid out
    public final boolean refreshItems() {
        // With fewer than two attached rows this does a full refresh and returns true. Otherwise
        // each item in quoteList is matched against the attached rows: a match is rebound
        // directly, and an unmatched item gets notifyItemChanged with itself as payload, which
        // leads to the payload onBindViewHolder. With 40 items and 9 rows matching distinct items,
        // 9 are rebound in place and 31 are notified.
        if (recyclerView.getChildCount() < 2) {
            notifyDataSetChanged();
            return true;
        }
        int p = 0;
        while (p < quoteList.size()) {
            ParamMap item = quoteList.getItem(p);
            if (!updateIfVisible(item)) {
                notifyItemChanged(p, item);
            }
            p++;
        }
        return false;
    }

    /**
     * Uses the same matching as updateIfVisible but stops at the first matching attached view and
     * reports nothing back.
     */
    public void refreshVisibleItem(ParamMap data) {
        int k = 0;
        while (k < recyclerView.getChildCount()) {
            View view = recyclerView.getChildAt(k);
            if (updateMatchingView(view, data)) {
                break;
            }
            k++;
        }
    }

    /**
     * Returns true as soon as one attached view matches and has been rebound; false means no
     * attached row shows this item.
     */
    public final boolean updateIfVisible(ParamMap data) {
        for (int n = 0; n < recyclerView.getChildCount(); n++) {
            View view = recyclerView.getChildAt(n);
            boolean r = updateMatchingView(view, data);
            if (r) return r;
        }
        return false;
    }

    /**
     * A view matches when its default tag is a ParamMap whose string under a decoded key equals
     * the same field of the given item. Untagged views, or views tagged with anything else, never
     * match. On a match the view is rebound with the new item, but its tag is left unchanged.
     */
    public boolean updateMatchingView(View view, ParamMap item) {
        if (view == null) {
            return false;
        }
        if (view.getTag() == null || !(view.getTag() instanceof ParamMap)) {
            return false;
        }
        if (!((ParamMap) view.getTag()).getString(PairDecoder.decodePair("", "")).equals(item.getString(PairDecoder.decodePair("", "")))) {
            return false;
        }
        bindTaggedView(view, item);
        return true;
    }

    /**
     * Blanks a row so a recycled holder shows nothing of its previous item: texts are set to
     * decoded values, both colors go back to the theme's colorG, the state and type labels are
     * hidden but keep their space, and the add button is removed from layout.
     */
    public final void resetHolder(QuoteHolder holder) {
        holder.nameView.setText(PairDecoder.decodePair("", ""));
        holder.subNameView.setText(PairDecoder.decodePair("", ""));
        holder.statesView.setVisibility(View.INVISIBLE);
        holder.typeView.setVisibility(View.INVISIBLE);
        holder.addView.setVisibility(View.GONE);
        holder.percentView.setText(PairDecoder.decodePair("", ""));
        holder.percentView.setTextColor(ThemeColorManager.getInstance().colorG);
        holder.priceView.setText(PairDecoder.decodePair("", ""));
        holder.priceView.setTextColor(ThemeColorManager.getInstance().colorG);
    }

    public final void showInfoDialog(String message) {
        // The argument is a key looked up in the assets JSON, not the message text itself.
        ConfirmDialog.createWithMessage(activity, "", AppConfig.getInstance().getAssetsJson().optString(message)).show();
    }

    public final void bindTaggedView(View view, ParamMap param) {
        // Relies on the holder stored under the R.id.ll_product_item tag by the non-payload
        // onBindViewHolder.
        QuoteHolder holder = (QuoteHolder) view.getTag(R.id.ll_product_item);
        try {
            bindHolder(holder, param);
        } catch (Exception e) {
        }
    }

    public void bindHolder(QuoteHolder holder, ParamMap param) {
        holder.nameView.setText(ProductManager.getInstance().getDisplayName(param));
        holder.subNameView.setText(MainApplication.getAppString(R.string.quote_title_spread, param.getString(PairDecoder.decodePair("", "")), param.getString(PairDecoder.decodePair("", ""))));
        // Guest accounts see a single field as the sub-name; other accounts see the
        // R.string.quote_title_spread text built from two fields.
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            holder.subNameView.setText(param.getString(PairDecoder.decodePair("", "")));
        } else {
            holder.subNameView.setText(MainApplication.getAppString(R.string.quote_title_spread, param.getString(PairDecoder.decodePair("", "")), param.getString(PairDecoder.decodePair("", ""))));
        }
        if (listType.equals(PairDecoder.decodePair("", ""))) {
            // For one decoded list type, a row whose decoded int field equals 3 gets the selected
            // reference type label.
            if (param.getInt(PairDecoder.decodePair("", "")) == 3 || param.getInt(PairDecoder.decodePair("", "")) == 3) {
                holder.typeView.setSelected(true);
                holder.typeView.setVisibility(View.VISIBLE);
                holder.typeView.setText(MainApplication.getAppString(R.string.quote_type_reference));
            } else {
                holder.typeView.setVisibility(View.INVISIBLE);
            }
        }
        holder.typeView.setVisibility(View.INVISIBLE);
        // state is -1 when a decoded string starts with the first decoded prefix, 1 when it starts
        // with the second, and 0 otherwise; getTextColor turns it into the percent color.
        final int state = param.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")) ? -1 : param.getString(PairDecoder.decodePair("", "")).startsWith(PairDecoder.decodePair("", "")) ? 1 : 0;
        holder.percentView.setText(param.getString(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", ""));
        holder.percentView.setTextColor(ThemeColorManager.getInstance().getTextColor(state));
        holder.priceView.setText(param.getString(PairDecoder.decodePair("", "")));
        // The price color comes straight from a decoded int field, not from the prefix test used
        // for the percent.
        holder.priceView.setTextColor(ThemeColorManager.getInstance().getTextColor(param.getInt(PairDecoder.decodePair("", ""))));
        if (param.getInt(PairDecoder.decodePair("", "")) == 1) {
            holder.addView.setImageResource(R.mipmap.theme_choose);
        } else {
            holder.addView.setImageResource(R.mipmap.dk_editadd);
        }
        if (listType.equals(PairDecoder.decodePair("", ""))) {
            // Group header is shown for the first row and wherever the group flag changes
            int flag = param.getInt(PairDecoder.decodePair("", ""));
            // expandState keeps a decoded default until its group has an entry in expandStates.
            String expandState = PairDecoder.decodePair("", "");
            if (expandStates.containsKey(flag + PairDecoder.decodePair("", ""))) {
                expandState = expandStates.get(flag + PairDecoder.decodePair("", ""));
            }
            // Header rules by adapter position: row 0 shows the header without a divider; a row
            // whose flag matches the previous item's hides both; a row whose flag differs shows
            // the header with a divider. For flags 1, 1, 2 the rows get header, nothing, and
            // header plus divider. The title is the USD string for flag 1 and the HKD string for
            // any other flag.
            if (holder.getAdapterPosition() == 0) {
                holder.itemTypeLayout.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);
                if (flag == 1) {
                    holder.itemTypeNameView.setText(MainApplication.getAppString(R.string.quote_title_stock_usd));
                } else {
                    holder.itemTypeNameView.setText(MainApplication.getAppString(R.string.quote_title_stock_hkd));
                }
            } else if (getItem(holder.getAdapterPosition() - 1).getInt(PairDecoder.decodePair("", "")) == flag) {
                holder.itemTypeLayout.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.itemTypeLayout.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);
                if (flag == 1) {
                    holder.itemTypeNameView.setText(MainApplication.getAppString(R.string.quote_title_stock_usd));
                } else {
                    holder.itemTypeNameView.setText(MainApplication.getAppString(R.string.quote_title_stock_hkd));
                }
            }
            // The product body is shown with the up arrow only when the group's state contains a
            // decoded marker. Collapsing a group therefore hides the body of each of its rows,
            // while their header layouts follow the rules above.
            if (expandState.contains(PairDecoder.decodePair("", ""))) {
                holder.productLayout.setVisibility(View.VISIBLE);
                holder.arrowView.setImageResource(R.mipmap.jku_small_developup);
            } else {
                holder.productLayout.setVisibility(View.GONE);
                holder.arrowView.setImageResource(R.mipmap.jku_small_developdown);
            }
        } else {
            // Other list types never show group headers or dividers.
            holder.itemTypeLayout.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParamMap param = getItem(position);
        QuoteHolder quoteHolder = (QuoteHolder) holder;
        if (param != null) {
            // The click handlers and updateMatchingView read the default tag; bindTaggedView reads
            // the holder tag.
            quoteHolder.itemView.setTag(param);
            quoteHolder.itemView.setTag(R.id.ll_product_item, quoteHolder);
            // If a decoded field equals either of two decoded values, the row is reset and shows
            // only that field and the display name, skipping bindHolder.
            if (param.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", "")) || param.getString(PairDecoder.decodePair("", "")).equals(PairDecoder.decodePair("", ""))) {
                resetHolder(quoteHolder);
                quoteHolder.nameView.setText(param.getString(PairDecoder.decodePair("", "")));
                quoteHolder.subNameView.setText(ProductManager.getInstance().getDisplayName(param));
            } else {
                try {
                    bindHolder(quoteHolder, param);
                } catch (Exception e) {
                }
            }
        } else {
            resetHolder(quoteHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_item_quote_self_add_new, parent, false);
        return new QuoteHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Raised before either branch and cleared after, so it also covers the fallback to a full
        // bind.
        isPartialBinding = true;
        // An empty payload list falls back to the full bind; otherwise only the first payload is
        // used, cast to the ParamMap that refreshItems passes.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ParamMap data = (ParamMap) payloads.get(0);
            QuoteHolder quoteHolder = (QuoteHolder) holder;
            if (data != null) {
                // Only the default tag changes here; the holder tag from the earlier full bind
                // stays.
                quoteHolder.itemView.setTag(data);
                try {
                    bindHolder(quoteHolder, data);
                } catch (Exception e) {
                }
            }
        }
        isPartialBinding = false;
    }

    /**
     * Holds a row's views and sends taps on the group header, the product body and the add button
     * to the matching handler by view id.
     */
    public class QuoteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView subNameView;
        public TextView statesView;
        public TextView typeView;
        public TextView percentView;
        public TextView priceView;
        public ObserverShrug addView;
        public TextView itemTypeNameView;
        public RelativeLayout itemTypeLayout;
        public ImageView arrowView;
        public View dividerView;
        public ChairmanGhost productLayout;

        public QuoteHolder(View itemView) {
            super(itemView);
            productLayout = itemView.findViewById(R.id.ll_product_item);
            percentView = itemView.findViewById(R.id.percent_view);
            addView = itemView.findViewById(R.id.add_view);
            nameView = itemView.findViewById(R.id.product_name);
            subNameView = itemView.findViewById(R.id.product_sub_name);
            statesView = itemView.findViewById(R.id.product_states);
            typeView = itemView.findViewById(R.id.product_type);
            priceView = itemView.findViewById(R.id.new_price);
            itemTypeNameView = itemView.findViewById(R.id.tv_product_name_item_type);
            itemTypeLayout = itemView.findViewById(R.id.ll_product_item_type);
            arrowView = itemView.findViewById(R.id.item_type_arraw);
            dividerView = itemView.findViewById(R.id.top_divide);
            itemTypeLayout.setOnClickListener(this);
            productLayout.setOnClickListener(this);
            addView.setOnClickListener(this);
            if (GTConfig.instance().typefaceMedium != null) {
                priceView.setTypeface(GTConfig.instance().typefaceMedium);
                percentView.setTypeface(GTConfig.instance().typefaceMedium);
            }
        }

        /**
         * Rapid repeat taps are dropped by ClickGuard, and a row without an item tag shows an info
         * dialog instead.
         */
        public void toggleExpand() {
            if (ClickGuard.isFastClick()) {
                return;
            }
            ParamMap param = (ParamMap) itemView.getTag();
            if (param == null) {
                showInfoDialog(PairDecoder.decodePair("", ""));
                return;
            }
            // The key matches bindHolder's lookup only for the decoded list type; for any other
            // type every group writes to the empty key, which bindHolder does not read.
            String expandKey = "";
            if (listType.equals(PairDecoder.decodePair("", ""))) {
                expandKey = param.getInt(PairDecoder.decodePair("", "")) + PairDecoder.decodePair("", "");
            }
            // An existing state is replaced by one of two decoded values, chosen by whether it
            // holds the marker; a group with no entry gets a decoded starting value. The full
            // notify then rebinds every row, so the whole group changes together.
            if (expandStates.containsKey(expandKey)) {
                if (expandStates.get(expandKey).contains(PairDecoder.decodePair("", ""))) {
                    expandStates.put(expandKey, PairDecoder.decodePair("", ""));
                } else {
                    expandStates.put(expandKey, PairDecoder.decodePair("", ""));
                }
            } else {
                expandStates.put(expandKey, PairDecoder.decodePair("", ""));
            }
            notifyDataSetChanged();
        }

        public void toggleSelfAdd() {
            // Without a network the tap only shows a toast and leaves the row as it is.
            if (!NetworkUtils.checkNetworkOrShowTip()) {
                activity.showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
                return;
            }
            ParamMap param = (ParamMap) itemView.getTag();
            if (param != null) {
                // A decoded int field of 0 means the item is not added yet: it is recorded in
                // HistoryCache, the field is set to 1, an RxBus event is posted, and all rows are
                // rebound.
                if (param.getInt(PairDecoder.decodePair("", "")) == 0) {
                    activity.showToastPopWindow(MainApplication.getAppString(R.string.float_menu_self_add_suc));
                    HistoryCache.getInstance().addRecord(param);
                    param.putInt(PairDecoder.decodePair("", ""), 1);
                    RxBus.getInstance().post(PairDecoder.decodePair("", ""), "");
                    notifyDataSetChanged();
                } else {
                    // The last remaining entry cannot be removed
                    if (HistoryCache.getInstance().size() > 1) {
                        // Removal mirrors adding: the record leaves HistoryCache, the field goes
                        // back to 0, the same kind of event is posted, and all rows are rebound.
                        activity.showToastPopWindow(MainApplication.getAppString(R.string.float_menu_self_cancel_suc));
                        HistoryCache.getInstance().removeRecord(param);
                        param.putInt(PairDecoder.decodePair("", ""), 0);
                        RxBus.getInstance().post(PairDecoder.decodePair("", ""), "");
                        notifyDataSetChanged();
                    } else {
                        activity.showToastPopWindow(MainApplication.getAppString(R.string.float_menu_self_delete));
                    }
                }
            }
        }

        public void openChart() {
            if (ClickGuard.isFastClick()) {
                return;
            }
            ParamMap param = (ParamMap) itemView.getTag();
            if (param == null) {
                showInfoDialog(PairDecoder.decodePair("", ""));
                return;
            }
            // Passes two int fields of the tapped item together with the whole quoteList, so the
            // chart screen gets the same ordered list the adapter shows.
            ActivityManager.showChartActivity(activity, param.getInt(PairDecoder.decodePair("", "")), param.getInt(PairDecoder.decodePair("", "")), 0, quoteList);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_product_item_type) {
                toggleExpand();
            } else if (v.getId() == R.id.ll_product_item) {
                openChart();
            } else if (v.getId() == R.id.add_view) {
                toggleSelfAdd();
            }
        }
    }

    @Override
    public int getItemCount() {
        return quoteList == null ? 0 : quoteList.size();
    }

    /**
     * Static entry point that ApplyResult uses for the in-place refresh; returns true when
     * refreshItems fell back to a full refresh.
     */
    public static boolean refreshAdapter(QuoteAdapter adapter) {
        return adapter.refreshItems();
    }

    public static void showInfo(QuoteAdapter adapter, String key) {
        adapter.showInfoDialog(key);
    }

    public void loadDataAsync(int sortType, boolean shouldNotify, Handler handler, FiftyUniversal contentContainer, View emptyView) {
        // The load runs on the thread pool and its result is applied later on the handler's
        // thread; shouldNotify picks a full notifyDataSetChanged over refreshItems.
        ThreadPoolManager.getInstance().execute(new DataLoader(this, sortType, handler, shouldNotify, contentContainer, emptyView));
    }
}
