/*
 * Shows a full-screen, frameless coupon prompt with two money labels and cancel and confirm
 * buttons. Both buttons forward to one DialogInterface.OnClickListener, passing the clicked
 * button's resource id as the which argument. The constructor inflates and binds the layout at
 * once, so setMoneyText can be called right after construction. onStart then stretches the window
 * and dims what lies behind it.
 */
package app.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.base.common.GTConfig;

import hyh.ph.bn.R;

/**
 * 优惠券使用对话框.
 */
public class CouponUseDialog extends Dialog
{
    /*-----------------------------data field ----------------------------*/
    public FragmentActivity activity;
    public TextView moneyView1;
    public TextView moneyView2;
    public TextView sureButton;
    /** 按钮点击事件 */
    public DialogInterface.OnClickListener listener;

    /*-----------------------------constructor ----------------------------*/

    public CouponUseDialog(Activity context, DialogInterface.OnClickListener listener)
    {
        super(context, R.style.dialog_loading_bar_no_frame);
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException
        // during construction.
        this.activity = (FragmentActivity) context;
        this.listener = listener;  
        inflateContent();
    }

    /*-----------------------------private method ----------------------------*/
    
    public final void bindViews(View view)
    {
        // 取消按钮
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog does not dismiss itself here; the listener gets R.id.btn_cancel and
                // must close the dialog if that is wanted, and the confirm button works the same
                // way with R.id.btn_sure.
                listener.onClick(CouponUseDialog.this, R.id.btn_cancel);
            }
        });
        
        moneyView1 = (TextView) view.findViewById(R.id.money_view1);
        moneyView2 = (TextView) view.findViewById(R.id.money_view2);
        // Only the first amount gets the medium typeface, and only when one has been configured.
        if (GTConfig.instance().typefaceMedium != null) {
            moneyView1.setTypeface(GTConfig.instance().typefaceMedium);
        }
        sureButton = (TextView) view.findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listener.onClick(CouponUseDialog.this, R.id.btn_sure);
            }
        });
    }
    
    /** 加载布局 */
    public final void inflateContent() {
        final LayoutInflater inflater = getLayoutInflater();
        // When no inflater is returned nothing is bound, so moneyView1, moneyView2 and sureButton
        // stay null.
        if (inflater != null)
        {
            View view = inflater.inflate(R.layout.dialog_coupon_use, null, false);
            // 查找相关Button或者TextView
            bindViews(view);
            addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** 开始显示 */
    @Override
    public void onStart()
    {
        // An alpha of 0x4D over black is about 30% opacity, giving a translucent dim behind the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x4D000000));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
    /************************************************************
        * @Description: 设置文本
        * @param moneyText1  文本1
        * @param moneyText2  文本2
        * @return void 
        *
     ***********************************************************/
    public void setMoneyText(String moneyText1,String moneyText2)
    {
        moneyView1.setText(""+moneyText1);
        moneyView2.setText(""+moneyText2);
        // Long first amounts are shrunk: "12345" (5 chars) keeps size 48 and "123456" drops to 40.
        // A null moneyText1 throws at this length check, even though the concatenation above would
        // have shown it as "null".
        if (moneyText1.length()>5)
        {
            moneyView1.setTextSize(40);
        }
        else
        {
            moneyView1.setTextSize(48);
        }
    }
}
