/*
 * Shows either the privacy policy or the service agreement, depending on the type passed in the
 * intent. setActivityParam copies the title, left-button resource and type from the intent into
 * fields, and initLayoutView reads them. initLayoutView takes the agreement value from the
 * application's system setting config and decides how to show it. A value that looks like a web
 * address, or one that can be built into one on the CDN host, is loaded into the WebView. Any
 * other value is shown as plain text in the scrolling TextView.
 */
package injury.transform.originally.intense;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.config.AddressConfigManager;

import app.MainApplication;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

public class EstablishRequirementActivity extends BaseActivity 
{
    public TextView agreementText;
    public String title;
    public String leftResource;
    /**
     * Any value other than 1 takes the service-agreement branch, not only 2.
     */
    public int agreementType = 1; //1隐私政策，2服务协议
    public WebView webView;
    public View scrollView;

    @Override
    public void initLayoutView() 
    {
        agreementText = (TextView) findViewById(R.id.qpp_des_view);
        webView = (WebView) findViewById(R.id.app_des_webview);
        scrollView = findViewById(R.id.app_des_scrollview);
        // JavaScript is turned on so that agreement pages that rely on scripts can render in the
        // WebView.
        webView.getSettings().setJavaScriptEnabled(true);//加入JS处理

        mTitleBar.setAppTitle(title);
        mTitleBar.setLeftResource(leftResource);
        // Without a config, the visibility of the WebView and the scroll view is left as the
        // layout set it, and only the text is cleared.
        if(MainApplication.getApp().mSystemSettingConfig != null)
        {
            if(agreementType == 1)
            {
                String url = MainApplication.getApp().mSystemSettingConfig.getPrivacyAgreement();
                // A value starting with the decoded prefix is treated as a full address and loaded
                // unchanged.
                if(url != null && url.startsWith(PairDecoder.decodePair("", "")))
                {
                    webView.loadUrl(url);
                    webView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
                else if(url != null && url.contains(PairDecoder.decodePair("", "")))
                {
                    String http = AddressConfigManager.getInstance().getCdnUrl();
                    String file = url.replace(PairDecoder.decodePair("", ""), "");
                    url = http + PairDecoder.decodePair("", "") + file;
                    webView.loadUrl(url);
                    webView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
                else
                {
                    // Otherwise the config value itself is treated as the agreement body and shown
                    // as text, with the WebView hidden.
                    agreementText.setText(MainApplication.getApp().mSystemSettingConfig.getPrivacyAgreement());
                    webView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }

            }
            else
            {
                // Uses the same three-way choice as the privacy branch: full address, CDN-relative
                // path, or inline text.
                String url = MainApplication.getApp().mSystemSettingConfig.getServeAgreement();
                if(url != null && url.startsWith(PairDecoder.decodePair("", "")))
                {
                    webView.loadUrl(url);
                    webView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
                else if(url != null && url.contains(PairDecoder.decodePair("", "")))
                {
                    String http = AddressConfigManager.getInstance().getCdnUrl();
                    String file = url.replace(PairDecoder.decodePair("", ""), "");
                    url = http + PairDecoder.decodePair("", "") + file;
                    webView.loadUrl(url);
                    webView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
                else
                {
                    agreementText.setText(MainApplication.getApp().mSystemSettingConfig.getServeAgreement());
                    webView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            // Both types end up with empty text when the config is missing.
            if(agreementType == 1)
            {
                agreementText.setText("");
            }
            else
            {
                agreementText.setText("");
            }

        }
    }

    @Override
    public void setActivityParam() 
    {
        if (getIntent() != null) 
        {
            // Missing extras leave the title and left resource null, and agreementType falls back
            // to 1 (privacy policy).
            leftResource = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
            title = getIntent().getStringExtra(PairDecoder.decodePair("", ""));
            agreementType = getIntent().getIntExtra(PairDecoder.decodePair("", ""), 1);
        }
    }

    @Override
    public void initViewData()
    {

    }

    @Override
    public int getLayoutView() 
    {
        // This layout must provide the TextView, WebView and scroll-view ids that initLayoutView
        // looks up.
        return R.layout.activity_app_des;
    }
}
