/*
 * Shows a title and rule text in a dialog, rendering the text either as a page in a WebView or as
 * formatted HTML in a TextView. initContent picks the body layout. onContentInflated binds its
 * views, hides the base dialog's own button bar and close area, and chooses one of the two
 * displays from the content. The confirm button and the close icon both dismiss the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.crypto.PairDecoder;
import app.dialog.ActionDialog;
import app.log2.Logger;

import hyh.ph.bn.R;

public class RuleDialog extends ActionDialog {
    public String content;
    public String title;
    public WebView webView;
    public TextView contentView;
    public TextView titleView;
    public TextView confirmButton;
    public ImageView closeButton;

    public RuleDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
        // Logs the raw content behind a decoded prefix when the dialog is built.
        Logger.error(PairDecoder.decodePair("","") + content);
    }

    @Override
    public void initContent() {
        layoutResId = R.layout.dialog_depo_rule;
    }

    @Override
    public void onContentInflated(View view) {
        // The layout brings its own close icon and confirm button, which are wired below, so the
        // base dialog's controls are hidden.
        buttonBar.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        closeButton = view.findViewById(R.id.iv_close);
        titleView = view.findViewById(R.id.tv_title);
        webView = view.findViewById(R.id.webview);
        confirmButton = view.findViewById(R.id.tv_dialog_btn1);
        contentView = view.findViewById(R.id.tv_content);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // An empty or null title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        webView.setNestedScrollingEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollbarOverlay(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setDefaultTextEncodingName(PairDecoder.decodePair("",""));
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // content must be non-null here because contains is called on it. When it holds the
        // decoded marker, it is loaded into the WebView with a decoded MIME type and encoding.
        // Otherwise Html.fromHtml renders it in the TextView. Only the chosen view is left
        // visible.
        if (content.contains(PairDecoder.decodePair("",""))){
            webView.loadData(content, PairDecoder.decodePair("",""), PairDecoder.decodePair("",""));
            webView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(Html.fromHtml(content));
            webView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == R.id.tv_dialog_btn1 || v.getId() == R.id.iv_close){
            this.dismiss();
        }
    }
}
