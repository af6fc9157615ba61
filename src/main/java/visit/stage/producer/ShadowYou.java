/*
 * Lays out a wrapping row of tappable text labels, one per entry of a MediaQueue. setSonContent
 * copies the entries in and requests layout. onMeasure then rebuilds itemViews from the queue,
 * measures each label and counts rows to size the container. onLayout removes all children,
 * re-adds itemViews and places them left to right, starting a new row when the next label does not
 * fit. Clicks update selection according to selectMode and are passed to an OnItemClickListener
 * with the label's index and text.
 */
package visit.stage.producer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.crypto.PairDecoder;

import app.queue.MediaQueue;

import hyh.ph.bn.R;

import java.util.ArrayList;

/**
 * <p>
 * 标签布局
 * </p>
 */
public class ShadowYou extends ViewGroup {
    public static final String decodedText = PairDecoder.decodePair("", "");
    /**
     * Also used as the top offset of the first row, and added once more at the bottom of the
     * measured height.
     */
    public int interval = 10; // 垂直方向的间隙
    /**
     * Also used as the left inset of every row; the measuring pass adds it to each label's width.
     */
    public int widthInterval = 16; // 水平方向的间隙
    /**
     * Inner padding of each label TextView, not of this container; these pixel defaults are
     * replaced by the customSonPadding attributes when set.
     */
    public int paddingLeft = 20;
    public int paddingRight = 20;
    public int paddingTop = 10;
    public int paddingBottom = 10;

    public Drawable itemBackground = null;
    public float itemTextSize = 0;
    public ColorStateList itemTextColor = ColorStateList
            .valueOf(Color.BLACK);
    /**
     * The click handler treats 102 as multi-select; any other value, including the default 101,
     * clears all labels before selecting the clicked one.
     */
    public int selectMode; // 单选或者多选

    /**
     * This queue belongs to the view: setSonContent resets it and merges the caller's queue into
     * it instead of storing the caller's object.
     */
    public MediaQueue adapter = new MediaQueue();
    /**
     * Rebuilt on every onMeasure and read by onLayout, so labels and their selection state are
     * recreated on each measure pass.
     */
    public ArrayList<TextView> itemViews = new ArrayList<TextView>();
    public OnItemClickListener itemClickListener;

    public Context context;

    public ShadowYou(Context context) {
        this(context, null);
    }

