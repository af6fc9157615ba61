package app.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.MainApplication;
import app.dialog7.BottomSheetDialogBase;
import app.toast.PopupToast;
import app.util2.InputUtils;
import hyh.ph.bn.R;

/**
 * Simple dialog that exposes a "copy link" option.
 */
public class ShareCopyDialog extends BottomSheetDialogBase {

    public String copyText;//复制的内容

    public View copyLayout;//复制的按钮
    public TextView cancelView;//取消按钮


    public ShareCopyDialog(Context ctx, String copyText) {
        super(ctx);
        this.copyText = copyText;
    }

    /**
     * Callback that wires up click handlers once the dialog view is inflated.
     *
     * @param contentView inflated dialog view
     */
    @Override
    public void onContentInflated(View contentView) {
        copyLayout = contentView.findViewById(R.id.ll_copy);
        cancelView = (TextView) contentView.findViewById(R.id.tv_copy_link_cancel);
        copyLayout.setOnClickListener(new View.OnClickListener() {
            /**
             * Copies {@link ShareCopyDialog#copyText} to the clipboard and shows a toast before dismissing the dialog.
             *
             * @param v clicked copy row
             */
            @Override
            public void onClick(View v) {
                if(! TextUtils.isEmpty(copyText)){
                    InputUtils.copyToClipboard(copyText);
                    new PopupToast(MainApplication.getApp(), MainApplication.getAppString(R.string.app_share_copy_success_2)).show();
                    dismiss();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            /**
             * Dismisses the dialog when the cancel row is tapped.
             *
             * @param v clicked cancel row
             */
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Delegates to the base implementation, then makes the dialog non-cancelable.
     *
     * @param savedInstanceState previously stored bundle state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the layout resource the dialog displays.
     */
    @Override
    public void bindViews() {
        contentLayoutRes = R.layout.dialog_share_copy;
    }

}
