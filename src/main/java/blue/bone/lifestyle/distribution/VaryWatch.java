/*
 * Horizontal tab strip that follows a ViewPager: setViewPager checks that the pager has an
 * adapter, registers the inner PageChangeListener and calls populate, which builds one tab per
 * adapter page from its title. Each tab stacks a progress icon over a label, and the icon depends
 * on where the tab sits relative to currentPosition. Tabs before currentPosition ignore clicks. As
 * the pager drags and when it settles, the listener calls scrollToPosition, which puts the tab's
 * left edge, plus the drag offset, tabPadding pixels from the strip's left. currentPage is the
 * only value kept across instance-state save and restore.
 */
package blue.bone.lifestyle.distribution;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import hyh.ph.bn.R;

import screen.ScreenUtil;

import static app.crypto.PairDecoder.decodePair;

/**
 * Horizontal scrolling tab strip bound to a ViewPager.
 */
public class VaryWatch extends HorizontalScrollView {

    /**
     * Page the pager is on or dragging from, updated by the listener and by populate's layout
     * callback. It is the value saved in ScrollState.
     */
    public int currentPage = 0;
    public final PageChangeListener pageListener = new PageChangeListener();

    public ViewPager viewPager;
    /**
     * Number of pages read from the adapter by populate. centerOnTab does nothing while it is 0.
     */
    public int itemCount;

    /**
     * Chooses weighted params (shortParams or longParams) over wrapParams in addTab.
     * setOnIsAverageWeight takes a flag of the same name but only rebuilds the params objects.
     */
    public boolean isAverageWeight = true;

    /**
     * Holds 52 in dp until the constructor converts it to pixels; at density 2 it becomes 104 px.
     */
    public int tabPadding = 52;

    /**
     * Holds 14 in sp until the constructor converts it to pixels, so createTab applies it with
     * COMPLEX_UNIT_PX.
     */
    public int textSize = 14;
    public int textColor = 0xff666666;
    public Typeface typeface = null;
    public int textStyle = Typeface.NORMAL;

    /**
     * Last scroll X sent to scrollTo, so repeated listener calls for the same spot do not scroll
     * again.
     */
    public int lastScrollX = 0;

    public Context context;
    /**
     * Progress marker set from outside. createTab reads it to pick each icon and addTab's click
     * check reads it later, so it should be set before populate runs.
     */
    public int currentPosition = 0;
    public LinearLayout tabContainer;

    public LinearLayout.LayoutParams wrapParams;
    /**
     * Weight 1 with zero width: tabs share the strip's width in proportion to their weights.
     */
    public LinearLayout.LayoutParams shortParams;
    /**
     * Weight 1.2 for titles longer than two characters, so with equal weights a long tab gets 1.2
     * / 2.2 of two tabs' width.
     */
    public LinearLayout.LayoutParams longParams;

    public VaryWatch(Context context) {
        this(context, null);
    }

