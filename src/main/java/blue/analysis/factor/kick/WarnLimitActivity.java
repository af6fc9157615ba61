/*
 * Drives a crypto deposit screen. After the layout is bound, it requests the order details, the
 * list of coin types and a tip text. For the chosen coin it fetches a deposit address, encodes it
 * as a 400x400 QR bitmap and caches it per coin type. Coin items sit in a horizontal RecyclerView,
 * and each item click re-runs the address load, which first clears the shown address and keeps a
 * late reply only if its coin is still selected. The back key, back icon and cancel each open a
 * confirmation dialog, and some dialog paths lead to a feedback dialog whose dismissal finishes
 * the activity. Dialog fields are created lazily and set back to null after use, so the next
 * request builds a fresh dialog.
 */
package blue.analysis.factor.kick;

import app.account2.AccountApi;
import dialog2.ActionDialog;
import app.recycler.BaseRecyclerAdapter;
import app.api.ApiClient;
import app.MainApplication;
import app.config.AppConfig;
import app.config.ReportCallback;
import app.cryptotype.CryptoTypeAdapter;
import app.crypto.PairDecoder;
import ui.feedback.FeedbackDialog;
import click.ClickGuard;
import ui.listener.AccountSelectListener;
import app.dialog3.LoadingDialog;
import app.params.ParamMap;
import app.community.ProductPricePopup;
import app.queue.MediaQueue;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import app.settings3.SettingsController;
import app.strings.AppStrings;
import app.toast.PopupToast;
import app.ui.DialogClickListener;
import app.util2.InputUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blue.capture.musician.UsLatin;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.base.common.TipsDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.gyf.barlibrary.ImmersionBar;

import hyh.ph.bn.R;

import injury.more.plot.fact.PlotFunding;
import injury.transform.instrument.mass.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import very.gear.strike.favorite.SymbolManner;

import visit.center.HealthPopular;

public class WarnLimitActivity extends BaseActivity  {
    public String tag = WarnLimitActivity.class.getSimpleName();


    /**
     * Built once in setupAdapter. Because loadFunding replaces fundingList with a new list object,
     * the adapter only sees new data through updateList.
     */
    public CryptoTypeAdapter typeAdapter;
    public ImageView backButton;
    public TextView confirmText; // 确定
    public TextView cancelText; // 取消
    public TextView rateTipText;

    public RecyclerView typeRecycler;

    public AccountApi accountApi;
    /**
     * Set to the first loaded entry and again on every item click. The address callback compares
     * its coin type with this field to decide whether a reply is still wanted.
     */
    public PlotFunding.Data selectedFunding;

    /**
     * Starts empty and is replaced, not filled, when funding data arrives. Item positions from the
     * adapter index into this field, so it must match what the adapter shows.
     */
    public List<PlotFunding.Data> fundingList = new ArrayList<>();

    public TextView pnoText; // 订单号
    public TextView amountText; // 充值
    public TextView bonusText; // 赠送

    /**
     * Order id read from the launching intent. It is passed to loadPopular, every loadAddress
     * request and submitFeedback.
     */
    public String extraId = "";

    public HealthPopular.Data popularData;

    public String[] priceNames;

    public TextView coinNameText;
    public TextView addressText;
    public ImageView qrcodeView;

    public ImageView guideButton;
    public ImageView guideButton2;
    public ImageView customButton;
    public ProgressBar progressBar;
    public View helpView;
    public CheckBox transferCheckBox;
    public TextView transferTitleText;

    /**
     * Maps a coin type to its address data with the QR bitmap already attached. An entry is added
     * only when QR encoding succeeds, so a failed encode causes a fresh request the next time that
     * coin is chosen.
     */
    public HashMap<String, UsLatin.Data> qrcodeCache = new HashMap<>();

    /**
     * The address currently shown. resetState nulls it, and it is set again from the cache or from
     * a matching network reply.
     */
    public UsLatin.Data addressData;
    public ProductPricePopup pricePopup;

    public View addressView;
    public TextView copyText;
    public TextView bonusTitleText;
    public TextView countTipsText;
    /**
     * Created on the first back press and nulled after a button click or dismissal, so each back
     * press shows a newly built dialog.
     */
    public LoadingDialog returnDialog;


    /**
     * Follows the same lazy create-and-clear cycle as returnDialog, but is opened from the cancel
     * text.
     */
    public ActionDialog activeReturnDialog;
    public boolean loadingDone = false;
    public boolean initDone = false;

