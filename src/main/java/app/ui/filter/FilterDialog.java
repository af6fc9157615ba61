/*
 * Bottom sheet that edits a FilterCriteria through check boxes for status, importance, type and a
 * grid of countries, then hands it to a listener on confirm. The object being edited is the
 * dialog's own filter field, which starts as a new FilterCriteria; initialFilter only supplies the
 * country list. onContentInflated binds views and attaches listeners. onPreShow pushes the country
 * list and the current filter back into the boxes. Every box change flows through
 * onCheckedChanged, or the country row listener, into filter.
 */
package app.ui.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.PairDecoder;
import app.dialog7.BottomSheetDialogBase;
import app.filter.FilterCriteria;
import ui.decoration.SpacingDecoration;
import screen.ScreenUtil;

import hyh.ph.bn.R;

import java.util.List;

public class FilterDialog extends BottomSheetDialogBase
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Optional; without it, confirm only dismisses the sheet.
     */
    public OnConfirmListener listener;

    public CountryAdapter countryAdapter;

    public CheckBox statusPublicBox;
    public CheckBox statusPrivateBox;

    public CheckBox importance1Box;
    public CheckBox importance2Box;
    public CheckBox importance3Box;

    public CheckBox dataBox;
    public CheckBox eventBox;
    public CheckBox vacationBox;

    /**
     * Source of the country list only. It may be null, in which case the grid starts empty.
     */
    public FilterCriteria initialFilter;

    /**
     * Working criteria that the boxes read from and write to. It is never replaced in this class,
     * so its choices persist between showings of the same dialog instance.
     */
    public FilterCriteria filter = new FilterCriteria();

    public FilterDialog(Context context, FilterCriteria initialFilter) {
        super(context);
        this.initialFilter = initialFilter;
    }

    @Override
    public void onContentInflated(View sheet) {
        RecyclerView recyclerView = sheet.findViewById(R.id.rcv_country);
        // Ten dp of spacing between country cells, converted to pixels for the current screen; the
        // grid holds four cells per row.
        SpacingDecoration decoration = new SpacingDecoration(
                ScreenUtil.getInstance().dpToPx(
                        10.0f, activity));
        recyclerView.addItemDecoration(decoration);

        GridLayoutManager layoutManager = new GridLayoutManager(
                activity, 4);
        recyclerView.setLayoutManager(layoutManager);

        // A null initialFilter gives the adapter a null list, which it reports as zero items.
        countryAdapter = new CountryAdapter(activity,
                initialFilter == null ? null : initialFilter.countries);
        recyclerView.setAdapter(countryAdapter);

        // All box listeners are attached here, so later setChecked calls in updateCheckStates and
        // resetFilter also run onCheckedChanged.
        statusPublicBox = sheet.findViewById(R.id.cb_status_public);
        statusPrivateBox = sheet.findViewById(R.id.cb_status_private);
        statusPublicBox.setOnCheckedChangeListener(this);
        statusPrivateBox.setOnCheckedChangeListener(this);

        importance1Box = sheet.findViewById(R.id.cb_importance_1);
        importance2Box = sheet.findViewById(R.id.cb_importance_2);
        importance3Box = sheet.findViewById(R.id.cb_importance_3);
        importance1Box.setOnCheckedChangeListener(this);
        importance2Box.setOnCheckedChangeListener(this);
        importance3Box.setOnCheckedChangeListener(this);

        dataBox = sheet.findViewById(R.id.cb_data);
        eventBox = sheet.findViewById(R.id.cb_event);
        vacationBox = sheet.findViewById(R.id.cb_vacation);
        dataBox.setOnCheckedChangeListener(this);
        eventBox.setOnCheckedChangeListener(this);
        vacationBox.setOnCheckedChangeListener(this);

        sheet.findViewById(R.id.tv_reset).setOnClickListener(this);
        sheet.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onPreShow(){
        // Skipped when the content is not yet inflated or there is no initialFilter.
        if (countryAdapter != null && initialFilter != null) {
            countryAdapter.setCountries(initialFilter.countries);
        }
        updateCheckStates();
    }

    /**
     * The boxes must already be bound by onContentInflated. This method only checks boxes and
     * never unchecks them. Each setChecked(true) that changes a box fires onCheckedChanged, which
     * writes that box's value back into filter and applies its exclusivity rules.
     */
    public void updateCheckStates() {
        if (filter == null) {
            return;
        }

        // Status maps to at most one box: the first decoded value checks the public box, the
        // second checks the private box, and any other value checks neither.
        if (filter.status != null) {
            if (filter.status.equals(PairDecoder.decodePair("",""))) {
                statusPublicBox.setChecked(true);
            } else if (filter.status.equals(PairDecoder.decodePair("",""))) {
                statusPrivateBox.setChecked(true);
            }
        }

        // Importance uses an else-if chain, so only the first matching level is checked even if
        // the list holds several.
        if (filter.importances != null) {
            if (filter.importances.contains(PairDecoder.decodePair("",""))) {
                importance1Box.setChecked(true);
            } else if (filter.importances.contains(PairDecoder.decodePair("",""))) {
                importance2Box.setChecked(true);
            } else if (filter.importances.contains(PairDecoder.decodePair("",""))) {
                importance3Box.setChecked(true);
            }
        }

        // Types are independent, so any combination of the three boxes can be checked.
        if (filter.types != null) {
            if (filter.types.contains(PairDecoder.decodePair("",""))) {
                dataBox.setChecked(true);
            }
            if (filter.types.contains(PairDecoder.decodePair("",""))) {
                eventBox.setChecked(true);
            }
            if (filter.types.contains(PairDecoder.decodePair("",""))) {
                vacationBox.setChecked(true);
            }
        }
    }

    /**
     * Fields are nulled before the boxes are cleared, so the callbacks fired by unchecking run
     * against an already empty filter. Unchecking a status box re-enables the vacation box. The
     * final refresh rebinds the country rows, which then read a null list and show unchecked.
     */
    public final void resetFilter() {
        filter.countries = null;
        filter.importances = null;
        filter.types = null;
        filter.status = null;

        statusPublicBox.setChecked(false);
        statusPrivateBox.setChecked(false);

        importance1Box.setChecked(false);
        importance2Box.setChecked(false);
        importance3Box.setChecked(false);

        dataBox.setChecked(false);
        eventBox.setChecked(false);
        vacationBox.setChecked(false);

        countryAdapter.refresh();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.cb_status_public) {
            // Unchecking the private box fires its own callback first, which nulls status and
            // re-enables vacation, so the assignment and the disabling must come after it.
            // Example: private is checked and the user checks public. Private's callback sets
            // status to null, then status takes the public value and vacation is cleared and
            // disabled.
            if (isChecked) {
                statusPrivateBox.setChecked(false);
                filter.status = PairDecoder.decodePair("","");
                vacationBox.setChecked(false);
                vacationBox.setEnabled(false);
            } else {
                // Unchecking status lifts the block on the vacation type.
                filter.status = null;
                vacationBox.setEnabled(true);
            }
        } else if (id == R.id.cb_status_private) {
            if (isChecked) {
                statusPublicBox.setChecked(false);
                filter.status = PairDecoder.decodePair("","");
                vacationBox.setChecked(false);
                vacationBox.setEnabled(false);
            } else {
                filter.status = null;
                vacationBox.setEnabled(true);
            }
        } else if (id == R.id.cb_importance_1) {
            // Clearing the other two levels first fires their removeImportance calls, so at most
            // one importance stays in filter through these boxes.
            if (isChecked) {
                importance2Box.setChecked(false);
                importance3Box.setChecked(false);
                filter.addImportance(PairDecoder.decodePair("",""));
            } else {
                filter.removeImportance(PairDecoder.decodePair("",""));
            }
        } else if (id == R.id.cb_importance_2) {
            if (isChecked) {
                importance1Box.setChecked(false);
                importance3Box.setChecked(false);
                filter.addImportance(PairDecoder.decodePair("",""));
            } else {
                filter.removeImportance(PairDecoder.decodePair("",""));
            }
        } else if (id == R.id.cb_importance_3) {
            if (isChecked) {
                importance1Box.setChecked(false);
                importance2Box.setChecked(false);
                filter.addImportance(PairDecoder.decodePair("",""));
            } else {
                filter.removeImportance(PairDecoder.decodePair("",""));
            }
        } else if (id == R.id.cb_data) {
            // Each type box adds or removes only its own value, with no effect on the others.
            if (isChecked) {
                filter.addType(PairDecoder.decodePair("",""));
            } else {
                filter.removeType(PairDecoder.decodePair("",""));
            }
        } else if (id == R.id.cb_event) {
            if (isChecked) {
                filter.addType(PairDecoder.decodePair("",""));
            } else {
                filter.removeType(PairDecoder.decodePair("",""));
            }
        } else if (id == R.id.cb_vacation) {
            if (isChecked) {
                filter.addType(PairDecoder.decodePair("",""));
            } else {
                filter.removeType(PairDecoder.decodePair("",""));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset) {
            resetFilter();
        } else if (id == R.id.tv_confirm) {
            // The dialog's own filter object is passed, so edits made in a later showing change
            // the same instance the listener received.
            dismiss();
            if (listener != null) {
                listener.onConfirm(filter);
            }
        }
    }

    @Override
    public void bindViews() {
        contentLayoutRes = R.layout.view_pop_filter;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(FilterCriteria filter);
    }

    /**
     * Lists country names as check boxes whose checked state is read from and written to the
     * enclosing dialog's filter.countries.
     */
    public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public List<String> countries;

        public CountryAdapter(Context context, List<String> countries) {
            this.context = context;
            this.countries = countries;
        }

        public void setCountries(List<String> countryList) {
            this.countries = countryList;
            this.notifyDataSetChanged();
        }

        public final String getCountry(int pos) {
            // A null list or a position outside it yields null rather than throwing.
            if (countries == null || pos < 0 || pos >= countries.size()) {
                return null;
            }
            return countries.get(pos);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
            return new CountryHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String country = getCountry(position);
            CountryHolder countryHolder = (CountryHolder) holder;
            countryHolder.checkBox.setText(country);
            // The old listener is removed before the checked state is set. A recycled holder still
            // carries the listener for its previous country, so setChecked would otherwise add or
            // remove that country in filter.
            countryHolder.checkBox.setOnCheckedChangeListener(null);
            countryHolder.checkBox.setChecked(
                    filter.countries != null && filter.countries.contains(country));
            countryHolder.checkBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // A country already present is not added again through this path.
                                if (filter.countries == null || !filter.countries.contains(country)) {
                                    filter.addCountry(country);
                                }
                            } else {
                                filter.removeCountry(country);
                            }
                        }
                    }
            );
        }

        @Override
        public int getItemCount() {
            return countries == null ? 0 : countries.size();
        }

        /**
         * Rebinds all rows so their boxes re-read filter.countries, as happens after a reset.
         */
        public void refresh() {
            this.notifyDataSetChanged();
        }

        public class CountryHolder extends RecyclerView.ViewHolder {

            public CheckBox checkBox;

            public CountryHolder(View itemView) {
                super(itemView);

                checkBox = itemView.findViewById(R.id.rb_country);
            }
        }
    }
}
