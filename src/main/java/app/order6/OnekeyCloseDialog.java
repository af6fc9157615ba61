/*
 * Bottom-sheet dialog that lists orders through a TradeOrderAdapter and asks the user to confirm a
 * one-key close. The constructor stores both close arguments before running bindViews, setupWindow
 * and initContentView in that order, and onContentInflated reads those fields when building the
 * adapter and the buttons. Confirm dismisses the sheet and passes the same two arguments on to the
 * close activity.
 */
package app.order6;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import click.ClickGuard;
import app.crypto.PairDecoder;
import app.dialog7.BottomSheetDialogBase;
import screen.ScreenUtil;
import tracking.EventTracker;
import app.trade.orderlist.TradeOrderAdapter;
import com.base.common.ActivityManager;
import com.base.common.GTConfig;

import hyh.ph.bn.R;

import injury.transform.instrument.mass.BaseActivity;

public class OnekeyCloseDialog extends BottomSheetDialogBase {


    public RecyclerView listView;
    public RecyclerView.Adapter listAdapter;
    public int confirmCloseType;
    public int closeTypeArg;

    public OnekeyCloseDialog(Context context, int confirmCloseType, int closeTypeArg) {
        super(context, R.style.BottomAnimDialogStyle);
        // The context must be a FragmentActivity or this cast throws ClassCastException; the
        // confirm button later casts it to BaseActivity too.
        this.activity= (FragmentActivity) context;
        this.confirmCloseType = confirmCloseType;
        this.closeTypeArg = closeTypeArg;

        bindViews();
        setupWindow();
        initContentView();
    }

    @Override
    public void bindViews() {
        contentLayoutRes = R.layout.dialog_order_onekey_close;
    }

    @Override
    public void onContentInflated(View view) {
        listView = view.findViewById(R.id.pop_list);
        listAdapter = new TradeOrderAdapter(activity,listView,confirmCloseType,closeTypeArg,false);
        listView.setAdapter(listAdapter);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
        listView.setLayoutManager(linearLayoutManager);
        // With more than three rows the list height is fixed at 180 dp in pixels, e.g. 540 px at
        // density 3.0, so the list scrolls instead of growing.
        if (listAdapter.getItemCount() > 3){
            listView.getLayoutParams().height = (int)(ScreenUtil.getInstance().getDensity(activity) * 180f);
        }


        CheckBox checkBox = view.findViewById(R.id.onekey_checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the checkbox state as soon as it toggles, not on confirm, so the choice is
                // kept even if the user cancels.
                if (isChecked){
                    GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), true);
                }else {
                    GTConfig.instance().setBooleanValue(PairDecoder.decodePair("", ""), false);
                }
            }
        });


        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is tracked before the fast-click guard, so a rapid repeat tap is still
                // counted though it does nothing else.
                EventTracker.getInstance().trackEvent(PairDecoder.decodePair("", ""), false, false);
                if (ClickGuard.isFastClick()) return;

                dismiss();
                ActivityManager.gotoOnKeyCloseActivity((BaseActivity) activity,confirmCloseType,closeTypeArg);
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;

                dismiss();
            }
        });
    }

    /**
     * Does nothing before the content is inflated, when listAdapter is still null.
     */
    public void refreshAdapter() {
        if (listAdapter != null && listAdapter instanceof TradeOrderAdapter){
            ((TradeOrderAdapter)listAdapter).refresh();
        }
    }
}
