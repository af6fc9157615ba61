/*
 * Shows a bottom sheet with two radio buttons and reports which one the user taps. bindViews picks
 * the sheet layout and onContentInflated looks up both buttons. onPreShow relies on those
 * looked-up fields: it checks and colors one button from a stored boolean setting, then wires the
 * clicks to the listener as index 0 or 1.
 */
package app.trade.ui;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import app.crypto.PairDecoder;
import app.dialog7.BottomSheetDialogBase;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import ui.listener.AccountSelectListener;

public class DirectionSwitchView extends BottomSheetDialogBase {
    public RadioButton directionRadio0;
    public AccountSelectListener listener;

    public RadioButton directionRadio1;

    public DirectionSwitchView(Context content, AccountSelectListener listener) {
        super(content);
        this.listener = listener;
    }

    @Override
    public void onContentInflated(View content) {
        directionRadio0 = (RadioButton) content.findViewById(R.id.rl_type_driection_0);
        directionRadio1 = (RadioButton) content.findViewById(R.id.rl_type_driection_1);
    }

    @Override
    public void onPreShow() {
        // The flag defaults to false, so with no stored value the second button starts checked and
        // gets color_k while the first gets color_b.
        if (GTConfig.instance().getBooleanValue(PairDecoder.decodePair("", ""), false)){
            directionRadio0.setChecked(true);
            directionRadio1.setChecked(false);
            directionRadio0.setTextColor(getContext().getResources().getColor(R.color.color_k));
            directionRadio1.setTextColor(getContext().getResources().getColor(R.color.color_b));
        } else {
            directionRadio0.setChecked(false);
            directionRadio1.setChecked(true);
            directionRadio0.setTextColor(getContext().getResources().getColor(R.color.color_b));
            directionRadio1.setTextColor(getContext().getResources().getColor(R.color.color_k));
        }
        // Clicks only forward the index with a null second argument and do not touch the stored
        // flag, so reopening the sheet shows the new choice only if something else updates that
        // flag.
        directionRadio0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountSelected(0, null);
            }
        });


        directionRadio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountSelected(1, null);
            }
        });
    }



    @Override
    public void bindViews() {
        contentLayoutRes = R.layout.dialog_chart_k_main_vice;
    }
}
