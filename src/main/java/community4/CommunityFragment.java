/*
 * Shows a paged list of community questions for one category, with pull-to-refresh and load-more
 * driven by the AppreciateSlowly list's LoadingListener callbacks. A refresh or load-more first
 * checks the network, then loadData picks a path: the category that matches a PairDecoder key
 * needs a real account and loads through AccountApi, while any other category loads through
 * ApiService. Accounts that are not real see a login prompt instead. Both request paths end in
 * handleResult, which fills the QuestionListAdapter and advances page, and showLoadError swaps in
 * the error view. The loading flag, page and loadMode are shared by all these steps.
 */
package community4;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import examination.male.via.AppreciateSlowly;

import app.config.AddressConfigManager;
import app.config.ReportCallback;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.transform.advocate.DocumentMeterActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import very.therapy.bill.industry.YoursTheir;

import app.base.BaseFragment;
import app.MainApplication;
import app.network.ApiService;
import app.account2.AccountApi;
import app.queue.MediaQueue;
import app.crypto.PairDecoder;
import app.callback.ItemSelectListener;
import community3.QuestionListAdapter;
import bus.RxBus;
import cache.ActivityCache;
import dialog.DialogUtil;
import account.NetworkUtils;
import app.ui.DialogClickListener;

/**
 * 社区
 */
public class CommunityFragment extends BaseFragment implements AppreciateSlowly.LoadingListener {


    /**
     * Empty-state texts: loadData rewrites both, and showLoginTip puts a clickable span into the
     * subtitle.
     */
    public TextView emptyTitle;
    public TextView emptySubtitle;
    /**
     * Error view that showLoadError shows after a first-page failure; retry, the bus events and
     * setUserVisibleHint reload only while it is visible.
     */
    public AcidHowever netErrorLayout;
    public YoursTheir animView;

    public AppreciateSlowly list;
    public View emptyLayout;
    public QuestionListAdapter adapter;
    /**
     * Set in onCreate from the arguments; loadData compares it with a PairDecoder key to choose
     * between the account path and the plain list request.
     */
    public String category = PairDecoder.decodePair("", "");
    public int firstPage = 1;
    /**
     * Starts at firstPage and is reset there by onRefresh; only handleResult advances it, once per
     * result of 10 or more items.
     */
    public int page = firstPage;
    public boolean pullEnabled = true;
    public boolean loadMoreEnabled = true;
    /**
     * 1 is refresh mode, set by onRefresh, and 2 is load-more mode, set by onLoadMore;
     * handleResult replaces the data in mode 1 and appends in mode 2.
     */
    public int loadMode = 1;

