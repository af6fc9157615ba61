/*
 * Bottom sheet shown when an order fails: bindViews names the layout, onContentInflated finds and
 * wires the views, onPreShow fills the texts from the result map, and onClick hands the tapped
 * view id to the callback and closes the sheet. onPreShow reads the views found in
 * onContentInflated, so it depends on running after it. The second button appears only for result
 * code 39.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.dialog7.BottomSheetDialogBase;
import app.params.ParamMap;
import app.ui.DialogClickListener;
import click.ClickGuard;

import hyh.ph.bn.R;

/**
 * 下单未成交时从底部弹出的结果框: 标题、原因, 按钮1 再次提交, 按钮2 (结果码 39) 去认证或入金, 关闭图标.
 * 点击的按钮id交给调用方的回调
 */
public class BottomResultFailDialog extends BottomSheetDialogBase implements View.OnClickListener {

    public ParamMap result;
    public TextView titleView;
    public TextView contentView;
    public TextView btn1;
    public TextView btn2;
    public ImageView closeIcon;

    public BottomResultFailDialog(Context context, ParamMap result, DialogClickListener callback) {
        super(context);
        this.result = result;
        // callback is inherited from the base class and may be null, which onClick checks before
        // using it.
        this.callback = callback;
    }

    @Override
    public void bindViews() {
        // Only sets contentLayoutRes for the base class to use; the views themselves are looked up
        // later in onContentInflated.
        contentLayoutRes = R.layout.dialog_trade_result_tips;
    }

    @Override
    public void onContentInflated(View root) {
        titleView = root.findViewById(R.id.title_view);
        contentView = root.findViewById(R.id.tv_content);
        btn1 = root.findViewById(R.id.tv_dialog_btn1);
        btn2 = root.findViewById(R.id.tv_dialog_btn2);
        closeIcon = root.findViewById(R.id.icon_view_close);
        // The layout's third button is hidden, so only btn1, btn2 and the close icon get this
        // click listener.
        root.findViewById(R.id.tv_dialog_btn3).setVisibility(View.GONE);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onPreShow() {
        titleView.setText(MainApplication.getAppString(R.string.order_failed));
        contentView.setText(result.getString(PairDecoder.decodePair("", "")));
        btn1.setText(MainApplication.getAppString(R.string.order_result_confirm));
        // Only result code 39 shows the second button; every other value hides it explicitly, so a
        // previous state cannot leave it visible.
        if (result.getInt(PairDecoder.decodePair("", "")) == 39) {
            int regType = result.getInt(PairDecoder.decodePair("", ""));
            // regType 1 selects the verification text; any other value, including a missing one
            // read as another number, selects the deposit text.
            btn2.setText(MainApplication.getAppString(regType == 1 ? R.string.order_result_to_kyc : R.string.order_result_to_deposite));
            btn2.setVisibility(View.VISIBLE);
        } else {
            btn2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeated tap returns before the callback and the dismiss, so one burst of taps
        // triggers one action.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        if (callback != null) {
            // The callback gets the tapped view's id, so callers tell btn1, btn2 and the close
            // icon apart by their R.id values.
            callback.onClick(v.getId());
        }
        // The sheet is dismissed after any of the three clicks, whether or not a callback is set.
        dismiss();
    }
}
