/*
 * Shows a full-screen dialog that presents coupons from a MediaQueue over a translucent backdrop.
 * The constructor inflates the layout and binds its views. show() wires the two action buttons and
 * stores the queue. When the queue is non-null, show() also registers an on-show listener, so the
 * header image and the coupon content are filled in only once the dialog is actually displayed.
 * refreshContent chooses an inline layout for one coupon or a RecyclerView for any other count.
 * Both action buttons run performAccountAction, which routes by account type, and then dismiss the
 * dialog.
 */
package app.coupon2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;
import com.bumptech.glide.Glide;

import app.MainApplication;
import app.account.AccountActionHandler;
import app.coupon3.CouponAdapter;
import app.crypto.PairDecoder;
import app.notice.NoticeManager;
import app.params.ParamMap;
import app.queue.MediaQueue;
import screen.ScreenUtil;

import hyh.ph.bn.R;

import app.ui.user.LoginActivity;

public class CouponDialog extends Dialog {
    /**
     * Container for the single-coupon layout. refreshContent makes it visible only when the queue
     * holds exactly one item.
     */
    public View layoutView1;
    /**
     * Container for the list layout. It is visible for every queue size other than one, including
     * zero.
     */
    public View layoutView2;
    public ImageView adsImage;
    public TextView moneyView1;
    public TextView moneyView2;
    public TextView moneyView3;

    public FragmentActivity activity;
    public RecyclerView couponList;
    public CouponAdapter couponAdapter;

    public TextView btnView1;
    public TextView btnView2;

    /**
     * Null until show() assigns it. Both refreshContent and setupCouponList read it, so neither
     * may run before show().
     */
    public MediaQueue couponData;

    /**
     * The cast means any Activity that is not a FragmentActivity throws ClassCastException here,
     * before any views exist.
     */
    public CouponDialog(Activity context) {
        super(context, R.style.dialog_loading_bar_no_frame);
        activity = (FragmentActivity) context;
        initContentView();
    }

