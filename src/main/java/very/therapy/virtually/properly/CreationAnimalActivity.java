package very.therapy.virtually.properly;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.MainApplication;
import app.base.BaseFragment;
import app.crypto.PairDecoder;
import ui.history.HistoryRecordFragment;

import hyh.ph.bn.R;

import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import java.util.concurrent.ConcurrentHashMap;

public class CreationAnimalActivity extends BaseActivity {
    public CounterVisible titleBar;
    public TextView unusedTab;
    public RelativeLayout unusedLayout;
    public View unusedIndicator;
    public TextView usedTab;
    public RelativeLayout usedLayout;
    public View usedIndicator;
    public TextView expiredTab;
    public RelativeLayout expiredLayout;
    public View expiredIndicator;
    public ViewPager viewPager;

    public String presetTabKey = PairDecoder.decodePair("", "") ;
    public String currentTab = PairDecoder.decodePair("", "") ;
    public BaseFragment currentFragment = null;

    public ConcurrentHashMap<String, BaseFragment> fragmentCache = new ConcurrentHashMap<>();

    public final BaseFragment getFragment(String tabKey, int position) {
        if (fragmentCache.containsKey(tabKey)) {
            // 防止重复创建
            return fragmentCache.get(tabKey);
        }

        if (!TextUtils.isEmpty(tabKey) && tabKey.equals(PairDecoder.decodePair("", ""))) {
            HistoryRecordFragment fragment = HistoryRecordFragment.newInstance(getTabKey(position));
            fragmentCache.put(tabKey, fragment) ;
            return fragment;
        }
        if (!TextUtils.isEmpty(tabKey) && tabKey.equals(PairDecoder.decodePair("", ""))) {
            HistoryRecordFragment fragment = HistoryRecordFragment.newInstance(getTabKey(position));
            fragmentCache.put(tabKey, fragment) ;
            return fragment;
        }
        if (!TextUtils.isEmpty(tabKey) && tabKey.equals(PairDecoder.decodePair("", ""))) {
            HistoryRecordFragment fragment = HistoryRecordFragment.newInstance(getTabKey(position));
            fragmentCache.put(tabKey, fragment) ;
            return fragment;
        }
        return null;
    }

