/*
 * Builds the coupon picker in code as a vertical list inside a ScrollView. The list holds a title,
 * a no-coupon row, one tappable row per usable coupon and one disabled row per unusable coupon. A
 * tap on a tappable row closes the dialog and then reports that row's coupon to the listener given
 * at construction, or null for the no-coupon row. Back or a touch outside closes the dialog
 * without calling the listener.
 */
package app.deposit2;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import app.MainApplication;
import blue.analysis.earth.theme.DirectlyManner;
import hyh.ph.bn.R;

/**
 * 充值页的优惠券选择框: 可用券可点选 (当前所选标出), 另有"不用券"一行; 不可用券灰显不可点;
 * 选中后交给回调并关框
 */
public class DepositCouponDialog extends Dialog {

    public interface SelectListener {
        void onSelected(DirectlyManner.DataBeanX.DataBean coupon);
    }

    public final SelectListener listener;

    public DepositCouponDialog(Activity activity, List<DirectlyManner.DataBeanX.DataBean> usableCoupons,
                               List<DirectlyManner.DataBeanX.DataBean> unusableCoupons,
                               DirectlyManner.DataBeanX.DataBean selectedCoupon, SelectListener listener) {
        super(activity, R.style.dialog_loading_bar_no_frame);
        this.listener = listener;
        // This is 16 dp in pixels. It pads the whole list, and rows use half of it above and
        // below.
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 16);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView titleView = new TextView(activity);
        titleView.setText(MainApplication.getAppString(R.string.coupon_type_deposit));
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF222222);
        titleView.setPadding(0, 0, 0, padding / 2);
        layout.addView(titleView);
        // The no-coupon row is marked when selectedCoupon is null, and it reports null when
        // tapped.
        layout.addView(row(activity, MainApplication.getAppString(R.string.deposit_coupon_desc_1), null,
                selectedCoupon == null, true, padding));
        if (usableCoupons != null) {
            for (DirectlyManner.DataBeanX.DataBean coupon : usableCoupons) {
                // Marking compares by reference, so selectedCoupon must be the very object held in
                // usableCoupons for its check mark to show.
                layout.addView(row(activity, describe(coupon), coupon, coupon == selectedCoupon, true, padding));
            }
        }
        if (unusableCoupons != null) {
            for (DirectlyManner.DataBeanX.DataBean coupon : unusableCoupons) {
                // Unusable rows are never marked and get no click listener.
                layout.addView(row(activity, describe(coupon), coupon, false, false, padding));
            }
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);
        setContentView(scrollView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public static String describe(DirectlyManner.DataBeanX.DataBean coupon) {
        String name = coupon.getCouponName();
        String amount = coupon.getDiscountAmount();
        // With an empty amount only the name shows; otherwise name and amount are joined by two
        // spaces. A null name reads "null" in both cases.
        return TextUtils.isEmpty(amount) ? String.valueOf(name) : name + "  " + amount;
    }

    public final TextView row(Activity activity, String text, final DirectlyManner.DataBeanX.DataBean coupon,
                              boolean selected, boolean usable, int padding) {
        TextView view = new TextView(activity);
        view.setText(selected ? "\u2713 " + text : text);
        view.setTextColor(usable ? (selected ? 0xFF1A73E8 : 0xFF444444) : 0xFFBBBBBB);
        view.setPadding(0, padding / 2, 0, padding / 2);
        view.setEnabled(usable);
        if (usable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so it is already closing
                    // when the listener is called.
                    dismiss();
                    if (listener != null) {
                        listener.onSelected(coupon);
                    }
                }
            });
        }
        return view;
    }
}
