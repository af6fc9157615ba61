/*
 * Shows a paged, pull-to-refresh list of messages whose type and title come from the launching
 * Intent, and opens a detail page or another screen when a row or its action label is tapped.
 * initLayoutView binds the views and builds the request chain, and initViewData then reads the
 * extras and sets up the title bar, list and refresh listener. setupRefresh starts the first load.
 * loadPage sends the page number and type through RequestHelper; its callback replaces or appends
 * rows in the adapter and advances the shared page counter. NewsListAdapter renders each row's
 * colors, read dot and action label from the item's fields and routes label taps according to
 * clickType and account type.
 */
package very.japanese.shower.heart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import app.config.AddressConfigManager;

import hyh.ph.bn.R;

import incorporate.kaboodle.HeMexican;

import injury.transform.advocate.DocumentMeterActivity;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.recycler.ItemViewHolder;
import app.recycler.BaseRecyclerAdapter;

import app.request2.ApiResultDispatcher;
import app.request.RequestHelper;
import app.params.ParamMap;
import app.api.ApiClient;
import app.log2.Logger;
import app.MainApplication;
import app.settings3.SettingsController;
import app.product.ProductManager;
import app.json.JsonUtils;
import app.order6.DateUtils;
import app.account.AccountActionHandler;
import app.ui.DialogClickListener;
import account.NetworkUtils;
import bus.RxBus;
import cache.ActivityCache;
import app.crypto.PairDecoder;
import timeutil.TimeFormatter;
import app.home.menu.HomeMenuHelper;

import very.gear.strike.favorite.SymbolManner;
import very.therapy.bill.industry.YoursTheir;
import very.therapy.container.social.OperateShell;

import visit.soil.magazine.LiberalDerive;

public class ReasonPerhapsActivity extends BaseActivity {
    /**
     * Log tag built from a decoded prefix plus the class name; loadPage uses it when a response is
     * not parsed.
     */
    public static final String TAG = PairDecoder.decodePair("", "") + ReasonPerhapsActivity.class.getSimpleName();
    /**
     * Intent extra key for the message type; a missing or empty value makes initViewData finish
     * the activity.
     */
    public final String typeKey = PairDecoder.decodePair("", "");
    public final String titleKey = PairDecoder.decodePair("", "");

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Read once in initViewData, sent with every page request, and compared against decoded values
     * to pick click and label behavior.
     */
    public String messageType;
    public String title;
    /**
     * The dispatcher wraps this activity and the presenter sends requests through it; both are
     * created in initLayoutView, so loadPage must not run before that.
     */
    public ApiResultDispatcher model;
    public RequestHelper presenter;
    public NewsListAdapter adapter;
    public OperateShell emptyView;
    public YoursTheir animView;
    /**
     * Backing list given to the adapter in setupList; setData and addData then decide what the
     * list shows.
     */
    public List<LiberalDerive.Result> items = new ArrayList<>();

    /**
     * Next page to request: reloadFirstPage resets it to 1, and each parsed response with a
     * non-null list increments it, so after the first load it is 2 and a load-more asks for page
     * 2.
     */
    public int page = 1;
    /**
     * Page count copied from the latest parsed response.
     */
    public int totalPage = 0;

    /**
     * When messageType equals this value, convert uses the shorter label rule set.
     */
    public String detailType=PairDecoder.decodePair("", "");
    /**
     * Its pending callbacks and messages are removed in onDestroy.
     */
    public Handler handler = new Handler();
    public int firstPage = 1;