    /**
     * Tapping the list_layout area or the cancel button only dismisses the dialog. The custom
     * typeface is applied to the first two money views only when GTConfig has loaded one.
     */
    public final void bindViews(View view) {
        view.findViewById(R.id.list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adsImage = (ImageView) view.findViewById(R.id.ads_imageview);
        moneyView1 = (TextView) view.findViewById(R.id.money_view1);
        moneyView2 = (TextView) view.findViewById(R.id.money_view2);
        moneyView3 = (TextView) view.findViewById(R.id.money_view3);
        btnView1 = (TextView) view.findViewById(R.id.btn_view1);
        btnView2 = (TextView) view.findViewById(R.id.btn_view2);
        layoutView1 = view.findViewById(R.id.layout_view1);
        layoutView2 = view.findViewById(R.id.layout_view2);

        couponList = (RecyclerView) view.findViewById(R.id.coupon_recycle_view);

        if (GTConfig.instance().typefaceMedium != null) {
            moneyView1.setTypeface(GTConfig.instance().typefaceMedium);
            moneyView2.setTypeface(GTConfig.instance().typefaceMedium);
        }
    }

    // A single coupon is shown inline; several coupons are shown in the list.
    public final void refreshContent() {
        if (couponData.size() == 1) {
            layoutView1.setVisibility(View.VISIBLE);
            layoutView2.setVisibility(View.GONE);
            ParamMap item = couponData.getItem(0);
            // The value under the first decoded key decides the format. When it is empty, the
            // amount comes from a second key and is shown behind a decoded prefix. Otherwise the
            // first value is shown with a decoded suffix.
            String couponMoney = item.getString(PairDecoder.decode("", ""));
            if (TextUtils.isEmpty(couponMoney)) {
                couponMoney = item.getString(PairDecoder.decode("", ""));
                SpannableStringBuilder moneyText = new SpannableStringBuilder(PairDecoder.decode("", "") + couponMoney);
                // Enlarges only the character at index 0 to 35dp, because the second argument true
                // makes the size density-independent.
                moneyText.setSpan(new AbsoluteSizeSpan(35, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                moneyView1.setText(moneyText);
            } else {
                moneyView1.setText(couponMoney + PairDecoder.decode("", ""));
            }
            moneyView2.setText(item.getString(PairDecoder.decode("", "")));
            // Fills the trade-time string resource with a value read from the coupon item.
            moneyView3.setText(MainApplication.getAppString(R.string.dialog_coupon_trade_time_title, item.getString(PairDecoder.decode("", ""))));
        } else if (couponData.size() == 2) {
            layoutView1.setVisibility(View.GONE);
            layoutView2.setVisibility(View.VISIBLE);
            setupCouponList();

            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) couponList.getLayoutParams();
            listParams.height = (int) (ScreenUtil.getInstance().getDensity(activity) * 160f);

            RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) btnView2.getLayoutParams();
            btnParams.topMargin = (int) (ScreenUtil.getInstance().getDensity(activity) * 18f);
            btnParams.bottomMargin = (int) (ScreenUtil.getInstance().getDensity(activity) * 22f);

        } else {
            layoutView1.setVisibility(View.GONE);
            layoutView2.setVisibility(View.VISIBLE);
            setupCouponList();
        }
    }

    /**
     * If the inflater is null, no content is added and every view field stays null, so later calls
     * to bindViews targets would fail.
     */
    public final void initContentView() {
        LayoutInflater inflater = getLayoutInflater();
        if (inflater != null) {
            View view = inflater.inflate(R.layout.dialog_ads_coupon_image, null, false);
            bindViews(view);
            addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * A new adapter is built on every call, so refreshing twice replaces the previous adapter
     * instead of updating it.
     */
    public final void setupCouponList() {
        RecyclerView.LayoutManager couponLayoutManager = new LinearLayoutManager(activity);
        couponList.setLayoutManager(couponLayoutManager);
        couponAdapter = new CouponAdapter(activity, couponData, PairDecoder.decode("", ""));
        couponList.setAdapter(couponAdapter);
    }

    /**
     * Returns without wiring anything when hosted by LoginActivity. This method does not display
     * the dialog itself; the listener set below runs when Dialog.show() is called.
     */
    public void show(MediaQueue couponData, NoticeManager noticeHelper) {
        if (activity instanceof LoginActivity) {
            return;
        }

        btnView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAccountAction();
                dismiss();
            }
        });

        btnView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAccountAction();
                dismiss();
            }
        });

        this.couponData = couponData;
        if (couponData != null) {
            // With a null queue no listener is set, so neither the image nor the coupon content is
            // filled in.
            CouponDialog.this.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The image URL is read from the queue header under a decoded key. The same
                    // placeholder is used while loading and on error.
                    Glide.with(activity)
                            .load(CouponDialog.this.couponData.header.getString(PairDecoder.decode("", "")))
                            .placeholder(R.mipmap.a_default_adpopup2).error(R.mipmap.a_default_adpopup2)
                            .into(adsImage);

                    refreshContent();
                }
            });
        }
    }

    /**
     * A guest goes to the login screen for a result. A demo account starts an account action with
     * code 1. Every other account type opens the deposit screen with an amount of 0.0.
     */
    public final void performAccountAction() {
        if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_GUEST) {
            ActivityManager.toLoginResult(activity, 200, 1);
        } else if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_DEMO) {
            new AccountActionHandler(activity).startAction(1, PairDecoder.decode("", ""));
        } else {
            ActivityManager.showDeposit(activity, 0.0);
        }
    }

    @Override
    public void onStart() {
        // The alpha byte 0x4D is 77 of 255, which gives roughly 30% black behind the content. The
        // MATCH_PARENT layout makes the window fill the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4D000000")));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
