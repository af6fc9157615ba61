/*
 * Shows a bottom-sheet list of banks supplied by the caller, with a title and a preselected index.
 * onContentInflated looks up the views, and onCreate then sets cancel behaviour and builds the
 * list. onCreate uses titleView and bankList, so they must already have been found. A row tap
 * closes the dialog and passes the chosen ParamMap from the caller's MediaQueue to
 * BankSelectListener.
 */
package app.banklist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hyh.ph.bn.R;

import app.recycler.BaseRecyclerAdapter;
import app.bank.BankAdapter;
import app.dialog7.BottomSheetDialogBase;
import app.params.ParamMap;
import app.queue.MediaQueue;

public class BankListDialog extends BottomSheetDialogBase {
    public BankSelectListener listener;
    public ImageView closeButton;
    public RecyclerView bankList;
    public BankAdapter bankAdapter;
    public Context context;
    public MediaQueue bankItems;
    public int selectedIndex;
    public String title;
    public TextView titleView;
    public BankListDialog(Context context, String title, MediaQueue bankItems, int selectedIndex, BankSelectListener listener) {
        super(context);
        this.context = context;
        this.bankItems = bankItems;
        this.listener = listener;
        this.title = title;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onContentInflated(View contentView) {
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        bankList = (RecyclerView) contentView.findViewById(R.id.rv_bank);
        titleView = (TextView)contentView.findViewById(R.id.tv_title);
        titleView.setText(title);
        // The close icon is hidden; the dialog is closed by back or by touching outside, both
        // enabled in onCreate.
        closeButton.setVisibility(View.GONE);
    }

    public final void initList() {

        bankList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // The adapter gets the queue's item list plus selectedIndex, while the click handler looks
        // items up in the same queue by index.
        bankAdapter = new BankAdapter(context, bankItems.getItems(), selectedIndex);
        bankAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int data) {
                dismiss();
                // A negative index only closes the dialog; the listener is not called.
                if(data >= 0){
                    listener.onBankSelected(bankItems.getItem(data));
                }
            }
        });
        bankList.setAdapter(bankAdapter);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        titleView.setText(title);
        initList();
    }

    @Override
    public void bindViews() {
        this.contentLayoutRes = R.layout.dialog_bank_list;
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

    public interface BankSelectListener{
        public void onBankSelected(ParamMap bankItem);
    }
}
