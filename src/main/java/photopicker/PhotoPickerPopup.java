/*
 * Shows a bottom sheet with take-photo, choose-image and cancel buttons, and forwards each tap to
 * the PhotoPickerListener given at construction. A tap on any of the three buttons calls the
 * matching listener method and then closes the sheet.
 */
package photopicker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hyh.ph.bn.R;

import app.dialog7.BottomSheetDialogBase;

public class PhotoPickerPopup extends BottomSheetDialogBase implements View.OnClickListener {
    public TextView takePhotoView;
    public TextView selectImgView;
    /**
     * Required, because onClick calls it without a null check.
     */
    public PhotoPickerListener listener;
    public boolean showTakePhoto;
    public boolean showSelectImg;

    public PhotoPickerPopup(Context context, boolean showTakePhoto, boolean showSelectImg, PhotoPickerListener listener) {
        super(context);
        this.showTakePhoto = showTakePhoto;
        this.showSelectImg = showSelectImg;
        this.listener = listener;
    }

    /**
     * 设置contentLayoutRes
     */
    @Override
    public void bindViews() {
        // Only the layout id is set here; the buttons are looked up and wired in
        // onContentInflated.
        contentLayoutRes = R.layout.view_select_photo_popview;
    }

    @Override
    public void onContentInflated(View contentViewLayout) {
        selectImgView = ((TextView) contentViewLayout.findViewById(R.id.tv_select_img));
        takePhotoView = ((TextView) contentViewLayout.findViewById(R.id.tv_take_photo));
        takePhotoView.setOnClickListener(this);
        selectImgView.setOnClickListener(this);
        contentViewLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            listener.onCancel();
        } else if (i == R.id.tv_take_photo) {
            listener.onTakePhoto();

        } else if (i == R.id.tv_select_img) {
            listener.onSelectImg();
        }
        // Runs after every click, including an id not matched above, so the sheet closes once a
        // wired button has been handled.
        dismiss();
    }

    public interface PhotoPickerListener {
        void onTakePhoto();

        void onSelectImg();

        void onCancel();
    }
}
