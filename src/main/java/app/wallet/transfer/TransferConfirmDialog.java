/*
 * Builds a transfer confirmation dialog in code, showing the amount and its converted counterpart
 * with one confirm text acting as the button. Tapping confirm disables it and reports true to the
 * listener. The owner must then call onTransferSucceeded to dismiss or onTransferFailed to
 * re-enable the button for another try. Back and outside taps cancel the dialog.
 */
package app.wallet.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.MainApplication;
import app.params.ParamMap;
import hyh.ph.bn.R;
import very.gear.strike.favorite.SymbolManner;

/**
 * 划转确认框: 金额与折算后的金额, 一个确认按钮交给回调; 确认后按钮等结果,
 * 成功关框, 失败可再确认; 点框外或返回取消
 */
public class TransferConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm(Boolean confirmed);
    }

    /**
     * utWallet and walletType are kept for callers; the dialog itself never reads them.
     */
    public final ParamMap utWallet;
    public final SymbolManner.WalletType walletType;
    public final TextView confirmView;

    public TransferConfirmDialog(Activity activity, ParamMap utWallet, SymbolManner.WalletType walletType,
                                 String amount, String utAmount, final ConfirmListener listener) {
        super(activity, R.style.dialog_loading_bar_no_frame);
        this.utWallet = utWallet;
        this.walletType = walletType;
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 16);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView titleView = new TextView(activity);
        titleView.setText(MainApplication.getAppString(R.string.transfer_tip));
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF222222);
        layout.addView(titleView);
        TextView amountView = new TextView(activity);
        // Joins the two amounts with an arrow, e.g. "100" and "99.5" show as "100 → 99.5".
        amountView.setText(amount + " \u2192 " + utAmount);
        amountView.setTextColor(0xFF444444);
        amountView.setPadding(0, padding / 2, 0, padding);
        layout.addView(amountView);
        confirmView = new TextView(activity);
        confirmView.setId(R.id.tv_dialog_btn1);
        confirmView.setText(MainApplication.getAppString(R.string.btn_ok));
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(0xFF1A73E8);
        confirmView.setPadding(0, padding / 2, 0, padding / 2);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before notifying, so a second tap cannot fire another confirm while the
                // first transfer is pending.
                confirmView.setEnabled(false);
                if (listener != null) {
                    listener.onConfirm(true);
                }
            }
        });
        layout.addView(confirmView);
        setContentView(layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void onTransferSucceeded() {
        dismiss();
    }

    /**
     * Re-enabling happens only here, since the click handler never enables the button itself.
     */
    public void onTransferFailed() {
        confirmView.setEnabled(true);
    }
}
