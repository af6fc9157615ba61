/*
 * Shows a block of text that can be cut to a set number of lines, with a state label that toggles
 * between the cut and full forms and animates the height change. setText flags a new measure and
 * finds the two child TextViews on first use. The next onMeasure then counts the full text,
 * decides whether the label is needed and records the heights that onClick hands to
 * ExpandAnimation. The expanded flag, the recorded heights and extraHeight are shared by these
 * steps, and applyTransformation caps the text height from them on each frame.
 */
package blue.minute.loss.sanction;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crypto.PairDecoder;

import hyh.ph.bn.R;

/**
 * 可扩展的TextView（可设置伸缩后缀）
 *
 */
 public class SexualUnited extends LinearLayout implements View.OnClickListener{
    public static final String TAG = PairDecoder.decodePair("", "");

    /**
     * Set by setText and cleared by the first onMeasure that handles it, so the extra measuring
     * runs once per text change.
     */
    public  boolean needsMeasure;                   //是否需要测量
    /**
     * When true the text is clamped to maxCollapsedLines and the label shows expandHint; when
     * false all lines show, with collapseHint.
     */
    public  boolean expanded = true;                //是否展开
    public  boolean showImage;                      //是否显示右边图片
    /**
     * Total layout height minus the text's height; ExpandAnimation subtracts it from each frame's
     * height to get the text's max height.
     */
    public  int extraHeight;                        //额外高度, 文本到父布局的高度
    /**
     * Taken from measureTextHeight with no line limit, and only updated when the text has more
     * lines than maxCollapsedLines.
     */
    public  int fullTextHeight;                     //文本全长高度
    public  int maxCollapsedLines;                  //最大折叠行数
    public  int animDuration;


    public  int clickListenerType;                  //监听类型，0：整个布局都可以点击，1：仅处理省略提示文字可点击
    public  float animAlphaStart;
    public  String expandHint,collapseHint;         //两个状态的提示文字
    public  Drawable expandDrawable, collapseDrawable;

    public  TextView contentView, stateView;
    public  OnExpandChangedListener listener;
    /**
     * Measured layout height with the text clamped; onClick animates back to it when expanded
     * turns true.
     */
    public  int expandedHeight;                     //原始文本高度

    /**
     * Does not call readAttributes, so maxCollapsedLines, animDuration and clickListenerType keep
     * their zero defaults.
     */
    public SexualUnited(Context context) {
        super(context);
    }

    public SexualUnited(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SexualUnited(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    //初始化textview
    //为LinearLayout中设置点击事件
    public final void initViews() {
        // Must run after the children with these ids exist; setText calls it the first time it
        // finds contentView still null.
        contentView = (TextView)findViewById(R.id.expandable_text);
        stateView = (TextView)findViewById(R.id.expandable_state_text);
        if (stateView != null && showImage) {
            Drawable drawable = getResources().getDrawable(R.mipmap.flash_news_open);// 下箭头
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
            stateView.setCompoundDrawables(null, null, drawable, null); // 设置右边图片.
        }

        // 设置监听事件
        if(clickListenerType == 0) {
            // Type 0 makes clicks on the layout, the text and the label all toggle; type 1 leaves
            // only the label clickable; any other value attaches no listener.
            setOnClickListener(this);
            contentView.setOnClickListener(this);
            stateView.setOnClickListener(this);
        }else if(clickListenerType == 1){
            contentView.setClickable(false);
            setClickable(false);
            stateView.setOnClickListener(this);
        }

    }

    public final int measureTextHeight(TextView textView) {
        // Adds the top of the line past the last line, which is the bottom of the text, to the
        // compound top and bottom padding. It needs the text layout built by a preceding measure,
        // which onMeasure supplies. Example: 8 lines ending at 320px with 4px padding on each side
        // give 328.
        return textView.getLayout().getLineTop(textView.getLineCount()) +
                textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    public final void readAttributes(AttributeSet attrs) {
        // Reads the ExpandableTextView styleable, with defaults of 3 collapsed lines, 200 ms,
        // alpha start 0.7 and click type 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 3);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, 200);
        animAlphaStart = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 0.7f);
        expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);
        clickListenerType = typedArray.getInt(R.styleable.ExpandableTextView_clickListenerType, 0);

        // Recycled only after every value has been copied into fields.
        typedArray.recycle();
    }

    /**
     * 获取文本
     */
    public  CharSequence getText() {
        // Before initViews has run there is no contentView, so an empty string is returned.
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }

    @Override
    public  void onClick(View view) {
        if (stateView.getVisibility() != View.VISIBLE) { // 行数一致省略号不显示的情况下，禁止点击小箭头
            return;
        }
        // Flipped first so the label text, the arrow and the listener all reflect the new state.
        expanded = !expanded;
        if(expanded){
            stateView.setText(expandHint);
            if(showImage){
                Drawable drawable = getResources().getDrawable(R.mipmap.flash_news_open);// 下箭头
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                stateView.setCompoundDrawables(null, null, drawable, null); // 设置右边图片.
            }
        }else{
            stateView.setText(collapseHint);
            if(showImage) {
                Drawable drawable = getResources().getDrawable(R.mipmap.flash_news_close);// 上箭头
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                stateView.setCompoundDrawables(null, null, drawable, null); // 设置右边图片.
            }
        }
        // The listener hears the new state before the animation starts.
        if(listener != null){
            listener.onExpandChanged(expanded);
        }
        ExpandAnimation expandAnimation = null;
        if(expanded){
            // Back to clamped: animate from the current height to the height recorded in
            // onMeasure.
            expandAnimation = new ExpandAnimation(this, getHeight(), expandedHeight);
        }else{
            // To full text: add the height the text gains. Example: layout 200px, text 120px and
            // full text 300px give an end height of 200 + 300 - 120 = 380.
            expandAnimation = new ExpandAnimation(this, getHeight(), getHeight() + fullTextHeight - contentView.getHeight());
        }
        // Fill-after holds the last frame, and the end callback clears the animation; the final
        // height is already written into the layout params by applyTransformation, so it stays.
        expandAnimation.setFillAfter(true);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public  void onAnimationStart(Animation animation) {}

            @Override
            public  void onAnimationRepeat(Animation animation) { }

            @SuppressWarnings("deprecation")
            @Override
            public  void onAnimationEnd(Animation animation) {
                clearAnimation();
            }
        });
        // Cancels any running animation so a quick second click starts from the current height.
        clearAnimation();
        startAnimation(expandAnimation);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public  void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, PairDecoder.decodePair("", ""));
        // 仅在需要测量且可见状态下进行此操作
        if (!needsMeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared so later layout passes, such as those requested on each animation frame, take
        // the plain path above.
        needsMeasure = false;
        // Hide the label and lift the line limit so the first measure counts every line of the
        // text.
        stateView.setVisibility(GONE);
        // 获取文本全长
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits, e.g. 3 lines with maxCollapsedLines 3, keeps the label hidden, which
        // makes onClick ignore clicks.
        if (contentView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        //计算文本全长高度
        fullTextHeight = measureTextHeight(contentView);
        Log.i(TAG, PairDecoder.decodePair("", "") + fullTextHeight);

        // 初始状态可见行数
        if (expanded) {
            // Clamp only in the expanded state; otherwise the full text stays for the second
            // measure.
            contentView.setMaxLines(maxCollapsedLines);
        }
        stateView.setVisibility(VISIBLE);

        // 进行再次测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算扩展稿高度
        if (expanded) {
            // Posted because the layout's height and the text's height are only known after
            // layout; their difference is the space not taken by text.
            contentView.post(new Runnable() {
                @Override
                public  void run() {
                    extraHeight = getHeight() - contentView.getHeight();
                }
            });

            // Measured height with the text clamped, the target onClick animates back to.
            expandedHeight = getMeasuredHeight();
        } else {
            // 全文状态: 也量出折叠时的高度, 供收起动画使用
            contentView.setMaxLines(maxCollapsedLines);
            // Measure once clamped to learn the collapsed height and the non-text space, then lift
            // the limit and measure again so the size shown is that of the full text.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            extraHeight = getMeasuredHeight() - contentView.getMeasuredHeight();
            expandedHeight = getMeasuredHeight();
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

     /**
     *设置展开效果
     */
    public  void setConvertText(boolean isExpanded, CharSequence charSequence) {
        // Stops any running height animation before the state is reset.
        clearAnimation();
        expanded = isExpanded; // 更新状态
        // The label may not exist before initViews; then only the flag is stored and the label
        // keeps what initViews set.
        if(stateView != null){
            if(expanded){
                stateView.setText(expandHint);
                if(showImage) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.flash_news_open);// 下箭头
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                    stateView.setCompoundDrawables(null, null, drawable, null); // 设置右边图片.
                }
            }else{
                stateView.setText(collapseHint);
                if(showImage) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.flash_news_close);// 上箭头
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
                    stateView.setCompoundDrawables(null, null, drawable, null); // 设置右边图片.
                }
            }
        }
        clearAnimation(); // 清除动画
        if(expanded){
            if(contentView != null){
                contentView.setMaxLines(maxCollapsedLines);
            }
        }else{
            if(contentView != null){
                contentView.setMaxLines(Integer.MAX_VALUE);
            }
        }
        // ExpandAnimation writes a fixed pixel height into the layout params, so it is put back to
        // wrap content; this needs layout params, i.e. the view must already be in a parent.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT; // 使高度重新计算
        // setText also sets needsMeasure, so the layout requested next repeats the measuring in
        // onMeasure.
        setText(charSequence);
        requestLayout(); // 重新计算布局
    }

    /**
     * 设置文本
     */
    public  void setText(CharSequence charSequence) {
        // Set before the text changes so the next onMeasure recomputes the line count and heights.
        needsMeasure = true; // 重新计算
        if (contentView == null) { // 初始化
            initViews();
        }
        contentView.setText(charSequence);
        // Empty text hides the whole layout, and onMeasure skips its work while it is gone.
        setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 动画类
     */
    public class ExpandAnimation extends Animation {
        public  final int startHeight;
        public  final int endHeight;
        public  final View targetView;

        /**
         * The duration is taken from animDuration when the animation is built.
         */
        public ExpandAnimation(View targetView, int startHeight, int endHeight) {
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        public  void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear blend of the two heights, and the text gets what is left after extraHeight.
            // Example: 200 to 380 at time 0.5 gives 290, and with extraHeight 80 the text max
            // height is 210.
            int newHeight = (int)(startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - extraHeight);
            // Writing the height into the layout params and requesting layout resizes the view on
            // each frame.
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public  void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public  boolean willChangeBounds() {
            // Tells the animation system that the bounds change while it runs.
            return true;
        }
    }

    /**
     * Called from onClick with the state just switched to.
     */
    public interface OnExpandChangedListener{
         void onExpandChanged(boolean expanded);
    }

    public  void setOnExpandChangedListener(OnExpandChangedListener listener) {
        this.listener = listener;
    }


    /**
     * Only stored; the label picks them up on the next click or setConvertText.
     */
    public  void setExpandCollapseHintText(String expandHintText, String collapseHintText){
        expandHint = expandHintText;
        collapseHint = collapseHintText;
    }

    public  void setShowImage(boolean showImage){
         this.showImage = showImage;
         // If the label is already found the open arrow is shown now; otherwise initViews adds it
         // later. Passing false does not remove an arrow already set.
         if(stateView != null && showImage){
             Drawable drawable = getResources().getDrawable(R.mipmap.flash_news_open);// 下箭头
             drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
             stateView.setCompoundDrawables(null, null, drawable, null); // 设置右边图片.
         }
    }
}
