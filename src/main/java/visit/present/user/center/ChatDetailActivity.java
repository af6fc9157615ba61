/*
 * Shows a group chat screen. It reads chat parameters from the launching intent, fetches the
 * chat's settings from AccountApi, connects through RongChatManager and pages remote group history
 * from RongIMClient into a ChatMessageAdapter. Server responses and incoming command messages
 * drive shared UI state: the title, the notice strip, the banner, whether text or images may be
 * sent, and a coupon countdown that must finish before a coupon can be claimed. History is first
 * requested from the connection callback, so registerMessageListener must run before history can
 * appear. Leaving through finish also asks the server to clear the chat session.
 */
package visit.present.user.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account2.AccountApi;
import chat.messages.ChatMessageAdapter;
import app.MainApplication;
import app.quote.image.AssetBitmapLoader;
import sdk.bridge.SdkBridge;
import bus.RxBus;
import chat.RongChatManager;
import app.order6.DateUtils;
import app.crypto.PairDecoder;
import com.base.common.ActivityManager;
import com.base.common.TipsDialog;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import app.dialog7.ImageUtils;
import app.config.AddressConfigManager;
import app.config.ReportCallback;
import app.dialog5.CouponAdDialog;
import app.download.DownloadListener;

import examination.male.via.RefreshRecyclerView;

import hyh.ph.bn.R;

import injury.breathe.magazine.fighter.AcidHowever;
import injury.mountain.board.lung.ImageAssets;
import injury.transform.ago.meaning.CounterVisible;
import injury.transform.instrument.mass.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.RemoteHistoryMsgOption;
import io.rong.message.CommandMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.json.JsonUtils;
import app.ui.DialogClickListener;

import map.grandfather.involve.fruit.ReplySlice;
import map.grandfather.until.photograph.FanSpin;

import account.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.params.ParamMap;
import app.settings2.SettingsPermissionHelper;
import app.product.ProductManager;
import screen.ScreenUtil;
import app.settings3.SettingsController;
import text.TextBuilder;
import theme.ThemeColorManager;

import very.therapy.bill.enter.EducationalMedia;
import very.therapy.bill.industry.YoursTheir;

/**
 * 聊天详情
 */
