/*
 * Shows a full-screen coupon popup with an ad image and either a single coupon card or a scrolling
 * coupon list. The constructor inflates the layout and binds the views. setCoupon then wires the
 * two action buttons and, when coupons are given, registers a show listener. Each show loads the
 * header image and calls updateContent, which picks the card or the list layout by coupon count.
 * updateContent and setupList read the coupons and type fields that setCoupon stores, and they run
 * only through that show listener.
 */
package coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import app.crypto.PairDecoder;
import app.notice.NoticeManager;
import app.params.ParamMap;
import app.queue.MediaQueue;

import hyh.ph.bn.R;

import app.coupon3.CouponAdapter;
import screen.ScreenUtil;
import app.ui.user.LoginActivity;

public class CouponDialog extends Dialog {

    /**
     * Host activity, also used as the Glide context and for the screen density in size
     * calculations.
     */
    public FragmentActivity activity;
    public TextView moneyView1;
    public TextView moneyView2;
    public TextView moneyView3;
    public View layoutView1;
    public View layoutView2;
    public TextView btnView1;
    public TextView btnView2;
    public TextView titleView;
    public TextView titleView2;
    public CouponAdapter couponAdapter;
    public RecyclerView couponList;
    public ImageView adImage;
    /**
     * Compared against a decoded key to choose the title and time strings, so it must be non-null
     * by the time updateContent runs.
     */
    public String type;
    /**
     * Coupon queue read by updateContent and handed to the list adapter; its header also supplies
     * the ad image.
     */
    public MediaQueue coupons;

    /**
     * The activity must be a FragmentActivity or the cast throws ClassCastException; views are
     * bound here so setCoupon can attach listeners straight after construction.
     */
    public CouponDialog(Activity activity) {
        super(activity, R.style.dialog_loading_bar_no_frame);
        this.activity = (FragmentActivity) activity;
        initView();
    }

