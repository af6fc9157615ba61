/*
 * Drives a home-screen header that switches between two horizontal product lists, a self list and
 * a recommend list, with three items to a page, page dots, a rotating notice and a placeholder
 * layout. After inflation, onFinishInflate binds every child view, then initLists builds both
 * adapters and restoreTab picks the starting tab. selectTab sets the tab styling and the shared
 * tabMode (16 shows the recommend list, any other value the self list), then refreshTabs relabels
 * the tabs and redraws whichever page tabMode names. refreshList and updateItem also dispatch on
 * tabMode, and onClick stores the chosen tab per login phone before selecting it.
 */
package injury.partly.lawyer.expectation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import home.quote.HomeQuoteAdapter;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import click.ClickGuard;
import screen.ScreenUtil;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.product.ProductManager;
import app.ui.DialogClickListener;
import sdk.bridge.SdkBridge;
import verify.VerifyHelper;

import hyh.ph.bn.R;

import injury.transform.advocate.DocumentMeterActivity;

import pale.chocolate.average.extremely.IncredibleObserver;
import pale.involve.film.admission.EnormousSeem;

import very.elite.purpose.CornEducate;
import very.therapy.bill.enter.EducationalMedia;
import very.therapy.bill.industry.YoursTheir;

public class MereJoy extends RelativeLayout implements View.OnClickListener {
    public View rootLayout;
    public IncredibleObserver leftTab;
    public IncredibleObserver rightTab;
    public View leftIndicator;
    public View rightIndicator;
    public TextView moreView;
    public View selfListLayout;
    public CornEducate productList;
    public TextView emptyLayout;
    public EnormousSeem scrollPoints;
    public View notifyLayout;
    public EducationalMedia noticeView;
    public YoursTheir animLayout;
    public View recommendListLayout;
    public CornEducate recommendProductList;
    public TextView recommendEmptyLayout;
    public EnormousSeem recommendScrollPoints;
    /**
     * Shared mode read by refreshList, updateItem, refreshTabs and onClick: 16 means the recommend
     * list is showing, and 14, the starting value, means the self list; it is also the key used
     * for the self list's flag and product ids.
     */
    public int tabMode;
    public HomeQuoteAdapter selfAdapter;
    public HomeQuoteAdapter recommendAdapter;
    public Activity activity;

    /**
     * Optional; when set, selectTab forwards every tab id to it after the refresh.
     */
    public DialogClickListener btnClickListener;
    /**
     * Starts true in every constructor; while it or a guest account holds, the right tab is hidden
     * and the left tab shows the recommend list.
     */
    public boolean recommendFirst;

    /**
     * Each constructor casts the context to Activity, so the view must be created with an Activity
     * context or a ClassCastException is thrown; all three set the same starting tabMode and
     * recommendFirst.
     */
    public MereJoy(Context context) {
        super(context);
        this.tabMode = 14;
        this.recommendFirst = true;
        this.activity = (Activity) context;
    }

    public MereJoy(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.tabMode = 14;
        this.recommendFirst = true;
        this.activity = (Activity) context;
    }

    public MereJoy(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.tabMode = 14;
        this.recommendFirst = true;
        this.activity = (Activity) context;
    }