    /**
     * Binds every view and routes all clickable ones to this activity's onClick. setupAdapter must
     * come after typeRecycler is found, because it installs the layout manager and adapter on it.
     */
    @Override
    public void initLayoutView() {
        backButton = findViewById(R.id.iv_back);
        typeRecycler = findViewById(R.id.rv_c_type);
        pnoText = findViewById(R.id.tv_pno);
        amountText = findViewById(R.id.tv_amount);
        bonusText = findViewById(R.id.tv_bonus);
        coinNameText = findViewById(R.id.tv_crypto_c_name);
        rateTipText = findViewById(R.id.tv_crypto_rate_tip);
        addressText = findViewById(R.id.tv_crypto_address);
        qrcodeView = findViewById(R.id.iv_qrcode);

        cancelText = findViewById(R.id.tv_crypto_cancel);
        confirmText = findViewById(R.id.tv_crypto_confirm);
        guideButton = findViewById(R.id.iv_guide);
        guideButton2 = findViewById(R.id.iv_guide2);
        customButton = findViewById(R.id.tv_custom);
        addressView = findViewById(R.id.v_address);
        copyText = findViewById(R.id.tv_copy);
        progressBar = findViewById(R.id.qrcode_in_progress);
        bonusTitleText = findViewById(R.id.title_bonus);
        helpView = findViewById(R.id.cl_help);
        transferCheckBox = findViewById(R.id.cb_transfer);
        transferTitleText = findViewById(R.id.tv_title_transfer);
        countTipsText = findViewById(R.id.v_count_tips);

        backButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        guideButton.setOnClickListener(this);
        copyText.setOnClickListener(this);
        guideButton2.setOnClickListener(this);
        customButton.setOnClickListener(this);
        helpView.setOnClickListener(this);
        transferTitleText.setOnClickListener(this);

        initImmersionBar();
        setupAdapter();
    }

    /**
     * accountApi is created before the loads because each of them uses it. The three requests run
     * independently, and their callbacks may arrive in any order.
     */
    @Override
    public void initViewData() {
        // If the intent lacks this extra, getStringExtra returns null and replaces the empty
        // default.
        extraId = getIntent().getStringExtra(PairDecoder.decodePair("", ""));

        accountApi = new AccountApi(this);

        loadCarbonData();

        loadFunding();

        loadPopular(extraId);
    }

    // 显示活动返回提示对话框
    public final void showActiveReturnDialog(Activity activity) {
        // The click handler dismisses the dialog and clears this field, so a dialog is only reused
        // while it is still open.
        if (activeReturnDialog == null) {
            activeReturnDialog = ActionDialog.create(activity, "", MainApplication.getAppString(R.string.deposit_index_retrun_title_activite), MainApplication.getAppString(R.string.deposit_index_retrun_btn_1_activite), MainApplication.getAppString(R.string.deposit_index_retrun_btn_2_activite), which -> onActiveReturnClick(activity, which));
        }
        if (null != activeReturnDialog) {
            activeReturnDialog.setShowClose(true);
            activeReturnDialog.show();
        }
    }

    // 活动返回弹窗点击事件处理
    private void onActiveReturnClick(Activity activity, int which) {
        // The positive button only closes the dialog and leaves the user on the screen. The
        // negative button finishes the activity. The close icon opens the feedback dialog, whose
        // dismissal later finishes the activity.
        if (which == R.id.action_btn_pos) {
        } else if (which == R.id.action_btn_neg) {
            finish();
        } else if (which == R.id.icon_view_close) {
            showFeedbackDialog(activity);
        }
        // Every branch ends here, so the next cancel tap always builds a new dialog.
        activeReturnDialog.dismiss();
        activeReturnDialog = null;
    }

