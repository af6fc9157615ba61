/*
 * Presents the result of a trade order in a dialog built on ActionDialog. initContent chooses the
 * layout and horizontal padding. onContentInflated hides the base button bar and close layout,
 * binds the views, routes their clicks to this dialog, applies the cancel flags and then calls
 * fillResultContent. fillResultContent reads the ParamMap and fills the title, buttons and texts
 * for whichever result state it finds. onClick forwards each button id to the DialogClickListener;
 * the close icon always dismisses, the first button dismisses except in one decoded state, and the
 * other two never do.
 */
package app.trading.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.common.GTConfig;

import app.MainApplication;
import click.ClickGuard;
import app.crypto.PairDecoder;
import app.dialog.ActionDialog;
import app.ui.DialogClickListener;
import app.math.NumberUtils;
import app.params.ParamMap;
import screen.ScreenUtil;
import util.text.TextFormatUtils;
import theme.ThemeColorManager;

import hyh.ph.bn.R;

public class TradeResultDialog extends ActionDialog {

    public TextView contentView;
    public TextView content2View;
    public TextView profitView;
    public TextView btn1;
    public TextView btn2;
    public TextView btn3;
    public TextView titleView12;
    public ImageView closeIcon;
    public ParamMap tradeResult;
    /**
     * Both default to false, so back presses and outside taps do not close the dialog. They are
     * applied only in onContentInflated.
     */
    public boolean cancelableOnBack = false;
    public boolean canceledOnTouchOutside = false;

    public ImageView iconView;

    /**
     * The listener may be null, and onClick checks for that before forwarding each button id.
     */
    public TradeResultDialog(Context context, ParamMap tradeResult, DialogClickListener clickListener) {
        super(context);
        this.tradeResult = tradeResult;

        this.clickListener = clickListener;
    }

    @Override
    public void onContentInflated(View root) {
        // The base button bar and close layout are hidden because this layout supplies its own
        // three buttons and close icon.
        buttonBar.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        btn1 = (TextView) root.findViewById(R.id.tv_dialog_btn1);
        btn2 = (TextView) root.findViewById(R.id.tv_dialog_btn2);
        btn3 = (TextView) root.findViewById(R.id.tv_dialog_btn3);
        titleView12 = root.findViewById(R.id.title_view);

        contentView = (TextView) root.findViewById(R.id.tv_content);
        content2View = (TextView) root.findViewById(R.id.tv_content2);
        profitView = (TextView) root.findViewById(R.id.tv_profit);
        closeIcon = (ImageView) root.findViewById(R.id.icon_view_close);
        iconView = (ImageView) root.findViewById(R.id.icon_view);


        closeIcon.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);

