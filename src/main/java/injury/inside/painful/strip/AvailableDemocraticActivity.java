/*
 * Runs a full-screen swipeable intro whose pages come from a JSON config. initLayoutView reads the
 * config for the page image names and the background, sets pageCount from them, sizes the
 * status-bar spacer and wires the dot indicator to the pager. initViewData then inflates one page
 * per image, resolving drawables by name, and hands the list to an inner PagerAdapter. The start
 * button on the last page and the tips view both open the main tab and close this screen.
 */
package injury.inside.painful.strip;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.base.common.ActivityManager;
import com.gyf.barlibrary.ImmersionBar;

import json.JsonConfigBuilder;
import click.ClickGuard;
import screen.ScreenUtil;
import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import pale.involve.film.admission.EnormousSeem;

public class AvailableDemocraticActivity extends BaseActivity{

    public View statusHeightView;
    public View rootLayout;

    // 底部小点的图片
    public EnormousSeem pointsIndicator;
    // 总的page页数
    public int pageCount = 4;
    public ViewPager pagePager;
    public ArrayList<View> pageViews;
    // 页面适配器
    public UserHelpPagerAdapter pagerAdapter = null;
    public View tipsView;
    public String[] imageNames;
    //viewpager是否允许滑动
    public boolean touchAllowed = true;
    public JSONObject configJson;

    @Override
    public int getLayoutView() {
        return R.layout.activity_userhelp;
    }

    @Override
    public void initLayoutView() {
        statusHeightView = findViewById(R.id.statu_view_height);
        pointsIndicator = findViewById(R.id.scrollPoints);
        pagePager = findViewById(R.id.userhelp_page);
        tipsView = findViewById(R.id.tips_view);
        rootLayout = findViewById(R.id.page_root_layout);
        tipsView.setOnClickListener(this);
        configJson = new JsonConfigBuilder().getConfigJson();
        if(configJson != null) {
            String imagesStr = configJson.optString(PairDecoder.decodePair("", ""));
            // A value containing the delimiter is split into several names; otherwise the whole
            // string becomes the single page name, so a value that is not split still yields one
            // page.
            if (imagesStr.contains(PairDecoder.decodePair("", ""))) {
                imageNames = imagesStr.split(PairDecoder.decodePair("", ""));
            } else {
                imageNames = new String[1];
                imageNames[0] = imagesStr;
            }
            String background = configJson.optString(PairDecoder.decodePair("", ""));
            String packageName = getPackageName();
            // Resource IDs are looked up by name as the package plus a decoded type prefix plus
            // the configured name. getIdentifier returns 0 when nothing matches.
            int ids = getResources().getIdentifier(packageName + PairDecoder.decodePair("", "") + background, null, null);
            //设置背景
            rootLayout.setBackgroundResource(ids);
        }else {
            // Without a config there are no image names, so pageCount becomes 0 and no pages are
            // built.
            imageNames = new String[0];
        }

        // The initial value of 4 is replaced here by the number of configured image names; the
        // indicator dots and initViewData both use this count.
        pageCount = imageNames.length;

        adjustStatusBarHeight();
        // 设置滑动指示图标,底部指示点
        pointsIndicator.setVisibility(View.VISIBLE);
        // 底部指示点初始化
        pointsIndicator.initPoints(this, pageCount, 0, R.drawable.point_unselected, R.drawable.point_selected, false);
        // 设置OnTouch监听
        pagePager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event before the ViewPager handles it, so swiping is
                // blocked whenever touchAllowed is false.
                return !touchAllowed;
            }
        });

        //监听工程页面的索引
        pagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator, initialised with pageCount dots and index 0 selected,
                // in step with the visible page.
                pointsIndicator.setSelectedPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public final void adjustStatusBarHeight(){
        // Sizes the spacer view to the status bar height so content under the transparent
        // full-screen status bar starts below it.
        ViewGroup.LayoutParams params = statusHeightView.getLayoutParams();
        params.height = ScreenUtil.getInstance().getStatusBarHeight(statusHeightView);
        statusHeightView.setLayoutParams(params);
    }

    /**
     * <p>
     * Description: 设置Activity参数
     * </p>
     */
    @Override
    public void setActivityParam() {
        // 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * <p>
     * Description: 初始化Page页面列表
     * </p>
     */
    @Override
    public void initViewData() {
        pageViews = new ArrayList<View>();

        LayoutInflater inflater = getLayoutInflater();
        String packageName = getPackageName();
        // pageCount equals imageNames.length, so imageNames[i] stays in range. The start button is
        // shown only on the last page: with 3 images, pages 0 and 1 hide it and page 2 shows it.
        for (int i = 0; i < pageCount; i++) {
            View vPage = inflater.inflate(R.layout.list_userhelp_item_new, null);
            ImageView page = vPage.findViewById(R.id.imageview);
            ImageView begin = vPage.findViewById(R.id.tv_start);
            TextView hint = vPage.findViewById(R.id.tv_start_hint);
            // The button image and hint text are the same on every page and are skipped when there
            // is no config.
            if(configJson != null) {
                String buttonName = configJson.optString(PairDecoder.decodePair("", ""));
                String hintStr = configJson.optString(PairDecoder.decodePair("", ""));
                int idsAt = getResources().getIdentifier(packageName + PairDecoder.decodePair("", "") + buttonName, null, null);
                begin.setImageResource(idsAt);
                hint.setText(hintStr);
            }
            int atppPre = getResources().getIdentifier(packageName + PairDecoder.decodePair("", "") + imageNames[i], null, null);
            page.setImageResource(atppPre);
            if (i == pageCount - 1) {
                begin.setVisibility(View.VISIBLE);
            }else{
                begin.setVisibility(View.GONE);
            }
            begin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickGuard drops a tap that follows another too closely, so the main tab is
                    // not opened twice.
                    if (ClickGuard.isRepeatedClick()) {
                        return;
                    }
                    ActivityManager.showMainTab(AvailableDemocraticActivity.this,
                            PairDecoder.decodePair("", ""), 0);
                    finish();
                }
            });
            pageViews.add(vPage);
        }

        pagerAdapter = new UserHelpPagerAdapter();
        pagePager.setAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tips_view:
                if (ClickGuard.isRepeatedClick()) {
                    return;
                }
                ActivityManager.showMainTab(this,
                        PairDecoder.decodePair("", ""), 0);
                finish();
                break;
        }
    }

    /**
     * 相当于Adapter
     */
    public class UserHelpPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // matches a key to its view.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view. It stays in pageViews and is added back when the page
            // is instantiated again.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        // Makes the status bar transparent with light text over the background;
        // adjustStatusBarHeight keeps the content clear of it.
        ImmersionBar.with(mContext).statusBarDarkFont(false).transparentStatusBar().init();
    }

}
