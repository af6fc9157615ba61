/*
 * Shows a bottom sheet filter with a search field and a four-column grid of record types, and
 * reports either the search text or a type index through ConfirmListener. bindViews sets the
 * context and the layout. onContentInflated builds the option list with fillTypeOptions and hands
 * it to TypeAdapter2, which writes the single selectedPosition that the popup reads on confirm.
 * Both buttons pass a network check and ClickGuard before reset or confirm runs.
 */
package app.ui.filterpopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hyh.ph.bn.R;

import java.util.List;

import app.MainApplication;
import app.dialog7.BottomSheetDialogBase;
import ui.decoration.SpacingDecoration;
import injury.transform.instrument.mass.BaseActivity;
import click.ClickGuard;
import edit.EditClearBinder;
import account.NetworkUtils;
import screen.ScreenUtil;
import string.holder.StringHolder;

public class RecordFilterPopup extends BottomSheetDialogBase implements View.OnClickListener{

    public Context context;

    public ConfirmListener confirmListener;

    /**
     * -1 means no option is checked; on confirm, 0 is also sent as no type.
     */
    public int selectedPosition = -1;

    public EditText searchEdit;

    public  TextView titleText;

    public TypeAdapter2 typeAdapter;

    public StringHolder typeData;


    public RecordFilterPopup(Context context) {
        super(context);
    }

    @Override
    public void onContentInflated(View view) {



        //选项类
        fillTypeOptions();

        //订单搜索
        searchEdit = view.findViewById(R.id.et_search_orderid);
        titleText  = view.findViewById(R.id.tvName);
        titleText.setText(MainApplication.getAppString(R.string.news_calendar_type));

        EditClearBinder.bind(searchEdit, R.id.et_search_orderid_clean);


        RecyclerView rcv = view.findViewById(R.id.rcv_type);
        // 10 dp converted to pixels with the context set in bindViews.
        rcv.addItemDecoration(new SpacingDecoration(ScreenUtil.getInstance().dpToPx(10.0F, context)));
        rcv.setLayoutManager(new GridLayoutManager(context, 4));
        // typeData was just filled by fillTypeOptions, so the adapter receives its secondaryItems
        // list.
        rcv.setAdapter(typeAdapter = new TypeAdapter2(context, typeData == null ? null : typeData.secondaryItems));


        //重置搜索
        View tv_reset = view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

        //确认搜索
        View tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

    }
    @Override
    public void bindViews() {
        // onContentInflated uses this context for the spacing, the layout manager and the adapter,
        // so it depends on this assignment.
        context              = activity;
        contentLayoutRes     = R.layout.view_pop_record_fundingdetails;
    }











    /**
     * Eleven options in display order; an option's position here is the number sent as type on
     * confirm, so the third entry sends "2".
     */
    public final void fillTypeOptions(){
        typeData = new StringHolder();
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.time_select_type_1));
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.score_success));
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.score_func));
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.score_cancel));
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.score_make));
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.score_make_cancel));
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.score_make_betting));
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.score_make_win));
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.score_make_luke));
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.score_make_luke2));
        typeData.addSecondaryItem(MainApplication.getAppString(R.string.score_make_day));
    }

    /**
     * Needs typeAdapter, which exists only after onContentInflated.
     */
    public final void resetSelection() {
        selectedPosition = -1;
        typeAdapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {

        // With no network neither reset nor confirm runs; the toast needs context to be a
        // BaseActivity for the cast.
        if(!NetworkUtils.checkNetworkOrShowTip()){
            ((BaseActivity)context).showToastPopWindow(MainApplication.getAppString(R.string.no_network_error2));
            return;
        }

        if(ClickGuard.isFastClick()){
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.tv_reset) {//重置
            searchEdit.setText("");
            resetSelection();
        } else if (viewId == R.id.tv_confirm) {//确认搜索

            // Non-empty search text wins over any checked type: "  123 " sends ("123", ""), clears
            // the selection and closes the popup.
            if(!searchEdit.getText().toString().trim().equals("")){

                // confirmListener must be set through setConfirmListener before a confirm tap
                // reaches this line.
                confirmListener.onConfirm(searchEdit.getText().toString().trim(),"");
                resetSelection();
                dismiss();
                return;

            }

            // Positions -1 and 0 mean no type filter
            String type = selectedPosition != -1 && selectedPosition != 0 ? (""+selectedPosition) : "";
            // With position 3 checked this sends ("", "3"); unlike the search path, the selection
            // is not reset here.
            confirmListener.onConfirm("",type);
            dismiss();
        }
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    /**
     * Each call from onClick leaves one argument empty, either the search text or the type.
     */
    public  interface ConfirmListener{
        void onConfirm(String searchText,String type);
    }

    public class TypeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;

        public List<String> items;

        public TypeAdapter2(Context context, List<String> items) {
            this.context = context;
            // Keeps the caller's list reference; the adapter reads it on each bind.
            this.items = items;
        }

        public final String getItem(int index) {
            // A null list or an index out of range gives null.
            return items != null && index >= 0 && index < items.size() ? items.get(index) :
                    null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CheckHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Final copy, so the click listener compares against the position this cell was bound
            // for.
            final int index = position;
            String itemText = getItem(index);

            CheckHolder checkHolder = (CheckHolder) holder;
            checkHolder.checkBox.setText(itemText);

            if (selectedPosition == index) {
                checkHolder.checkBox.setChecked(true);
            } else {
                checkHolder.checkBox.setChecked(false);
            }

            checkHolder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Tapping the checked box clears the selection and updates only that box.
                    // Tapping another box moves the selection and rebinds all cells, so the
                    // previously checked box turns off.
                    if (selectedPosition == index) {
                        selectedPosition = -1;
                        checkHolder.checkBox.setChecked(false);
                    } else {
                        selectedPosition = index;
                        checkHolder.checkBox.setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return (items == null) ? 0 : items.size();
        }

        public class CheckHolder extends RecyclerView.ViewHolder {

            public CheckBox checkBox;

            public CheckHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.rb_country);
            }
        }
    }
}
