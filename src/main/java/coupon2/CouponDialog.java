/*
 * Full-screen dialog showing one coupon's amount, details and expiry, with a button that opens the
 * deposit screen. The constructor inflates the layout and binds the views; bindData then takes the
 * first item of a MediaQueue and arranges for fillData to run when the dialog is shown. So
 * bindData must be called before show for any text to appear. Tapping the outer layout or the
 * cancel button dismisses it.
 */
package coupon2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import app.params.ParamMap;
import app.queue.MediaQueue;
import app.MainApplication;
import app.crypto.PairDecoder;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.ui.user.LoginActivity;

public class CouponDialog extends Dialog {

    public FragmentActivity activity;

    /**
     * The context must be a FragmentActivity, since it is cast here.
     */
    public CouponDialog(Activity context) {
        super(context, R.style.dialog_loading_bar_no_frame);
        this.activity = (FragmentActivity) context;
        initView();
    }

    public final void bindViews(View root) {
        root.findViewById(R.id.list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        adsImage = (ImageView) root.findViewById(R.id.ads_imageview);
        moneyView1 = root.findViewById(R.id.money_view1);
        moneyView2 = root.findViewById(R.id.money_view2);
        moneyView3 = root.findViewById(R.id.money_view3);
        moneyView4 = root.findViewById(R.id.money_view4);
        titleView = root.findViewById(R.id.title_view);
        titleView1 = root.findViewById(R.id.title_view1);
        titleView2 = root.findViewById(R.id.title_view2);
        btnView = root.findViewById(R.id.btn_view1);

        // Custom fonts are applied only when the medium typeface is loaded; the bold one is used
        // under the same check.
        if (GTConfig.instance().typefaceMedium != null) {
            moneyView2.setTypeface(GTConfig.instance().typefaceMedium);
            titleView.setTypeface(GTConfig.instance().typefaceBold);
            btnView.setTypeface(GTConfig.instance().typefaceBold);
        }
    }

    public final void fillData() {
        if (couponItem != null) {
            // When the first amount field is empty, a second field is shown after a prefix, with
            // the first character of the combined text drawn at 24 dp; otherwise the first field
            // is shown with a suffix.
            String money = couponItem.getString(PairDecoder.decodePair("", ""));
            if (TextUtils.isEmpty(money)) {
                money = couponItem.getString(PairDecoder.decodePair("", ""));
                SpannableStringBuilder builder = new SpannableStringBuilder(PairDecoder.decodePair("", "") + money);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(24, true);
                builder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                moneyView1.setText(builder);
            } else {
                moneyView1.setText(money + PairDecoder.decodePair("", ""));
            }
            moneyView2.setText(couponItem.getString(PairDecoder.decodePair("", "")));

            moneyView4.setText(couponItem.getString(PairDecoder.decodePair("", "")));
            titleView1.setText(couponItem.getString(PairDecoder.decodePair("", "")));
            String expireTime = couponItem.getString(PairDecoder.decodePair("", ""));
            // The expiry string is parsed with a pattern from PairDecoder; if parsing fails,
            // moneyView3 keeps whatever it showed before.
            SimpleDateFormat format = new SimpleDateFormat(PairDecoder.decodePair("", ""));
            try {
                long endTime = format.parse(expireTime).getTime();
                long currentTimeMillis = System.currentTimeMillis();

                if (endTime <= currentTimeMillis) {
                    moneyView3.setText(MainApplication.getAppString(R.string.dialog_coupon_trade_time_title, expireTime));
                } else {
                    // Whole days left, truncated at 86,400,000 ms per day: 30 hours left gives 1
                    // and shows the expiry date, while 20 hours gives 0 and shows
                    // dialog_coupon2_time_title. An expiry already passed also shows the date.
                    long totalDays = (endTime - currentTimeMillis) / (3600 * 24 * 1000);
                    if (totalDays < 1) {
                        moneyView3.setText(MainApplication.getAppString(R.string.dialog_coupon2_time_title));
                    } else {
                        moneyView3.setText(MainApplication.getAppString(R.string.dialog_coupon_trade_time_title, expireTime));
                    }
                }
            } catch (ParseException e) {
            }
        }
    }

    public ParamMap couponItem;

    public void bindData(MediaQueue dataList) {
        // Nothing is bound inside LoginActivity or for a null list, so the button gets no listener
        // and fillData has no item to show.
        if (activity instanceof LoginActivity) {
            return;
        }
        if (dataList == null) {
            return;
        }
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the deposit screen with amount 0.0 and closes the dialog.
                ActivityManager.showDeposit(activity, 0.0);
                dismiss();
            }
        });

        // Only the first item of the list is shown.
        couponItem = dataList.getItem(0);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                refreshData(CouponDialog.this);
            }
        });
    }

    public final void initView() {
        LayoutInflater inflater = getLayoutInflater();
        if (inflater != null) {
            View view = inflater.inflate(R.layout.dialog_ads2_coupon_image, null, false);
            bindViews(view);
            // The inflated view fills the dialog in both directions.
            addContentView(view,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onStart() {
        // Each start gives the window a black background at alpha 0x4D, about 30 percent, and
        // stretches it to the full screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x4D000000));
        getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Static forwarder called by the show listener set in bindData.
     */
    public static void refreshData(CouponDialog dialog) {
        dialog.fillData();
    }

    public TextView moneyView1;
    public TextView moneyView2;
    public TextView moneyView3;
    public TextView moneyView4;

    public TextView btnView;
    public TextView titleView;
    public TextView titleView1;
    public TextView titleView2;
    public ImageView adsImage;

}
