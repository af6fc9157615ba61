/*
 * Hosts one of two quote list fragments for a single quoteType and forwards lifecycle and tab
 * events to the children. newInstance packs quoteType and forceRefresh into arguments, onCreate
 * reads them back, and initData picks a child from a GTConfig boolean. showFirstTab and
 * showSecondTab reuse a child found by a tag built from quoteType or create a new one.
 * showFragment then adds it if needed, hides the previous child and records the new one in
 * currentFragment. Visibility-driven methods act on any child that is visible, while getChildView,
 * getCurrentModel and refreshCurrentTab act only on the child that currentFragment points to.
 */
package quote;

import android.os.Bundle;
import hyh.ph.bn.R;
import android.view.View;

import com.base.common.GTConfig;


import thus.advertising.elite.demonstrate.FiftyUniversal;

import app.base.BaseFragment;
import app.quote4.QuoteSelfFragment;
import app.update2.UpgradeManager;
import app.crypto.PairDecoder;

public class QuoteTypeFragment extends BaseFragment {
    /**
     * Set only by showFragment. Identity checks against this field decide which child answers
     * queries.
     */
    public BaseFragment currentFragment = null;
    public String currentTag = PairDecoder.decodePair("", "");
    public boolean forceRefresh = true;
    public QuoteSelfFragment firstFragment;
    public String quoteType = "";
    public app.trading.ui.QuoteSelfFragment secondFragment;
    /**
     * true selects secondFragment in both initData and selectTab.
     */
    public boolean useFirstTab = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_quote_type;
    }

    @Override
    public void initView() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, four steps run in this order: upgrade tracking, retry, refresh of
        // the current child, and the update of the visible child. The hint is passed to
        // secondFragment in both cases, never to firstFragment.
        if (isVisibleToUser) {
            UpgradeManager.getInstance().trackStatus();
            onRetry();
            refreshCurrentTab();
            updateVisibleTab();
        }
        app.trading.ui.QuoteSelfFragment quoteAltFragment = this.secondFragment;
        if (quoteAltFragment != null) {
            quoteAltFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    public static QuoteTypeFragment newInstance(String quoteType, boolean forceRefresh) {
        QuoteTypeFragment quoteTypeFragment = new QuoteTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PairDecoder.decodePair("", ""), quoteType);
        bundle.putBoolean(PairDecoder.decodePair("", ""), forceRefresh);
        quoteTypeFragment.setArguments(bundle);
        return quoteTypeFragment;
    }

    @Override
    public void initData() {
        // true is passed as the fallback, so secondFragment is shown unless the config says
        // otherwise.
        boolean booleanValue = GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), true);
        this.useFirstTab = booleanValue;
        if (booleanValue) {
            showSecondTab(this.forceRefresh);
        } else {
            showFirstTab(this.forceRefresh);
        }
    }

    /**
     * Each child is retried only when it exists and reports itself visible; both may be checked in
     * one call.
     */
    @Override
    public void onRetry() {
        QuoteSelfFragment quoteSelfFragment = this.firstFragment;
        if (quoteSelfFragment != null && quoteSelfFragment.isVisible()) {
            this.firstFragment.onRetry();
        }
        app.trading.ui.QuoteSelfFragment quoteAltFragment = this.secondFragment;
        if (quoteAltFragment != null && quoteAltFragment.isVisible()) {
            this.secondFragment.onRetry();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        updateVisibleTab();
    }

    @Override
    public void onTabChanged(int i) {
        super.onTabChanged(i);
        QuoteSelfFragment quoteSelfFragment = this.firstFragment;
        if (quoteSelfFragment != null && quoteSelfFragment.isVisible()) {
            this.firstFragment.onTabChanged(i);
        }
        app.trading.ui.QuoteSelfFragment quoteAltFragment = this.secondFragment;
        if (quoteAltFragment != null && quoteAltFragment.isVisible()) {
            this.secondFragment.onTabChanged(i);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.quoteType = getArguments().getString(PairDecoder.decodePair("", ""));
            this.forceRefresh = getArguments().getBoolean(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRetry();
            updateVisibleTab();
        }
    }

    /**
     * Returns a row view from the current child only, and null when neither child is current, for
     * example before initData has shown one.
     */
    public View getChildView(int i) {
        QuoteSelfFragment quoteSelfFragment = this.firstFragment;
        if (quoteSelfFragment != null && this.currentFragment == quoteSelfFragment) {
            return quoteSelfFragment.getItemViewAt(i);
        }
        app.trading.ui.QuoteSelfFragment quoteAltFragment = this.secondFragment;
        if (quoteAltFragment == null || this.currentFragment != quoteAltFragment) {
            return null;
        }
        return quoteAltFragment.getItemViewAt(i);
    }

    public FiftyUniversal getCurrentModel() {
        QuoteSelfFragment quoteSelfFragment = this.firstFragment;
        if (quoteSelfFragment != null && this.currentFragment == quoteSelfFragment) {
            return quoteSelfFragment.productList;
        }
        app.trading.ui.QuoteSelfFragment quoteAltFragment = this.secondFragment;
        if (quoteAltFragment == null || this.currentFragment != quoteAltFragment) {
            return null;
        }
        return quoteAltFragment.productList;
    }

    public void updateVisibleTab() {
        QuoteSelfFragment quoteSelfFragment = this.firstFragment;
        if (quoteSelfFragment != null && quoteSelfFragment.isVisible()) {
            this.firstFragment.refreshContent();
        }
        app.trading.ui.QuoteSelfFragment quoteAltFragment = this.secondFragment;
        if (quoteAltFragment != null && quoteAltFragment.isVisible()) {
            this.secondFragment.updateUi();
        }
    }

    /**
     * The two child types expose different refresh calls: resetState for firstFragment and
     * updateSortIcon for secondFragment.
     */
    public void refreshCurrentTab() {
        QuoteSelfFragment quoteSelfFragment = this.firstFragment;
        if (quoteSelfFragment != null && this.currentFragment == quoteSelfFragment) {
            quoteSelfFragment.resetState();
        }
        app.trading.ui.QuoteSelfFragment quoteAltFragment = this.secondFragment;
        if (quoteAltFragment != null && this.currentFragment == quoteAltFragment) {
            quoteAltFragment.updateSortIcon();
        }
    }

    /**
     * The fragment is added only when nothing sits under currentTag and it is not already added,
     * so a child found again by tag is shown instead of added twice. An IllegalStateException from
     * add is swallowed and the show still goes ahead. Hiding the previous child before showing
     * keeps a single child visible. commitAllowingStateLoss lets the switch go through even after
     * state has been saved.
     */
    public void showFragment(BaseFragment fragment) {
        if (this.childFragmentManager == null) {
            this.childFragmentManager = getChildFragmentManager();
        }
        this.transaction = this.childFragmentManager.beginTransaction();
        if (this.childFragmentManager.findFragmentByTag(this.currentTag) == null && !fragment.isAdded()) {
            try {
                this.transaction.add(R.id.contentFragment, fragment, this.currentTag);
            } catch (IllegalStateException unused) {
            }
        }
        BaseFragment previousFragment = this.currentFragment;
        if (previousFragment != null) {
            this.transaction.hide(previousFragment);
        }
        this.transaction.show(fragment);
        this.transaction.commitAllowingStateLoss();
        this.currentFragment = fragment;
    }

    /**
     * currentTag is set before showFragment, because showFragment uses it for both the lookup and
     * the add. An existing child is refreshed only when refresh is true; a new child receives
     * refresh through newInstance.
     */
    public void showSecondTab(boolean refresh) {
        String tag = PairDecoder.decodePair("", "") + this.quoteType;
        this.currentTag = tag;
        this.secondFragment = (app.trading.ui.QuoteSelfFragment) this.childFragmentManager.findFragmentByTag(tag);
        if (this.secondFragment == null) {
            this.secondFragment = app.trading.ui.QuoteSelfFragment.newInstance(this.quoteType, refresh);
        } else if (refresh) {
            this.secondFragment.updateUi();
            this.secondFragment.updateSubTabColors();
        }
        showFragment(this.secondFragment);
    }

    public void showFirstTab(boolean refresh) {
        String tag = PairDecoder.decodePair("", "") + this.quoteType;
        this.currentTag = tag;
        this.firstFragment = (QuoteSelfFragment) this.childFragmentManager.findFragmentByTag(tag);
        if (this.firstFragment == null) {
            this.firstFragment = QuoteSelfFragment.newInstance(this.quoteType, refresh);
        } else if (refresh) {
            this.firstFragment.refreshContent();
            this.firstFragment.updateTabColors();
        }
        showFragment(this.firstFragment);
    }

    /**
     * true shows secondFragment and false shows firstFragment, both with refresh forced to true.
     */
    public void selectTab(boolean useFirstTab, boolean z2) {
        this.useFirstTab = useFirstTab;
        if (useFirstTab) {
            showSecondTab(true);
        } else {
            showFirstTab(true);
        }
    }
}
