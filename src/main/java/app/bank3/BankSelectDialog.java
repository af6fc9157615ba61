/*
 * Shows a bottom-sheet list of banks from a server request and lets the user pick one, passing the
 * chosen code and nameCN to a BankSelectListener and then closing. When the content view is
 * inflated, initList does three things: it starts a background read of a local bank table from an
 * asset file into banks, it sends the remote list request, and it wires the RecyclerView and its
 * adapter. On a successful reply, the bankList field is refreshed and the adapter data is
 * replaced. The adapter's convert matches each row's code against banks to show an icon, and shows
 * the row's html text if present, otherwise its nameCN.
 */
package app.bank3;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.MainApplication;
import app.account2.AccountApi;
import app.callback.ItemSelectListener;
import app.config.ReportCallback;
import app.dialog7.BottomSheetDialogBase;
import app.executor.ThreadPoolManager;
import app.history.loss.AssetReader;
import app.recycler.ItemViewHolder;

import hyh.ph.bn.R;

import app.recycler.BaseRecyclerAdapter;

import injury.mountain.board.lung.MilkStraight;

import java.util.ArrayList;
import java.util.List;

import visit.memory.being.board.BankEntry;
import visit.present.seat.abuse.InterestingAmerican;
import visit.stage.bad.GodPath;

public class BankSelectDialog extends BottomSheetDialogBase {

    public RecyclerView recyclerView;
    public BankListAdapter adapter;
    public AccountApi bankRequest;
    /**
     * Holds a copy of the last successful server list. It is cleared and refilled on each success
     * and kept apart from the list the adapter holds.
     */
    public List<InterestingAmerican.BankListData> bankList = new ArrayList<>();
    public boolean searchEnabled;
    public boolean autoLoad;
    public BankSelectListener selectListener;
    /**
     * Local bank table parsed from assets on a pool thread. It stays null until that read
     * finishes, or if the read fails. convert scans it to find each row's icon.
     */
    public ArrayList<BankEntry> banks;

    public BankSelectDialog(Context context, boolean searchEnabled, boolean autoLoad, BankSelectListener listener) {
        super(context);
        this.searchEnabled = searchEnabled;
        this.autoLoad = autoLoad;
        this.selectListener = listener;
    }

    /**
     * Parses the bank asset JSON into a list of BankEntry with Gson, using a TypeToken so the
     * generic element type is kept. Any exception while reading or parsing returns null instead of
     * propagating.
     */
    public static ArrayList<BankEntry> readBanksFromAssets(Context context) {
        try {
            String json = AssetReader.readAsset(MilkStraight.ASSETS_FUNC_BANK);
            return new Gson().fromJson(json, new TypeToken<List<BankEntry>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The asset read is started first so the local table has the most time to load before rows
     * bind. The request's success callback writes to adapter, which is assigned further down in
     * this method, so it relies on the reply arriving after this method has run.
     */
    public void initList(View view) {
        loadBanksAsync();
        // 获取银行列表
        bankRequest = new AccountApi(activity);
        // Both callbacks of this listener are empty, so item and index events from this request
        // have no effect here.
        bankRequest.enqueueListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int position, String name) {

            }

            @Override
            public void onIndexChanged(int position) {


            }
        });
        // On success the reply text is parsed as InterestingAmerican, and its data.bankList feeds
        // both the bankList copy and the adapter. Parse errors and failures are swallowed, so the
        // list keeps its previous contents, which is empty on the first show.
        bankRequest.uploadInfo(new ReportCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    InterestingAmerican bankList = new Gson().fromJson(object.toString(), InterestingAmerican.class);
                    BankSelectDialog.this.bankList.clear();
                    BankSelectDialog.this.bankList.addAll(bankList.data.bankList);
                    adapter.setNewData(bankList.data.bankList);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.bankRecyclerView);
        adapter = new BankListAdapter(new ArrayList<>()); // 初始化适配器为空列表，后面通过业务请求成功之后填充数据
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The instanceof check skips any item that is not a bank entry, so no listener
                // call or dismiss happens for it.
                if ((adapter.getItem(position) instanceof InterestingAmerican.BankListData)) {
                    InterestingAmerican.BankListData bankData = (InterestingAmerican.BankListData) adapter.getItem(position);
                    String bankName = bankData.nameCN;
                    String code = bankData.code;
                    // 首先处理逻辑
                    selectListener.onSelected(code, bankName);
                    // 然后消失对话框
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onContentInflated(View view) {
        initList(view);
    }

    @Override
    public void bindViews() {
        // Only chooses the content layout resource here; the view lookups wait for
        // onContentInflated, which hands the inflated view to initList.
        contentLayoutRes = R.layout.dialog_item_bank_card;
    }

    /**
     * Uses the application context rather than the dialog's, and assigns banks from the pool
     * thread once parsing completes.
     */
    public void loadBanksAsync() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                banks = readBanksFromAssets(MainApplication.getApp());
            }
        });

    }

    /**
     * Receives the selected row's code and its nameCN.
     */
    public interface BankSelectListener {
        public void onSelected(String code, String name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class BankListAdapter extends BaseRecyclerAdapter<InterestingAmerican.BankListData, ItemViewHolder> {

        public BankListAdapter(@Nullable List<InterestingAmerican.BankListData> data) {
            super(R.layout.item_search_bank, data);
        }


        @Override
        public void convert(@NonNull ItemViewHolder helper, InterestingAmerican.BankListData item) {
            // Every entry is checked, with no break on the first match, so if two entries share a
            // code, the later entry's image is the one left on the view. For example, a row with
            // code X and entries [A, X, X] ends with the third entry's image. With no match, this
            // method does not change the icon's visibility.
            for (int i = 0; i < banks.size(); i++) {
                String bank = banks.get(i).code;
                if (item.code.equals(bank)) {
                    ImageView imageView = helper.findView(R.id.searchIcon);
                    imageView.setVisibility(View.VISIBLE);
                    GodPath.setBankImgRes(banks.get(i).image, imageView);
                }
            }
            // A non-empty html field is rendered as HTML markup. Otherwise the plain nameCN is set
            // through the holder's cached view lookup.
            if (!TextUtils.isEmpty(item.html)) {
                TextView textView = helper.findView(R.id.searchName);
                textView.setText(Html.fromHtml(item.html));
            } else {
                helper.setText2(R.id.searchName, item.nameCN);
            }
        }
    }
}
