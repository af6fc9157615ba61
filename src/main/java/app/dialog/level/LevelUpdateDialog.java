/*
 * Shows a level-up dialog with no stock button bar or close area. initContent picks the layout and
 * sets 15 dp of padding on the left and right only. onContentInflated, given the inflated root
 * view, chooses an icon for the stored level and builds the title from that level's name. Tapping
 * the confirm button forwards its id to the registered click listener, if there is one, and then
 * dismisses the dialog.
 */
package app.dialog.level;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.MainApplication;
import app.activity.ActivityTaskUtils;
import app.dialog.ActionDialog;
import screen.ScreenUtil;

import hyh.ph.bn.R;

import app.crypto.PairDecoder;

public class LevelUpdateDialog extends ActionDialog {
    public TextView confirmButton;
    public ImageView iconView;
    public TextView titleView10;
    public int level;

    public LevelUpdateDialog(Context context, int level) {
        super(context);
        this.level = level;
    }

    @Override
    public void initContent() {
        this.layoutResId = R.layout.dialog_activity_level_update;
        // Density times 15 is truncated to whole pixels, e.g. a density of 2.75 gives 41.25, which
        // becomes 41 px.
        int dp15 = (int) (ScreenUtil.getInstance().getDensity(this.activity) * 15);
        this.setPadding2(dp15, 0, dp15, 0);
    }

    @Override
    public void onContentInflated(View rootView) {
        this.dialogLayout.setBackgroundColor(Color.parseColor(PairDecoder.decodePair("", "")));
        this.buttonBar.setVisibility(View.GONE);
        this.closeLayout.setVisibility(View.GONE);

        this.confirmButton = (TextView) rootView.findViewById(R.id.tv_dialog_btn1);
        this.iconView = (ImageView) rootView.findViewById(R.id.icon_view);
        this.titleView10 = (TextView) rootView.findViewById(R.id.title_view);

        // The dialog itself handles the click, so onClick below must tell the confirm button apart
        // by its id.
        this.confirmButton.setOnClickListener(this);

        // Levels 1 and 2 share the same image. Any level outside 1 to 5 keeps 0, which is passed
        // unchanged to setImageResource.
        int iconResId = 0;
        switch (this.level) {
            case 1:
                iconResId = R.mipmap.klo_activity_level_update2;
                break;
            case 2:
                iconResId = R.mipmap.klo_activity_level_update2;
                break;
            case 3:
                iconResId = R.mipmap.klo_activity_level_update3;
                break;
            case 4:
                iconResId = R.mipmap.klo_activity_level_update4;
                break;
            case 5:
                iconResId = R.mipmap.klo_activity_level_update5;
                break;
        }

        this.iconView.setImageResource(iconResId);
        // The level name from ActivityTaskUtils is formatted into the title string resource.
        this.titleView10.setText(MainApplication.getAppString(R.string.activity_dialog_level_title, ActivityTaskUtils.getLevelName(level)));
    }

    @Override
    public void onClick(View view) {
        // Clicks from views other than the confirm button are ignored and leave the dialog open.
        if (view.getId() == R.id.tv_dialog_btn1) {
            if (this.clickListener != null) {
                this.clickListener.onDialogClick(view.getId());
            }
            // The dialog is dismissed even when no listener is registered.
            this.dismiss();
        }
    }
}
