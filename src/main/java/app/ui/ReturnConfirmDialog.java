/*
 * Configures the dialog_action_content layout, the given title and button labels, then sets equal
 * left and right padding.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import dialog2.ActionDialog;
import hyh.ph.bn.R;
import screen.ScreenUtil;

/**
 * 离开充值页前的确认框: 标题与"继续充值 / 离开"两个按钮 (action_btn_pos / action_btn_neg)
 */
public class ReturnConfirmDialog extends ActionDialog {

    public ReturnConfirmDialog(FragmentActivity activity, String title, String positive, String negative) {
        super(activity);
        layoutResId = R.layout.dialog_action_content;
        this.title = title;
        setPositive(positive, true);
        setNegative(negative, true);
        int screenWidth = ScreenUtil.getInstance().getScreenWidth(activity);
        // 280 dp in pixels: density 3.0 gives 840, so on a 1080 px wide screen each side gets
        // (1080 - 840) / 2 = 120 px.
        int dialogWith = (int) (280.0f * ScreenUtil.getInstance().getDensity(activity));
        int padLr = (screenWidth - dialogWith) / 2;
        setPadding2(padLr, 0, padLr, 0);
    }
}
