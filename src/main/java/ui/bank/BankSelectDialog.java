/*
 * Shows a bottom sheet listing banks and hands the tapped bank back to a BankSelectListener.
 * initViews builds the list over an empty bankItems and registers with an AccountApi whose
 * onIndexChanged callback runs loadBanks. loadBanks turns the JSON reply into one two-entry map
 * per bank and gives the maps to both bankItems and the adapter. A tap reads the map at that
 * position from bankItems, calls the listener and dismisses the dialog, so bankItems must stay in
 * step with the adapter's rows.
 */
package ui.bank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.MainApplication;
import app.account2.AccountApi;
import app.callback.ItemSelectListener;
import app.config.ReportCallback;
import app.crypto.PairDecoder;
import app.dialog7.BottomSheetDialogBase;
import app.recycler.BaseRecyclerAdapter;
import app.recycler.DensityUtil;
import app.recycler.ItemViewHolder;

import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BankSelectDialog extends BottomSheetDialogBase {
    public RecyclerView bankList;
    public BankListAdapter bankAdapter;
    public List<HashMap<String, String>> bankItems = new ArrayList<>();
    public BankSelectListener bankSelectListener;
    public boolean flagSecond;
    public AccountApi bankRequest;

    /**
     * The listener is stored without a null check, and a tap calls it directly.
     */
    public BankSelectDialog(Context context,boolean flagFirst,boolean flagSecond,BankSelectListener listener) {
        super(context);
        this.bankSelectListener = listener;
        setFlags(flagFirst,flagSecond);
    }

    public boolean flagFirst;
    public final void setFlags(boolean flagFirst,boolean flagSecond) {
        this.flagFirst = flagFirst;
        this.flagSecond = flagSecond;
    }

    @Override
    public void onContentInflated(View contentView) {
        initViews(contentView);
    }

    @Override
    public void bindViews() {
        // Only records the layout resource id for the dialog content in contentLayoutRes.
        contentLayoutRes = R.layout.dialog_item_bank_card;
    }

    public void initViews(View v) {
        // Banks are not fetched here; loading starts only when this AccountApi reports
        // onIndexChanged.
        bankRequest = new AccountApi(activity);
        bankRequest.enqueueListener(new ItemSelectListener(){
            @Override
            public void onItemSelected(int pos, String bizType){

            }

            @Override
            public void onIndexChanged(int taskIndex){
                loadBanks();
            }
        });

        bankList = v.findViewById(R.id.bankRecyclerView);
        TextView orderDepositTitle = v.findViewById(R.id.order_deposit_title);
        orderDepositTitle.setText(MainApplication.getAppString(R.string.select_bank_type));
        // The adapter starts from the same bankItems list, which stays empty until loadBanks fills
        // it.
        bankAdapter = new BankListAdapter(bankItems);
        bankList.setLayoutManager(new LinearLayoutManager(getContext()));
        bankList.setAdapter(bankAdapter);
        bankAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                // Both values come from bankItems under decoded keys; position is the adapter row,
                // so bankItems must hold the same maps in the same order as the adapter.
                String bankName = bankItems.get(position).get(PairDecoder.decode("", ""));
                String bindId = bankItems.get(position).get(PairDecoder.decode("", ""));

                // Passes bindId as the listener's code argument and bankName as name, then closes
                // the sheet.
                bankSelectListener.onBankSelected(bindId, bankName); // 回调选中的银行
                dismiss();
            }
        });
        // Fixes the list height at 200dp converted to pixels, so a long list scrolls inside the
        // sheet.
        bankList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 200.0F)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // 选择银行的监听器接口
    public interface BankSelectListener {
        void onBankSelected(String code, String name);
    }

    public final void loadBanks() {
        // Requests the bank data through bindPhone with a decoded argument; only onSuccess touches
        // the list.
        bankRequest.bindPhone(PairDecoder.decode("", ""), new ReportCallback() {
            @Override
            public void onSuccess(Object respObj) {
                try {
                    // Expects a JSON object holding a nested object, whose own nested object maps
                    // each bank code to a string; e.g. an inner object {"X":"7","Y":"9"} yields
                    // two maps, one with X and 7, one with Y and 9.
                    JSONObject dataJson = new JSONObject(respObj.toString());
                    dataJson = dataJson.getJSONObject(PairDecoder.decode("", ""));
                    JSONObject bankObj = dataJson.getJSONObject(PairDecoder.decode("", ""));

                    // Rows follow the order JSONObject.keys() returns; nothing sorts them here.
                    Iterator<String> iterator = bankObj.keys();
                    List<HashMap<String, String>> banks = new ArrayList<>();
                    while (iterator.hasNext()) {
                        String bankCode = iterator.next();
                        String bankBindId = bankObj.getString(bankCode);

                        HashMap<String, String> bankData = new HashMap<>();
                        bankData.put(PairDecoder.decode("", ""), bankCode);
                        bankData.put(PairDecoder.decode("", ""), bankBindId);

                        banks.add(bankData);

                    }
                    // The old list is replaced only after every entry parsed; any exception
                    // earlier leaves bankItems and the adapter showing the previous banks.
                    bankItems.clear();
                    bankItems.addAll(banks);
                    // The adapter receives the local banks list while bankItems gets the same
                    // maps, so clicks index bankItems at the positions the adapter shows.
                    bankAdapter.setItems(banks);

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
            }
        });
    }

    public static class BankListAdapter extends BaseRecyclerAdapter<HashMap<String, String>, ItemViewHolder> {

        /**
         * Every row is inflated from item_search_bank_type.
         */
        public BankListAdapter(List<HashMap<String, String>> items) {
            super(R.layout.item_search_bank_type, items);

        }

        @Override
        public void convert(@NonNull ItemViewHolder holder, HashMap<String, String> bankItem) {
            // 显示银行名称
            if(!TextUtils.isEmpty(bankItem.get(PairDecoder.decode("", "")))){
                TextView searchName = (TextView) holder.findView(R.id.searchName);
                searchName.setText(bankItem.get(PairDecoder.decode("", "")));
            }else{
                // Rows are recycled, so an empty or missing value must clear the text a previous
                // bank left in searchName.
                holder.setText2(R.id.searchName, "");
            }
        }
    }

}
