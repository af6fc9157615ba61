/*
 * Hosts a two-page ViewPager whose pages are identified by string keys. keyAt maps a page index to
 * its key, fragmentFor creates and caches one fragment per key, and updateTabs recolors the tab
 * labels and the title-bar right button. Tab taps only move the pager; the page-change listener
 * then keeps selectedKey, the colors and currentFragment in step with the visible page.
 */
package very.therapy.pressure.stranger;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.account2.AccountApi;
import app.base.BaseFragment;
import app.community.ui.CommunityFragment;
import app.crypto.PairDecoder;
import app.ui.DialogClickListener;

import click.ClickGuard;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

import java.util.concurrent.ConcurrentHashMap;

public class DepositListActivity extends BaseActivity {

    public TextView tabOneText; // 顶部tab
    public RelativeLayout tabOneLayout;
    public TextView tabTwoText;
    public RelativeLayout tabTwoLayout;
    public String tabKeyOne = PairDecoder.decodePair("", "");
    public ViewPager pager;
    public String selectedKey = PairDecoder.decodePair("", ""); // 当前选中的key
    public AccountApi loader;
    public BaseFragment currentFragment = null;
    /**
     * Lets the adapter and the page listener share one fragment per key; as a ConcurrentHashMap it
     * throws on a null key rather than returning null.
     */
    public ConcurrentHashMap<String, BaseFragment> fragmentCache = new ConcurrentHashMap<>();

    /**
     * 按key取出缓存的fragment，没有则创建并缓存
     */
    public final BaseFragment fragmentFor(String key) {
        if (fragmentCache.containsKey(key)) {
            return fragmentCache.get(key);
        }
        BaseFragment fragment = null;
        // An empty key, or one matching neither branch, yields null without caching it, so a later
        // call tries to create it again.
        if (!TextUtils.isEmpty(key) && key.equals(PairDecoder.decodePair("", ""))) {
            fragment = community2.CommunityFragment.newInstance();
            fragmentCache.put(key, fragment);
        } else if (!TextUtils.isEmpty(key) && key.equals(PairDecoder.decodePair("", ""))) {
            // Only this imported CommunityFragment type is what the title-bar right-button handler
            // tests currentFragment against.
            fragment = CommunityFragment.newInstance();
            fragmentCache.put(key, fragment);
        }
        return fragment;
    }

    /**
     * 更新tab状态
     */
    public void updateTabs(String key) {
        // selectedKey is stored before matching, so an unrecognised key is still recorded while
        // both labels stay neutral.
        selectedKey = key;
        // Both labels are reset to color_c first, so at most one ends up highlighted with color_k.
        tabOneText.setTextColor(getResources().getColor(R.color.color_c));
        tabTwoText.setTextColor(getResources().getColor(R.color.color_c));
        if (key.equals(PairDecoder.decodePair("", ""))) {
            tabOneText.setTextColor(getResources().getColor(R.color.color_k));
            // The first tab hides the right button; the second shows the filter icon that the
            // right-button handler acts on.
            mTitleBar.setRightButton(false);
        } else if (key.equals(PairDecoder.decodePair("", ""))) {
            tabTwoText.setTextColor(getResources().getColor(R.color.color_k));
            mTitleBar.setRightResource(R.mipmap.filiter_bottle, 0);
        }
    }

    /**
     * Moves the pager and sets currentFragment but leaves tab colors to updateTabs or
     * onPageSelected; a key matching neither leaves the page where it is.
     */
    public void selectPage(String key) {
        if (key.equals(PairDecoder.decodePair("", ""))) {
            pager.setCurrentItem(0);
        } else if (key.equals(PairDecoder.decodePair("", ""))) {
            pager.setCurrentItem(1);
        }
        currentFragment = fragmentFor(key);
    }

    /**
     * 初始化布局
     */
    @Override
    public void initLayoutView() {
        mTitleBar.setAppTitle(R.string.depo_depo_list_title);
        mTitleBar.setRightResource(R.mipmap.filiter_bottle, 0);
        // The icon is set and then hidden, so the button only appears once the second tab is
        // selected.
        mTitleBar.setRightButton(false);
        // 初始化控件
        tabOneText = (TextView) findViewById(R.id.tvSelect1);
        tabOneLayout = (RelativeLayout) findViewById(R.id.rlSelect1);
        tabTwoText = (TextView) findViewById(R.id.tvSelect2);
        tabTwoLayout = (RelativeLayout) findViewById(R.id.rlSelect2);

        tabOneText.setOnClickListener(this);
        tabTwoText.setOnClickListener(this);

        pager = (ViewPager) findViewById(R.id.view_page);
        // With only two pages a limit of 3 keeps both fragments alive, so switching tabs does not
        // rebuild their views.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new TabPagerAdapter(mFragmentManager));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Converting the index back to a key makes swipes and tab taps go through the same
                // update path.
                String key = keyAt(position);
                updateTabs(key);
                currentFragment = fragmentFor(keyAt(position));
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int resId) {
                if (resId == R.id.title_left_btn) {
                    finish();
                } else if (resId == R.id.title_right_btn) {
                    if (currentFragment instanceof CommunityFragment) {
                        ((CommunityFragment) currentFragment).dismissTimePicker();
                    }
                }
            }
        });

    }

    /**
     * Indices 0 and 1 map to the two tab keys; any other index falls through to a default key.
     */
    public final String keyAt(int position) {
        switch (position) {
            case 0: {
                return PairDecoder.decodePair("", "");
            }
            case 1: {
                return PairDecoder.decodePair("", "");
            }
        }
        return PairDecoder.decodePair("", "");
    }


    /**
     * 初始化数据
     */
    @Override
    public void initViewData() {
        loader = new AccountApi(DepositListActivity.this);
        // Needs pager and the tab views from initLayoutView; updateTabs is called explicitly
        // because setCurrentItem to the page already shown fires no onPageSelected.
        selectPage(selectedKey);
        updateTabs(selectedKey);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_depo_list_activity;
    }

    @Override
    public void onClick(View v) {
        // ClickGuard drops rapid repeated taps before they reach the pager.
        if (ClickGuard.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.tvSelect1:
                pager.setCurrentItem(0);
                break;
            case R.id.tvSelect2:
                pager.setCurrentItem(1);
                break;
        }
    }

    /**
     * tab 适配器
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public FragmentManager fragmentManager;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Going through fragmentFor gives the FragmentManager the same instance the activity
            // uses as currentFragment.
            return fragmentFor(keyAt(position));
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