    /**
     * 重写onKeyDown判断按下了返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system never finishes the activity on its
        // own; handleBackPress decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 处理返回操作
    public void handleBackPress() {
        // When the GTConfig deposit flag is set, the confirmation is skipped and the feedback
        // dialog opens directly.
        if (GTConfig.instance().mHasDeposit) {
            showFeedbackDialog(this);
            return;
        }
        // The dialog cannot be cancelled by back or an outside touch, so the user has to pick a
        // button.
        if (returnDialog == null) {
            String title = MainApplication.getAppString(R.string.deposit_index_retrun_title);
            String pos = MainApplication.getAppString(R.string.deposit_index_retrun_btn_1);
            String neg = MainApplication.getAppString(R.string.deposit_index_retrun_btn_2);
            returnDialog = new LoadingDialog(mContext, title, pos, neg);
            returnDialog.setCancelable(false);
            returnDialog.setCanceledOnTouchOutside(false);
            returnDialog.setClickListener(this::onReturnDialogClick);
        }
        if (null != returnDialog) {
            returnDialog.show();
        }
        // The dismiss listener is attached on every show. After a button click has already nulled
        // the field, onReturnDismiss finds null and does nothing.
        returnDialog.setOnDismissListener(this::onReturnDismiss);
    }

    // 返回对话框点击事件
    private void onReturnDialogClick(int which) {
        // Positive keeps the user on the screen. Negative moves on to the feedback dialog, which
        // finishes the activity when it closes.
        if (which == R.id.action_btn_pos) {
        } else if (which == R.id.action_btn_neg) {
            showFeedbackDialog(this);
        }
        returnDialog.dismiss();
        returnDialog = null;
    }

    // 返回对话框关闭处理
    private void onReturnDismiss(DialogInterface dialogInterface) {
        // Covers dismissals that bypass the click handler, clearing the field so the next back
        // press rebuilds the dialog.
        if (null != returnDialog) {
            returnDialog.cancel();
            returnDialog = null;
        }
    }

    public FeedbackDialog feedbackDialog = null;

    public final void showFeedbackDialog(Activity activity) {
        if (feedbackDialog == null) {
            // Text entered in the dialog is sent through submitFeedback.
            feedbackDialog = new FeedbackDialog(activity, content -> submitFeedback(content));
        }
        if (null != feedbackDialog) {
            feedbackDialog.show();
        }

        // Any dismissal, whether after a successful submit or a manual close, runs
        // onFeedbackDismiss, which finishes the passed activity.
        feedbackDialog.setOnDismissListener(dialogInterface -> onFeedbackDismiss(activity, dialogInterface));
    }

    private void onFeedbackDismiss(Activity activity, DialogInterface dialogInterface) {
        if (null != feedbackDialog) {
            feedbackDialog.cancel();
            feedbackDialog = null;
        }
        activity.finish();
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_deposit_crypto;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true)
                .keyboardEnable(true).init();
    }

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    public void onViewClick(View view) {
        // When ClickGuard.isFastClick reports true, the click is ignored before any branch runs.
        if (ClickGuard.isFastClick()) return;

        int id = view.getId();
        if (id == R.id.iv_back) {
            // 返回
            handleBackPress();
        } else if (id == R.id.tv_crypto_cancel) {
            // 取消
            showActiveReturnDialog(this);
        } else if (id == R.id.tv_crypto_confirm) {
            // Opens the list activity with argument 2, returns result code 213 to the caller and
            // closes this screen.
            ActivityManager.showUtListActivity(mContext, 2);
            setResult(213);
            finish();
        } else if (id == R.id.iv_guide) {
            // 指导
            ActivityManager.showDepoListActivity(mContext, "");
        } else if (id == R.id.iv_guide2) {
            // 指导
            loadHelicopter(0);
        } else if (id == R.id.tv_custom) {
            new SettingsController().proceedWithStorageCheck(this);
        } else if (id == R.id.cl_help) {
            ParamMap paramMap = new ParamMap();
            // optString yields an empty string when the config lacks the key, so the web page
            // still opens, just without that value.
            String helpValue = AppConfig.getInstance().configJson.optString(PairDecoder.decodePair("", ""));
            paramMap.putString(PairDecoder.decodePair("", ""), helpValue);
            paramMap.putString(PairDecoder.decodePair("", ""), "");
            paramMap.putString(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            ActivityManager.showWebPageActivity(this, paramMap);
        } else if (id == R.id.tv_copy) {
            // The address text is empty while an address is loading and after resetState, and in
            // that case nothing is copied and no toast appears.
            if (!TextUtils.isEmpty(addressText.getText().toString())) {
                InputUtils.copyToClipboard(addressText.getText().toString());
                new PopupToast(MainApplication.getApp(), MainApplication.getAppString(R.string.app_share_copy_success_2)).show();
            }
        } else if (id == R.id.tv_title_transfer) {
            showAutoTransferDialog();
        }
    }


    /**
     * The position indexes fundingList directly, which stays valid only because updateList hands
     * the adapter the same list object.
     */
    private void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        selectedFunding = fundingList.get(position);
        loadAddress(extraId, selectedFunding.getCoinType());
    }

    public final void setupAdapter() {
        typeAdapter = new CryptoTypeAdapter(this, fundingList);
        // The horizontal layout uses reverseLayout true, so the first coin type is placed at the
        // right end.
        typeRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));

        typeRecycler.setAdapter(typeAdapter);

        typeAdapter.setOnItemClickListener(this::onItemClick);
    }

    public final void updateList() {
        typeAdapter.setData(fundingList);
    }

    private void submitFeedback(String desc) {
        // Sends the feedback text with wallet type UT, the order id, 0 and an empty string.
        accountApi.submitWithdraw(SymbolManner.WalletType.UT, extraId, desc, 0, "", new ReportCallback() {
            @Override
            public void onSuccess(Object responseData) {
                try {
                    // Dismissing triggers onFeedbackDismiss, which finishes the activity. If
                    // dismiss throws, a failure toast is shown instead.
                    feedbackDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastPopWindow(MainApplication.getAppString(R.string.deposit_feedback_failed));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the server message is appended to the toast and the dialog stays
                // open, so the user can try again.
                showToastPopWindow(MainApplication.getAppString(R.string.deposit_feedback_failed) + msg);
            }
        });
    }

    public final void loadFunding() {
        accountApi.fetchWithoutParams(new ReportCallback() {
            @Override
            public void onSuccess(Object responseData) {
                try {
                    PlotFunding fundingResponse = gson.fromJson(responseData.toString(), PlotFunding.class);
                    fundingList = fundingResponse.getData();

                    // The first coin is selected by default. An empty list throws here, the catch
                    // logs it, and no address request is made.
                    selectedFunding = fundingList.get(0);

                    updateList();

                    // Loads the address for the default coin right after the list is shown, so the
                    // screen opens with an address without a tap.
                    loadAddress(extraId, selectedFunding.getCoinType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    // 加载流行信息
    public final void loadPopular(String code) {
        accountApi.fetchByValue(code, new ReportCallback() {
            @Override
            public void onSuccess(Object responseData) {
                try {
                    HealthPopular popularResponse = gson.fromJson(responseData.toString(), HealthPopular.class);
                    // Stored in a field because showPopularInfo reads popularData rather than
                    // taking a parameter.
                    popularData = popularResponse.getData();

                    showPopularInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public final void showPopularInfo() {
        pnoText.setText(popularData.getPno());
        // The amount is formatted together with the UT unit string.
        amountText.setText(String.format(PairDecoder.decodePair("", ""), popularData.getAmount(), MainApplication.getAppString(R.string.deposit_crypto_ut)));

        String bonus = String.format(PairDecoder.decodePair("", ""), popularData.getBonus());

        // When the formatted bonus equals this fixed comparison value, both the bonus value and
        // its title are hidden. Otherwise the bonus is formatted again with the USD unit string.
        if (bonus.equals(PairDecoder.decodePair("", ""))) {
            bonusText.setVisibility(View.GONE);
            bonusTitleText.setVisibility(View.GONE);
        } else {
            bonusText.setText(String.format(PairDecoder.decodePair("", ""), bonus, MainApplication.getAppString(R.string.deposit_crypto_usd)));
            bonusText.setVisibility(View.VISIBLE);
            bonusTitleText.setVisibility(View.VISIBLE);
        }
    }

    // 加载币种的充值地址，已缓存的直接显示
    public final void loadAddress(String no, String coinType) {
        // Runs first so the previous coin's address and QR never stay on screen under a new
        // selection, including while the request is pending.
        resetState();

        // A cache hit shows the address at once, with no request and no progress bar.
        if (qrcodeCache.containsKey(coinType)) {
            addressData = qrcodeCache.get(coinType);

            showAddress();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        accountApi.postPair(no, coinType, new ReportCallback() {
            @Override
            public void onSuccess(Object responseData) {
                try {
                    UsLatin addressResponse = gson.fromJson(responseData.toString(), UsLatin.class);

                    // a coin chosen since then shows its own address: this one is not put on screen under it
                    if (TextUtils.equals(coinType, selectedFunding.getCoinType())) {
                        // Example: the user taps coin A and then coin B before A's reply arrives.
                        // A's reply fails this check because B is selected, so it is neither shown
                        // nor cached, and choosing A later sends a new request.
                        addressData = addressResponse.getData();

                        cacheQrcode(coinType);
                    }

                    // The progress bar is hidden whether or not the reply was used.
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                showToastPopWindow(msg);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    // 重置状态
    public final void resetState() {
        // Clears both the text and the image. This keeps the copy action inert until a new address
        // is shown.
        addressData = null;
        addressText.setText("");
        qrcodeView.setImageBitmap(null);
    }

    public final void cacheQrcode(String coinType) {
        try {
            BarcodeEncoder encoder = new BarcodeEncoder();

            Map<EncodeHintType, Object> hints = new HashMap<>();
            // A margin of 0 removes the quiet-zone border, so the code fills the whole 400x400
            // bitmap.
            hints.put(EncodeHintType.MARGIN, 0);

            Bitmap bitmap = encoder.encodeBitmap(addressData.getCoinInAddress(), BarcodeFormat.QR_CODE, 400, 400, hints);

            addressData.setQrcode(bitmap);

            // Reached only when encoding succeeds. On an exception nothing is cached, but
            // showAddress below still runs and displays the address text.
            qrcodeCache.put(coinType, addressData);
        } catch (Exception e) {
        }

        showAddress();
    }

    // 显示地址
    public final void showAddress() {
        // Needs addressData to be non-null. Both callers set it before calling.
        addressText.setText(addressData.getCoinInAddress());
        qrcodeView.setImageBitmap(addressData.getQrcode());
    }


    // 自动传输对话框
    public final void showAutoTransferDialog() {
        // An information dialog whose single button only dismisses it.
        TipsDialog.Builder builder = new TipsDialog.Builder();

        // 设置标题
        builder.setTitle(MainApplication.getAppString(R.string.deposit_auto_transfer));

        // 设置内容
        builder.setMessage(MainApplication.getAppString(R.string.deposit_auto_transfer_tip));

        builder.setButton1Text(MainApplication.getAppString(R.string.btn_know));

        TipsDialog dialog = builder.build(this);

        dialog.setClickListener(new DialogClickListener() {
            @Override
            public void onClick(int tag) {
                if (tag == R.id.tv_dialog_btn1) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    public final void loadHelicopter(long groupId) {
        // Queries with the platform code, 15 and the given group id. An empty failure handler
        // means nothing is shown if the request fails.
        new ApiClient().queryHelicopter(this, AppStrings.platformCodeC5, 15, groupId, "", new ReportCallback() {
            @Override
            public void onSuccess(Object responseData) {

                // The reply is cast to MediaQueue, and a null queue skips the popup.
                MediaQueue queue = (MediaQueue) responseData;

                if (queue != null) {
                    showPriceSelector(queue);
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }

    // 显示价格选择器
    public final void showPriceSelector(MediaQueue queue) {
        // The names array runs parallel to the queue, so the index the popup reports maps straight
        // back to queue.getItem(index).
        priceNames = new String[queue.size()];
        for (int i = 0; i < queue.size(); i++) {
            priceNames[i] = queue.getItem(i).getString(PairDecoder.decodePair("", ""));
        }


        pricePopup = new ProductPricePopup(mContext, customButton, "", -1, priceNames, new AccountSelectListener() {
            @Override
            public void onAccountSelected(int index, ParamMap extraData) {
                ParamMap item = queue.getItem(index);

                ParamMap paramMap = new ParamMap();
                // Copies two fields from the chosen queue item into the parameters for the web
                // page.
                paramMap.putString(PairDecoder.decodePair("", ""), item.getString(PairDecoder.decodePair("", "")));
                paramMap.putString(PairDecoder.decodePair("", ""), item.getString(PairDecoder.decodePair("", "")));

                ActivityManager.showWebPageActivity(mContext, paramMap);
            }
        });

        // Gives the popup window a non-null background drawable built from a null bitmap, so
        // nothing is painted behind the list.
        pricePopup.popupWindow.setBackgroundDrawable(new BitmapDrawable(MainApplication.getApp().getResources(), (Bitmap) null));

        // 显示在屏幕上
        pricePopup.showAt(customButton);
    }

    public final void loadCarbonData() {
        try {
            // The outer try swallows any exception thrown while starting the request, so a failure
            // here leaves the tip text hidden without affecting the screen.
            new ApiClient().queryCarbon(this, AppStrings.platformCodeE5, new ReportCallback() {
                @Override
                public void onSuccess(Object responseData) {
                    // hideLoading runs before parsing, so the loading indicator goes away even
                    // when the reply holds no usable item.
                    hideLoading();
                    try {
                        MediaQueue queue = (MediaQueue) responseData;
                        if (queue != null) {
                            // Only the first item is read. A null item returns early and the tip
                            // view keeps its earlier visibility.
                            ParamMap item = queue.getItem(0);
                            if (item == null) return;
                            String info = item.getString(PairDecoder.decodePair("", ""));
                            countTipsText.setText(info);
                            countTipsText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                }
            });
        } catch (Exception e) {
        }
    }
}
