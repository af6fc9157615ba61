/*
 * Shows the details of one trade record, including why it was force-closed. initLayoutView binds
 * every text view, layout and the embedded web view into fields. initViewData then reads a
 * parcelable record from the launching Intent and passes it to fillOrderDetails for the common
 * rows. It then branches on the forced-close reason code to fill the forced-close rows and load a
 * supplementary page through loadWebPage. initViewData relies on the fields set in initLayoutView,
 * so it only works after that method has run.
 */
package injury.inside.painful.honest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.GTConfig;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.config.AddressConfigManager;
import app.MainApplication;
import app.crypto.PairDecoder;
import app.date2.DateUtils;

import text.TextBuilder;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import pale.ability.province.boot.AutoCoverage;

import very.japanese.shower.apply.OntoActual;

public class ComponentNormallyActivity extends BaseActivity {

    /**
     * 成交方向
     */
    public TextView directionView;

    /**
     * 产品
     */
    public TextView productView;


    /**
     * 成交类型
     */
    public TextView tradeTypeView;

    /**
     * 成交时间
     */
    public TextView tradeTimeView;

    /**
     * 成交价格
     */
    public TextView tradePriceView;
    /**
     * 成交手数
     */
    public TextView tradeLotView;

    /**
     * 手续费
     */
    public TextView handlingFeeView;

    /**
     * 持仓订单号
     */
    public TextView openPositionIdView;

    /**
     * 成交订单号
     */
    public TextView tradeIdView;

    /**
     * 强平原因
     */
    public TextView forcedReasonView;


    /**
     * 强平原因的账户余额
     */
    public RelativeLayout forcedAccountLayout;

    /**
     * 强平原因的账户余额
     */
    public TextView forcedAccountView;

    /**
     * 强平总额
     */
    public RelativeLayout forcedTotalLayout;

    /**
     * 强平总额
     */
    public TextView forcedTotalView;

    /**
     * 强平补充说明
     */
    public AutoCoverage supplementWebView;

    public TextBuilder textBuilder = new TextBuilder();

    @Override
    public int getLayoutView() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(MainApplication.getAppString(R.string.order_details));
        directionView = (TextView)findViewById(R.id.tvItemDirection);
        productView = (TextView)findViewById(R.id.tvItemProduct);
        tradeTypeView = (TextView)findViewById(R.id.tvItemTradeType);
        tradeTimeView = (TextView)findViewById(R.id.tvItemTradeTime);
        tradePriceView = (TextView)findViewById(R.id.tvItemTradePrice);
        tradeLotView = (TextView)findViewById(R.id.tvItemTradeLot);
        handlingFeeView = (TextView)findViewById(R.id.tvItemHandlingFee);
        openPositionIdView = (TextView)findViewById(R.id.tvItemOpenPositionId);
        tradeIdView = (TextView)findViewById(R.id.tvItemTradeId);
        // The forced-close section is made visible for every record, while its account and total
        // rows are switched to visible only for reason code 64.
        findViewById(R.id.trade_forced).setVisibility(View.VISIBLE);
        //设置数字的字体,如果不为空才修改字体，避免出现空字体
        if(GTConfig.instance().typefaceBold != null) {
            tradePriceView.setTypeface(GTConfig.instance().typefaceBold);
            tradeLotView.setTypeface(GTConfig.instance().typefaceBold);
            tradeIdView.setTypeface(GTConfig.instance().typefaceBold);
            handlingFeeView.setTypeface(GTConfig.instance().typefaceBold);
            openPositionIdView.setTypeface(GTConfig.instance().typefaceBold);
        }

