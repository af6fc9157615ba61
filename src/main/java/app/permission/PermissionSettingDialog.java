/*
 * Shows a permission prompt whose title, message and agree/disagree labels come from the caller,
 * and hides the base dialog's button bar and close area. The constructor stores the texts and the
 * listener. initContent picks the layout, and onContentInflated finds the views and fills them. A
 * tap on either label reports the tapped view's id to the listener, then closes the dialog.
 */
package app.permission;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.dialog.ActionDialog;

import app.ui.DialogClickListener;

import hyh.ph.bn.R;

public class PermissionSettingDialog extends ActionDialog {

    public String titleText;

    public String contentText;

    public String agreeText;

    public String disagreeText;

    public TextView titleView;

    public TextView contentView;

    public TextView agreeView;

    public TextView disagreeView;

    public PermissionSettingDialog(Context context, String title, String content, String agreeTxt, String disAgreeTxt, DialogClickListener listener) {
        super(context);
        this.titleText = title;
        this.contentText = content;
        this.agreeText = agreeTxt;
        this.disagreeText = disAgreeTxt;
        this.clickListener = listener;
        instance = this;
    }


    @Override
    public void initContent() {
        layoutResId = R.layout.dialog_permission_setting;
    }

    @Override
    public void onContentInflated(View contentView) {
        // The layout brings its own agree and disagree labels, so the base dialog's buttons and
        // close area are hidden.
        buttonBar.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);

        titleView = contentView.findViewById(R.id.tv_title);
        this.contentView = contentView.findViewById(R.id.tv_content);
        agreeView = contentView.findViewById(R.id.tv_agree);
        disagreeView = contentView.findViewById(R.id.tv_disagree);

        titleView.setText(titleText);
        this.contentView.setText(contentText);
        agreeView.setText(agreeText);
        disagreeView.setText(disagreeText);

        agreeView.setOnClickListener(this);

        disagreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener gets the raw view id (tv_agree or tv_disagree), so it must compare against
        // those ids to tell the choices apart; the dialog is dismissed in both cases.
        clickListener.onDialogClick(id);
        dismiss();
    }
}
