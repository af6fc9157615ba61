/*
 * Feeds a RecyclerView with funding-detail rows kept in items, a list that may start null.
 * addItems appends to it and replaceItems clears and refills it, and each then calls
 * notifyDataSetChanged. getItem and getItemCount treat a null list as empty. onBindViewHolder maps
 * a report type code to a label, then shows the product number, the amounts before and after, the
 * income or the expenditure in a colour chosen by a preference and a marker string, and the
 * formatted join time. Any exception during binding is swallowed.
 */
package app.funding.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.date2.DateUtils;

import hyh.ph.bn.R;

import injury.roof.accident.amazing.QuarterYellow;

import java.util.ArrayList;
import java.util.List;

public class FundingDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String tag = PairDecoder.decodePair("", "");
    public Context context;
    public List<QuarterYellow.DataBeanX.DataBean> items;
    public int searchEnd = 0;

    /**
     * The caller's list is stored by reference, so later appends and clears here also change that
     * list.
     */
    public FundingDetailsAdapter(Context context, List<QuarterYellow.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The list argument must not be null, because addAll would throw on it.
     */
    public void addItems(List<QuarterYellow.DataBeanX.DataBean> list) {
        if (this.items == null) {
            this.items = new ArrayList();
        }

        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public QuarterYellow.DataBeanX.DataBean getItem(int position) {
        // Out-of-range positions return null instead of throwing, e.g. position 5 in a list of 5
        // items, or any position while items is null.
        return this.items != null && position >= 0 && this.items.size() > position ? this.items.get(position) : null;
    }

    /**
     * The existing list object is kept: it is emptied and then refilled with the new rows.
     */
    public void replaceItems(List<QuarterYellow.DataBeanX.DataBean> list) {
        if (this.items == null) {
            this.items = new ArrayList();
        }

        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // A single try covers the whole bind, so a failure partway through leaves the fields set
        // before it and skips the rest.
        try {
            // The cast holds because onCreateViewHolder only ever creates ItemHolder instances.
            FundingDetailsAdapter.ItemHolder itemHolder = (ItemHolder) viewHolder;
            QuarterYellow.DataBeanX.DataBean dataDTO = this.getItem(i);
            // With no item at this position, the recycled view keeps whatever text it showed
            // before.
            if (dataDTO == null) {
                return;
            }

            // Each known report code selects its own string resource. The case order is not
            // numeric, e.g. 102 maps to funding_details_4 and 101 maps to funding_details_3.
            // Unknown codes fall to the default text.
            switch (dataDTO.getReportType()) {
                case 81:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_1));
                    break;
                case 100:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_2));
                    break;
                case 102:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_4));
                    break;
                case 101:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_3));
                    break;
                case 200:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_5));
                    break;
                case 201:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_6));
                    break;
                case 300:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_7));
                    break;
                case 501:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_8));
                    break;
                case 503:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_9));
                    break;
                case 504:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_10));
                    break;
                case 1001:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_11));
                    break;
                case 1002:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_12));
                    break;
                case -130:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_13));
                    break;
                case -132:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_14));
                    break;
                case -133:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_15));
                    break;
                case 351:
                    itemHolder.typeText.setText(MainApplication.getAppString(R.string.funding_details_16));
                    break;
                default:
                    itemHolder.typeText.setText(PairDecoder.decodePair("", ""));
                    break;
            }

            itemHolder.productIdText.setText(PairDecoder.decodePair("", "") + dataDTO.getPno());
            itemHolder.pricePreText.setText(dataDTO.getAmountSrc());
            String sz = "";
            // Income is parsed as a double. A nonzero value is shown, otherwise the expenditure
            // is, e.g. income "12.5" is shown, while "0.00" shows the expenditure. A null or
            // non-numeric income throws, the catch ends the bind, and the remaining fields stay
            // unset.
            if (Double.parseDouble(dataDTO.getIncome()) != 0) {
                sz = dataDTO.getIncome();
            } else {
                sz = dataDTO.getExpenditure();
            }

            // The two branches swap the same pair of colours, so the colour preference flips which
            // colour a value containing the marker string receives.
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                if (sz.contains(PairDecoder.decodePair("", ""))) {
                    itemHolder.shouzhiText.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                } else {
                    itemHolder.shouzhiText.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                }
            } else {
                if (sz.contains(PairDecoder.decodePair("", ""))) {
                    itemHolder.shouzhiText.setTextColor(context.getResources().getColor(R.color.color_3EB87D));
                } else {
                    itemHolder.shouzhiText.setTextColor(context.getResources().getColor(R.color.color_FB2E3B));
                }

            }
            itemHolder.shouzhiText.setText(sz);
            itemHolder.tradePriceText.setText(dataDTO.getAmountDst());

            // The join time is turned into a string by concatenation and formatted with a null
            // pattern argument.
            itemHolder.tradeTimeText.setText(DateUtils.formatTimestamp("" + dataDTO.getJointime(), (String) null));
        } catch (Exception e) {

        }

    }

    public int getItemCount() {
        // A null list reports zero rows, which matches getItem returning null.
        if (this.items == null) {
            return 0;
        } else {
            return this.items.size();
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView without being added to it here.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_funding_details, viewGroup, false);
        return new ItemHolder(itemView);
    }

    /**
     * Looks up the six text views once per holder so that binding does not repeat findViewById.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView typeText;      // Funding type
        public TextView productIdText;    // Product id
        public TextView tradeTimeText;  // Trade Time
        public TextView pricePreText; // Amount before
        public TextView shouzhiText; // Income or expenditure
        public TextView tradePriceText; // Amount after

        public ItemHolder(View itemView) {
            super(itemView);

            this.typeText = (TextView) itemView.findViewById(R.id.tvItemType);
            this.productIdText = (TextView) itemView.findViewById(R.id.tvItemProductId);
            this.tradeTimeText = (TextView) itemView.findViewById(R.id.tvItemTradeTime);
            this.pricePreText = (TextView) itemView.findViewById(R.id.tvItemTradePricePre);
            this.shouzhiText = (TextView) itemView.findViewById(R.id.tvItemShouzhi);
            this.tradePriceText = (TextView) itemView.findViewById(R.id.tvItemTradePriceed);
            // When a bold typeface is configured, it is applied to the four numeric fields. The
            // type and time texts keep their default typeface.
            if (GTConfig.instance().typefaceBold != null) {
                this.pricePreText.setTypeface(GTConfig.instance().typefaceBold);
                this.shouzhiText.setTypeface(GTConfig.instance().typefaceBold);
                this.tradePriceText.setTypeface(GTConfig.instance().typefaceBold);
                this.productIdText.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }
}