public class ChatDetailActivity extends BaseActivity implements RefreshRecyclerView.LoadingListener {
    public CounterVisible titleBar;
    public RefreshRecyclerView listView;
    public AcidHowever netErrorLayout;
    public View emptyView;
    public YoursTheir animLayout;
    public TextView couponTitleView;
    public View notifyLayout, couponLayout, bottomLayout, tipsView;
    public EducationalMedia notifyTitleView;
    public ImageView arrowView, imageSelectView;
    public TextView sendButton;
    public Banner topBanner;
    public RelativeLayout bannerContainer;
    public ReplySlice inputText;
    public ChatMessageAdapter messageAdapter;
    /**
     * Selects how loadHistory merges a reply: 1 adds the newest messages and scrolls to the
     * bottom, 2 treats the reply as an older page for pull-to-refresh; onRefresh sets it to 2.
     */
    public int loadType = 1;
    public LinearLayoutManager layoutManager;
    /**
     * Server API used for the status check, chat detail, coupon claim and session clear; it is
     * created in initLayoutView, so every request must come after that.
     */
    public AccountApi chatApi;
    /**
     * Parcel from the launching intent that supplies the title, group id, member count, a start
     * flag and the product-key JSON text read by the notice and quote code; it may be null, and
     * each reader checks for that first.
     */
    public ParamMap chatParams;
    /**
     * Log tag shared by every Log.d call in this activity.
     */
    public String tag = PairDecoder.decodePair("", "");
    public String chatTitle = "";
    /**
     * Serves both as the server chat id and, turned into text, as the RongIMClient group target
     * id.
     */
    public int groupId = 0;
    /**
     * Also sets the end-of-paging test: a reply with fewer than pageSize - 1 messages, fewer than
     * 9 with the default 10, stops further paging.
     */
    public int pageSize = 10;//会话历史消息最大值
    /**
     * Paging anchors copied from the adapter's first message in onRefresh. firstSentTime bounds
     * the history query, and firstMessageId lets loadHistory skip, or stop at, the message already
     * shown. They start at -1 and 0 until the first refresh.
     */
    public int firstMessageId = -1;
    public long firstSentTime = 0;
    /**
     * Coupon counters: couponMinutes sets the countdown length, and couponRemaining is recomputed
     * as couponTotal - couponReceived wherever either changes. updateCountdown shows the coupon
     * bar only while that result is above zero.
     */
    public int couponMinutes = 0, couponTotal = 0, couponReceived = 0, couponRemaining = 0;
    /**
     * Set from the chat detail reply. On empty input the text watcher shows the image button again
     * only when this is true.
     */
    public boolean canSendImage = true;
    public int memberCount = 0;
    /**
     * Becomes true 200 ms after the first initial-type history load. From then on such a load adds
     * messages until it reaches firstMessageId, instead of taking a single message.
     */
    public boolean historyLoaded = false;
    /**
     * Only the countdown timer changes this: false on each tick and true when it finishes.
     * claimCoupon refuses to run while it is false, so a claim needs a completed countdown.
     */
    public boolean canClaimCoupon = false;
    /**
     * Shared builder for the product part of the notice strip. Both showNotice and the product
     * RxBus event clear and refill it, so whichever runs last decides its content.
     */
    public TextBuilder noticeBuilder = new TextBuilder();
    public SettingsPermissionHelper permissionHelper;
    /**
     * updateCountdown stops the previous timer before creating a new one, so only the latest
     * countdown writes to the coupon title.
     */
    public CountdownTextTimer countdownTimer = null;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    addMessageAndScroll((io.rong.imlib.model.Message) msg.obj, false);
                    break;
                case 2:
                    appendMessage((io.rong.imlib.model.Message) msg.obj);
                    break;
                case 3:
                    handleCommand((io.rong.imlib.model.Message) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK) {
            return;
        }
        if(requestCode == 4) {
            try {
                Uri uri = null;
                // On Android Q and later the uri stored in the helper's pendingUri is used; older
                // versions resolve a file path instead.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(permissionHelper.pendingUri != null) {
                        uri = permissionHelper.pendingUri;
                    }
                }else {
                    // Falls back from the path in the result intent to the helper's pendingPath.
                    // When neither names an existing file, pendingPath is cleared and nothing is
                    // sent.
                    String path = permissionHelper.getResultPath(data);
                    if(TextUtils.isEmpty(path) || !new File(path).exists()) {
                        path = permissionHelper.pendingPath;
                        if(TextUtils.isEmpty(path) || !new File(path).exists()) {
                            permissionHelper.pendingPath = null;
                            return;
                        }
                    }
                    uri = Uri.fromFile(new File(path));
                }
                // Both callbacks send the uri they receive, so the image goes out whether
                // compression succeeds or fails.
                ImageUtils.compressAsync(mContext, uri, new DownloadListener() {
                    @Override
                    public void onSuccess(Uri uri, File file) {
                        sendImageUri(uri);
                    }

                    @Override
                    public void onError(Throwable e, Uri uri) {
                        sendImageUri(uri);
                    }
                });
            }catch (Exception e) {}
        }else if(requestCode == 3) {
            try {
                Uri uri;
                // A result intent carrying data supplies its uri directly. Only when data is null
                // does the path fallback used for request code 4 apply.
                if(data != null) {
                    uri = data.getData();
                }else {
                    String path = permissionHelper.getResultPath(data);
                    if(TextUtils.isEmpty(path) || !new File(path).exists()) {
                        path = permissionHelper.pendingPath;
                        if(TextUtils.isEmpty(path) || !new File(path).exists()) {
                            permissionHelper.pendingPath = null;
                            return;
                        }
                    }
                    uri = Uri.fromFile(new File(path));
                }
                // A uri whose text contains the decoded marker is refused with a tip instead of
                // being compressed and sent.
                if(uri.toString().contains(PairDecoder.decodePair("", ""))) {
                    showToastPopWindow(MainApplication.getAppString(R.string.kyc_userinfo_backinfo_tips2));
                    return;
                }
                ImageUtils.compressAsync(mContext, uri, new DownloadListener() {
                    @Override
                    public void onSuccess(Uri uri, File file) {
                        sendImageUri(uri);
                    }

                    @Override
                    public void onError(Throwable e, Uri uri) {
                        sendImageUri(uri);
                    }
                });
            }catch (Exception e) {}
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_chat_detail;
    }
    @Override
    public void initLayoutView() {
        chatParams = getIntent().getParcelableExtra(PairDecoder.decodePair("", ""));
        if(chatParams != null) {
            chatTitle = chatParams.getString(PairDecoder.decodePair("",""));
            groupId = chatParams.getInt(PairDecoder.decodePair("",""));
            memberCount = chatParams.getInt(PairDecoder.decodePair("", ""));
        }
        titleBar = findViewById(R.id.common_title_bar);
        // TruncateAt.valueOf needs the decoded text to match an enum constant name exactly, or it
        // throws IllegalArgumentException.
        titleBar.appTitle.setEllipsize(TextUtils.TruncateAt.valueOf(PairDecoder.decodePair("", "")));
        if(chatParams != null) {
            // Formats the chat name with the member count. loadChatDetail later overwrites the
            // title with the server's values.
            titleBar.setAppTitle(MainApplication.getAppString(R.string.chat_detail_title, chatTitle, memberCount));
        }
        titleBar.setRightResource(R.mipmap.egjh_custom, 0);
        titleBar.setBtnClickListener(new DialogClickListener() {
            @Override
            public void onClick(int view) {
                if(view == R.id.title_left_btn) {
                    finish();
                }else if(view == R.id.title_right_btn) {
                    // The right title button passes this activity to
                    // SettingsController.proceedWithStorageCheck.
                    new SettingsController().proceedWithStorageCheck(ChatDetailActivity.this);
                }
            }
        });
        listView = findViewById(R.id.list_view);
        netErrorLayout = findViewById(R.id.net_error_layout);
        emptyView = findViewById(R.id.rl_empty);
        animLayout = findViewById(R.id.animLayout);
        notifyLayout = findViewById(R.id.notify_layout);
        notifyTitleView = findViewById(R.id.notify_title_view);
        couponLayout = findViewById(R.id.coupon_view_layout);
        couponTitleView = findViewById(R.id.coupon_view_title);
        topBanner = findViewById(R.id.top_banner);
        bannerContainer = findViewById(R.id.image_banner_top);
        arrowView = findViewById(R.id.arrow_view);
        imageSelectView = findViewById(R.id.image_select);
        sendButton = findViewById(R.id.btn_send);
        inputText = findViewById(R.id.input_text);
        bottomLayout = findViewById(R.id.bottom_layout);
        tipsView = findViewById(R.id.view_tips);
        couponLayout.setBackground(AssetBitmapLoader.loadDrawable(MainApplication.getApp(), ImageAssets.chat_detail_icon1));
        netErrorLayout.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorClick(view);
            }
        });
        // Closing the coupon bar also stops its countdown. canClaimCoupon then keeps whatever the
        // last tick or finish set.
        findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(countdownTimer != null) {
                    countdownTimer.stopTimer();
                    countdownTimer = null;
                }
                couponLayout.setVisibility(View.GONE);
            }
        });
        //绑定事件监听器
        arrowView.setOnClickListener(this);
        imageSelectView.setOnClickListener(this);
        couponTitleView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(inputText.getText().toString().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    imageSelectView.setVisibility(View.GONE);
                }else {
                    sendButton.setVisibility(View.GONE);
                    if(canSendImage) {
                        imageSelectView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        listView.setFootViewVisibility(false);
        chatApi = new AccountApi(this);
        noticeBuilder = new TextBuilder();
        // The helper is used by the image button, by permission results and by onActivityResult
        // for its pending uri and path; null is passed as its second argument.
        permissionHelper = new SettingsPermissionHelper(this, null);

        setupBanner();//消息图片广告

        setDealTouchEvent(false);
    }

    /**
     * Sizes the banner to the screen width at a 1080:630 aspect, computed in float and truncated.
     * For example, a width of 720 px gives a height of 420 px. Pages rotate every 5000 ms.
     */
    public final void setupBanner() {
        ViewGroup.LayoutParams lp= topBanner.getLayoutParams();
        float width = ScreenUtil.getInstance().getScreenWidth(this);
        lp.width= (int) width;
        // 按 1080:630 的比例设置横幅高度
        lp.height= (int) (width / 1080 * 630);
        topBanner.setLoopTime(5000);
    }

    @Override
    public void initViewData() {
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        messageAdapter = new ChatMessageAdapter(this, listView);
        listView.setAdapter(messageAdapter);
        listView.setLoadingListener(this);
        listView.setFootViewVisibility(false);
        listView.setNoMore(true);
        listView.reset();
        listView.setRefreshHeader(new FanSpin(this));
        emptyView.setVisibility(View.VISIBLE);
        if(chatParams != null && chatParams.getBoolean(PairDecoder.decodePair("", ""))) {
            registerMessageListener();
            loadChatDetail();
        }else {
            checkChatStatus();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(DateUtils.checkRefreshInterval()) {
            return;
        }
        if(view.getId() == R.id.arrow_view) {
            // The arrow toggles the banner container and switches its own icon to match the new
            // state.
            if(bannerContainer.getVisibility() == View.VISIBLE) {
                arrowView.setImageResource(R.mipmap.icon_chat_down);
                bannerContainer.setVisibility(View.GONE);
            }else {
                arrowView.setImageResource(R.mipmap.icon_chat_up);
                bannerContainer.setVisibility(View.VISIBLE);
            }
        }else if(view.getId() == R.id.image_select) {
            if(permissionHelper != null) {
                permissionHelper.showRationaleDialog();
            }
        }else if(view.getId() == R.id.coupon_view_title) {//点击领券
            claimCoupon();
        }else if(view.getId() == R.id.btn_send) {//发送文本
            // A second throttle guards sending. Texts longer than 100 characters are refused, and
            // an accepted text goes out through RongChatManager with a null image uri.
            if(DateUtils.checkClickInterval()) {
                Log.d(tag, PairDecoder.decodePair("", ""));
                showToastPopWindow(MainApplication.getAppString(R.string.chat_send_tips2));
                return;
            }
            String text = inputText.getText().toString();
            if(text.length() > 100) {
                showToastPopWindow(MainApplication.getAppString(R.string.chat_send_tips));
                return;
            }
            RongChatManager.getInstance().sendMessage2(null, text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(countdownTimer != null) {//销毁计数器
            countdownTimer.cancel();
            countdownTimer = null;
        }
        RongChatManager.getInstance().setTargetId("");
    }

    @Override
    public void finish() {
        super.finish();
        exitChat();
    }

    @Override
    public void registerRxBus() {
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), Boolean.class)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                try {
                    // A true event retries loading only while the error layout is visible, through
                    // the same throttled errorClick path.
                    if(aBoolean) {
                        if(netErrorLayout != null && netErrorLayout.getVisibility() == View.VISIBLE) {
                            errorClick(netErrorLayout);
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        bindSubscription(RxBus.getInstance().observeEvent(PairDecoder.decodePair("", ""), ParamMap.class)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ParamMap>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull ParamMap event) {
                if(event == null) return;
                try {
                    if(chatParams == null) return;
                    String productKeys = chatParams.getString(PairDecoder.decodePair("", ""));
                    // The match is a substring test: the event's int, turned into text, must occur
                    // somewhere in the stored key string. On a match the product notice is rebuilt
                    // the same way as in showNotice.
                    if(productKeys.contains(event.getInt(PairDecoder.decodePair("", "")) + "")) {
                        if(!TextUtils.isEmpty(productKeys) && JsonUtils.isJson(productKeys)) {
                            try {
                                JSONArray ar = new JSONArray(productKeys);
                                noticeBuilder.clear();
                                // With several keys every one is looked up. With one or zero keys
                                // only index 0 is tried, and org.json's optString gives an empty
                                // string for a missing index.
                                if(ar.length() > 1) {
                                    for(int i = 0; i < ar.length(); i++) {
                                        ParamMap product = ProductManager.getInstance().getItemByKey(ar.optString(i));
                                        if(product != null) {
                                            appendChatNotice(product);
                                        }
                                    }
                                }else {
                                    ParamMap product = ProductManager.getInstance().getItemByKey(ar.optString(0));
                                    if(product != null) {
                                        appendChatNotice(product);
                                    }
                                }
                            }catch (JSONException e) {}
                            // Only a non-empty rebuilt notice is pushed to the notice view;
                            // otherwise the view keeps its previous content even though the
                            // builder was cleared.
                            if(noticeBuilder.getText().length() > 0) {
                                if(notifyTitleView != null) {
                                    notifyTitleView.setTextViewTitle(0, noticeBuilder);
                                }
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(permissionHelper != null) {
            permissionHelper.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRefresh() {
        if(!NetworkUtils.isCurrentNetworkReady()) {
            listView.refreshComplete();
            listView.loadMoreComplete();
        }else {
            loadType = 2;
            firstMessageId = messageAdapter.getFirstMessageId();
            firstSentTime = messageAdapter.getFirstSentTime();
            loadHistory();
        }
    }

    @Override
    public void onLoadMore() {}

    @Override
    public void onSendQuote() {
        SdkBridge.getInstance().submitSelection(getMemberIds());//提交会话引用
    }

    /**
     * 加载错误
     * @param error 错误描述
     */
    public final void showLoadError(String error) {
        // Stops the refresh indicator, blocks further paging and shows the error layout with the
        // configured page url. An empty error string shows no toast.
        listView.refreshComplete();
        listView.setNoMore(true);
        if(netErrorLayout != null) {
            netErrorLayout.setTextValue2(AddressConfigManager.getInstance().pageUrl);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.VISIBLE);
        animLayout.setVisibility(View.GONE);
        if(!"".equals(error)) {
            showToastPopWindow(error);
        }
    }

    /**
     * 刷新重试
     * @param view
     */
    public void errorClick(View view) {
        // Retry path: throttled and checked for network. It puts the page back into its loading
        // state, hiding the coupon, notice, arrow and banner views, then requests history and the
        // chat detail together.
        if(DateUtils.checkRefreshInterval()) {//检查刷新间隔
            return;
        }
        if(!NetworkUtils.checkNetworkOrShowTip()) {
            return;
        }
        if(netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
        if(animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.VISIBLE);
        couponLayout.setVisibility(View.GONE);
        notifyLayout.setVisibility(View.GONE);
        arrowView.setVisibility(View.GONE);
        bannerContainer.setVisibility(View.GONE);
        loadHistory();
        loadChatDetail();//重新加载聊天详情
    }

    public final void checkChatStatus() {
        // Connects and loads details only when the status reply contains the expected nested
        // object; otherwise nothing happens. A failure only shows its message.
        chatApi.queryStatus(this, groupId, new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                if(json.optJSONObject(PairDecoder.decodePair("", "")) != null) {
                    registerMessageListener();
                    loadChatDetail();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                showToastPopWindow(msg);
            }
        });
    }
    public final void loadChatDetail() {
        // Fetches the chat detail and applies it in order: notice, quote submission, title,
        // banner, input state, image permission, then coupon countdown. A null reply leaves the
        // screen unchanged.
        chatApi.queryBalance(this, groupId, new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                if(json != null) {
                    showNotice(json.optString(PairDecoder.decodePair("",
                        "")));
                    onSendQuote();//提交会话引用
                    chatTitle = json.optString(PairDecoder.decodePair("", ""));
                    memberCount = json.optInt(PairDecoder.decodePair("", ""));
                    titleBar.setAppTitle(MainApplication.getAppString(R.string.chat_detail_title, chatTitle, memberCount));
                    // A non-empty list of image urls shows the banner and arrow, and Glide loads
                    // each page. An empty or missing list hides both.
                    JSONArray ar = json.optJSONArray(PairDecoder.decodePair("", ""));
                    if(ar != null && ar.length() > 0) {
                        List<String> list = new ArrayList<>();
                        for(int i = 0;i < ar.length();i++) {
                            list.add(ar.optString(i));
                        }
                        arrowView.setVisibility(View.VISIBLE);
                        bannerContainer.setVisibility(View.VISIBLE);
                        topBanner.setBackgroundResource(R.color.color_e);
                        topBanner.setAdapter(new BannerImageAdapter<String>(list) {
                            @Override
                            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                                Glide.with(ChatDetailActivity.this).load(data).into(holder.imageView);
                            }
                        });
                    }else {
                        arrowView.setVisibility(View.GONE);
                        bannerContainer.setVisibility(View.GONE);
                    }
                    //显示输入框内容
                    boolean canTalk = false;
                    // States 3, 1 and 4 each lock the input with their own hint. Any other state
                    // allows talking unless a nested object's flag is true, which locks the input
                    // with the same hint as state 4.
                    int state = json.optInt(PairDecoder.decodePair("", ""));
                    if(state == 3) {
                        inputText.setBackgroundResource(R.drawable.chat_detail_input_bg2);
                        inputText.setEncodeHint(R.string.chat_status0_title);
                        inputText.setEnabled(false);
                        imageSelectView.setEnabled(false);
                    }else if(state == 1) {
                        inputText.setBackgroundResource(R.drawable.chat_detail_input_bg2);
                        inputText.setEncodeHint(R.string.chat_status4_title);
                        inputText.setEnabled(false);
                        imageSelectView.setEnabled(false);//设置为不可用
                    }else if(state == 4) {
                        inputText.setBackgroundResource(R.drawable.chat_detail_input_bg2);
                        inputText.setEncodeHint(R.string.chat_status3_title);
                        inputText.setEnabled(false);
                        imageSelectView.setEnabled(false);
                    }else {
                        canTalk = true;
                        boolean disable = false;
                        JSONObject blackJson = json.optJSONObject(PairDecoder.decodePair("",
                            ""));
                        if(blackJson != null) {
                            disable = blackJson.optBoolean(PairDecoder.decodePair("", ""));
                        }
                        if(disable) {
                            inputText.setBackgroundResource(R.drawable.chat_detail_input_bg2);
                            inputText.setEncodeHint(R.string.chat_status3_title);
                            inputText.setEnabled(false);
                            imageSelectView.setEnabled(false);
                        }else {
                            inputText.setBackgroundResource(R.drawable.chat_detail_input_bg);
                            inputText.setEncodeHint(R.string.chat_detail_input_hint);
                            inputText.setEnabled(true);
                            imageSelectView.setEnabled(true);
                        }
                    }
                    // The tips and bottom views become visible after the first successful detail
                    // reply.
                    tipsView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // optBoolean gives false when the key is absent, which hides the image button.
                    canSendImage = json.optBoolean(PairDecoder.decodePair("", ""));
                    if(canSendImage) {
                        imageSelectView.setVisibility(View.VISIBLE);
                    }else {
                        imageSelectView.setVisibility(View.GONE);
                    }
                    // Coupon data is read only when talking is allowed, from a nested object that
                    // replaces json. For example, a total of 5 with 2 received gives 3 remaining,
                    // which shows the coupon bar and starts a countdown.
                    if(canTalk) {
                        json = json.optJSONObject(PairDecoder.decodePair("", ""));
                        if(json != null) {
                            couponMinutes = json.optInt(PairDecoder.decodePair("", ""));
                            couponTotal = json.optInt(PairDecoder.decodePair("", ""));
                            couponReceived = json.optInt(PairDecoder.decodePair("", ""));
                            couponRemaining = couponTotal - couponReceived;
                            updateCountdown();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                showToastPopWindow(msg);
            }
        });
    }
    public final void appendChatNotice(ParamMap product) {
        // Builds one notice segment: a three-space lead, then three product fields separated by
        // single spaces, then a decoded suffix.
        String text = "   " + product.getString(PairDecoder.decodePair("", ""));
        text += " " + product.getString(PairDecoder.decodePair("", ""));
        text += " " + product.getString(PairDecoder.decodePair("", ""));
        text += PairDecoder.decodePair("", "");
        // The color type is -1 or 1 when a product field starts with one of two decoded prefixes,
        // and 0 otherwise; it selects the text color from ThemeColorManager.
        int type = 0;
        if(product.getString(PairDecoder.decodePair("",
            "")).startsWith(PairDecoder.decodePair("", ""))) {
            type = -1;
        }else if(product.getString(PairDecoder.decodePair("",
            "")).startsWith(PairDecoder.decodePair("", ""))) {
            type = 1;
        }
        noticeBuilder.appendColor(text, ThemeColorManager.getInstance().getTextColor(type));
        // Clicking the segment opens the chart screen with two int fields of the product.
        noticeBuilder.appendClick(text,new DialogClickListener() {
            @Override
            public void onClick(int id) {
                ActivityManager.showChartActivity(ChatDetailActivity.this, product.getInt(PairDecoder.decodePair("", "")),
                    product.getInt(PairDecoder.decodePair("", "")), 0, null);
            }
        });
    }
    public final void updateCountdown() {
        // While coupons remain, shows the coupon bar and restarts the countdown from
        // couponMinutes. For example, 2 minutes gives a 120000 ms timer ticking every 1000 ms. At
        // zero remaining the bar is hidden.
        if(couponRemaining > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            // runOnUiThread makes the timer start on the main thread whichever thread reaches this
            // method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(countdownTimer != null) {
                        countdownTimer.stopTimer();
                        countdownTimer = null;
                    }
                    countdownTimer = new CountdownTextTimer(couponTitleView, couponMinutes * 60 * 1000, 1000);
                    countdownTimer.start();
                }
            });
        }else {
            couponLayout.setVisibility(View.GONE);
        }
    }
    public final void showNotice(String text) {
        // Collects at most two notices: the product segments built from the chat's product keys,
        // and the given text in color_c. An empty list hides the notice strip.
        List<TextBuilder> list = new ArrayList<>();
        if(chatParams != null) {
            String productKeys = chatParams.getString(PairDecoder.decodePair("", ""));
            if(!TextUtils.isEmpty(productKeys) && JsonUtils.isJson(productKeys)) {
                try {
                    JSONArray ar = new JSONArray(productKeys);
                    noticeBuilder.clear();
                    if(ar.length() > 1) {
                        for(int i = 0; i < ar.length(); i++) {
                            ParamMap product = ProductManager.getInstance().getItemByKey(ar.optString(i));
                            if(product != null) {
                                appendChatNotice(product);
                            }
                        }
                    }else {
                        ParamMap product = ProductManager.getInstance().getItemByKey(ar.optString(0));
                        if(product != null) {
                            appendChatNotice(product);
                        }
                    }
                }catch (JSONException e) {}
                if(noticeBuilder.getText().length() > 0) {
                    list.add(noticeBuilder);
                }
            }
        }
        if(!TextUtils.isEmpty(text)) {
            TextBuilder builder = new TextBuilder();
            builder.appendColor("   " + text, getResources().getColor(R.color.color_c));
            list.add(builder);
        }
        if(list.size() > 0) {//设置公告通知内容
            // 13.0F is the text size handed to the notice view together with the color.
            notifyTitleView.setNoticeList2(list, getResources().getColor(R.color.color_c), 13.0F);
            notifyLayout.setVisibility(View.VISIBLE);
        }else {
            notifyLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Returns the int id field of each product key that ProductManager resolves, skipping keys it
     * cannot find. A null chatParams, or key text that is missing or not JSON, gives an empty
     * list. Unlike showNotice, a single-key array goes through the same loop.
     */
    public ArrayList<Integer> getMemberIds() {
        ArrayList<Integer> list = new ArrayList<>();
        if(chatParams == null) return list;
        String productKeys = chatParams.getString(PairDecoder.decodePair("", ""));
        if(!TextUtils.isEmpty(productKeys) && JsonUtils.isJson(productKeys)) {
            try {
                JSONArray ar = new JSONArray(productKeys);
                for(int i = 0; i < ar.length(); i++) {
                    ParamMap product = ProductManager.getInstance().getItemByKey(ar.optString(i));
                    if(product != null) {
                        list.add(product.getInt(PairDecoder.decodePair("", "")));
                    }
                }
            }catch (JSONException e) {}
        }
        return list;
    }
    //发送图片
    public final void sendImageUri(Uri uri) {
        Log.d(tag, PairDecoder.decodePair("", "") + uri);
        RongChatManager.getInstance().sendMessage2(uri, "");
    }
    //领取优惠券
    public final void claimCoupon() {
        // Claiming needs a finished countdown; otherwise a tip is shown and no request is made.
        if(!canClaimCoupon) {
            showToastPopWindow(MainApplication.getAppString(R.string.chat_send_tips3));
            return;
        }
        showLoading();
        // On success the dialog is shown, which also hides the loading view, and the local
        // received count goes up by one. For example, a total of 3 with 2 received leaves 0 and
        // the bar hides, while 1 left restarts the countdown.
        chatApi.queryDetail(this, groupId, new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = (JSONObject) obj;
                String message = json.optString(PairDecoder.decodePair(
                    "", ""));
                int id = json.optInt(PairDecoder.decodePair(
                    "", ""));
                String link = json.optString(PairDecoder.decodePair(
                    "", ""));
                showCouponDialog(message, id, link);
                couponReceived++;
                couponRemaining = couponTotal - couponReceived;
                updateCountdown();//更新计时器
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(tag, PairDecoder.decodePair("",
                    "") + code + PairDecoder.decodePair("", "") + msg);
                showToastPopWindow(msg);
                hideLoading();
            }
        });
    }
    //展示领取的优惠券弹窗
    public final void showCouponDialog(String msg, int id, String link) {
        // Builds a one-button success dialog. Tapping the button closes it and passes the coupon
        // id, as text, and the link to CouponAdDialog.handleAction.
        TipsDialog.Builder builder = new TipsDialog.Builder();
        builder.setIconRes(R.mipmap.theme_dialog_success);
        builder.setTitle(MainApplication.getAppString(R.string.dialog_coupon2_suc_tips));
        builder.setMessage(msg);
        builder.setButton1Text(MainApplication.getAppString(R.string.btn_ok));
        final TipsDialog dialog = builder.build(this);
        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int id2) {
                if(id2 == R.id.tv_dialog_btn1) {
                    dialog.dismiss();
                    CouponAdDialog.handleAction(ChatDetailActivity.this, id + "", link, true);
                }
            }
        });
        dialog.show();
        hideLoading();
    }
    //计数器
    public class CountdownTextTimer extends CountDownTimer {
        public WeakReference<TextView> viewRef;
        public CountdownTextTimer(TextView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            if(viewRef.get() == null) {
                this.stopTimer();
            }else {
                canClaimCoupon = false;
                // Splits the remaining time into minutes and seconds; for example, 125000 ms gives
                // 2 and 5. Each value under 10 is preceded by a decoded prefix.
                int seconds = (int) (millisUntilFinished / 1000);
                int min = seconds / 60;
                seconds = seconds % 60;
                String text = "";
                if(min < 10) {
                    text += PairDecoder.decodePair("", "") + min +
                        PairDecoder.decodePair("", "");
                }else {
                    text += min +PairDecoder.decodePair("", "");
                }
                if(seconds < 10) {
                    text += PairDecoder.decodePair("", "") + seconds;
                }else {
                    text += seconds;
                }
                viewRef.get().setText(text);
            }
        }
        @Override
        public void onFinish() {
            if(viewRef.get() == null) {
                this.stopTimer();
            }else {
                // When the countdown ends, the title shows the claim button text and claiming
                // becomes allowed.
                viewRef.get().setText(MainApplication.getAppString(R.string.chat_detail_btn_title));
                canClaimCoupon = true;
            }
        }
        public void stopTimer() {
            this.cancel();
        }
    }

    /**
     * Removes the given message from the adapter. A null message or a missing adapter does
     * nothing.
     */
    public final void appendMessage(io.rong.imlib.model.Message message) {
        if(messageAdapter != null) {
            if(message != null) {
                messageAdapter.removeMessage(message);
            }
        }
    }
    /**
     * 逐条加载
     * @param message
     * @param refresh
     */
    public final void addMessageAndScroll(final io.rong.imlib.model.Message message, boolean refresh) {
        // Reads the last visible position and the item count before adding. It scrolls to the end
        // 200 ms later only when refresh is true or that position equals the old count, for
        // example position 8 with 8 items; otherwise the reader keeps their place.
        if(messageAdapter != null && message != null) {
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            int count = messageAdapter.getItemCount();
            messageAdapter.addMessage(message);
            if(refresh || lastVisiblePosition == count) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPosition(messageAdapter.getItemCount());
                    }
                }, 200);
            }
        }
    }
    public final void registerMessageListener() {
        // Sets the target id to the group id before connecting. On connect the first history page
        // loads. Any connect failure shows the load error, with different decoded text for error
        // code 1.
        RongChatManager.getInstance().setTargetId(groupId + "");
        RongChatManager.getInstance().setConnectionCallback(new RongChatManager.ConnectionCallback() {
            @Override
            public void onConnectFailed(int errorCode) {
                if(errorCode == 1) {
                    showLoadError(PairDecoder.decodePair("", ""));
                }else {
                    showLoadError(PairDecoder.decodePair("", ""));
                }
            }
            @Override
            public void onConnected() {
                loadHistory();
            }
        });
        RongChatManager.getInstance().ensureConnected(this, true);
    }
    //处理命令
    public final void handleCommand(io.rong.imlib.model.Message message) {
        // The content must be a CommandMessage, or the cast throws. Its data is a JSON object
        // whose op field selects the action; data that is empty or not JSON is ignored.
        String data = ((CommandMessage) message.getContent()).getData();
        Log.d(tag, PairDecoder.decodePair("", "") + data);
        if(!TextUtils.isEmpty(data) && JsonUtils.isJson(data)) {
            try {
                JSONObject json = new JSONObject(data);
                String op = json.optString(PairDecoder.decodePair("",
                    ""));
                if(op.equals(PairDecoder.decodePair("", ""))) {
                    showNotice(json.optString(PairDecoder.decodePair(
                        "", "")));
                }else if(op.equals(PairDecoder.decodePair("", ""))) {
                    if(chatParams != null) {
                        // The title shows one more than the stored memberCount, and the command
                        // message itself is also added to the list.
                        titleBar.setAppTitle(MainApplication.getAppString(R.string.chat_detail_title, chatTitle, memberCount + 1));
                    }
                    addMessageAndScroll(message, false);//更新列表
                }else if(op.equals(PairDecoder.decodePair("", ""))) {
                    if(json.optJSONObject(PairDecoder.decodePair("",
                        "")) != null) {
                        JSONObject json2 = json.optJSONObject(PairDecoder.decodePair(
                            "", ""));
                        // A coupon config command updates the minutes and total but keeps the
                        // local received count, so couponRemaining still subtracts the claims
                        // already made.
                        couponMinutes = json2.optInt(PairDecoder.decodePair("",
                            ""));
                        couponTotal = json2.optInt(PairDecoder.decodePair("",
                            ""));
                        couponRemaining = couponTotal - couponReceived;
                        updateCountdown();//更新计时器
                    }
                }else if(op.equals(PairDecoder.decodePair("", ""))) {
                    // This op fetches the whole chat detail again.
                    loadChatDetail();//重新加载聊天详情
                }else if(op.equals(PairDecoder.decodePair("", ""))) {
                    // This op locks the input and also ends the coupon countdown and its bar. The
                    // next op only locks the input, and the one after it unlocks the input.
                    inputText.setBackgroundResource(R.drawable.chat_detail_input_bg2);
                    inputText.setEncodeHint(R.string.chat_status3_title);
                    inputText.setEnabled(false);
                    imageSelectView.setEnabled(false);//设置为不可用
                    if(countdownTimer != null) {//销毁计数器
                        countdownTimer.stopTimer();
                        countdownTimer = null;
                    }
                    couponLayout.setVisibility(View.GONE);//隐藏
                }else if(op.equals(PairDecoder.decodePair("", ""))) {
                    inputText.setBackgroundResource(R.drawable.chat_detail_input_bg2);
                    inputText.setEncodeHint(R.string.chat_status3_title);
                    inputText.setEnabled(false);
                    imageSelectView.setEnabled(false);
                }else if(op.equals(PairDecoder.decodePair("", ""))) {
                    inputText.setBackgroundResource(R.drawable.chat_detail_input_bg);
                    inputText.setEncodeHint(R.string.chat_detail_input_hint);
                    inputText.setEnabled(true);
                    imageSelectView.setEnabled(true);//设置为可用
                }else if(op.equals(PairDecoder.decodePair("", ""))) {
                    // Ends the coupon countdown and hides its bar without changing the input.
                    if(countdownTimer != null) {//销毁计数器
                        countdownTimer.stopTimer();
                        countdownTimer = null;
                    }
                    couponLayout.setVisibility(View.GONE);//隐藏
                }
            }catch (JSONException e) {}
        }
    }
    /**
     * Static forwarders for callers that hold an activity reference; each one only delegates to
     * the instance method of the same name.
     */
    public static void appendChatNoticeFor(ChatDetailActivity activity, ParamMap item) {
        activity.appendChatNotice(item);
    }
    public static void showNoticeFor(ChatDetailActivity activity, String text) {
        activity.showNotice(text);
    }
    public static void showCouponDialogFor(ChatDetailActivity activity, String msg, int id, String link) {
        activity.showCouponDialog(msg, id, link);
    }
    public static void sendImageUriFor(ChatDetailActivity activity, Uri uri) {
        activity.sendImageUri(uri);
    }
    public static void updateCountdownFor(ChatDetailActivity activity) {
        activity.updateCountdown();
    }
    public static void addMessageAndScrollFor(ChatDetailActivity activity, io.rong.imlib.model.Message message, boolean refresh) {
        activity.addMessageAndScroll(message, refresh);
    }
    public static void appendMessageFor(ChatDetailActivity activity, io.rong.imlib.model.Message message) {
        activity.appendMessage(message);
    }
    public static void handleCommandFor(ChatDetailActivity activity, io.rong.imlib.model.Message message) {
        activity.handleCommand(message);
    }
    public static void loadHistoryFor(ChatDetailActivity activity) {
        activity.loadHistory();
    }
    public static void showLoadErrorFor(ChatDetailActivity activity, String error) {
        activity.showLoadError(error);
    }
    public static void registerMessageListenerFor(ChatDetailActivity activity) {
        activity.registerMessageListener();
    }
    public static void loadChatDetailFor(ChatDetailActivity activity) {
        activity.loadChatDetail();
    }
    /**
     * 加载聊天室历史记录
     */
    public final void loadHistory() {
        // Requests up to pageSize group messages, newest first, anchored at firstSentTime,
        // including messages already stored locally. firstSentTime is still 0 for loads before the
        // first refresh.
        Conversation.ConversationType conversationType = Conversation.ConversationType.GROUP;
        String targetId = groupId + "";
        RemoteHistoryMsgOption option = new RemoteHistoryMsgOption();
        option.setDataTime(firstSentTime);//跟第一条消息时间戳
        option.setCount(pageSize);//历史 最大值
        option.setOrder(RemoteHistoryMsgOption.PullOrder.DESCEND);
        option.setIncludeLocalExistMessage(true);
        RongIMClient.getInstance().getRemoteHistoryMessages(conversationType, targetId, option, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> list) {
                // Any successful reply, even an empty one, ends the loading state and hides the
                // empty view and the loading animation.
                listView.refreshComplete();
                emptyView.setVisibility(View.GONE);
                animLayout.setVisibility(View.GONE);
                if(list != null && list.size() > 0) {
                    listView.setNoMore(false);
                    if(list.size() < pageSize - 1) {//还有没有下一页消息
                        listView.setNoMore(true);
                    }
                    // Initial load. Before historyLoaded is set, only the first non-command
                    // message is added: i starts at 1 and the loop stops when it reaches 2.
                    // Afterwards messages are added until firstMessageId is met. Command messages
                    // are added only for one op and never count toward i.
                    if(loadType == 1) {
                        int i = 1;
                        for(io.rong.imlib.model.Message message : list) {
                            if(historyLoaded) {
                                if(message.getMessageId() == firstMessageId) {
                                    break;
                                }
                            }else {
                                if(i >= 2) break;
                            }
                            if((message.getContent() instanceof CommandMessage)) {
                                String data = ((CommandMessage) message.getContent()).getData();
                                Log.d(tag, PairDecoder.decodePair("", "") + data);
                                if(!TextUtils.isEmpty(data) && JsonUtils.isJson(data)) {
                                    try {
                                        JSONObject json = new JSONObject(data);
                                        String op = json.optString(PairDecoder.decodePair("", ""));
                                        if(op.equals(PairDecoder.decodePair("", ""))) {
                                            addMessageAndScroll(message, false);//更新列表
                                            continue;
                                        }else if(!op.equals(PairDecoder.decodePair("", ""))
                                            && !op.equals(PairDecoder.decodePair("", ""))) {
                                            continue;
                                        }
                                    }catch (JSONException e) {}
                                }
                                continue;
                            }else {
                                int count = messageAdapter.getItemCount();
                                // The clearing happens before the add, so the incoming message
                                // starts the emptied list.
                                if(count > 50) {//超过50条消息自动清空一次
                                    messageAdapter.messages.clear();
                                    messageAdapter.notifyDataSetChanged();
                                }
                            }
                            messageAdapter.addMessage(message);
                            i++;
                        }
                        // The scroll to the end, a second refreshComplete and setting
                        // historyLoaded all run 200 ms later on the handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.smoothScrollToPosition(messageAdapter.getItemCount());//滚动到底部
                                listView.refreshComplete();
                                historyLoaded = true;
                            }
                        }, 200);
                    }else if(loadType == 2) {
                        // Refresh load: every message except the anchor is added, with command
                        // messages filtered by the same op rule as above. If nothing was added,
                        // paging stops.
                        listView.refreshComplete();
                        int i = 0;
                        for(io.rong.imlib.model.Message msg : list) {
                            if(msg.getMessageId() != firstMessageId) {
                                if((msg.getContent() instanceof CommandMessage)) {
                                    String data = ((CommandMessage) msg.getContent()).getData();
                                    Log.d(tag, PairDecoder.decodePair("", "") + data);
                                    if(!TextUtils.isEmpty(data) && JsonUtils.isJson(data)) {
                                        try {
                                            JSONObject json = new JSONObject(data);
                                            String op = json.optString(PairDecoder.decodePair("",
                                                ""));
                                            if(op.equals(PairDecoder.decodePair("", ""))) {
                                                addMessageAndScroll(msg, false);//更新列表
                                                continue;
                                            }else if(!op.equals(PairDecoder.decodePair("", ""))
                                                && !op.equals(PairDecoder.decodePair("", ""))) {
                                                continue;
                                            }
                                        }catch (JSONException e) {}
                                    }
                                    continue;
                                }else {
                                    messageAdapter.addMessage(msg);
                                    i++;
                                }
                            }
                        }
                        if(i == 0) {
                            listView.setNoMore(true);
                        }
                    }
                }else {
                    // A null or empty reply stops paging only for the initial load type.
                    listView.refreshComplete();
                    if(loadType == 1) {
                        listView.setNoMore(true);
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // Errors only stop the refresh indicator and are logged; the list is left as it
                // is.
                listView.refreshComplete();
                Log.d(tag, PairDecoder.decodePair("",
                    "") + e);
            }
        });
    }
    //关闭聊天室
    public final void exitChat() {
        // Asks AccountApi to clear the session for this group. Success needs no action, and a
        // failure shows its message.
        chatApi.clearSession(this, groupId, new ReportCallback() {
            @Override
            public void onSuccess(Object obj) {}

            @Override
            public void onFailure(String code, String msg) {
                showToastPopWindow(msg);
            }
        });
    }
}
