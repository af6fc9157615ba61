/*
 * An ActionDialog. initContent picks the layout and hides both buttons. onContentInflated hides
 * the second switch and second list, then fills pop_list with one plain text row per name from
 * ChartConfig. A tap reports the row's position with a null item, then closes the dialog.
 */
package picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.ui.ChartConfig;
import app.dialog.ActionDialog;
import hyh.ph.bn.R;
import ui.listener.AccountSelectListener;

/**
 * Picks the chart's second indicator from the names the chart config holds; the picked position goes to the listener.
 */
public class IndicatorDialog extends ActionDialog {

    public AccountSelectListener listener;

    public IndicatorDialog(Context context, AccountSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void initContent() {
        layoutResId = R.layout.dialog_chart_k_indicator;
        showPositive = false;
        showNegative = false;
    }

    @Override
    public void onContentInflated(View view) {
        view.findViewById(R.id.second_switch).setVisibility(View.GONE);
        view.findViewById(R.id.pop_second_list).setVisibility(View.GONE);
        // Names are read once per inflation, so later changes to ChartConfig show only after the
        // content is inflated again.
        final String[] names = ChartConfig.getInstance().getSecondKNames();
        RecyclerView list = view.findViewById(R.id.pop_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(names[position]);
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        // getAdapterPosition is read at tap time and can be
                        // RecyclerView.NO_POSITION (−1) if the row has left the adapter. The item
                        // argument is always null.
                        listener.onAccountSelected(holder.getAdapterPosition(), null);
                    }
                    // The dialog closes even when no listener is set.
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                // Null names give an empty list.
                return names == null ? 0 : names.length;
            }
        });
    }
}
