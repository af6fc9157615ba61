/*
 * Shows an about page: getLayoutView names the layout, and initLayoutView binds the views, gives
 * eight feature labels icons scaled to screen density and sets the title. initViewData then fills
 * the text from the application's system setting config. initViewData uses views bound by
 * initLayoutView, so it must run after it. Icons and the bottom background come from
 * AssetBitmapLoader with keys from MilkStraight, not from drawable resources.
 */
package blue.bone.ceremony;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.common.BuildConfig_;

import app.MainApplication;
import app.config.AppConfig;
import app.quote.image.AssetBitmapLoader;

import hyh.ph.bn.R;

import injury.mountain.board.lung.MilkStraight;
import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import screen.ScreenUtil;

public class DetectDramaActivity extends BaseActivity {
    public TextView aboutTitle1;
    public TextView aboutTitle2;
    public TextView aboutTitle3;
    public TextView aboutText1;

    public TextView aboutView1,aboutView2,aboutView3,aboutView4;
    public TextView aboutView5,aboutView6,aboutView7,aboutView8;

    public ScrollView aboutScrollView;

    public CounterVisible titleBar;
    public View bottomLayout;
    @Override
    public void initLayoutView() {
        titleBar = findViewById(R.id.common_title_bar);
        aboutTitle1 = (TextView) this.findViewById(R.id.about_title_1);
        aboutTitle2 = (TextView) this.findViewById(R.id.about_title_2);
        aboutTitle3 = (TextView) this.findViewById(R.id.about_title_3);
        aboutText1 = (TextView) this.findViewById(R.id.about_text_1);

        aboutScrollView = (ScrollView) this.findViewById(R.id.about_sv);
        aboutView1 = (TextView) this.findViewById(R.id.about_view1);
        aboutView2 = (TextView) this.findViewById(R.id.about_view2);
        aboutView3 = (TextView) this.findViewById(R.id.about_view3);
        aboutView4 = (TextView) this.findViewById(R.id.about_view4);
        aboutView5 = (TextView) this.findViewById(R.id.about_view5);
        aboutView6 = (TextView) this.findViewById(R.id.about_view6);
        aboutView7 = (TextView) this.findViewById(R.id.about_view7);
        aboutView8 = (TextView) this.findViewById(R.id.about_view8);
        bottomLayout = this.findViewById(R.id.layout3);

        // The icon size starts at 40, is multiplied by the density ScreenUtil reports, then is
        // truncated to an int: a density of 2.0 gives 80, and 1.33 gives 53.
        int wid = 40;
        wid = (int)(ScreenUtil.getInstance().getDensity(DetectDramaActivity.this) * wid);
        // Each icon goes in the top slot of its label so it sits above the text, and it is loaded
        // at the scaled size wid.
        aboutView1.setCompoundDrawablesWithIntrinsicBounds(null, AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.theme_about_des_icon1,wid), null, null);
        aboutView2.setCompoundDrawablesWithIntrinsicBounds(null,AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.theme_about_des_icon2,wid), null, null);
        aboutView3.setCompoundDrawablesWithIntrinsicBounds(null,AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.theme_about_des_icon3,wid), null, null);
        aboutView4.setCompoundDrawablesWithIntrinsicBounds(null,AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.theme_about_des_icon4,wid), null, null);
        aboutView5.setCompoundDrawablesWithIntrinsicBounds(null,AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.theme_about_des_icon5,wid), null, null);
        aboutView6.setCompoundDrawablesWithIntrinsicBounds(null,AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.theme_about_des_icon6,wid), null, null);
        aboutView7.setCompoundDrawablesWithIntrinsicBounds(null,AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.theme_about_des_icon7,wid), null, null);
        aboutView8.setCompoundDrawablesWithIntrinsicBounds(null,AssetBitmapLoader.loadScaledDrawable(MainApplication.getApp(), MilkStraight.theme_about_des_icon8,wid), null, null);
        // The bottom area's background replaces whatever the layout gave it with an asset-loaded
        // drawable.
        bottomLayout.setBackground(AssetBitmapLoader.loadDrawable(MainApplication.getApp(), MilkStraight.theme_about_bottom));

        titleBar.setAppTitle(R.string.about_our);
    }

    /**
     * Returns the layout whose ids initLayoutView looks up; a layout without them would leave the
     * fields null.
     */
    @Override
    public int getLayoutView() {
        return R.layout.activity_about_our2;
    }

    @Override
    public void initViewData() {
        // Without a loaded config nothing is filled in, so the views keep the text from the
        // layout.
        if(MainApplication.getApp().mSystemSettingConfig != null) {
            // The second heading is a formatted string with the app name from BuildConfig_ as its
            // argument.
            aboutTitle2.setText(MainApplication.getAppString(R.string.about_our_title2, BuildConfig_.APPNAME));
            // The cache flag only picks which config text is shown, getAboutWe or getAboutWeInfo;
            // the scroll view is made visible in both cases.
            if (AppConfig.getInstance().isCacheEnabled()) {
                aboutScrollView.setVisibility(View.VISIBLE);
                aboutText1.setText(MainApplication.getApp().mSystemSettingConfig.getAboutWe());
            } else {
                aboutScrollView.setVisibility(View.VISIBLE);
                aboutText1.setText(MainApplication.getApp().mSystemSettingConfig.getAboutWeInfo());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
