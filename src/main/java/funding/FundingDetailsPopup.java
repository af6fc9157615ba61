/*
 * Shows a bottom-sheet filter for funding records: a free-text search box plus a four-column grid
 * of seventeen single-choice options, with the result sent to FundingSelectionListener. bindViews
 * supplies the layout and context, and onContentInflated builds the options, the grid and the
 * Reset and Confirm buttons. The dialog and its adapter share selectedPosition. On Confirm,
 * non-empty typed text is sent as the first argument; otherwise the checked index becomes a string
 * for the second argument. The layout, ids and flow are the same as in CountrySearchPopup; only
 * the option list and the index mapping differ.
 */
package funding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hyh.ph.bn.R;

import java.util.List;

import account.NetworkUtils;
import app.MainApplication;
import app.crypto.PairDecoder;
import app.dialog7.BottomSheetDialogBase;
import click.ClickGuard;
import edit.EditClearBinder;
import injury.transform.instrument.mass.BaseActivity;
import screen.ScreenUtil;
import string.holder.StringHolder;
import ui.decoration.SpacingDecoration;

public class FundingDetailsPopup extends BottomSheetDialogBase implements View.OnClickListener {

    public Context context;
    public EditText searchEdit;
    public FundingAdapter adapter;
    /**
     * Must be set with setListener before Confirm is tapped, since onClick calls it without
     * checking for null.
     */
    public FundingSelectionListener listener;

    public StringHolder options;
    /**
     * Index of the ticked cell, from 0 to 16, or -1 when nothing is ticked. It is shared by the
     * adapter's binding and the Confirm switch.
     */
    public int selectedPosition = -1;

    public void setListener(FundingSelectionListener listener) {
        this.listener = listener;
    }

    public FundingDetailsPopup(Context context) {
        super(context);
    }

    @Override
    public void bindViews() {
        // The context is taken from the base class's activity field. onClick relies on it being a
        // BaseActivity when it shows the no-network toast.
        this.context = activity;
        contentLayoutRes = R.layout.view_pop_record_fundingdetails;
    }

    @Override
    public void onContentInflated(View contentView) {
        // Must run before the adapter is created, because the adapter keeps a reference to
        // options.secondaryItems rather than a copy made here.
        initOptions();
        searchEdit = contentView.findViewById(R.id.et_search_orderid);
        EditClearBinder.bind(searchEdit, R.id.et_search_orderid_clean);
        RecyclerView rcvType = contentView.findViewById(R.id.rcv_type);
        // The spacing is 10 dp converted to pixels for the device density.
        rcvType.addItemDecoration(new SpacingDecoration(ScreenUtil.getInstance().dp2px(10.0F, context)));
        // Four cells per row, so the seventeen options fill four full rows and one cell of a
        // fifth.
        rcvType.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new FundingAdapter(context, options == null ? null : options.secondaryItems);
        rcvType.setAdapter(adapter);
        contentView.findViewById(R.id.tv_reset).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    /**
     * Adds the options in grid order: position 0 is the time_select_type_1 string, and positions 1
     * to 16 are funding_details_1 to funding_details_16, one to one with the Confirm switch cases.
     */
    public final void initOptions() {
        options = new StringHolder();
        options.addSecondaryItem(MainApplication.getAppString(R.string.time_select_type_1));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_1));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_2));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_3));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_4));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_5));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_6));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_7));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_8));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_9));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_10));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_11));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_12));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_13));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_14));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_15));
        options.addSecondaryItem(MainApplication.getAppString(R.string.funding_details_16));
    }

    /**
     * Sets the selection to none and rebinds all rows so every checkbox is unticked. The adapter
     * must already exist, so this works only after onContentInflated.
     */
    public final void resetSelection() {
        selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Everything below runs only with a network; otherwise the tap just shows a toast and
        // changes nothing.
        if (NetworkUtils.checkNetworkOrShowTip()) {
            // Rapid repeated taps are dropped here, before the button id is checked.
            if (ClickGuard.isFastClick()) return;
            int i = v.getId();
            if (i == R.id.tv_reset) {
                // Reset clears both the typed text and the grid selection, but does not notify the
                // listener or close the sheet.
                searchEdit.setText("");
                resetSelection();
            } else if (i == R.id.tv_confirm) {
                // A non-empty trimmed search text takes priority over any ticked cell. It is sent
                // as the first argument, the selection is cleared, and the dialog closes, leaving
                // the text in the box.
                if (!searchEdit.getText().toString().trim().equals("")) {
                    listener.onSelected(searchEdit.getText().toString().trim(), "");
                    resetSelection();
                    dismiss();
                } else {
                    String selectedText;
                    // Turns the ticked index into the second argument. Cases 1 to 16 each give a
                    // PairDecoder string, while index 0 (the first option), -1 and anything else
                    // fall to the default empty string. For example, ticking the fifth cell gives
                    // selectedPosition 4 and case 4.
                    switch (selectedPosition) {
                        case 1:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 2:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 3:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 4:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 5:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 6:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 7:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 8:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 9:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 10:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 11:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 12:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 13:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 14:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 15:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        case 16:
                            selectedText = PairDecoder.decodePair("", "");
                            break;
                        default:
                            selectedText = "";
                            break;
                    }
                    // The first argument is empty here because the search text was empty. The
                    // selection is kept after dismissing, unlike on the text path.
                    listener.onSelected("", selectedText);
                    dismiss();
                }
            }
        } else {
            ((BaseActivity) context).showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
        }
    }

    /**
     * Gets the Confirm outcome. Exactly one path fills each argument: typed text in the first, or
     * the mapped option string in the second, with the other passed as "".
     */
    public interface FundingSelectionListener {
        void onSelected(String type, String status);
    }

    /**
     * Grid adapter over the option list. Its check state is the enclosing dialog's
     * selectedPosition, so resetSelection and the row taps share one value.
     */
    public class FundingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public List<String> items;

        public FundingAdapter(Context context, List<String> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Guards against a null list and out-of-range indexes by returning null instead of
         * throwing.
         */
        public final String getItem(int position) {
            if (items != null && position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            String model = getItem(position);
            FundingViewHolder viewHolder = (FundingViewHolder) holder;
            viewHolder.checkBox.setText(model);
            // Sets the tick on every bind, in both directions, so a reused holder does not keep a
            // tick from another row.
            if (selectedPosition == position) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            // Tapping the ticked cell clears the selection and unticks it in place. Tapping any
            // other cell makes it the selection and refreshes the whole grid, so the previous cell
            // loses its tick; for example, ticking cell 2 then cell 7 leaves only cell 7 ticked.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                        viewHolder.checkBox.setChecked(false);
                    } else {
                        selectedPosition = position;
                        viewHolder.checkBox.setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // With no list, the grid shows no cells.
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the same row layout and checkbox id as the country popup.
            return new FundingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
        }

        public class FundingViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;

            public FundingViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.rb_country);
            }

        }
    }
}
