/*
 * RecyclerView adapter that shows point records, one row per bean, in the item_point_record
 * layout. setItems replaces the adapter's list and appendItems extends it; both refresh the whole
 * view. getItem guards index lookups so that binding a missing row does nothing. onBindViewHolder
 * chooses the row's type label from the bean's score type, fills the before, change and after
 * values, and reformats the creation date. RecordHolder looks up the row views once and applies
 * the shared bold typeface when one is configured.
 */
package points;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.GTConfig;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.date.DateFormatter;

import hyh.ph.bn.R;

import injury.inside.sound.transportation.ExplodeEmotion;

import java.util.ArrayList;
import java.util.List;

public class PointRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<ExplodeEmotion.DataBeanX.DataBean> items;

    public String label = PairDecoder.decodePair("", "");
    public int selectedIndex = 0;

    public PointRecordAdapter(Context context, List<ExplodeEmotion.DataBeanX.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Creates the list on demand when the adapter was built with null. A null argument makes
     * addAll throw.
     */
    public void appendItems(List<ExplodeEmotion.DataBeanX.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null list or for any index outside 0 to size-1 instead of throwing. For
     * example, i = 3 on a three-item list gives null.
     */
    public ExplodeEmotion.DataBeanX.DataBean getItem(int i) {
        if (items == null || i < 0 || items.size() <= i) {
            return null;
        }
        return items.get(i);
    }

    /**
     * Clears and refills the adapter's own list in place rather than adopting the argument. If the
     * constructor was given a list, that same list is emptied and refilled.
     */
    public void setItems(List<ExplodeEmotion.DataBeanX.DataBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, including a ClassCastException when the holder is not a
        // RecordHolder, is swallowed, and the row keeps whatever it showed before.
        try {
            RecordHolder recordHolder = (RecordHolder) holder;
            ExplodeEmotion.DataBeanX.DataBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            // Score types 1 and 10 show the record's task name, and types 2 to 9 each map to a
            // fixed string resource. Any other type leaves typeText unchanged, so a recycled row
            // keeps its previous label.
            if (bean.getScoreType() == 1 || bean.getScoreType() == 10) {
                recordHolder.typeText.setText(bean.getTaskName() + "");
            } else if (bean.getScoreType() == 2) {
                recordHolder.typeText.setText(MainApplication.getAppString(R.string.score_func) + "");
            } else if (bean.getScoreType() == 3) {
                recordHolder.typeText.setText(MainApplication.getAppString(R.string.score_cancel) + "");
            } else if (bean.getScoreType() == 4) {
                recordHolder.typeText.setText(MainApplication.getAppString(R.string.score_make) + "");
            } else if (bean.getScoreType() == 5) {
                recordHolder.typeText.setText(MainApplication.getAppString(R.string.score_make_cancel) + "");
            } else if (bean.getScoreType() == 6) {
                recordHolder.typeText.setText(MainApplication.getAppString(R.string.score_make_betting) + "");
            } else if (bean.getScoreType() == 7) {
                recordHolder.typeText.setText(MainApplication.getAppString(R.string.score_make_win) + "");
            } else if (bean.getScoreType() == 8) {
                recordHolder.typeText.setText(MainApplication.getAppString(R.string.score_make_luke) + "");
            } else if (bean.getScoreType() == 9) {
                recordHolder.typeText.setText(MainApplication.getAppString(R.string.score_make_luke2) + "");
            }
            // The concatenation makes each value a String before it reaches setText.
            recordHolder.priceBeforeText.setText(bean.getScoreSrc() + "");
            recordHolder.commissionText.setText(bean.getProfit() + "");
            recordHolder.priceAfterText.setText(bean.getScoreDst() + "");
            // The time is set only when a date is present, so an empty date leaves a recycled row
            // showing the previous record's time. The reformatted date then goes through a replace
            // between two PairDecoder values.
            if (!TextUtils.isEmpty(bean.getCreateDate())) {
                recordHolder.tradeTimeText.setText(DateFormatter.reformatDate(bean.getCreateDate())
                        .replace(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView requests no rows.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params but does not attach, because
        // RecyclerView attaches the row itself.
        View item = LayoutInflater.from(context).inflate(R.layout.item_point_record, parent, false);
        return new RecordHolder(item);
    }

    public class RecordHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public TextView productIdText;
        public TextView tradeTimeText;
        public TextView priceBeforeText;
        public TextView commissionText;
        public TextView priceAfterText;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tvItemType);
            productIdText = itemView.findViewById(R.id.tvItemProductId);
            tradeTimeText =  itemView.findViewById(R.id.tvItemTradeTime);
            priceBeforeText = itemView.findViewById(R.id.tvItemTradePricePre);
            commissionText = itemView.findViewById(R.id.tvItemShouzhi);
            priceAfterText = itemView.findViewById(R.id.tvItemTradePriceed);

            // The bold typeface is applied only when GTConfig holds one, and only to the number
            // and id fields. typeText and tradeTimeText keep the layout's font.
            if (GTConfig.instance().typefaceBold != null) {
                priceBeforeText.setTypeface(GTConfig.instance().typefaceBold);
                commissionText.setTypeface(GTConfig.instance().typefaceBold);
                priceAfterText.setTypeface(GTConfig.instance().typefaceBold);
                productIdText.setTypeface(GTConfig.instance().typefaceBold);
            }
        }
    }
}
