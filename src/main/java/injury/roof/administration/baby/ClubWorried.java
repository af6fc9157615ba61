/*
 * Overlay that highlights an anchor view and shows a tip bubble next to it. setView records the
 * anchor's window position, hands it to the highlight layout, then positions the bubble and picks
 * its background from the alignment. A tap on the bubble or the highlight goes to the listener
 * with id 0, or hides the overlay when no listener is set. The overloads store rightOffset and
 * alignment before the base setView runs, because the layout step reads both.
 */
package injury.roof.administration.baby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hyh.ph.bn.R;

import screen.ScreenUtil;

import app.ui.DialogClickListener;

import very.gear.friendly.HighlightLayout;

public class ClubWorried extends LinearLayout {
    /**
     * Alignment codes, compared by value in updateTipsLayout and updateTipsBackground.
     */
    public static  int alignLeft = 1, alignRight = 2, alignBottomLeft = 3, alignBottomRight = 4, alignCenter = 5, alignBottomCenter = 6;
    public HighlightLayout lightRootLayout;
    public RelativeLayout tipsLayout;
    public TextView tipsText;

    /**
     * anchorX and anchorY are window coordinates of the anchor. rightOffset becomes the bubble's
     * right margin in pixels.
     */
    public int anchorX = 0, anchorY = 0, rightOffset = 0, offsetX = 0;
    /**
     * New overlays default to left alignment.
     */
    public int alignment = alignLeft;
    public boolean tipsShown = false;

    public View anchorView;

    public DialogClickListener clickListener;

    public ClubWorried(Context context) {
        super(context);
        initView(context);
    }

    public ClubWorried(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClubWorried(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public final void initView(Context context) {
        // attachToRoot is true, so inflate returns this layout itself, and the lookups search the
        // children it just gained.
        View child = LayoutInflater.from(context).inflate(R.layout.view_start_tips_highlight, this, true);
        if (child != null) {
            lightRootLayout = child.findViewById(R.id.light_root_layout);
            tipsLayout = child.findViewById(R.id.tips_view_layout);
            tipsText = child.findViewById(R.id.tips_menu_view);
            tipsText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener always receives 0, not the view's id.
                    if (clickListener != null)
                        clickListener.onClick(0);
                    else hide();

                }
            });
            lightRootLayout.setClickListener(new DialogClickListener() {
                @Override
                public void onClick(int viewId) {
                    if (clickListener != null)
                        clickListener.onClick(0);
                    else hide();
                }
            });
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setView(View v, String tips) {
        anchorView = v;
        int[] location = new int[2];

        // getLocationInWindow fills x, then y. offsetX is reset to zero just before the
        // subtraction, so anchorY equals the raw window y.
        v.getLocationInWindow(location);
        anchorX = location[0];
        offsetX = 0;
        anchorY = location[1] - offsetX;

        if (null != lightRootLayout) {
            lightRootLayout.setView(v, anchorX, anchorY);
        }
        // showTips needs anchorView set first, because updateTipsLayout reads its height.
        showTips(tips);
    }

    /**
     * Order: rightOffset is stored, alignment is stored through the next overload, and then the
     * anchor is laid out.
     */
    public void setView(View v, String tips, int alignment, int rightOffset) {
        this.rightOffset = rightOffset;
        setView(v, tips, alignment);
    }

    public void setView(View v, String tips, int alignment) {
        this.alignment = alignment;
        setView(v, tips);
    }

    public final void showTips(String tips) {
        updateTipsLayout();
        tipsText.setText(tips);
        updateTipsBackground();
    }

    public final void updateTipsBackground() {
        // The left background is the default and is also used for unknown codes.
        int bgId = R.drawable.theme_tips_bg_left;
        if (alignment == alignLeft) {
            bgId = R.drawable.theme_tips_bg_left;
        } else if (alignment == alignRight) {
            bgId = R.drawable.theme_tips_bg_right;
        } else if (alignment == alignBottomLeft) {
            bgId = R.drawable.theme_tips_bgbottom_left;
        } else if (alignment == alignBottomRight) {
            bgId = R.drawable.theme_tips_bgbottom_right;
        } else if (alignment == alignCenter) {
            bgId = R.drawable.theme_tips_bg_center;
        } else if (alignment == alignBottomCenter) {
            bgId = R.drawable.theme_tips_bgbottom_center;
        }
        tipsText.setBackgroundResource(bgId);
    }

    public final void updateTipsLayout() {
        // The bubble sits just under the anchor. For example, an anchor at window y 300 with
        // height 48 gives a topMargin of 348.
        int y = anchorY + anchorView.getHeight();
        // Padding values are 6dp and 12dp, converted to pixels for the current screen.
        int margin = ScreenUtil.getInstance().dp2px(6.0F, getContext());
        int margin1 = ScreenUtil.getInstance().dp2px(12.0F, getContext());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipsLayout.getLayoutParams();
        RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams) tipsText.getLayoutParams();

        // Only left, right and bottom-center change the params and padding. Bottom-left,
        // bottom-right and center keep the previous values and change only the background.
        if (alignment == alignLeft) {
            params.topMargin = y;
            tipsParams.leftMargin = anchorX;
            tipsText.setPadding(margin1, margin, margin1, 0);
        } else if (alignment == alignRight) {
            params.topMargin = y;

            tipsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tipsParams.rightMargin = rightOffset;
            tipsText.setPadding(margin1, margin, margin1, 0);
        } else if (alignment == alignBottomCenter) {
            // Bottom-center puts the bubble above the anchor: its top is 65dp (in pixels) above
            // the anchor's top, and the small padding moves to the bottom.
            params.topMargin = anchorY - ScreenUtil.getInstance().dp2px(65.0F, getContext());

            tipsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tipsParams.rightMargin = rightOffset;
            tipsText.setPadding(margin1, 0, margin1, margin);
        }
    }
}
