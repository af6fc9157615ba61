/*
 * Builds an upgrade prompt entirely in code: a vertical white panel with a title, a content line
 * and one centered, clickable text acting as the button. A click hands the view's id, always
 * tv_instant_upgrade, to the callback; the dialog does not dismiss itself. When force is true,
 * back and outside touches cannot cancel it.
 */
package app.update2;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hyh.ph.bn.R;
import injury.transform.instrument.mass.BaseActivity;

/**
 * 升级 / 重启提示框: 标题、内容 (和版本号), 一个"立即"按钮 (id tv_instant_upgrade) 交给回调;
 * 非强制时点框外可关
 */
public class UpgradeDialog extends Dialog {

    public interface ClickCallback {
        void onSelected(int id);
    }

    /**
     * Stored for callers; the dialog itself never posts to it.
     */
    public final Handler handler;

    public UpgradeDialog(BaseActivity activity, String title, String content, String version, Handler handler,
                         String buttonText, boolean force, final ClickCallback callback) {
        super(activity, R.style.dialog_loading_bar_no_frame);
        this.handler = handler;
        // 16 dp converted to pixels; e.g. at density 2.75, 16 × 2.75 = 44 px, and half of that
        // pads the content and button.
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 16);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF222222);
        layout.addView(titleView);
        TextView contentView = new TextView(activity);
        // A null or empty version shows content alone; otherwise a space joins them, e.g. "New
        // version" and "2.1" give "New version 2.1".
        contentView.setText(TextUtils.isEmpty(version) ? content : content + " " + version);
        contentView.setTextColor(0xFF444444);
        contentView.setPadding(0, padding / 2, 0, padding);
        layout.addView(contentView);
        TextView upgradeView = new TextView(activity);
        upgradeView.setId(R.id.tv_instant_upgrade);
        upgradeView.setText(buttonText);
        upgradeView.setGravity(Gravity.CENTER);
        upgradeView.setTextColor(0xFF1A73E8);
        upgradeView.setPadding(0, padding / 2, 0, padding / 2);
        upgradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelected(v.getId());
                }
            }
        });
        layout.addView(upgradeView);
        setContentView(layout);
        setCancelable(!force);
    }
}