    public VaryWatch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VaryWatch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Fill the viewport so the weighted tabs stretch to the strip's width when they fit.
        setFillViewport(true);
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Field initializers run before this body, so 52 and 14 are still unconverted here. Each
        // is converted exactly once.
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);

        wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        shortParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        longParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.2f);
    }

    public void setCurrentPosition(int Page) {
        currentPosition = Page;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            currentPage = position;
            // The drag offset is the fraction dragged times the width of the tab at position; at
            // 0.5 across a 200 px tab the strip scrolls 100 px past that tab's left edge.
            scrollToPosition(VaryWatch.this, position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // On settle, snap to the pager's current item with no offset, clearing any partial
            // offset left by the last drag frame.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToPosition(VaryWatch.this, viewPager.getCurrentItem(), 0);
            }

        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Builds the tab as a vertical LinearLayout with the icon at child 0 and the label at child 1;
     * highlightTab depends on that child order.
     */
    public final void createTab(final int position, String title) {

        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tab.setLayoutParams(mParams);
        tab.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        imageView.setMinimumHeight((int) (24 * ScreenUtil.getInstance().getDensity(context)));
        // Earlier tabs get the checkin icon, the tab at currentPosition the select icon, later
        // tabs the nomal icon.
        if (position < currentPosition) {
            imageView.setImageResource(R.mipmap.rt_activity_level_checkin);

        } else if (position == currentPosition) {
            imageView.setImageResource(R.mipmap.rt_activity_level_select);
        } else {

            imageView.setImageResource(R.mipmap.rt_activity_level_nomal);
        }
        tab.addView(imageView);
        TextView textView = new TextView(getContext());
        // The bottom padding is negative (−2 dp) and pulls the label's bottom edge up, bringing it
        // closer to the icon.
        textView.setPadding(0, (int) (4 * ScreenUtil.getInstance().getDensity(context)), 0, (int) (-2 * ScreenUtil.getInstance().getDensity(context)));
        textView.setText(title);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTypeface(typeface, textStyle);
        textView.setTextColor(textColor);

        tab.addView(textView);
        addTab(position, tab);

    }

    public final void addTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only tabs at or after currentPosition move the pager; clicking an earlier tab
                // does nothing.
                if (position >= currentPosition) {
                    viewPager.setCurrentItem(position);
                }

            }
        });

        tabView.setPadding(0, 0, 0, 0);

        // Reads the title again from the adapter, so viewPager must already be set and its
        // getPageTitle must not return null for this position.
        if (viewPager.getAdapter().getPageTitle(position).toString().length() > 2) {
            // The same LayoutParams instance is shared by every tab that takes this branch.
            tabContainer.addView(tabView, position, isAverageWeight ? longParams : wrapParams);
        } else {
            tabContainer.addView(tabView, position, isAverageWeight ? shortParams : wrapParams);
        }

    }

    /**
     * Replaces the three params objects; only tabs added later (for example by the next populate)
     * use them. The false branch sets fixed 200 px widths with no weight.
     */
    public void setOnIsAverageWeight(boolean isAverageWeight) {
        if (isAverageWeight) {
            wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            shortParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            longParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.2f);
        } else {
            wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            shortParams = new LinearLayout.LayoutParams(200, LayoutParams.MATCH_PARENT);
            longParams = new LinearLayout.LayoutParams(200, LayoutParams.MATCH_PARENT);
        }

    }


    public void populate() {

        // Clearing first makes populate safe to call again: child indexes stay equal to page
        // positions, which centerOnTab and highlightTab rely on.
        tabContainer.removeAllViews();

        itemCount = viewPager.getAdapter().getCount();

        for (int i = 0; i < itemCount; i++) {
            createTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }

        // once laid out, scroll to the pager's current item
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener removes itself first so the scroll runs only after the first layout,
            // when tab left edges are known. The lint suppression covers
            // removeOnGlobalLayoutListener, which needs API 16.
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPage = viewPager.getCurrentItem();
                scrollToPosition(VaryWatch.this, currentPage, 0);
            }
        });

    }

    public static void scrollToPosition(final VaryWatch varyWatch, final int position, final int offset) {
        varyWatch.centerOnTab(position, offset);
    }

    /**
     * Example: tabPadding 104 px and tab 3 at left 600 gives scroll X 496. The first tab with zero
     * offset skips the subtraction and scrolls to 0. Position must be a valid child index.
     */
    public final void centerOnTab(int position, int offset) {
        if (itemCount == 0) {
            return;
        }
        View tabeView = tabContainer.getChildAt(position);
        int newScrollX = tabeView.getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= tabPadding;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Restyles every tab. The selected tab gets the select icon and a bold dark label. The others
     * get checkin if before currentPosition, otherwise nomal, with a normal-weight label.
     * setTextSize(13) uses sp and replaces the pixel size set in createTab.
     */
    public void highlightTab(int selectedPosition) {

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabContainer.getChildAt(i);

            ImageView imgView = (ImageView) tab.getChildAt(0);

            TextView textView = (TextView) tab.getChildAt(1);
            if (i == selectedPosition) {
                imgView.setImageResource(R.mipmap.rt_activity_level_select);
            } else {
                if (i < currentPosition) {
                    imgView.setImageResource(R.mipmap.rt_activity_level_checkin);

                } else {
                    imgView.setImageResource(R.mipmap.rt_activity_level_nomal);
                }
            }
            if (selectedPosition == i) {
                textView.setTextSize(13);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(getResources().getColor(R.color.color_2222222));
            } else {
                textView.setTextSize(13);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextColor(getResources().getColor(R.color.color_c));
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState here, since any other Parcelable fails
        // this cast.
        ScrollState savedState = (ScrollState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.selectedPosition;
        // Only currentPage is restored; the tabs themselves are rebuilt by populate.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ScrollState savedState = new ScrollState(superState);
        savedState.selectedPosition = currentPage;
        return savedState;
    }

    public static class ScrollState extends BaseSavedState {
        public int selectedPosition;

        public ScrollState(Parcelable state) {
            super(state);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Write order must match the Parcel constructor, which reads this int right after the
            // superclass state.
            out.writeInt(selectedPosition);
        }

        public static final Parcelable.Creator<ScrollState> CREATOR = new Parcelable.Creator<ScrollState>() {
            @Override
            public ScrollState createFromParcel(Parcel in) {
                return new ScrollState(in);
            }

            @Override
            public ScrollState[] newArray(int size) {
                return new ScrollState[size];
            }
        };

        public ScrollState(Parcel in) {
            super(in);
            selectedPosition = in.readInt();
        }
    }


    /**
     * The pager is stored before the adapter check, so the field is set even when this throws. The
     * listener and populate then need a pager that has an adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException(decodePair("", "")
            );
        }
        pager.addOnPageChangeListener(pageListener);
        populate();
    }

}
