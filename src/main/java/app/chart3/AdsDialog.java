/*
 * Shows a full-screen, frameless dialog with one promotional image. The constructor inflates and
 * binds the layout at once, and showAd then sets up the listeners. A tap on the image runs the
 * notice manager's action, and the Glide load waits until the dialog is displayed.
 */
package app.chart3;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import app.crypto.PairDecoder;
import app.notice.NoticeManager;
import app.params.ParamMap;

import hyh.ph.bn.R;

import app.ui.user.LoginActivity;

public class AdsDialog extends Dialog {

    public FragmentActivity activity;
    public ImageView adImage;

    public AdsDialog(Activity activity) {
        super(activity, R.style.dialog_loading_bar_no_frame);
        // The cast means the caller must pass a FragmentActivity, because any other Activity
        // throws ClassCastException here.
        this.activity = (FragmentActivity) activity;
        initLayout();
    }

    @Override
    public void onStart() {
        // 0x4D000000 is ARGB black with alpha 0x4D (77 of 255, about 30%), so the screen behind
        // shows through dimmed.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x4D000000));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * list_layout and btn_cancel only dismiss the dialog. The ad action runs only from adImage,
     * whose listener showAd sets.
     */
    public final void bindViews(View vRoot) {

        vRoot.findViewById(R.id.list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        vRoot.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adImage = (ImageView) vRoot.findViewById(R.id.ads_imageview);
    }

    public final void initLayout() {
        LayoutInflater inflater = getLayoutInflater();
        if (inflater == null) {
            return;
        }
        // Inflating with no parent drops the layout root's own params, so addContentView supplies
        // MATCH_PARENT in both directions instead.
        View vRoot = inflater.inflate(R.layout.dialog_ads_image, null, false);
        bindViews(vRoot);
        addContentView(vRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Call this before show(), because the image URL is read from params only inside the
     * OnShowListener. For a LoginActivity host it returns without setting either listener.
     */
    public void showAd(final ParamMap params, final NoticeManager notice) {
        if (activity instanceof LoginActivity) {
            return;
        }

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice.handleAction(activity, params);
                dismiss();
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The same default image is the placeholder while loading and the fallback on
                // error, so a missing or failed URL still shows a picture.
                Glide.with(activity)
                        .load(params.getString(PairDecoder.decodePair(
                                "", "")))
                        .placeholder(R.mipmap.edf_default_adpopup).error(R.mipmap.edf_default_adpopup)
                        .into(adImage);
            }
        });
    }
}
