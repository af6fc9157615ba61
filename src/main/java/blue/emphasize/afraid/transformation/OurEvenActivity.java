/*
 * Screen that shows an app description from the system setting config, either as a web page or as
 * plain text. setActivityParam reads the title and the left button resource from the launching
 * intent, and initLayoutView applies them to the title bar, so those fields must be filled before
 * layout setup runs. The description string selects one of three displays: a direct URL load, a
 * URL built on the CDN base, or plain text in the scroll view.
 */
package blue.emphasize.afraid.transformation;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.MainApplication;
import app.config.AddressConfigManager;
import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

public class OurEvenActivity extends BaseActivity {

    public TextView descView;
    public WebView descWebView;
    public View descScrollView;
    public String leftResource;
    public String appTitle;

    @Override
    public int getLayoutView() {
        return R.layout.activity_app_des;
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void initLayoutView() {
        descView = (TextView) findViewById(R.id.qpp_des_view);
        descWebView = (WebView) findViewById(R.id.app_des_webview);
        descScrollView = findViewById(R.id.app_des_scrollview);

        descWebView.getSettings().setJavaScriptEnabled(true);
        mTitleBar.setAppTitle(appTitle);
        mTitleBar.setLeftResource(leftResource);
        if (MainApplication.getApp().mSystemSettingConfig != null) {
            String tmp = MainApplication.getApp().mSystemSettingConfig.getAppRecommend();
            // A string with the decoded prefix is loaded as it is. A string that only contains the
            // decoded marker has the marker stripped and is appended to the CDN base after a
            // decoded path segment.
            if (tmp != null && tmp.startsWith(PairDecoder.decodePair("", ""))) {
                descWebView.loadUrl(tmp);
                descWebView.setVisibility(View.VISIBLE);
                descScrollView.setVisibility(View.GONE);
            } else if (tmp != null && tmp.contains(PairDecoder.decodePair("", ""))) {
                String url = AddressConfigManager.getInstance().getCdnUrl() + PairDecoder.decodePair("", "") + tmp.replace(PairDecoder.decodePair("", ""), "");
                descWebView.loadUrl(url);
                descWebView.setVisibility(View.VISIBLE);
                descScrollView.setVisibility(View.GONE);
            } else {
                descWebView.setVisibility(View.GONE);
                descScrollView.setVisibility(View.VISIBLE);
                descView.setText(tmp);
            }
        } else {
            // Without a config the text is cleared, and both views keep the visibility that the
            // layout gives them.
            descView.setText("");
        }
    }

    @Override
    public void setActivityParam() {
        if (getIntent() != null) {
            leftResource = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
            appTitle = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
        }
    }
}