        forcedReasonView = (TextView) findViewById(R.id.tv_trade_forced_reason);
        forcedAccountLayout = (RelativeLayout) findViewById(R.id.rl_trade_forced_account);
        forcedAccountView = (TextView) findViewById(R.id.tv_trade_forced_account);
        forcedTotalLayout = (RelativeLayout) findViewById(R.id.rl_trade_forced_total);
        forcedTotalView = (TextView) findViewById(R.id.tv_trade_forced_total);
        supplementWebView = (AutoCoverage) findViewById(R.id.wv_trade_forced_supplement);
    }

    @Override
    public void initViewData() {
        try {
            // The record arrives as a Parcelable extra under a decoded key. If it is absent,
            // fillOrderDetails returns early on null and the following getForcedReason call
            // throws; the surrounding catch swallows that exception, and no detail view is filled.
            OntoActual.DataBeanX.DataBean dataBean = getIntent().getParcelableExtra(PairDecoder.decodePair("", ""));
            fillOrderDetails(dataBean);

            //对强平原因进行显示
            if (dataBean.getForcedReason() == 64) {
                // For reason 64 the loss text, the account and total rows and the supplementary
                // page are all filled. Reason 160 sets only the end-time text and the page. Any
                // other code leaves the reason, the rows and the web view untouched.
                forcedReasonView.setText(MainApplication.getAppString(R.string.force_close_loss));
                forcedAccountLayout.setVisibility(View.VISIBLE);
                forcedAccountView.setText(dataBean.getForcedAccount());
                forcedTotalLayout.setVisibility(View.VISIBLE);
                forcedTotalView.setText(dataBean.getForcedTotal());
                // The page address is the base URL from AddressConfigManager followed by a decoded
                // path.
                loadWebPage(AddressConfigManager.getInstance().getVideoUrl() + PairDecoder.decodePair("", ""));
            } else if (dataBean.getForcedReason() == 160) {
                forcedReasonView.setText(MainApplication.getAppString(R.string.force_close_end_time));
                loadWebPage(AddressConfigManager.getInstance().getVideoUrl() + PairDecoder.decodePair("", ""));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 加载内嵌页面
     */
    public final void loadWebPage(String url) {
        // This switch is called on the AutoCoverage class rather than on supplementWebView, and it
        // is set before the view is bound and configured.
        AutoCoverage.setSmallWebViewEnabled(true);
        supplementWebView.bindWebView(supplementWebView);

        com.tencent.smtt.sdk.WebSettings webSettings = supplementWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置webview推荐使用的窗口，使html界面自适应屏幕
        webSettings.setSupportZoom(false);// 关闭webview缩放
        webSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSavePassword(false);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        // 支持插件
        webSettings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
        // 允许混合内容
        webSettings.setMixedContentMode(0);

        supplementWebView.getSettings().setMixedContentMode(0);

        supplementWebView.loadUrl(url);

        // Once the page finishes loading, the view's layout params are replaced with full width
        // and wrap-content height so it grows to fit the rendered page. The change goes through
        // runOnUiThread, so it runs on the UI thread whichever thread delivers the callback.
        supplementWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView webView, String s) {
                super.onPageFinished(webView, s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                });
            }
        });
    }

    /**
     * 成交记录详情说明
     */
    public final void fillOrderDetails(OntoActual.DataBeanX.DataBean data) {
        // A null record leaves every detail view untouched.
        if (data == null){
            return;
        }
        // The colour depends on both the trade direction and the user's colour preference, because
        // the preference check swaps the two colours. A record matching the direction key under
        // the matching preference gets color_3EB87D on both the direction and type views. The same
        // record under the other preference gets color_FB2E3B. Every record that does not match
        // the key is shown with the sell text and the reverse pair.
        if (data.getDirection().equals(PairDecoder.decodePair("", ""))) {
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                tradeTypeView.setTextColor(mContext.getResources().getColor(R.color.color_3EB87D));
                directionView.setTextColor(mContext.getResources().getColor(R.color.color_3EB87D));
            } else {
                tradeTypeView.setTextColor(mContext.getResources().getColor(R.color.color_FB2E3B));
                directionView.setTextColor(mContext.getResources().getColor(R.color.color_FB2E3B));
            }
            directionView.setText(MainApplication.getAppString(R.string.quote_title_buy_new));
        } else {
            if (GTConfig.instance().getPrefColorConfig().equals(PairDecoder.decodePair("", ""))) {
                tradeTypeView.setTextColor(mContext.getResources().getColor(R.color.color_FB2E3B));
                directionView.setTextColor(mContext.getResources().getColor(R.color.color_FB2E3B));
            } else {
                tradeTypeView.setTextColor(mContext.getResources().getColor(R.color.color_3EB87D));
                directionView.setTextColor(mContext.getResources().getColor(R.color.color_3EB87D));
            }
            directionView.setText(MainApplication.getAppString(R.string.quote_title_sell_new));
        }

        productView.setText(data.getProduct());

        // Only a trade type equal to the decoded key shows the create label; every other value
        // shows the close-at-market label.
        if (data.getTradeType().equals(PairDecoder.decodePair("", ""))) {
            tradeTypeView.setText(MainApplication.getAppString(R.string.order_type_create));
        } else {
            tradeTypeView.setText(MainApplication.getAppString(R.string.order_type_close_market));
        }

        // The timestamp is turned into a string before formatting, and DateUtils receives null as
        // its second argument.
        tradeTimeView.setText(DateUtils.formatTimestamp(data.getTradeTime()+"", null));
        // Each value is converted by concatenation with an empty string, giving its default string
        // form with no rounding or grouping applied here.
        tradePriceView.setText(data.getTradePrice() + "");
        tradeLotView.setText(data.getTradeLot() + "");
        handlingFeeView.setText(data.getHandlingFee() + "");
        // Both IDs are shown after a decoded label prefix.
        openPositionIdView.setText(PairDecoder.decodePair("", "") + data.getOpenPositionId());
        tradeIdView.setText(PairDecoder.decodePair("", "") + data.getTradeId());
    }

}