    public void updateTabSelection(String tabKey) {
        currentTab = tabKey;
        unusedTab.setTextColor(getResources().getColor(R.color.color_999999)); // 未选中颜色
        usedTab.setTextColor(getResources().getColor(R.color.color_999999)); // 未选中颜色
        expiredTab.setTextColor(getResources().getColor(R.color.color_999999)); // 未选中颜色

        unusedTab.setTypeface(Typeface.DEFAULT); // 未选中字体
        usedTab.setTypeface(Typeface.DEFAULT); // 未选中字体
        expiredTab.setTypeface(Typeface.DEFAULT); // 未选中字体

        unusedIndicator.setVisibility(View.GONE); // 未选中指示器
        usedIndicator.setVisibility(View.GONE); // 未选中指示器
        expiredIndicator.setVisibility(View.GONE); // 未选中指示器

        if (tabKey.equals(PairDecoder.decodePair("", ""))) {
            unusedTab.setTypeface(Typeface.DEFAULT_BOLD);
            unusedTab.setTextColor(getResources().getColor(R.color.color_333333));
            unusedIndicator.setVisibility(View.VISIBLE);
        } else if (tabKey.equals(PairDecoder.decodePair("", ""))) {
            usedTab.setTypeface(Typeface.DEFAULT_BOLD);
            usedTab.setTextColor(getResources().getColor(R.color.color_333333));
            usedIndicator.setVisibility(View.VISIBLE);
        } else if (tabKey.equals(PairDecoder.decodePair("", ""))) {
            expiredTab.setTypeface(Typeface.DEFAULT_BOLD);
            expiredTab.setTextColor(getResources().getColor(R.color.color_333333));
            expiredIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void updateCounts(int unusedCount, int usedCount, int expiredCount) {
        if (unusedTab != null && usedTab != null && expiredTab != null) {
            unusedTab.setText(MainApplication.getAppString(R.string.unused) + PairDecoder.decodePair("", "") + unusedCount + PairDecoder.decodePair("", ""));
            usedTab.setText(MainApplication.getAppString(R.string.used) + PairDecoder.decodePair("", "") + usedCount + PairDecoder.decodePair("", ""));
            expiredTab.setText(MainApplication.getAppString(R.string.expired) + PairDecoder.decodePair("", "") + expiredCount + PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public void initLayoutView() {
        titleBar = findViewById(R.id.common_title_bar);
        unusedTab = findViewById(R.id.tvUnusedSelect);
        unusedLayout = findViewById(R.id.rlUnusedSelect);
        unusedIndicator = findViewById(R.id.viewUnusedSelect);
        usedTab = findViewById(R.id.tvUsedSelect);
        usedLayout = findViewById(R.id.rlUsedSelect);
        usedIndicator = findViewById(R.id.viewUsedSelect);
        expiredTab = findViewById(R.id.tvExpiredSelect);
        expiredLayout = findViewById(R.id.rlExpiredSelect);
        expiredIndicator = findViewById(R.id.viewExpiredSelect);

        // 设置点击监听器
        unusedTab.setOnClickListener(this);
        usedTab.setOnClickListener(this);
        expiredTab.setOnClickListener(this);

        // 初始化ViewPager
        viewPager = findViewById(R.id.view_page);
        viewPager.setOffscreenPageLimit(3);
        CouponPagerAdapter adapter = new CouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String tabKey = tabKeyOf(CreationAnimalActivity.this, position);
                updateTabSelection(tabKey);
                currentFragment = fragmentOf(CreationAnimalActivity.this, tabKey, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static String tabKeyOf(CreationAnimalActivity activity, int pos){ return activity.getTabKey(pos); }
    public static BaseFragment fragmentOf(CreationAnimalActivity activity, String key, int pos){ return activity.getFragment(key, pos); }

    @Override
    public void initViewData() {
        titleBar.setAppTitle(MainApplication.getAppString(R.string.coupon));
        currentFragment = getFragment(getTabKey(0), 0);
        viewPager.setCurrentItem(0);
        updateTabSelection(currentTab);
    }

    public final String getTabKey(int position) {
        if (position == 0) {
            return PairDecoder.decodePair("", "") ;
        } else if (position == 1) {
            return PairDecoder.decodePair("", "") ;
        } else if (position == 2) {
            return PairDecoder.decodePair("", "") ;
        }
        return PairDecoder.decodePair("", "") ;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 211) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (fragmentCache.containsKey(PairDecoder.decodePair("", "")) && fragmentCache.get(PairDecoder.decodePair("", "")) != null) {
                               ((HistoryRecordFragment) fragmentCache.get(PairDecoder.decodePair("", ""))).onRefresh();
                            }
                            if (fragmentCache.containsKey(PairDecoder.decodePair("", "")) && fragmentCache.get(PairDecoder.decodePair("", "")) != null) {
                                ((HistoryRecordFragment) fragmentCache.get(PairDecoder.decodePair("", ""))).onRefresh();
                            }
                            if (fragmentCache.containsKey(PairDecoder.decodePair("", "")) && fragmentCache.get(PairDecoder.decodePair("", "")) != null) {
                                ((HistoryRecordFragment) fragmentCache.get(PairDecoder.decodePair("", ""))).onRefresh();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tvUnusedSelect) {
            viewPager.setCurrentItem(0);
            updateTabSelection(PairDecoder.decodePair("", ""));
        } else if (viewId == R.id.tvUsedSelect) {
            viewPager.setCurrentItem(1);
            updateTabSelection(PairDecoder.decodePair("", ""));
        } else if (viewId == R.id.tvExpiredSelect) {
            viewPager.setCurrentItem(2);
            updateTabSelection(PairDecoder.decodePair("", ""));
        }
    }

    /**
     * 优惠券管理Fragment适配器
     */
    public class CouponPagerAdapter extends FragmentPagerAdapter {
        public FragmentManager fragmentManager;

        public CouponPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentManager = fragmentManager;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentOf(CreationAnimalActivity.this, tabKeyOf(CreationAnimalActivity.this, position), position);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_coupon_management;
    }
}
