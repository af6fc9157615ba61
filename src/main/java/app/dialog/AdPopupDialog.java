/*
 * Full-screen popup showing an advertisement image, a confirm button and two ways to close. The
 * layout is inflated and wired in the constructor, so the views exist before show(). showAdImage
 * registers a show listener; when the dialog appears, it reads an image URL from the app config
 * and loads it with Glide. Only the confirm button reports to the DialogClickListener, passing its
 * own view id. Every clickable view dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import app.config.AppConfig;
import app.crypto.PairDecoder;
import app.ui.DialogClickListener;

import hyh.ph.bn.R;

public class AdPopupDialog extends Dialog {

    public FragmentActivity activity;
    public TextView confirmButton;
    public ImageView adImageView;


    public AdPopupDialog(Activity activity) {
        super(activity, R.style.dialog_loading_bar_no_frame);
        this.activity = (FragmentActivity) activity;
        initView();
    }

    /**
     * Tapping the outer list_layout or the cancel button closes the dialog without notifying the
     * listener.
     */
    public final void bindViews(View view) {
        view.findViewById(R.id.list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adImageView = (ImageView) view.findViewById(R.id.ads_imageview);
        confirmButton = (TextView) view.findViewById(R.id.btn_view1);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    clickListener.onItemClick(v.getId());
                }
                dismiss();
            }
        });

    }

    public final void initView() {
        LayoutInflater inflater = getLayoutInflater();
        if (inflater != null) {
            View view = inflater.inflate(R.layout.dialog_depo_first_image, null, false);
            bindViews(view);
            addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onStart() {
        // Dims the screen behind the popup with black at alpha 0x4d out of 0xff, about 30 percent.
        // The window is stretched to fill the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x4d000000));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public DialogClickListener clickListener;

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only registers an OnShowListener, so it must be called before show(), and it replaces any
     * show listener set earlier. The bundled default image is displayed while loading and stays if
     * loading fails. Glide.with(activity) ties the request to the activity's lifecycle.
     */
    public void showAdImage() {
        this.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AppConfig instance = AppConfig.getInstance();
                String imgUrl = instance.configJson.optString(PairDecoder.decodePair("",""));
                Glide.with(activity)
                        .load(imgUrl)
                        .placeholder(R.mipmap.edf_default_adpopup)//图片加载出来前，显示的图片
                        .error(R.mipmap.edf_default_adpopup)//图片加载失败后，显示的图片
                        .into(adImageView);
            }
        });
    }

}
