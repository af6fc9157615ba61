package app.widget.safe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.Callback2;
import hyh.ph.bn.R;

/**
 * 设备安全提示: 新设备登录时盖在登录页上, 显示账号和本机设备号; 点"下一步"交给回调继续登录
 */
public class DeviceSafeView extends LinearLayout {

    public final TextView phoneView;
    public final TextView nextView;
    public Callback2 nextListener;

    public DeviceSafeView(Context context) {
        this(context, null);
    }

    public DeviceSafeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        phoneView = new TextView(context);
        phoneView.setGravity(Gravity.CENTER);
        addView(phoneView);
        nextView = new TextView(context);
        nextView.setText(R.string.btn_next);
        nextView.setGravity(Gravity.CENTER);
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextListener != null) {
                    nextListener.onResult(null);
                }
            }
        });
        addView(nextView);
    }

    public void setPhoneName(String phone, String deviceId) {
        phoneView.setText(phone + "\n" + deviceId);
    }

    public void setOnClickNextListener(Callback2 listener) {
        nextListener = listener;
    }
}