    /**
     * Sizes a list cell to a third of the screen after taking off 44 dp, e.g. a 1080 px screen at
     * density 3 gives (1080 - 132) / 3 = 316 px. The view's layout params must already be
     * RecyclerView.LayoutParams or the cast fails.
     */
    private void setItemWidth(RelativeLayout footerLayout) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) footerLayout.getLayoutParams();
        params.width = (int) ((ScreenUtil.getInstance().getScreenWidth(this.activity)
                - ScreenUtil.getInstance().getDensity(this.activity) * 44.0F) / 3.0F);
    }

    /**
     * Only the two tab ids change styling and tabMode; any id still triggers refreshTabs and
     * reaches btnClickListener.
     */
    public void selectTab(int id) {
        if (id == R.id.main_top_left_tab) {
            this.leftTab.setSelected(true);
            this.rightTab.setSelected(false);
            this.leftIndicator.setSelected(true);
            this.rightIndicator.setSelected(false);
            this.leftTab.setTypeface(Typeface.DEFAULT_BOLD);
            this.rightTab.setTypeface(Typeface.DEFAULT);
            // With a single visible tab (guest or recommendFirst), the left tab stands for the
            // recommend list, so it takes mode 16.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST || this.recommendFirst) {
                this.tabMode = 16;
                this.selfListLayout.setVisibility(GONE);
                this.recommendListLayout.setVisibility(VISIBLE);
            } else {
                this.tabMode = 14;
                this.selfListLayout.setVisibility(VISIBLE);
                this.recommendListLayout.setVisibility(GONE);
            }
        } else if (id == R.id.main_top_right_tab) {
            this.rightTab.setSelected(true);
            this.leftTab.setSelected(false);
            this.leftIndicator.setSelected(false);
            this.rightIndicator.setSelected(true);
            this.rightTab.setTypeface(Typeface.DEFAULT_BOLD);
            this.leftTab.setTypeface(Typeface.DEFAULT);
            // The right tab, when visible, always shows the recommend list.
            this.tabMode = 16;
            this.selfListLayout.setVisibility(GONE);
            this.recommendListLayout.setVisibility(VISIBLE);
        }

        // Must follow the tabMode change, because refreshTabs redraws the page that tabMode names.
        this.refreshTabs();
        if (null != this.btnClickListener) {
            this.btnClickListener.onClick(id);
        }


    }

    /**
     * Guest accounts and recommendFirst always land on the left tab; otherwise the choice saved by
     * onClick under the login-phone key is read, defaulting to true (left) when nothing is stored.
     */
    public void restoreTab() {
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST || this.recommendFirst) {
            this.selectTab(R.id.main_top_left_tab);
        } else if (GTConfig.instance()
                .getBooleanValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decode("", "")
                        , true)) {
            this.selectTab(R.id.main_top_left_tab);
        } else {
            this.selectTab(R.id.main_top_right_tab);
        }

    }

    /**
     * Relies on onFinishInflate having bound productList, recommendProductList, both scroll-point
     * views and emptyLayout. Both lists use a horizontal LinearLayoutManager (orientation 0) and
     * are linked to their page-dot views.
     */
    public final void initLists() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity, 0, false);
        this.productList.setLayoutManager(linearLayoutManager);
        this.selfAdapter = new HomeQuoteAdapter(PairDecoder.decode("", ""), this.activity);
        this.productList.setAdapter(this.selfAdapter);
        this.productList.setProRecyclerScroll(this.scrollPoints);
        // Replaces the listener onFinishInflate set on emptyLayout; both open the same self-add
        // screen.
        this.emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.showQuoteSelfAddActivity(MereJoy.this.activity);
            }
        });
        // The add cell is inflated against productList without attaching it; its footer_layout
        // child is sized to one third of the usable width before the cell becomes the self
        // adapter's header, and tapping it opens the self-add screen.
        View addView = LayoutInflater.from(this.activity)
                .inflate(R.layout.list_footview_home_quote_item, this.productList, false);
        this.setItemWidth(addView.findViewById(R.id.footer_layout));
        if (this.selfAdapter != null) {
            this.selfAdapter.setHeaderView(addView);
        }

        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.showQuoteSelfAddActivity(MereJoy.this.activity);
            }
        });
        VerifyHelper.loadIds(this.activity, false);
        LinearLayoutManager manager2 = new LinearLayoutManager(this.activity, 0, false);
        this.recommendProductList.setLayoutManager(manager2);
        this.recommendAdapter = new HomeQuoteAdapter(PairDecoder.decode("", ""), this.activity);
        this.recommendProductList.setAdapter(this.recommendAdapter);
        this.recommendProductList.setProRecyclerScroll(this.recommendScrollPoints);
    }

    /**
     * Hands the SDK the id set for the showing list: the verified selection for the recommend
     * list, or the product ids stored under the mode key, e.g. "14", for the self list.
     */
    public void refreshList() {
        if (this.tabMode == 16) {
            SdkBridge.getInstance().submitSelection(VerifyHelper.getSelectedIds());
        } else {
            SdkBridge.getInstance().submitSelection(ProductManager.getInstance().collectIdsByKey("" + this.tabMode));
        }
    }

    /**
     * Refreshes one row in the adapter of the list that tabMode says is showing; a null adapter,
     * as before initLists, is skipped.
     */
    public void updateItem(int index) {
        if (this.tabMode == 16) {
            if (this.recommendAdapter != null) {
                this.recommendAdapter.refreshItem(index);
            }
        } else if (this.selfAdapter != null) {
            this.selfAdapter.refreshItem(index);
        }

    }

    /**
     * Labels come from app strings: one tab reading as recommend in single-tab mode, or self and
     * recommend side by side otherwise. The notice is rebuilt only once VerifyHelper has loaded
     * and the product flag is set.
     */
    public void refreshTabs() {
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST || this.recommendFirst) {
            this.rightTab.setVisibility(GONE);
            this.leftTab.setText(MainApplication.getAppString(R.string.home_recommend_text));
            this.rightTab.setText("");
        } else {
            this.rightTab.setVisibility(VISIBLE);
            this.leftTab.setText(MainApplication.getAppString(R.string.home_self_text));
            this.rightTab.setText(MainApplication.getAppString(R.string.home_recommend_text));
        }

        if (this.tabMode == 16) {
            this.updateRecommendPage();
        } else {
            this.updateSelfPage();
        }
        if (Boolean.TRUE
                .equals(VerifyHelper.loaded && ProductManager.getInstance().isFlagged(PairDecoder.decode("", "")))) {
            this.showNotice();
        }

    }

    /**
     * Reloads the recommend adapter, then redraws its page dots and chooses between placeholder,
     * empty text and list. Nothing happens until initLists and onFinishInflate have set the
     * adapter and the list.
     */
    public final void updateRecommendPage() {
        if (this.recommendAdapter != null && this.recommendProductList != null) {
            this.recommendAdapter.reload();
            int size = this.recommendAdapter.getItemCount();
            int pageCount = size;
            // Pages hold three items, so this is a ceiling division: 7 items give 3 pages, 6 give
            // 2, and 0 give 0.
            if (size % 3 != 0) {
                pageCount = size / 3 + 1;
            } else {
                pageCount = size / 3;
            }

            this.recommendProductList.itemCount = size;
            int realAdsIndex = this.recommendProductList.pageIndex;
            // Keeps the highlighted dot on a page that still exists after the list shrank, e.g.
            // page index 4 with 3 pages becomes 2; with 0 pages any index of 0 or more becomes -1.
            if (realAdsIndex >= pageCount) {
                realAdsIndex = pageCount - 1;
            }

            this.recommendScrollPoints.updatePoints(this.getContext(), pageCount, realAdsIndex,
                    R.drawable.home_point_unselected, R.drawable.home_point_selected, false);
            // Until VerifyHelper has loaded and the product flag is set, only the placeholder
            // animLayout shows; the list is made INVISIBLE rather than GONE, so it keeps its
            // space.
            if (!Boolean.TRUE.equals(
                    VerifyHelper.loaded && ProductManager.getInstance().isFlagged(PairDecoder.decode("", "")))) {
                this.recommendProductList.setVisibility(INVISIBLE);
                this.recommendEmptyLayout.setVisibility(GONE);
                this.animLayout.setVisibility(VISIBLE);
                this.moreView.setVisibility(INVISIBLE);
                this.notifyLayout.setVisibility(INVISIBLE);
            } else {
                this.animLayout.setVisibility(GONE);
                this.moreView.setVisibility(VISIBLE);
                this.notifyLayout.setVisibility(VISIBLE);
                // Any item at all counts as content here.
                if (this.recommendAdapter.getItemCount() < 1) {
                    this.recommendProductList.setVisibility(INVISIBLE);
                    this.recommendEmptyLayout.setVisibility(VISIBLE);
                } else {
                    this.recommendProductList.setVisibility(VISIBLE);
                    this.recommendEmptyLayout.setVisibility(GONE);
                }
            }
        }

    }

    /**
     * Same flow as updateRecommendPage for the self list, except that the readiness flag is keyed
     * by the tabMode string instead of being tied to VerifyHelper.
     */
    public final void updateSelfPage() {
        if (this.selfAdapter != null && this.productList != null) {
            this.selfAdapter.reload();
            int size = this.selfAdapter.getItemCount();
            int pageCount = size;
            if (size % 3 != 0) {
                pageCount = size / 3 + 1;
            } else {
                pageCount = size / 3;
            }

            this.productList.itemCount = size;
            int realAdsIndex = this.productList.pageIndex;
            if (realAdsIndex >= pageCount) {
                realAdsIndex = pageCount - 1;
            }

            this.scrollPoints.updatePoints(this.getContext(), pageCount, realAdsIndex, R.drawable.home_point_unselected,
                    R.drawable.home_point_selected, false);
            if (!Boolean.TRUE.equals(ProductManager.getInstance().isFlagged(this.tabMode + ""))) {
                this.animLayout.setVisibility(VISIBLE);
                this.moreView.setVisibility(INVISIBLE);
                this.notifyLayout.setVisibility(INVISIBLE);
                this.productList.setVisibility(INVISIBLE);
                this.emptyLayout.setVisibility(GONE);
            } else {
                this.animLayout.setVisibility(GONE);
                this.moreView.setVisibility(VISIBLE);
                this.notifyLayout.setVisibility(VISIBLE);
                // Fewer than two items shows emptyLayout, whose tap opens the self-add screen; the
                // recommend page's threshold is one.
                if (this.selfAdapter.getItemCount() < 2) {
                    this.productList.setVisibility(INVISIBLE);
                    this.emptyLayout.setVisibility(VISIBLE);
                } else {
                    this.productList.setVisibility(VISIBLE);
                    this.emptyLayout.setVisibility(GONE);
                }
            }
        }

    }

    /**
     * Fills the notice view from VerifyHelper's payload list, using the color_1F1F36 resource and
     * the values 12.5, 1 and false.
     */
    public void showNotice() {
        this.noticeView.setNoticeList(VerifyHelper.buildPayloadList(),
                this.getResources().getColor(R.color.color_1F1F36), 12.5F, 1, false);
    }

    /**
     * Starts or stops the notice rotation; the null check lets callers use it before
     * onFinishInflate has bound noticeView.
     */
    public void setNoticeScrolling(boolean scrolling) {
        if (scrolling) {
            if (this.noticeView != null) {
                this.noticeView.startRotation();
            }
        } else if (this.noticeView != null) {
            this.noticeView.stopRotation();
        }

    }

    public void setBtnClickListener(DialogClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard reports as too fast are dropped entirely.
        if (!ClickGuard.isFastClick()) {
            int id = v.getId();
            if (id == R.id.main_top_left_tab) {
                // Stores the tab choice under a key built from the current login phone, which
                // restoreTab reads later: true for the left tab and false for the right.
                GTConfig.instance()
                        .setBooleanValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decode("", "")
                                , true);
                this.selectTab(id);
            } else if (id == R.id.main_top_right_tab) {
                GTConfig.instance()
                        .setBooleanValue(GTConfig.instance().mCurLoginPhone + PairDecoder.decode("", "")
                                , false);
                this.selectTab(id);
            } else if (id == R.id.more_view) {
                // Casts the host Activity to DocumentMeterActivity, so in any other host the more
                // button throws a ClassCastException; the null check only covers a missing
                // activity. The switchTab arguments are chosen by tabMode.
                DocumentMeterActivity activity = (DocumentMeterActivity) this.activity;
                if (activity != null) {
                    if (this.tabMode == 16) {
                        activity.switchTab(PairDecoder.decode("", "")
                                , PairDecoder.decode("", ""));
                    } else {
                        activity.switchTab(PairDecoder.decode("", "")
                                , PairDecoder.decode("", ""));
                    }
                }
            } else if (id == R.id.empty_layout) {
                ActivityManager.showQuoteSelfAddActivity(this.activity);
            }

        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.rootLayout = this.findViewById(R.id.root_layout);
        this.leftTab = this.findViewById(R.id.main_top_left_tab);
        this.leftTab.setOnClickListener(this);
        this.leftTab.setSelected(true);
        this.rightTab = this.findViewById(R.id.main_top_right_tab);
        this.rightTab.setOnClickListener(this);
        this.leftIndicator = this.findViewById(R.id.main_top_left_inc);
        this.rightIndicator = this.findViewById(R.id.main_top_right_inc);
        this.moreView = this.findViewById(R.id.more_view);
        this.moreView.setOnClickListener(this);
        this.selfListLayout = this.findViewById(R.id.self_list_layout);
        this.productList = this.findViewById(R.id.lv_product_list);
        this.emptyLayout = this.findViewById(R.id.empty_layout);
        this.emptyLayout.setOnClickListener(this);
        this.scrollPoints = this.findViewById(R.id.scrollPoints);
        this.recommendListLayout = this.findViewById(R.id.recommend_list_layout);
        this.recommendProductList = this.findViewById(R.id.recommend_product_list);
        this.recommendEmptyLayout = this.findViewById(R.id.recommend_empty_layout);
        this.recommendScrollPoints = this.findViewById(R.id.recommend_scrollPoints);
        this.notifyLayout = this.findViewById(R.id.notify_layout);
        this.noticeView = this.findViewById(R.id.notify_title_view);
        this.animLayout = this.findViewById(R.id.animLayout);
        this.animLayout.setOnClickListener(this);
        this.initLists();
        this.restoreTab();
        // Leaves the header showing the placeholder with more and the notice hidden, overriding
        // what restoreTab's refresh set, until a later refreshTabs or page update.
        this.animLayout.setVisibility(View.VISIBLE);
        this.moreView.setVisibility(View.INVISIBLE);
        this.notifyLayout.setVisibility(View.INVISIBLE);
    }
}
