/*
 * A horizontal LinearLayout that inflates the common server-error layout into itself and listens
 * to its retry button. A click is ignored when it comes too fast or there is no network; otherwise
 * it calls SdkBridge.handleLaunch with 2.
 */
package blue.bone.award.lifetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.bridge.SdkBridge;

import click.ClickGuard;

import hyh.ph.bn.R;

import account.NetworkUtils;

public class TomatoExtensive extends LinearLayout implements View.OnClickListener {
    public TextView errorButton;
    public Context context;

    public TomatoExtensive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TomatoExtensive(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TomatoExtensive(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Each of the three constructors calls this, so the child views and the listener exist however
     * the view is created.
     */
    public final void initView(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.context = context;
        LayoutInflater java_main_inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view, so the lookup below finds the button
        // among the inflated children.
        View toolBar = java_main_inflater.inflate(R.layout.view_common_server_error, this, true);
        errorButton = (TextView) toolBar.findViewById(R.id.net_error_btn);
        errorButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs before the id check, so rapid taps are dropped before any network tip can appear.
        if(ClickGuard.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.net_error_btn) {
            if (NetworkUtils.checkNetworkOrShowTip()) {
                SdkBridge.getInstance().handleLaunch(2);
            }
        }
    }
}
