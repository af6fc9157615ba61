/*
 * Overrides DoctorOnline's setState to update the progress bar and hint text. It ignores a
 * repeated state, hides the progress bar for states 0 and 3 and shows it otherwise. State 0 gets
 * one hint and states 1 to 3 another, while any other value leaves the hint unchanged.
 */
package map.grandfather.until.photograph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import entrance.worker.hero.approximately.DoctorOnline;

import hyh.ph.bn.R;

public class FanSpin extends DoctorOnline {

    public FanSpin(Context context) {
        super(context);
    }

    public FanSpin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setState(int state) {
        // Returning early skips redundant view updates when the state has not changed.
        if (state == this.state) {
            return;
        }

        // 根据状态设置进度条可见性
        if (state != 0 && state != 3) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // 根据状态设置提示文本
        switch (state) {
            case 0:
                hintText.setEncodeText(R.string.listview_header_hint_normal1);
                break;
            case 1:
            case 2:
            case 3:
                hintText.setEncodeText(R.string.listview_header_hint_ready1);
                break;
        }

        // Stored last so the comparison at the top still sees the previous state during the
        // updates.
        this.state = state;
    }
}
