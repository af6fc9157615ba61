/*
 * A LinearLayout that inflates the network-error layout into itself and wires two of its views.
 * One forwards taps to a listener the owner supplies, and the other opens a network screen through
 * ActivityManager. All three constructors funnel into init, so the child views are found whether
 * the view is built in code or from XML. The title is set either verbatim or as a fixed string
 * followed by a host extracted from the given text.
 */
package injury.breathe.magazine.fighter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.MainApplication;

import com.base.common.ActivityManager;

import click.ClickGuard;

import guy.area.service.flow.AtmosphereFabric;

import hyh.ph.bn.R;

import util.text.TextFormatUtils;

/**
 * @描述 网络错误界面
 */
public class AcidHowever extends LinearLayout {

    public AtmosphereFabric errorTitleView;  //错误标题
    public TextView errorButton;  // 点击后回调 clickListener
    public TextView errorTipsView;  //设置网络 按钮
    /**
     * Kept so the tips view can cast it to Activity on click, which means the view must be created
     * with an Activity context.
     */
    public Context context;
    /**
     * Read at tap time, so it may be set before or after init. While it is null, taps on
     * errorButton do nothing.
     */
    public View.OnClickListener clickListener;

    public AcidHowever(Context context) {
        super(context);
        init(context);
    }

    public AcidHowever(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AcidHowever(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @描述 初始化，添加布局，获取控件
     */
    public void init(Context context) {
        // Because attachToRoot is true, the layout's children are added under this view, and the
        // lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.net_error_view, this, true);
        this.context = context;
        errorButton = view.findViewById(R.id.net_error_btn);
        errorTipsView = view.findViewById(R.id.errorTips2);
        errorTitleView = view.findViewById(R.id.net_error_title);
        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickGuard.isFastClick() returns true, the tap is dropped before the
                // listener is reached.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (null!=clickListener) clickListener.onClick(v);
            }
        });
        errorTipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The context cast succeeds only if the constructor received an Activity; any
                // other Context type throws ClassCastException here.
                ActivityManager.showNetworkActivity((Activity) context);
            }
        });
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTextValue(String value) {
        // The guard matters only if the layout lacks net_error_title; otherwise init has already
        // assigned the field.
        if (null != errorTitleView) {
            errorTitleView.setText(value);
        }
    }

    public void setTextValue2(String value) {
        if (null != errorTitleView) {
            // The given value is not shown itself. The title becomes the no_network_error3 string,
            // a newline, and then only what TextFormatUtils.extractHost returns for the value.
            String hostIP = TextFormatUtils.extractHost(value);
            errorTitleView.setText(MainApplication.getAppString(R.string.no_network_error3)+"\n"+hostIP);
        }
    }
}