    public AccountApi loader;
    /**
     * Last value given to setUserVisibleHint; initData reads it to start refreshing at once when
     * the page is already visible.
     */
    public boolean userVisible = false;
    /**
     * True while a request is in flight and cleared by every callback, so onRefresh skips a second
     * request; onLoadMore does not check it.
     */
    public boolean loading = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_item;
    }

    @Override
    public void initView() {
        list = (AppreciateSlowly) rootView.findViewById(R.id.list_view);
        emptyLayout = rootView.findViewById(R.id.empty_title_layout);
        netErrorLayout = rootView.findViewById(R.id.net_error_layout);
        animView = rootView.findViewById(R.id.anim_view);
        // Tapping the error view runs the same retry that the bus events use.
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry(v);
            }
        });
        emptyTitle = rootView.findViewById(R.id.empty_title);
        emptySubtitle = rootView.findViewById(R.id.empty_subtitle);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Applies the stored flags now that the list exists; before initView, setLoadFlags can
        // only store them.
        setLoadFlags(loadMoreEnabled, pullEnabled);
    }

    @Override
    public void initData() {
        loader = new AccountApi(getActivity());
        adapter = new QuestionListAdapter(getActivity(), category);
        list.setAdapter(adapter);
        list.setLoadingListener(this);
        // When the page is already visible, refreshing starts here; otherwise setUserVisibleHint
        // starts it later.
        if (userVisible) {
            list.setRefreshing(true);
        }
        list.reset();
    }

    @Override
    public void initListener() {

        // Handled on the main thread because it touches views; the Boolean event retries only when
        // it carries true and only while the error view is visible, and any exception is printed
        // rather than thrown.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean refresh) {
                try {
                    if (refresh) {
                        if (netErrorLayout != null) {
                            if (netErrorLayout.getVisibility() == View.VISIBLE) {
                                retry(netErrorLayout);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        // Any Bundle event retries, whatever the bundle holds, as long as the error view is
        // visible.
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                try {
                    if (netErrorLayout != null) {
                        if (netErrorLayout.getVisibility() == View.VISIBLE) {
                            retry(netErrorLayout);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads back the value newInstance stored under the same decodePair call; without
            // arguments the field keeps its initial value.
            category = getArguments().getString(PairDecoder.decodePair("", ""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Once rootView is set it is returned as is, so the base class builds the view only on the
        // first call.
        if (rootView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, and in onResume, the list is told that its page
        // is shown.
        if (!hidden) {
            list.onPageShown();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at firstPage in replace mode, so without network showLoadError
        // takes its first-page branch and shows the full error view.
        page = firstPage;
        loadMode = 1;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showLoadError("");
            return;
        }
        list.setLoadingMore(false);
        if (!loading) {
            loadData(page);
        }
        // With pull disabled, the list's own pull gesture is switched off after this refresh.
        if (!pullEnabled) {
            list.setPullRefreshEnabled(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, this network check may show a tip before the error state appears.
        loadMode = 2;
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            showLoadError("");
            return;
        }
        try {
            // Loads only when the adapter's last item is non-null; any exception from this lookup
            // is swallowed and nothing is requested. The page it loads was already advanced by
            // handleResult after the previous full page.
            Object lastItem = adapter.getItem(adapter.getItemCount() - 1);
            if (lastItem != null) {
                loadData(page);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        list.onPageShown();
    }

    public void retry(View v) {
        // Without network this stops after the check's tip and the error view stays up.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        if (animView != null) {
            animView.setVisibility(View.VISIBLE);
        }
        if (list != null) {
            list.setVisibility(View.VISIBLE);
            // Resets the list and restarts its refresh while the loading animation shows.
            list.reset();
            list.setRefreshing(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (NetworkUtils.isCurrentNetworkReady()) {
                // Retries only when the network is ready and the error view is visible.
                if (netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                    retry(netErrorLayout);
                }
            }
            if (list != null) {
                // Whenever the page becomes visible and the list exists, refreshing starts.
                list.setRefreshing(true);
            }
        }
    }

    public final void loadData(final int page) {
        // On the account path a real account loads through loadAfterLogin; any other account type
        // gets the login prompt and loading is cleared.
        if (category.equals(PairDecoder.decodePair("", ""))) {
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                loading = true;
                emptyTitle.setText(MainApplication.getAppString(R.string.community_empty_title));
                emptySubtitle.setText(MainApplication.getAppString(R.string.community_empty_subtitle));
                emptyLayout.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                loadAfterLogin(page);
            } else {
                showLoginTip();
                loading = false;
            }
        } else {
            list.setVisibility(View.VISIBLE);
            loading = true;
            requestList(page);
        }
    }

    /**
     * Replaces the list with the empty layout holding a login prompt whose first endIndex
     * characters act as a link: 2 for the login text, or 4 for the demo-account text.
     */
    public final void showLoginTip() {
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        String content = MainApplication.getAppString(R.string.community_login_title);
        int endIndex = 2;
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
            content = MainApplication.getAppString(R.string.community_login_real_title);
            endIndex = 4;
        }
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Link style: bold, color_k, no underline.
                ds.setFakeBoldText(true);
                ds.setColor(getResources().getColor(R.color.color_k));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The account type is checked again at tap time: a demo account gets a confirm
                // dialog, and any other type is sent to login.
                int accountType = GTConfig.instance().getAccountType();
                if (accountType == GTConfig.ACC_TYPE_DEMO) {
                    DialogUtil.showConfirmDialog(activity, MainApplication.getAppString(R.string.change_real_account_title),
                            MainApplication.getAppString(R.string.btn_change_trade_real), new DialogClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The home activity is looked up in ActivityCache by its class
                                    // simple name plus HeMexican.mainNum; if none is cached,
                                    // confirming does nothing further.
                                    DocumentMeterActivity homeActivity = (DocumentMeterActivity) ActivityCache.find(DocumentMeterActivity.class.getSimpleName() + HeMexican.mainNum);
                                    if (homeActivity != null) {
                                        homeActivity.switchTab(PairDecoder.decodePair("", ""), "");
                                        homeActivity.openDrawer();
                                    }
                                }
                            });
                    return;
                }
                ActivityManager.toLoginResult(activity, 317, 2);
            }
        }, 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emptySubtitle.setText(spannableString);
        emptySubtitle.setMovementMethod(LinkMovementMethod.getInstance());
        emptySubtitle.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        animView.setVisibility(View.GONE);
    }

    public final void requestList(int page) {
        new ApiService().requestPagedList(getActivity(), page, new ReportCallback() {
            @Override
            public void onSuccess(Object result) {
                loading = false;
                try {
                    // A result that is not a MediaQueue throws here and is swallowed, as is any
                    // exception from handleResult.
                    MediaQueue dataList = (MediaQueue) result;
                    if (dataList != null) {

                        deliverResult(CommunityFragment.this, dataList);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String errCode, String msg) {
                loading = false;
                // The message shows only while the fragment is resumed, visible and attached, and
                // only if it is non-empty.
                if (isResumed() && isVisible() && getActivity() != null) {
                    if (!"".equals(msg)) {
                        showLoading2(msg);
                    }
                }
            }
        });
    }

    public final void loadAfterLogin(final int page) {
        // Queues a listener on AccountApi: onIndexChanged fires the paged request, while
        // onItemSelected only clears loading.
        loader.enqueueListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int id, String usage) {
                loading = false;
            }

            @Override
            public void onIndexChanged(int id) {
                loader.uploadDeviceInfo(getActivity(), page, new ReportCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        loading = false;
                        try {
                            MediaQueue dataList = (MediaQueue) result;
                            if (dataList != null) {
                                deliverResult(CommunityFragment.this, dataList);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String msg) {
                        loading = false;
                        if (isResumed() && isVisible() && getActivity() != null) {
                            if (!"".equals(msg)) {
                                showLoading2(msg);
                            }
                        }
                    }
                });
            }
        });
    }

    public final void handleResult(MediaQueue dataList) {
        // Replace mode applies when the adapter is empty or loadMode is 1; after replacing, an
        // empty adapter shows the empty layout and a non-empty one shows the list.
        if (adapter.getItemCount() <= 0 || loadMode == 1) {
            adapter.resetData(dataList);
            list.refreshComplete();
            if (adapter.getItemCount() < 1) {
                emptyLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                animView.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
        } else {
            // Appends in load-more mode and closes the load-more indicator.
            adapter.setData(dataList);
            list.loadMoreComplete();
            if (dataList.size() < 10) {
                list.setNoMore(true);
            }
        }
        // 10 or more items count as a full page: 10 items on page 1 move page to 2 and keep
        // load-more open, while 7 items mark no more and leave page at 1.
        if (dataList.size() < 10) {
            list.setNoMore(true);
        } else {
            list.setNoMore(false);
            page++;
        }

    }

    /**
     * 接口请求失败
     *
     * @param errorMsg 错误信息
     */
    public final void showLoadError(String errorMsg) {
        // On the first page the list gives way to the error view, which is handed
        // AddressConfigManager's assetUrl; on later pages only load-more stops and is marked
        // finished.
        if (this.page == firstPage) {
            list.refreshComplete();
            list.setNoMore(false);
            list.setVisibility(View.GONE);
            if (netErrorLayout != null) {
                netErrorLayout.setTextValue2(AddressConfigManager.getInstance().assetUrl);
                netErrorLayout.setVisibility(View.VISIBLE);
            }
            emptyLayout.setVisibility(View.GONE);
            animView.setVisibility(View.GONE);
        } else {
            list.loadMoreComplete();
            list.setNoMore(true);
        }
        // Same guard as the request callbacks: a non-empty message shows only while the fragment
        // is resumed, visible and attached.
        if (isResumed() && isVisible() && getActivity() != null) {
            if (!"".equals(errorMsg)) {
                showLoading2(errorMsg);
            }
        }
    }

    /**
     * Stores both flags even before the list exists; only disabling load-more acts on the list at
     * once, and pullEnabled takes effect in onRefresh.
     */
    public void setLoadFlags(boolean loadMore, boolean pullRefresh) {
        loadMoreEnabled = loadMore;
        pullEnabled = pullRefresh;
        if (list != null) {
            if (!loadMore) {
                list.setLoadingMoreEnabled(false);
                list.reset();
            }
        }
    }

    /**
     * Static forwarder that the request callbacks use to hand results to handleResult.
     */
    public static void deliverResult(CommunityFragment fragment, MediaQueue dataList) {
        fragment.handleResult(dataList);
    }

    /**
     * Stores category in the arguments under the decodePair call that onCreate reads back;
     * synchronized locks on the class.
     */
    public static synchronized CommunityFragment newInstance(String category) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PairDecoder.decodePair("", ""), category);
        fragment.setArguments(bundle);
        return fragment;
    }

}
