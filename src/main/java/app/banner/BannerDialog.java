/*
 * Stacks one full-width image per banner in a vertical LinearLayout that serves as the dialog's
 * content. setBanners rebuilds that stack from a MediaQueue. Each image starts with a default
 * picture and is loaded with Glide only when the banner map holds a non-empty address. Tapping an
 * image dismisses the dialog, then passes that banner's map and the owning activity to
 * NoticeManager.handleAction.
 */
package app.banner;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import app.crypto.PairDecoder;
import app.notice.NoticeManager;
import app.params.ParamMap;
import app.queue.MediaQueue;
import hyh.ph.bn.R;

/**
 * 公告横幅弹窗: 每个横幅一张图 (按其图片地址加载), 点哪张就按它的动作处理 (NoticeManager.handleAction) 并关掉弹窗
 */
public class BannerDialog extends Dialog {

    public final Activity activity;
    public final LinearLayout bannerLayout;

    public BannerDialog(Activity activity) {
        super(activity, R.style.dialog_loading_bar_no_frame);
        this.activity = activity;
        bannerLayout = new LinearLayout(activity);
        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(bannerLayout);
    }

    public void setBanners(MediaQueue banners, final NoticeManager manager) {
        // Earlier images are cleared, so calling setBanners again replaces the banners instead of
        // appending to them.
        bannerLayout.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            final ParamMap banner = banners.getItem(i);
            ImageView imageView = new ImageView(activity);
            imageView.setAdjustViewBounds(true);
            imageView.setImageResource(R.mipmap.a_default_adpopup2);
            String url = banner.getString(PairDecoder.decodePair("", ""));
            // An empty address keeps the default picture and starts no load.
            if (url.length() > 0) {
                Glide.with(activity).load(url).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the action runs, so the action never has this
                    // dialog still on screen over it.
                    dismiss();
                    manager.handleAction(activity, banner);
                }
            });
            bannerLayout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
