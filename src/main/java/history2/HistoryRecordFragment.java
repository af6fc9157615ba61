/*
 * Paged list of history records with pull-to-refresh and load-more. onRefresh resets to the first
 * page in replace mode, and onLoadMore switches to append mode. Both call requestList, which sends
 * the page, filter fields and date range to tracker.getHistoryList, parses the JSON reply into
 * OntoActual and hands it to onDataLoaded. Failures show an empty layout, or an error layout with
 * a retry button. The filter dialog and setDateRange change the query fields and then refresh, and
 * the hosting activity, which must be a YoungScoreActivity, shows the total count.
 */
package history2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.base.common.GTConfig;

import examination.male.via.AppreciateSlowly;

import app.config.AddressConfigManager;
import app.config.ReportCallback;

import app.MainApplication;
import app.filter2.RecordFilterDialog;
import app.history3.HistoryAdapter;
import app.order6.DateUtils;
import app.session.BaseApiClient;
import ui.BasePageFragment;
import account.NetworkUtils;
import bus.RxBus;
import divider.DividerDecoration;
import app.crypto.PairDecoder;

import hyh.ph.bn.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import very.gear.fabric.northern.YoungScoreActivity;
import very.japanese.shower.apply.OntoActual;
import very.therapy.container.social.OperateShell;

public class HistoryRecordFragment extends BasePageFragment implements AppreciateSlowly.LoadingListener {

    public String key = PairDecoder.decodePair("", "");
    public OperateShell noMessageLayout;
    public AppreciateSlowly xrHistoryContent;
    public HistoryAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public int firstPage = 1;
    /**
     * page starts at firstPage and moves forward only after a full page arrives in onDataLoaded.
     */
    public int page = firstPage;
    public RecordFilterDialog filterDialog;

    //加载更多模式
    public int loadMoreMode = 1;

    /**
     * These query fields start empty and go into every request unchanged until the filter dialog
     * overwrites them.
     */
    public String status = "";

    public String type = "";

    public String coin = "";

    public String memberType = "";

    public String market_type = "";

    public String keyword = "";

    /**
     * Reassigned to each response's page list in onDataLoaded, so it does not accumulate pages.
     */
    public List<OntoActual.DataBeanX.DataBean> items = new ArrayList<>();

    public static HistoryRecordFragment newInstance() {
        Bundle args = new Bundle();
        HistoryRecordFragment fragment = new HistoryRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_record;
    }

    @Override
    public void showErrorView() {
        initActionForError();
    }

    @Override
    public void reloadData() {
        onRefresh();
    }


    public Calendar calendar;

    @Override
    public void initData() {
        calendar = Calendar.getInstance();
        // Start and end both begin as today's formatted date.
        String start = DateUtils.formatDate(calendar.getTime());
        today = start;
        startDate = start;
        endDate = start;
    }

