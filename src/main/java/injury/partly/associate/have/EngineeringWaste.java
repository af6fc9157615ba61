/*
 * A horizontal row of picked images followed by an add button, which shows only while fewer than
 * maxCount images are held. addImage appends a WinnerFloat for a path ahead of the button and
 * wires its remove and click events to OnPickImageListener. removeImage and removeImages take
 * views out of both the list and the layout, and every change refreshes the button.
 */
package injury.partly.associate.have;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import hyh.ph.bn.R;
import very.japanese.away.blade.WinnerFloat;

/**
 * 选图控件: 一排已选的图片 (每张可删), 未满上限时末尾是添加按钮. 添加、点图、删图都交给 OnPickImageListener
 */
public class EngineeringWaste extends LinearLayout {

    public interface OnPickImageListener {
        void onImageRemoved(EngineeringWaste imagePickerView, WinnerFloat uploadInfo, String path);

        void onAddClick(EngineeringWaste imagePickerView);

        void onImageClick(EngineeringWaste imagePickerView, int clickIndex);
    }

    /**
     * Defaults to one image; lowering it below the current count hides the button but removes
     * nothing.
     */
    public int maxCount = 1;
    public final List<WinnerFloat> imageViews = new ArrayList<>();
    public OnPickImageListener listener;
    public ImageView addButton;

    public EngineeringWaste(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addButton = new ImageView(context);
        // The button is the first child, and images are inserted ahead of it, so it always stays
        // last.
        addButton.setImageResource(R.mipmap.a_icon_depo_add);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick(EngineeringWaste.this);
                }
            }
        });
        addView(addButton);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        refreshAddButton();
    }

    public void setOnPickImageListener(OnPickImageListener listener) {
        this.listener = listener;
    }

    public void addImage(final String path) {
        // Adds beyond maxCount are dropped without notice.
        if (imageViews.size() >= maxCount) {
            return;
        }
        final WinnerFloat imageView = new WinnerFloat(getContext());
        imageView.setResource(path);
        imageView.setOnRemoveListener(new WinnerFloat.OnRemoveListener() {
            @Override
            public void onRemove(WinnerFloat view) {
                // The view is removed before the listener runs, so the listener sees the list
                // without it.
                removeImage(view);
                if (listener != null) {
                    listener.onImageRemoved(EngineeringWaste.this, view, path);
                }
            }
        });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index is looked up at click time, so it stays right after earlier images
                    // are removed.
                    listener.onImageClick(EngineeringWaste.this, imageViews.indexOf(imageView));
                }
            }
        });
        imageViews.add(imageView);
        // Index size - 1 puts the new image right before the add button; e.g. with two images
        // held, the third becomes child 2 and the button moves to 3.
        addView(imageView, imageViews.size() - 1);
        refreshAddButton();
    }

    public void removeImages(ArrayList<String> paths) {
        // Iterates a copy because removeImage changes imageViews; views match by their resource
        // path, and the listener is not told.
        for (WinnerFloat imageView : new ArrayList<>(imageViews)) {
            if (paths.contains(imageView.resource)) {
                removeImage(imageView);
            }
        }
    }

    public final void removeImage(WinnerFloat imageView) {
        imageViews.remove(imageView);
        removeView(imageView);
        refreshAddButton();
    }

    public final void refreshAddButton() {
        addButton.setVisibility(imageViews.size() < maxCount ? View.VISIBLE : View.GONE);
    }
}