        setCancelable(cancelableOnBack);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        fillResultContent();
    }

    @Override
    public void initContent() {
        layoutResId = R.layout.dialog_trade_result_tips;
        // 15 density-independent pixels are converted to pixels. At a density of 3.0 that gives 45
        // px of left and right padding, with no vertical padding.
        int padding = (int) (ScreenUtil.getInstance().getDensity(activity) * 15.0F);
        setPadding2(padding, 0, padding, 0);
    }

    /**
     * Filled from tradeResult by fillResultContent. It selects the content branch there and
     * decides in onClick whether the first button dismisses.
     */
    public String resultState = PairDecoder.decodePair("", "");
    public boolean isLoaded = false;

    /**
     * resultState is compared with decoded values in order, and the first match fills the dialog.
     * A state that matches none leaves the layout's default texts. The position or pending id is
     * read as an int and turned into text for the content line.
     */
    public final void fillResultContent() {
        tradeResult.logAll();
        resultState = tradeResult.getString(PairDecoder.decodePair("", ""));
        kycStatus = tradeResult.getInt(PairDecoder.decodePair("", ""));
        if (resultState.equals(PairDecoder.decodePair("", ""))) {
            titleView12.setText(MainApplication.getAppString(R.string.order_result_success, MainApplication.getAppString(R.string.order_result_open)));
            btn1.setText(MainApplication.getAppString(R.string.order_result_to_order));
            btn2.setText(MainApplication.getAppString(R.string.order_result_continue_open));
            contentView.setText(MainApplication.getAppString(R.string.order_result_position_id, tradeResult.getInt(PairDecoder.decodePair("", "")) + ""));

        } else if (resultState.equals(PairDecoder.decodePair("", ""))) {
            titleView12.setText(MainApplication.getAppString(R.string.order_result_success, MainApplication.getAppString(R.string.order_type_create_pending)));
            btn1.setText(MainApplication.getAppString(R.string.order_result_to_pending));
            btn2.setText(MainApplication.getAppString(R.string.order_result_continue_pending));
            contentView.setText(MainApplication.getAppString(R.string.order_result_pending_id, tradeResult.getInt(PairDecoder.decodePair("", "")) + ""));

        } else if (resultState.equals(PairDecoder.decodePair("", ""))) {
            // Two decoded string fields are parsed and added. For example, 12.5 and -2.5 give
            // 10.0, and a signum of 1 selects the profit wording. A missing or non-numeric field
            // throws from Double.valueOf.
            double total = NumberUtils.addDouble(Double.valueOf(tradeResult.getString(PairDecoder.decodePair("", ""))), Double.valueOf(tradeResult.getString(PairDecoder.decodePair("", ""))));
            int signResult = NumberUtils.signum(total);
            // Only a strictly positive total counts as profit. Zero and losses take the else
            // branches and are colored chartDown.
            boolean type = signResult == 1;
            titleView12.setText(MainApplication.getAppString(R.string.order_result_success, MainApplication.getAppString(R.string.order_type_close_market)));
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                // A profit wording that depends on the sign applies only to real accounts that
                // have auth but no deposit. All other accounts get the plain profit text.
                if (GTConfig.instance().isHasAuth && !GTConfig.instance().mHasDeposit) {
                    if (type) {
                        btn1.setText(MainApplication.getAppString(R.string.order_result_profit_no_deposit));
                    } else {
                        btn1.setText(MainApplication.getAppString(R.string.order_result_profit_has_deposit));
                    }

                } else {
                    btn1.setText(MainApplication.getAppString(R.string.order_result_profit));
                }
            } else {
                btn1.setText(MainApplication.getAppString(R.string.order_result_profit));
            }
            btn2.setText(MainApplication.getAppString(R.string.order_result_to_close));

            if (type) {
                profitView.setTextColor(ThemeColorManager.getInstance().chartUp);
                // For a positive total, the profit title is prepended and chartUp is used. In both
                // cases the total is formatted to 2 digits and passed to prependIfOne together
                // with its sign.
                profitView.setText(MainApplication.getAppString(R.string.order_result_title_profit) + TextFormatUtils.prependIfOne(NumberUtils.formatDigits(total, 2), signResult));

            } else {
                profitView.setText(TextFormatUtils.prependIfOne(NumberUtils.formatDigits(total, 2), signResult));
                profitView.setTextColor(ThemeColorManager.getInstance().chartDown);
            }
            contentView.setVisibility(View.VISIBLE);
            profitView.setVisibility(View.VISIBLE);

            contentView.setText(MainApplication.getAppString(R.string.order_result_position_id, tradeResult.getInt(PairDecoder.decodePair("", "")) + ""));
        } else if (resultState.equals(PairDecoder.decodePair("", ""))) {
            titleView12.setText(MainApplication.getAppString(R.string.order_result_success, MainApplication.getAppString(R.string.order_type_create_pending)));
            btn1.setText(MainApplication.getAppString(R.string.order_result_to_pending));
            btn2.setText(MainApplication.getAppString(R.string.order_result_continue_pending));
            contentView.setText(MainApplication.getAppString(R.string.order_result_pending_id, tradeResult.getInt(PairDecoder.decodePair("", "")) + ""));
            // For real accounts, kycStatus 1, 2 or 3 replaces the second button's text and shows a
            // second content line. Other values keep the continue text and leave content2View
            // unchanged. Non-real accounts lose the second button entirely.
            if (GTConfig.instance().getAccountType() == GTConfig.ACC_TYPE_REAL) {
                if (kycStatus == 1) {
                    btn2.setText(MainApplication.getAppString(R.string.order_result_to_kyc));

                    String value = MainApplication.getAppString(R.string.order_result_to_tips7);
                    SpannableString spannableString = new SpannableString(value);
                    ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", "")));
                    // The two characters ending four from the end are colored. In a 20-character
                    // string these are indices 14 and 15, in a color parsed by Color.parseColor.
                    spannableString.setSpan(color1, (value.length() - 6), (value.length() - 4), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    content2View.setText(spannableString);
                    content2View.setVisibility(View.VISIBLE);
                } else if (kycStatus == 2) {
                    btn2.setText(MainApplication.getAppString(R.string.order_result_to_deposite));

                    String value2 = MainApplication.getAppString(R.string.order_result_to_tips2);
                    SpannableString spannableString2 = new SpannableString(value2);
                    ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", "")));
                    // Here four characters are colored, ending four from the end. In a
                    // 20-character string these are indices 12 to 15.
                    spannableString2.setSpan(color2, (value2.length() - 8), (value2.length() - 4), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    content2View.setText(spannableString2);
                    content2View.setVisibility(View.VISIBLE);
                } else if (kycStatus == 3) {
                    btn2.setText(MainApplication.getAppString(R.string.order_result_to_deposite));

                    String value3 = MainApplication.getAppString(R.string.order_result_to_pending_tips1);
                    content2View.setText(value3);
                    content2View.setVisibility(View.VISIBLE);
                }
            } else {
                btn2.setVisibility(View.GONE);
            }
        } else if (resultState.equals(PairDecoder.decodePair("", ""))) {
            titleView12.setText(MainApplication.getAppString(R.string.order_result_success, MainApplication.getAppString(R.string.order_type_modify_market2)));

            contentView.setText(MainApplication.getAppString(R.string.order_result_position_id, tradeResult.getInt(PairDecoder.decodePair("", "")) + ""));

            btn1.setText(MainApplication.getAppString(R.string.btn_know));
            btn2.setVisibility(View.GONE);
        }

    }


    /**
     * Stays at -1 until fillResultContent reads it from tradeResult.
     */
    public int kycStatus = -1;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any listener call.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.icon_view_close) {
            // The listener is told first, so it receives the button id before the dialog is
            // dismissed.
            if (this.clickListener != null) {
                this.clickListener.onButtonClick(v.getId());
            }
            this.dismiss();
        } else if (v.getId() == R.id.tv_dialog_btn1) {
            if (this.clickListener != null) {
                this.clickListener.onButtonClick(v.getId());
            }

            // In one decoded state the first button leaves the dialog open, and the listener
            // handles the follow-up.
            if (!resultState.equals(PairDecoder.decodePair("", ""))) {
                this.dismiss();
            }

        } else if (v.getId() == R.id.tv_dialog_btn2) {
            // The second and third buttons never dismiss the dialog; closing it is left to the
            // listener.
            if (this.clickListener != null) {
                this.clickListener.onButtonClick(v.getId());
            }
        } else if (v.getId() == R.id.tv_dialog_btn3) {
            if (this.clickListener != null) {
                this.clickListener.onButtonClick(v.getId());
            }
        }
    }
}