    @Override
    public void initView() {
        xrHistoryContent = rootView.findViewById(R.id.xrHistoryContent);
        noMessageLayout = rootView.findViewById(R.id.noMessageLayout);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        xrHistoryContent.setLayoutManager(linearLayoutManager);
        //分割线
        DividerDecoration divider = new DividerDecoration(activity, 1);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.custom_divider_5));
        xrHistoryContent.addItemDecoration(divider);
        adapter = new HistoryAdapter(getActivity(), items);
        xrHistoryContent.setAdapter(adapter);
        xrHistoryContent.setLoadingListener(this);
        xrHistoryContent.refresh();

        // post queues the dialog creation on the UI thread, so it runs after initView returns.
        xrHistoryContent.post(new Runnable() {
            @Override
            public void run() {
                initFilterDialog();
            }
        });
    }

    @Override
    public void initEvent() {
        addDisposable(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(@NonNull Bundle bundle) {
                // Catching here keeps an exception out of RxJava's error path, which would end the
                // subscription.
                try {
                    // reload only while the empty/error view is shown
                    if (noMessageLayout != null && noMessageLayout.getVisibility() == View.VISIBLE) {
                        onRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused. initData and initView still run on every
        // call, so a new adapter and layout manager are bound each time.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed so it does not outlive the view, and cleared so that onFilterClick builds a
        // new one.
        if (filterDialog != null) {
            filterDialog.dismiss();
            filterDialog = null;
        }
    }

    /**
     * 显示请求完成回调
     *
     * @param dataBean
     */
    public final void onDataLoaded(OntoActual dataBean) {
        items = dataBean.getData().getList();
        // Appends only when the adapter already has rows and the mode is not 1; a load-more with
        // an empty adapter falls through to replace.
        if (adapter.getItemCount() > 0 && loadMoreMode != 1) {
            //加载更多模式
            adapter.appendItems(items);
            xrHistoryContent.loadMoreComplete();
            // A page shorter than 10 rows is taken as the last one.
            if (items.size() < 10) {
                xrHistoryContent.setNoMore(true);
            }
        } else {
            //刷新模式
            xrHistoryContent.setVisibility(View.VISIBLE);
            adapter.replaceItems(items);
            xrHistoryContent.refreshComplete();
            // An empty result shows the empty layout and hides the activity's total bar. The cast
            // throws ClassCastException if the host is not a YoungScoreActivity.
            if (adapter.getItemCount() < 1) {
                showEmptyState();
                ((YoungScoreActivity) getActivity()).totalLayout.setVisibility(View.GONE);
            } else {
                xrHistoryContent.setVisibility(View.VISIBLE);
                noMessageLayout.setVisibility(View.GONE);

                ((YoungScoreActivity) getActivity()).totalLayout.setVisibility(View.VISIBLE);
                ((YoungScoreActivity) getActivity()).totalText.setVisibility(View.VISIBLE);
                //总条数
                String all_lot = MainApplication.getAppString(R.string.trade_all_lot) + dataBean.getData().getTotal() + MainApplication.getAppString(R.string.order_trade_lot_unit);
                SpannableString ss = new SpannableString(all_lot);
                // Bolds from character 7 to the end; a text shorter than 7 characters would make
                // setSpan throw IndexOutOfBoundsException.
                ss.setSpan(new StyleSpan(Typeface.BOLD), 7, all_lot.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((YoungScoreActivity) getActivity()).totalText.setText(ss);
            }
        }

        // Checked again after both branches. If page 1 returns 10 rows, page moves to 2, so the
        // next load-more asks for page 2; if it returns 4 rows, paging stops and page stays.
        if (items.size() < 10) {
            xrHistoryContent.setNoMore(true);
            xrHistoryContent.setNoMore(true);
        } else {
            xrHistoryContent.setNoMore(false);
            page++;
        }
    }

    /**
     * 显示错误回调
     *
     * @param errorCode
     */
    public final void onLoadComplete(String errorCode) {
        // page equals firstPage when the failing request was a refresh or came after a short first
        // page, and that case shows the empty layout. A failure on any later page stops further
        // loading instead.
        if (page == firstPage) {
            xrHistoryContent.refreshComplete();
            xrHistoryContent.setNoMore(false);
            showEmptyState();
        } else {
            xrHistoryContent.loadMoreComplete();
            xrHistoryContent.setNoMore(true);
        }
        if (isAdded()) {
            // An empty errorCode, as passed by the network checks, shows no toast.
            if (!"".equals(errorCode)) {
                showToast(errorCode);
            }
        }
    }

    public final void showEmptyState() {
        if (noMessageLayout != null) {
            noMessageLayout.setImageResource(R.mipmap.theme_empty1_position);
            noMessageLayout.setEmptyTitle(MainApplication.getAppString(R.string.home_trade_news_no_data));
            noMessageLayout.setVisibility(View.VISIBLE);
            noMessageLayout.setBtnVisibility(View.GONE);
        }
        if (xrHistoryContent != null) {
            xrHistoryContent.setVisibility(View.GONE);
        }
    }

    public String today = "";
    public String startDate = "", endDate = "";


    public final void requestList() {
        tracker.getHistoryList(page, coin, type, market_type, memberType, startDate, endDate, keyword, new ReportCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // Any exception while parsing or inside onDataLoaded, such as a null data
                    // field, ends in the empty layout.
                    OntoActual dataBean = BaseApiClient.gson.fromJson(response.toString(), OntoActual.class);
                    onDataLoaded(dataBean);
                } catch (Exception e) {
                    showEmptyState();
                }

            }

            @Override
            public void onFailure(String code, String desc) {
                // The error layout is shown only while the fragment is attached.
                if (isAdded()) {
                    initActionForError();
                }

            }
        });
    }

    public final void initActionForError() {
        if (noMessageLayout != null && isAdded()) {
            noMessageLayout.setVisibility(View.VISIBLE);
            // The account type picks the first argument for setBtn: assetUrl for a real account
            // and apiUrl otherwise. The button retries through onRefresh.
            noMessageLayout.setBtn(GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL ? AddressConfigManager.getInstance().assetUrl : AddressConfigManager.getInstance().apiUrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HistoryRecordFragment.this.onRefresh();
                }
            });
        }
        if (xrHistoryContent != null) {
            xrHistoryContent.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefresh() {

        // Without network the error layout appears, and page and mode keep their values.
        if (!NetworkUtils.checkNetworkOrShowTip()) {
            initActionForError();
            return;
        }
        // page is reset before the readiness check, so an onLoadComplete("") here sees the first
        // page and shows the empty layout without a toast.
        page = firstPage;
        loadMoreMode = 1;
        if (!NetworkUtils.isCurrentNetworkReady()) {
            onLoadComplete("");
            return;
        }
        xrHistoryContent.setLoadingMore(false);
        requestList();

    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isCurrentNetworkReady()) {
            onLoadComplete("");
            return;
        }
        // Mode 2 is set only after the readiness check passes; on failure the mode stays as it
        // was.
        loadMoreMode = 2;
        requestList();
    }

    public void initFilterDialog() {
        filterDialog = new RecordFilterDialog(getActivity(), 1);
        filterDialog.setOnFilterListener(new RecordFilterDialog.OnFilterConfirmListener() {
            @Override
            public void onConfirm(String coin, String global_coin, String global_legal_currency, String keyword, String type) {
                // global_coin maps to market_type and global_legal_currency maps to memberType;
                // the refresh then reloads from the first page.
                HistoryRecordFragment.this.coin = coin;
                HistoryRecordFragment.this.type = type;
                market_type = global_coin;
                memberType = global_legal_currency;
                HistoryRecordFragment.this.keyword = keyword;
                onRefresh();
            }
        });
    }

    public void onFilterClick(View v) {
        // Rebuilt when onDestroyView has cleared it, or when the posted initFilterDialog has not
        // run yet.
        if (filterDialog == null) {
            initFilterDialog();
        }
        if (!filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    public void setDateRange(String start, String end) {
        this.startDate = start;
        endDate = end;
        // Scrolls to the top before the reload replaces the list.
        xrHistoryContent.scrollToPosition(0);
        onRefresh();
    }

}
