/*
 * Shows a bottom-anchored, full-width dialog that holds a RecyclerView backed by a
 * PositionListAdapter, plus a cancel button. The x, y and listener given to the constructor go
 * straight to that adapter when the content view is inflated. initContent sets the layout and
 * window placement, onContentInflated builds the list, and refresh forwards to the adapter only
 * when it is a TradeOrderAdapter.
 */
package ordermodify;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ActionDialog;
import app.trade.orderlist.TradeOrderAdapter;
import click.ClickGuard;
import position.PositionListAdapter;
import screen.ScreenUtil;
import ui.listener.AccountSelectListener;

import hyh.ph.bn.R;

public class OrderModifyDialog extends ActionDialog {

    public RecyclerView list;
    public RecyclerView.Adapter adapter;
    public int x;
    public int y;
    public AccountSelectListener listener;

    public OrderModifyDialog(Context context, int x, int y, AccountSelectListener listener) {
        super(context);
        this.x = x;
        this.y = y;
        this.listener = listener;
    }

    @Override
    public void onContentInflated(View contentView) {
        dialogLayout.setBackgroundResource(R.drawable.dialog_bottom_corner_top_bg);
        buttonBar.setVisibility(View.GONE);
        list = (RecyclerView) contentView.findViewById(R.id.pop_list);
        adapter = new PositionListAdapter(activity, list, x, y, listener);
        list.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(linearLayoutManager);

        // 超过3项时限制列表高度
        if(adapter.getItemCount() > 3){
            // With more than three items, the list height is capped at 180 dp converted by the
            // screen density; for example, density 2.0 gives 360 px. With three or fewer items,
            // the list keeps its layout height.
            int maxHeight = (int) (ScreenUtil.getInstance().getDensity(activity) * 180.0F);
            list.getLayoutParams().height = maxHeight;
        }

        View viewCancel = contentView.findViewById(R.id.btn_cancel);
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickGuard drops rapid repeat taps, so a burst of clicks does not call dismiss
                // for every tap.
                if(ClickGuard.isFastClick()){
                    return;
                }
                dismiss();
            }
        });
    }

    @Override
    public void initContent() {
        layoutResId = R.layout.dialog_order_modify_list;
        // The standard positive and negative buttons are turned off, because the layout supplies
        // its own cancel button and onContentInflated hides the button bar.
        showPositive = false;
        showNegative = false;

        Window window = getWindow();
        if(window != null){
            // Bottom gravity, zero decor padding and MATCH_PARENT width make the window span the
            // screen's width at the bottom; the y offset is 0 dp converted to pixels.
            window.setGravity(Gravity.BOTTOM);

            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

            attributes.y = ScreenUtil.getInstance().dpToPx(0f, activity);

            window.setAttributes(attributes);
        }
    }

    public void refresh(){
        // Does nothing unless the adapter is a TradeOrderAdapter, and that includes before
        // onContentInflated, while adapter is still null.
        if(adapter != null && adapter instanceof TradeOrderAdapter){
            ((TradeOrderAdapter)adapter).refresh();
        }
    }
}
