/*
 * Gives each RecyclerView item a top gap of spacing and half of it on the left and the right, so
 * neighbouring items sit spacing apart.
 */
package ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        // Integer division: spacing 15 gives 7 on each side, so 14 between items.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
    }
}