    /**
     * Shows the placeholder with a retry button that reloads page 1 and hides the list and loading
     * animation; each view is null-checked, so this can run even when a view was not found.
     */
    public final void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBtn(AddressConfigManager.getInstance().hostUrl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadFirstPage();
                }
            });
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (animView != null) {
            animView.setVisibility(View.GONE);
        }
    }

    /**
     * Every close through finish sets RESULT_OK with an empty Intent, including the title bar's
     * back button and a finish with no message type.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK,new Intent());
        super.finish();
    }

    /**
     * Binds the views and builds the dispatcher and presenter; the setup methods called later read
     * these fields without null checks.
     */
    @Override
    public void initLayoutView() {
        emptyView = findViewById(R.id.noMessageLayout);
        refreshLayout = findViewById(R.id.newsListSmartRefreshLayout);
        recyclerView = findViewById(R.id.newsListRecyclerView);
        animView = (YoursTheir) findViewById(R.id.newsAnim);
        model = new ApiResultDispatcher(this);
        presenter = new RequestHelper(model);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_news_list;
    }

    /**
     * Order matters: setupList must create the adapter before setupRefresh triggers the first
     * load, whose callback writes into it.
     */
    @Override
    public void initViewData() {
        Intent intent=getIntent();
        messageType=intent.getStringExtra(typeKey);
        title=intent.getStringExtra(titleKey);
        // finish only schedules the close, so the setup calls below still run with the empty type.
        if(TextUtils.isEmpty(messageType)){
            finish();
        }
        updateEmptyState();
        setupTitleBar();
        setupList();
        setupRefresh();
    }

    /**
     * Builds the page parameters from SettingsController with the title and url tag, adds a flag,
     * a localized header and the request type, then opens the web page screen.
     */
    public final void showDetailPage(String title, String request_type, String url_tag) {
        SettingsController settings = new SettingsController();
        ParamMap data = settings.createSettingItem(PairDecoder.decodePair("", ""), title, url_tag);
        data.putBoolean(PairDecoder.decodePair("", ""),true);
        data.putString(PairDecoder.decodePair("", ""), MainApplication.getAppString(R.string.system_message_details));
        data.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        data.putString(PairDecoder.decodePair("", ""), request_type);
        ActivityManager.showWebPageActivity(this, data);
    }

    /**
     * Offline shows the retry placeholder; online only sets the placeholder's title text and
     * leaves its visibility as it is.
     */
    public final void updateEmptyState(){
        if (!NetworkUtils.isCurrentNetworkReady()) {
            showEmptyView();
        } else {
            emptyView.setEmptyTitle(MainApplication.getAppString(R.string.no_message));
        }
    }

    /**
     * Rows use a vertical linear layout over the shared items list.
     */
    public void setupList() {
        adapter = new NewsListAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {
                LiberalDerive.Result item = (LiberalDerive.Result)adapter.getItem(position);
                // The item id becomes both the request type and the suffix of the url tag; for id
                // 42 the request type is "42".
                String request_type =item.id+"";
                String detail_tag = "";
                String url_tag = PairDecoder.decodePair("", "") + request_type;
                // Only for these message types is an event logged and the id passed on as the
                // detail tag; for any other type the detail page gets an empty request type.
                if (messageType.equals(PairDecoder.decodePair("", ""))
|| messageType.equals(PairDecoder.decodePair("", ""))
|| messageType.equals(PairDecoder.decodePair("", ""))
|| messageType.equals(PairDecoder.decodePair("", ""))
|| messageType.equals(PairDecoder.decodePair("", ""))){
                    new ApiClient().logEvent(mContext,request_type,PairDecoder.decodePair("", ""),2);
                    detail_tag = request_type;
                }
                showDetailFor(ReasonPerhapsActivity.this,  item.title, detail_tag, url_tag);
                // Only the local item changes here; refreshing the row lets convert drop the red
                // dot and recolor the title.
                item.isRead=true;
                adapter.notifyItemChanged(position);
            }
        });

    }

    /**
     * The first page loads at once, before the pull and load-more listener is registered.
     */
    public final void setupRefresh(){
        reloadFirstPage();

        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes after three seconds at the latest; loadPage's callback closes
                // it sooner if the response arrives first.
                refreshLayout.finishRefresh(3000);
                reloadFirstPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Same bound for the footer, two seconds.
                refreshLayout.finishLoadMore(2000);
                loadNextPage();
            }
        });
    }

    public final void setupTitleBar(){
        // Title comes from the Intent extra and may be null if the extra is missing.
        mTitleBar.appTitle.setText(title);
        mTitleBar.appTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.title_left_btn) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops queued work from running after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Hides the placeholder only for a non-empty first page; any other call shows it with its
     * button hidden. loadPage calls this only for page 1 with a non-null list, so an empty first
     * page shows the placeholder without a retry button.
     */
    public final void updateListVisibility(int page, List<LiberalDerive.Result> remoteList) {
        if (page == 1 && remoteList != null&&remoteList.size()>0) {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setBtnVisibility(View.GONE);
        }
    }

    @Override
    public void registerRxBus() {
        // A bus event reloads page 1 only while the placeholder is visible; exceptions are printed
        // so a failing reload does not reach the subscription.
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(@NonNull Bundle bundle) {
                        try {
                            if (emptyView != null) {
                                if (emptyView.getVisibility() == View.VISIBLE) {
                                    reloadFirstPage();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    // Static accessors used from the inner classes
    public static void showDetailFor(ReasonPerhapsActivity outer, String title, String request_type, String url_tag) {
        outer.showDetailPage(title, request_type, url_tag);
    }

    public static void applyListState(ReasonPerhapsActivity outer, int page, List remoteList) {
        outer.updateListVisibility(page, remoteList);
    }

    public static void showEmptyViewFor(ReasonPerhapsActivity outer) {
        outer.showEmptyView();
    }

    public static void startLoginFlowFor(ReasonPerhapsActivity outer, Activity activity) {
        outer.startLoginFlow(activity);
    }

    /**
     * The callback reads the field page rather than the argument p, so it depends on loadNextPage
     * and reloadFirstPage keeping the two equal.
     */
    public void loadPage(int p) {
        presenter.requestRecords(p, messageType, new ApiResultDispatcher.ResultListener() {
            @Override
            public void onResult(ApiResultDispatcher.ResultEnvelope resp) {
                // Closes whichever indicator the request came from: the header for page 1,
                // otherwise the footer.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // An unparsed response is logged and shows the retry placeholder; a parsed one
                // hides the animation and shows the list.
                if (resp.needParse) {
                    if(animView!=null){
                        animView.setVisibility(View.GONE);
                    }
                    refreshLayout.setVisibility(View.VISIBLE);
                    if(recyclerView!=null){
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Only a LiberalDerive result changes the rows; any other result type leaves
                    // the list and the page counter as they were.
                    if (resp.result instanceof LiberalDerive) {
                        LiberalDerive data = (LiberalDerive)resp.result;
                        LiberalDerive.Data data1 = data.data;
                        if (data1 != null) {
                            List<LiberalDerive.Result> remoteList = data1.result;
                            if (remoteList != null) {
                                // Page 1 replaces all rows and updates the placeholder; later
                                // pages are appended.
                                if (page == 1) {
                                    applyListState(ReasonPerhapsActivity.this, page, remoteList);
                                    adapter.setData(data1.result);
                                } else {
                                    adapter.addData(remoteList);
                                }
                                // With totalPage 3, loading page 3 gives 3 > 3 false and page
                                // becomes 4; the next load-more fetches page 4, 4 > 3 is true, and
                                // the footer switches to no more data.
                                if(page>data1.totalPage){
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                page++;
                                totalPage = data1.totalPage;
                            }
                        }
                    }
                } else {
                    // Logs the needParse flag and the response tag joined by a decoded separator.
                    Logger.logError(TAG, resp.needParse +PairDecoder.decodePair("", "") + resp.tag);
                    showEmptyViewFor(ReasonPerhapsActivity.this);
                }
            }
        });
    }

    /**
     * Requests the page after the last one loaded, since page was incremented on the previous
     * success.
     */
    public void loadNextPage() {
        loadPage(page);
    }

    /**
     * Resets the counter before the request so the callback takes the replace path.
     */
    public void reloadFirstPage() {
        page = 1;
        loadPage(1);
    }

    /**
     * Adapter for item_news_list rows; it reads messageType and detailType from the enclosing
     * activity.
     */
    public class NewsListAdapter extends BaseRecyclerAdapter<LiberalDerive.Result, ItemViewHolder> {
        public NewsListAdapter(@Nullable List<LiberalDerive.Result> data) {
            super(R.layout.item_news_list, data);

        }

        @Override
        public void convert(@NonNull ItemViewHolder holder, LiberalDerive.Result item) {
            // Views are looked up on each bind; the whole body sits in a try, so any exception,
            // such as a null title or a non-numeric date, leaves the row only partly bound with no
            // log.
            TextView title, time, content, details;
            ImageView red_point;
            View under_line;
            try {
                 title = (TextView) holder.findView(R.id.tv_news_title);
                 red_point = (ImageView) holder.findView(R.id.item_red);
                 time = (TextView) holder.findView(R.id.tv_news_time);
                 content = (TextView) holder.findView(R.id.tv_news_content);
                 details = (TextView) holder.findView(R.id.tv_message_details);
                under_line = holder.findView(R.id.underline);
                boolean isRead = item.isRead;
                String title1 = item.title;
                String content1 = item.content;
                String date = item.updateDate;
                SpannableString sp = new SpannableString(title1);
                // When the title contains both decoded markers, len covers the text before the
                // first separator plus one character: a first piece of four characters gives len
                // 5.
                int len = 0;
                if (title1.contains(PairDecoder.decodePair("", "")) && title1.contains(PairDecoder.decodePair("", ""))) {
                    String[] split = title1.split(PairDecoder.decodePair("", ""));
                    len = split[0].length()+1;
                }
                // A read item or a logged-out user gets no red dot and the whole title in color_b;
                // an unread item while logged in gets the dot, with the prefix in color_k when len
                // > 0.
                if (isRead || !DateUtils.isAccountLoggedIn()) {
                    red_point.setVisibility(View.GONE);
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b)), 0, title1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    red_point.setVisibility(View.VISIBLE);
                    if (len > 0) {
                        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_k)), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b)), len, title1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b)), 0, title1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                title.setText(sp);
                content.setText(content1);
                // An empty date hides the time but keeps its space; otherwise the value is read as
                // milliseconds and divided by 1000, so "5000" is formatted as 5 seconds.
                if ("".equals(date)) {
                    time.setVisibility(View.INVISIBLE);
                } else {
                    time.setVisibility(View.VISIBLE);
                    time.setText(TimeFormatter.getInstance().formatMonthDay(Long.parseLong(date)/1000));
                }
                // A null clickType always hides the label. When messageType equals detailType the
                // label is always shown, as details or success; otherwise only recognized types
                // get a label, tested in order, so the contains checks apply only after every
                // exact match has failed.
                if (item.clickType != null) {
                    if(messageType.equals(detailType)){
                        details.setVisibility(View.VISIBLE);
                        under_line.setVisibility(View.VISIBLE);
                        if(item.clickType.equals("")||item.clickType.equals(PairDecoder.decodePair("", "")))
                            details.setText(MainApplication.getAppString(R.string.look_details));
                        else
                            details.setText(MainApplication.getAppString(R.string.look_success));
                    }else{
                        if(item.clickType.equals(PairDecoder.decodePair("", ""))||item.clickType.equals(PairDecoder.decodePair("", "")) ||item.clickType.equals(PairDecoder.decodePair("", ""))||item.clickType.equals(PairDecoder.decodePair("", ""))){
                            details.setText(MainApplication.getAppString(R.string.look_details));
                            details.setVisibility(View.VISIBLE);
                            under_line.setVisibility(View.VISIBLE);
                        }else if (item.clickType.equals(PairDecoder.decodePair("", ""))){
                            details.setText(MainApplication.getAppString(R.string.look_verify));
                            details.setVisibility(View.VISIBLE);
                            under_line.setVisibility(View.VISIBLE);
                        }else if (item.clickType.equals(PairDecoder.decodePair("", ""))){
                            details.setText(MainApplication.getAppString(R.string.look_learn));
                            details.setVisibility(View.VISIBLE);
                            under_line.setVisibility(View.VISIBLE);
                        }else if (item.clickType.contains(PairDecoder.decodePair("", ""))){
                            details.setText(MainApplication.getAppString(R.string.look_deposit));
                            details.setVisibility(View.VISIBLE);
                            under_line.setVisibility(View.VISIBLE);
                        }else if (item.clickType.contains(PairDecoder.decodePair("", ""))){
                            details.setText(MainApplication.getAppString(R.string.look_use));
                            details.setVisibility(View.VISIBLE);
                            under_line.setVisibility(View.VISIBLE);
                        }else{
                            details.setVisibility(View.GONE);
                            under_line.setVisibility(View.GONE);
                        }
                    }

                } else {
                    details.setVisibility(View.GONE);
                    under_line.setVisibility(View.GONE);
                }
                // Whenever checkRefreshInterval returns true, the tap is ignored.
                details.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(DateUtils.checkRefreshInterval()){
                            return;
                        }
                        String clickType1 = item.clickType;
                        if (clickType1 != null) {
                            // For this type the row's symbolId selects a product; a chart opens
                            // only if the product config exists and a decoded int in it is
                            // nonzero, otherwise a toast is shown.
                            if(clickType1.equals(PairDecoder.decodePair("", ""))){
                                final String  symbolId =item.symbolId;
                                if(!TextUtils.isEmpty(symbolId)){
                                    int id=JsonUtils.parseIntKey(symbolId);
                                    ParamMap productCfg = ProductManager.getInstance().getItemById(id);
                                    if(productCfg!=null&& productCfg.getInt(PairDecoder.decodePair("", ""))!=0){
                                        ActivityManager.showChartActivity((Activity) context,id,  productCfg.getInt(PairDecoder.decodePair("", "")),0,null);
                                    }else{
                                        showToastPopWindow(MainApplication.getAppString(R.string.bulletin_quote_tips));
                                    }
                                }
                            }else if(item.clickType.equals(PairDecoder.decodePair("", "")) ){
                                // Switches the tab of the cached main activity if one is
                                // registered; otherwise nothing happens.
                                DocumentMeterActivity activity = (DocumentMeterActivity)ActivityCache.get(DocumentMeterActivity.class.getSimpleName() +HeMexican.mainNum);
                                if(activity!=null){
                                    activity.switchTab(PairDecoder.decodePair("", ""),"");
                                }
                            }else {
                                // isLogin is true for a guest account, which is sent to the login
                                // result screen with request code 0xca; a demo account starts the
                                // login flow, and any other account is routed by clickType.
                                boolean isLogin = GTConfig.instance().getAccountType() ==
                                        GTConfig.ACC_TYPE_GUEST;
                                boolean isDemo = GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO;
                                if (isLogin) {
                                    ActivityManager.toLoginResult((Activity) context, 0xca, 2);
                                } else if (isDemo) {
                                    startLoginFlowFor(getOuterActivity(), (Activity) context);

                                } else {
                                    // Branches are tested in order, so an exact match ahead of the
                                    // combined equals-or-contains branch takes precedence.
                                    if(item.clickType.equals("") || item.clickType.equals(PairDecoder.decodePair("", ""))) {
                                        ActivityManager.showActivityIndex(ReasonPerhapsActivity.this);
                                    }else if(item.clickType.equals(PairDecoder.decodePair("", ""))){
                                        // Result code 207 is set just before finish, which sets
                                        // RESULT_OK again.
                                        setResult(207);
                                        finish();
                                    }else if (item.clickType.equals(PairDecoder.decodePair("", ""))) {
                                        ActivityManager.toKycActivity((Activity) context);
                                    } else if (item.clickType.equals(PairDecoder.decodePair("", "")) || item.clickType.contains(PairDecoder.decodePair("", ""))) {
                                        ActivityManager.showDeposit(context,0);
                                    } else if (item.clickType.equals(PairDecoder.decodePair("", ""))) {
                                        ActivityManager.toKycActivity((Activity) context);
                                    } else if (item.clickType.equals(PairDecoder.decodePair("", ""))) {
                                        ActivityManager.showCouponManagementActivity((Activity) context);
                                    } else if (item.clickType.equals(PairDecoder.decodePair("", ""))) {
                                        ActivityManager.showTransferActivity((Activity) context, SymbolManner.WalletType.UT);
                                    } else if(item.clickType.equals(PairDecoder.decodePair("", ""))){
                                        ActivityManager.showMainTabTop((Activity) context,PairDecoder.decodePair("", ""),0);
                                    } else if(item.clickType.equals(PairDecoder.decodePair("", ""))){
                                        String  symbolId =item.symbolId;
                                        if(!TextUtils.isEmpty(symbolId)){
                                            int id=JsonUtils.parseIntKey(symbolId);
                                            ParamMap params= new ParamMap();
                                            params.putInt(PairDecoder.decodePair("", ""),id);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        /**
         * Gives the static helper the enclosing activity from inside the click listener.
         */
        final ReasonPerhapsActivity getOuterActivity(){
            return ReasonPerhapsActivity.this;
        }
    }

    /**
     * Sets HomeMenuHelper.loginPending before starting account action 2 with a decoded argument.
     */
    public final void startLoginFlow(Activity activity) {
        HomeMenuHelper.loginPending = true;
        AccountActionHandler accountActionHandler=new AccountActionHandler(activity);
        accountActionHandler.startAction(2,PairDecoder.decodePair("", ""));
    }
}