    public ShadowYou(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowYou(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(context, attrs);
    }

    /**
     * Builds one label with the shared styling. Position and text are captured by the click
     * listener, so the callback reports the values the label was created with. Returns null when
     * no context is held.
     */
    public final TextView createItemView(final int position, final String text) {
        if (context == null) {
            return null;
        }
        TextView textView = new TextView(context);
        textView.setTextColor(itemTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        // Each label gets its own Drawable from the constant state, so pressed and selected states
        // of one label do not show on others with the same background.
        textView.setBackgroundDrawable(itemBackground.getConstantState().newDrawable());
        textView.setText(text);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        textView.setIncludeFontPadding(false);
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In single-select mode every label is deselected first, so at most one stays
                // selected; in multi-select mode the clicked label is only set selected, never
                // toggled off.
                if (selectMode != 102) { // 单选
                    for (int i = 0; i < itemViews.size(); i++) {
                        itemViews.get(i).setSelected(false);
                    }
                    v.setSelected(true);
                } else {
                    v.setSelected(true);
                }

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, text);
                }
            }

        });
        return textView;
    }

    /**
     * Dimensions come back in pixels and are truncated to int. Each falls back to the field's
     * current value when the attribute is absent.
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomLableView);
        itemBackground = a.getDrawable(R.styleable.CustomLableView_customSonBackground);
        interval = (int) a.getDimension(R.styleable.CustomLableView_customInterval, interval);
        widthInterval = (int) a.getDimension(R.styleable.CustomLableView_customWidthInterval, widthInterval);
        paddingLeft = (int) a.getDimension(R.styleable.CustomLableView_customSonPaddingLeft, paddingLeft);
        paddingRight = (int) a.getDimension(R.styleable.CustomLableView_customSonPaddingRight, paddingRight);
        paddingTop = (int) a.getDimension(R.styleable.CustomLableView_customSonPaddingTop, paddingTop);
        paddingBottom = (int) a.getDimension(R.styleable.CustomLableView_customSonPaddingBottom, paddingBottom);
        itemTextSize = (int) a.getDimension(R.styleable.CustomLableView_customSonTextSize, itemTextSize);
        itemTextColor = a
                .getColorStateList(R.styleable.CustomLableView_customSonTextColor);
        selectMode = a.getInt(R.styleable.CustomLableView_customSelectMode,
                101); // 默认单选

        // Zero means no text size attribute was given, so 14sp is converted to pixels for the
        // current display; labels then apply it in pixel units.
        if (itemTextSize == 0f) { // 使用sp表示字体大小
            itemTextSize = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, getResources()
                            .getDisplayMetrics());
        }
        // Releases the TypedArray, so it must come after the last read.
        a.recycle();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * item点击事件
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, String textContent);
    }

    /**
     * The width test here keeps room for two gaps, cWidth + 2 * widthInterval. Example: width 300,
     * gap 16, labels 100 wide: the first two land at x 16 and 132. The third sees 300 - 248 = 52,
     * which is less than 132, so it starts a new row at x 16.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 初始子项的l，t，r，b
        int cl = widthInterval;
        int ct = interval;
        int cr = 0;
        int cb = 0;
        int maxWidth = getMeasuredWidth();
        // Children are detached and re-added from itemViews on each pass, because onMeasure
        // replaces those TextViews.
        removeAllViews();

        for (int i = 0; i < itemViews.size(); i++) {
            TextView view = itemViews.get(i);
            addView(view);
            int cHeight = view.getMeasuredHeight();
            int cWidth = view.getMeasuredWidth();
            // 计算判断是否超出行宽
            if (maxWidth - cl >= cWidth + widthInterval * 2) {
                // 子项的四条边，无需改变
                cr = cl + cWidth;
                cb = ct + cHeight;
                view.layout(cl, ct, cr, cb);
                cl += cWidth + widthInterval;

            } else {
                // The new row starts below the current one, offset by the wrapping label's own
                // height plus interval.
                ct = ct + cHeight + interval;
                cl = widthInterval;
                cr = cl + cWidth;
                cb = cHeight + ct;
                view.layout(cl, ct, cr, cb);
                cl += cWidth + widthInterval;
            }
        }
    }

    // 测量控件宽高
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取当前容器的建议宽度
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 初始起始位置
        int cl = widthInterval;
        int viewHeight = 0;

        int lineCount = 1;

        itemViews.clear();
        // Recreates every label from the queue. measure(0, 0) passes UNSPECIFIED specs, so each
        // label reports its natural size.
        for (int i = 0; i < adapter.size(); i++) {
            final TextView view = createItemView(i, adapter.getItem(i).getString(PairDecoder.decodePair("", "")));
            view.measure(0, 0);
            int viewWidth = view.getMeasuredWidth() + widthInterval;
            viewHeight = view.getMeasuredHeight() + interval;
            itemViews.add(view);
            if (parentWidth < viewWidth) {
                // itemViews is emptied as well, so onLayout then adds no children.
                itemViews.clear();
                // 父容器建议的宽度比一个子项的宽度都还要小，则父容器不需要显示内容
                setMeasuredDimension(0, 0);
                return;
            }
            // 检测是否超出行宽
            if (parentWidth - cl < viewWidth) {
                // 换行处理
                cl = widthInterval;
                lineCount++;
            }
            cl += viewWidth;


        }
        // Every row is taken to be as tall as the last label measured. With that label 40 high and
        // interval 10, two rows give 2 * 50 + 10 = 110. An empty queue leaves lineCount 1 and
        // viewHeight 0, giving a height of just interval.
        setMeasuredDimension(parentWidth, lineCount * (viewHeight) + interval);
    }

    /**
     * 设置内容
     *
     * @param adapter
     */
    public void setSonContent(MediaQueue adapter) {
        // A null argument is ignored and the current content stays. Otherwise the content is
        // replaced and a new measure and layout pass is requested.
        if (adapter != null) {
            this.adapter.reset();
            this.adapter.merge(adapter);
            requestLayout();
        }
    }
}
