/*
 * Walks each root view depth-first and gathers the leaf views, meaning views that are not
 * ViewGroups, in child-index order, root by root. Each leaf is also passed to the onViewCollected
 * hook as it is found, so subclasses can act on views during the walk. The layout parameter list
 * is stored beside the roots.
 */
package com.networkbench.agent.impl.view.capture;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.networkbench.agent.impl.logging.AgentLog;

import java.util.ArrayList;
import java.util.List;

import static app.crypto.PairDecoder.decodePair;

/**
 * Collects the leaf views under the given root views.
 */
public class WindowViewCollector {

    private static final String tag = decodePair("", "");
    private List<View> rootViews;

    private List<WindowManager.LayoutParams> layoutParams;

    public WindowViewCollector(List<View> rootViews, List<WindowManager.LayoutParams> layoutParams) {
        this.rootViews = rootViews;
        this.layoutParams = layoutParams;
    }

    @SuppressWarnings("unused")
    private List<View> getVisibleViews() {
        List<View> visibleViews = new ArrayList<View>();
        for (View view : getAllViews()) {
            // Only each view's own visibility is tested, so a VISIBLE leaf inside a GONE parent is
            // still kept. Calling this also runs the hook again through getAllViews.
            if (null != view && view.getVisibility() == View.VISIBLE) {
                visibleViews.add(view);
            }
        }

        return visibleViews;
    }

    public List<View> getAllViews() {
        List<View> allViews = new ArrayList<View>();
        // Each call walks the trees anew, so the hook fires again for every leaf.
        for (View rootView : rootViews) {
            allViews.addAll(collectViews(rootView));
        }
        return allViews;
    }

    /**
     * Creates an ARGB_8888 bitmap of the given size.
     */
    @SuppressWarnings("unused")
    private Bitmap createBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Recursively collects the leaf views under the given view; a null view is logged and skipped.
     */
    private List<View> collectViews(View view) {
        List<View> allViews = new ArrayList<View>();
        if (view == null) {
            AgentLog.log(tag, decodePair("", ""));
            return allViews;
        }
        // ViewGroups themselves never enter the list, so a group with no children contributes
        // nothing.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int idx = 0; idx < childCount; ++idx) {
                allViews.addAll(collectViews(viewGroup.getChildAt(idx)));
            }
        } else {
            allViews.add(view);
            onViewCollected(view);
        }
        return allViews;
    }

    /**
     * Called once per leaf, right after it is added, during every traversal; the base version
     * ignores it.
     */
    public void onViewCollected(View view) {
        // Do nothing.
    }
}
