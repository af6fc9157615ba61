/*
 * RecyclerView decoration that draws the theme's listDivider drawable between items. For a
 * vertical list it draws horizontal lines under each child; for any other orientation it draws
 * vertical lines at each child's right edge. getItemOffsets reserves space equal to the drawable's
 * intrinsic height or width, and onDraw paints into that space. With no drawable, nothing is
 * reserved or drawn.
 */
package divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.PairDecoder;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final String TAG = PairDecoder.decodePair("", "");
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;
    public int orientation;//分割线也是需要规定如何放置在 俩个Item 之间的

    public String footerTag;//不为空时最后一个 Item 后不画分割线

    /**
     * Reused for every child's bounds so that drawing does not allocate.
     */
    public final Rect tmpRect = new Rect();


    public DividerDecoration(Context context, int orientation) {
        // Reads android:listDivider from the context's theme; a theme without it leaves divider
        // null, and the constructor only logs a warning.
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        divider = ta.getDrawable(0);
        if (divider == null) {
            Log.w(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        }
        ta.recycle();
        setOrientation(orientation);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() != null && divider != null) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }
    }

    //画 垂直布局时 Item 间的水平分割线
    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int defaultMargin = 15;
        // The 15dp inset is converted to pixels for the device: at a density of 2.0 the line runs
        // from 30 px to the width minus 30 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultMargin, parent.getContext().getResources().getDisplayMetrics());
        final int right;

        // With padding clipping, lines are inset and clipped to the padded area; otherwise they
        // span the full width from 0.
        if (parent.getClipToPadding()) {
            right = parent.getWidth() - left;
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            right = parent.getWidth();
            left = 0;
        }

        // A non-empty footerTag leaves the last attached child without a line.
        int childCount = TextUtils.isEmpty(footerTag) ? parent.getChildCount() : parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, tmpRect);
            // Adding the translation keeps each line attached to a row that is being animated; the
            // line fills the bottom inset reserved by getItemOffsets.
            final int bottom = tmpRect.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    //画 水平布局时 Item 间的竖直分割线
    public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            // The horizontal clip is inset by a fixed 10 pixels on each side, with no dp
            // conversion.
            canvas.clipRect(10, top, parent.getWidth() - 10, bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, tmpRect);
            // Each line ends at the child's right decorated edge, inside the right inset reserved
            // by getItemOffsets.
            final int right = tmpRect.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The offset applies to every item, including the last one, even when footerTag
            // suppresses its line.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }


    public void setDrawable(@NonNull Drawable drawable) {
        // The explicit check still throws IllegalArgumentException on null, because the NonNull
        // annotation does not stop a null at runtime.
        if (drawable == null) {
            throw new IllegalArgumentException(PairDecoder.decodePair("", ""));
        }
        divider = drawable;
    }

    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants throws, leaving the previous
        // orientation in place.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException(PairDecoder.decodePair("", ""));
        }
        this.orientation = orientation;
    }

}