    /**
     * Looks up every child view once, and makes both the outer list area and the cancel button
     * dismiss the dialog.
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
        adImage = view.findViewById(R.id.ads_imageview);
        moneyView1 = view.findViewById(R.id.money_view1);
        moneyView2 = view.findViewById(R.id.money_view2);
        moneyView3 = view.findViewById(R.id.money_view3);
        titleView = view.findViewById(R.id.title_view);
        titleView2 = view .findViewById(R.id.title_view2);
        btnView1 = view.findViewById(R.id.btn_view1);
        btnView2 = view.findViewById(R.id.btn_view2);
        layoutView1 = view.findViewById(R.id.layout_view1);
        layoutView2 = view.findViewById(R.id.layout_view2);
        couponList = view.findViewById(R.id.coupon_recycle_view);
        // The medium typeface is applied only to the first two amount views, and only when one is
        // configured; otherwise the layout's typeface stays.
        if (GTConfig.instance().typefaceMedium != null) {
            moneyView1.setTypeface(GTConfig.instance().typefaceMedium);
            moneyView2.setTypeface(GTConfig.instance().typefaceMedium);
        }
    }

    /**
     * Inflates with no parent and adds the layout at full width and height to the dialog's
     * content; if no inflater is available, every view field stays null.
     */
    public final void initView() {
        LayoutInflater layoutInflater = getLayoutInflater();
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.dialog_ads_me_coupon_image, null, false);
            bindViews(view);
            addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Returns at once on a LoginActivity host, so there the buttons get no listeners and no show
     * listener is set, and the content is never filled in.
     */
    public void setCoupon(final MediaQueue coupons, String type, NoticeManager noticeManager) {
        if (activity instanceof LoginActivity) {
            return;
        }
        // Both buttons open coupon management and close the dialog, so each works whichever layout
        // ends up visible.
        btnView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.showCouponManagementActivity(activity);
                CouponDialog.this.dismiss();
            }
        });
        btnView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.showCouponManagementActivity(activity);
                CouponDialog.this.dismiss();
            }
        });
        this.coupons = coupons;
        this.type = type;
        // With null coupons no show listener is registered, so updateContent never runs and the
        // default layout stays as inflated.
        if (coupons != null) {
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Runs on every show: the image URL is read from the queue header under a
                    // decoded key, the same default drawable is used while loading and on error,
                    // and the text content is then rebuilt.
                    Glide.with(activity).load(CouponDialog.this.coupons.header.getString(PairDecoder.decodePair("", "")))
                            .placeholder(R.mipmap.a_default_adpopup2)
                            .error(R.mipmap.a_default_adpopup2)
                            .into(adImage);
                    updateContent();
                }
            });
        }
    }

    @Override
    public void onStart() {
        // Dims the area around the content with black at alpha 0x4d (about 30 percent) and
        // stretches the window to match the parent both ways, since -1 is MATCH_PARENT.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x4d000000));
        getWindow().setLayout(-1, -1);
    }

    /**
     * Rebuilds all visible text and layout from coupons and type; it is called from onShow, after
     * the views have been bound.
     */
    public final void updateContent(){
        // A type equal to the decoded key gets a fixed title; any other type puts the coupon count
        // into the title, e.g. three coupons format the string with "3".
        if (type.equals(PairDecoder.decodePair("", ""))) {
            titleView.setText(MainApplication.getAppString(R.string.dialog_coupon_me_title2));
            titleView2.setText(MainApplication.getAppString(R.string.dialog_coupon_me_title2));
        } else {
            titleView.setText(MainApplication.getAppString(R.string.dialog_coupon_me_title, coupons.size() + ""));
            titleView2.setText(MainApplication.getAppString(R.string.dialog_coupon_me_title, coupons.size() + ""));
        }
        // Exactly one coupon shows the card layout, two show the list at a fixed height, and zero
        // or three or more show the list with its layout sizes left unchanged.
        if (coupons.size() == 1) {
            layoutView1.setVisibility(View.VISIBLE);
            layoutView2.setVisibility(View.GONE);
            ParamMap map = coupons.getItem(0);
            String amount = map.getString(PairDecoder.decodePair("", ""));
            // When the primary amount is empty, a second field is shown after a decoded prefix,
            // and only the first character of that text is set to 25 (the true flag makes that dip
            // units).
            if (TextUtils.isEmpty(amount)) {
                String rightAmount = map.getString(PairDecoder.decodePair("", ""));
                SpannableStringBuilder builder = new SpannableStringBuilder(PairDecoder.decodePair("", "") + rightAmount);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(25, true);
                builder.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                moneyView1.setText(builder);
            } else {
                moneyView1.setText(amount + PairDecoder.decodePair("", ""));
            }
            moneyView2.setText(map.getString(PairDecoder.decodePair("", "")));
            // The type decides which time-line string template wraps the coupon's time field.
            if (type.equals(PairDecoder.decodePair("", ""))) {
                moneyView3.setText(MainApplication.getAppString(R.string.dialog_coupon_trade_time_title2, map.getString(PairDecoder.decodePair("", ""))));
            } else {
                moneyView3.setText(MainApplication.getAppString(R.string.dialog_coupon_trade_time_title, map.getString(PairDecoder.decodePair("", ""))));
            }
        } else if (coupons.size() == 2) {
            layoutView1.setVisibility(View.GONE);
            layoutView2.setVisibility(View.VISIBLE);
            setupList();
            // For two coupons the list height is set to 160dp and the button margins to 18dp above
            // and 22dp below; at density 3.0 that is 480, 54 and 66 pixels, truncated by the int
            // cast. Both casts need RelativeLayout parents.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) couponList.getLayoutParams();
            layoutParams.height = (int) (ScreenUtil.getInstance().getDensity(activity) * 160);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) btnView2.getLayoutParams();
            layoutParams1.topMargin = (int) (ScreenUtil.getInstance().getDensity(activity) * 18);
            layoutParams1.bottomMargin = (int) (ScreenUtil.getInstance().getDensity(activity) * 22);
        } else {
            layoutView1.setVisibility(View.GONE);
            layoutView2.setVisibility(View.VISIBLE);
            setupList();
        }
    }

    /**
     * Builds a new vertical adapter over the current coupons and type on each call and replaces
     * any previous one, so every show rebuilds the list.
     */
    public final void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        couponList.setLayoutManager(linearLayoutManager);
        couponAdapter = new CouponAdapter(activity, coupons, type);
        couponList.setAdapter(couponAdapter);
    }
}
