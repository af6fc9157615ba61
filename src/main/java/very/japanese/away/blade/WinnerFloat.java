/*
 * Shows an 80dp square image, loaded by Glide from a string source and pinned to the bottom of the
 * layout, with a 20dp delete icon at the top right. Tapping the icon hands this view to the
 * registered remove listener. reset returns the view to its empty state by clearing the source,
 * the image and the listener.
 */
package very.japanese.away.blade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import hyh.ph.bn.R;

public class WinnerFloat extends RelativeLayout {
    public ImageView imageView;
    public OnRemoveListener removeListener;
    public String resource;

    public WinnerFloat(Context context) {
        super(context);
        initView();
    }

    public WinnerFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WinnerFloat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Scales by densityDpi / 160 and adds 0.5 before truncating, so the result rounds to the
     * nearest pixel; at 420 dpi, 20dp gives 20 * 2.625 = 52.5, plus 0.5 is 53.
     */
    public final int dpToPx(float dp) {
        float density = getContext()
                .getResources()
                .getDisplayMetrics()
                .densityDpi;
        float px = dp * (density / 160);
        return (int) (px + 0.5f);
    }

    public final void initView() {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams layoutParams = new LayoutParams(
                dpToPx(80),
                dpToPx(80)
        );
        // Added before the delete icon, so a RelativeLayout draws the icon over the image wherever
        // the two meet.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(imageView, layoutParams);

        ImageView deleteView = new ImageView(getContext());
        deleteView.setImageResource(R.mipmap.edf_feedback_delete);
        LayoutParams deleteParams = new LayoutParams(
                dpToPx(20),
                dpToPx(20)
        );
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(deleteView, deleteParams);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After reset or before any listener is set, a tap on the icon does nothing.
                if (removeListener != null) {
                    removeListener.onRemove(WinnerFloat.this);
                }
            }
        });
    }

    public void reset() {
        resource = null;
        // Resource id 0 clears the current drawable rather than loading one.
        imageView.setImageResource(0);
        removeListener = null;
    }

    public void setResource(String resource) {
        this.resource = resource;
        // Glide loads the image asynchronously into imageView, bound to this view's context.
        Glide.with(getContext())
                .load(resource)
                .into(imageView);
    }

    public void setOnRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public interface OnRemoveListener {
        void onRemove(WinnerFloat view);
    }
}
