package app.bank;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bank2.BankListAdapter;
import injury.inside.sound.emotional.BankCardInfo;
import app.dialog7.BottomSheetDialogBase;

import hyh.ph.bn.R;

import java.util.List;

public class BankListDialog extends BottomSheetDialogBase {

    public Context context;
    public List<BankCardInfo> banks;
    public RecyclerView bankList;
    public BankListAdapter adapter;

    public interface OnBankSelectListener {
        void onBankSelected( BankCardInfo bank);
    }

    public OnBankSelectListener listener;
    public BankCardInfo selectedBank;
    public ImageView closeButton;
    public TextView titleView;
    public String title;
    public BankListDialog(Context context, String title, List<BankCardInfo> banks, BankCardInfo selectedBank, OnBankSelectListener listener) {
        super(context);
        this.context = context;
        this.banks = banks;
        this.listener = listener;
        this.selectedBank = selectedBank;
        this.title = title;
    }

    @Override
    public void onContentInflated(View contentView) {
        closeButton = contentView.findViewById(R.id.iv_close);
        bankList = contentView.findViewById(R.id.rv_bank);
        titleView = contentView.findViewById(R.id.tv_title);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (adapter.getSelectedPosition() >= 0 ) {
            listener.onBankSelected(banks.get(adapter.getSelectedPosition()));
        }
    }

    public final void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        bankList.setLayoutManager(layoutManager);
        adapter = new BankListAdapter(context, banks, selectedBank);
        bankList.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        titleView.setText(title);
        setupList();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void bindViews() {
        contentLayoutRes = R.layout.dialog_bank_list;
    }
}
