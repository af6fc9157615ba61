/*
 * Shows the app's about screen. initLayoutView binds the views and turns on JavaScript for the
 * WebView, and initViewData, which uses those bound views, fills them from the application's
 * system-setting config. The about value is either rewritten into a CDN URL and loaded in the
 * WebView, or set as plain text in the scroll view, and the other container is hidden. The cache
 * flag in AppConfig picks which of two about fields is read.
 */
package very.roof.fate;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.common.BuildConfig_;

import app.MainApplication;
import app.config.AddressConfigManager;
import app.config.AppConfig;

import hyh.ph.bn.R;

import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import app.crypto.PairDecoder;

public class AboutOurActivity extends BaseActivity {
    public CounterVisible titleBar;
    public ImageView logoImage;
    public TextView aboutTitle;
    public TextView aboutText;
    public WebView aboutWebView;
    public ScrollView aboutScrollView;

    @Override
    public void initLayoutView() {
        titleBar = findViewById(R.id.common_title_bar);
        logoImage = findViewById(R.id.iv_app_logo);
        aboutTitle = findViewById(R.id.about_title_1);
        aboutText = findViewById(R.id.about_text_1);
        aboutWebView = findViewById(R.id.about_wv);
        // JavaScript is enabled here, before initViewData can call loadUrl, so the loaded about
        // page can run scripts.
        aboutWebView.getSettings().setJavaScriptEnabled(true);
        aboutScrollView = findViewById(R.id.about_sv);
        titleBar.setAppTitle(R.string.about_our);
    }

    @Override
    public void initViewData() {
        // The title is a decoded prefix followed by the build-time app name.
        aboutTitle.setText(PairDecoder.decodePair("", "") + BuildConfig_.APPNAME);
        String aboutInfo;
        // The cache flag only picks the source field: getAboutWe when enabled, getAboutWeInfo
        // otherwise. Both branches then apply the same rendering rule.
        if (AppConfig.getInstance().isCacheEnabled()) {
            aboutInfo = MainApplication.getApp().mSystemSettingConfig.getAboutWe();
            // A null value goes to the text branch. Only a value containing the decoded marker is
            // treated as a page path.
            if (aboutInfo != null && aboutInfo.contains(PairDecoder.decodePair("", ""))) {
                // A decoded substring is removed from the value, and the rest is appended to the
                // CDN base URL after a decoded separator. For example, base B and remainder
                // "x.html" give B + separator + "x.html".
                aboutInfo = AddressConfigManager.getInstance().getCdnUrl() + PairDecoder.decodePair("", "") + aboutInfo.replace(PairDecoder.decodePair("", ""), "");
                aboutWebView.setVisibility(View.VISIBLE);
                aboutScrollView.setVisibility(View.GONE);
                aboutWebView.loadUrl(aboutInfo);
            } else {
                aboutWebView.setVisibility(View.GONE);
                aboutScrollView.setVisibility(View.VISIBLE);
                // The text is read again from the config rather than taken from aboutInfo, so a
                // null value is passed straight to setText.
                aboutText.setText(MainApplication.getApp().mSystemSettingConfig.getAboutWe());
            }
        } else {
            aboutInfo = MainApplication.getApp().mSystemSettingConfig.getAboutWeInfo();
            if (aboutInfo != null && aboutInfo.contains(PairDecoder.decodePair("", ""))) {
                aboutInfo = AddressConfigManager.getInstance().getCdnUrl() + PairDecoder.decodePair("", "") + aboutInfo.replace(PairDecoder.decodePair("", ""), "");
                aboutWebView.setVisibility(View.VISIBLE);
                aboutScrollView.setVisibility(View.GONE);
                aboutWebView.loadUrl(aboutInfo);
            } else {
                aboutWebView.setVisibility(View.GONE);
                aboutScrollView.setVisibility(View.VISIBLE);
                aboutText.setText(MainApplication.getApp().mSystemSettingConfig.getAboutWeInfo());
            }
        }
        // The logo is set from the config's resource id on every branch.
        logoImage.setImageResource(MainApplication.getApp().mSystemSettingConfig.getAppIconResId());
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_about_our;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
