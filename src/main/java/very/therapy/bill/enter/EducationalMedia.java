/*
 * Shows a list of notices stacked in one FrameLayout and cycles through them one at a time,
 * sliding the current one up and out while the next slides in from below. setNoticeList or
 * setNoticeList2 rebuilds the child TextViews, shows only the first, and starts rotation when
 * there is more than one. From then on, RotateTask reposts itself on the main-thread handler every
 * noticeDuration milliseconds. currentIndex is shared by the task, the click handler and the list
 * builders, and points at the notice currently shown. Text styling finds decoded marker strings in
 * each notice and colors or bolds the parts around them with spans.
 */
package very.therapy.bill.enter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.crypto.PairDecoder;
import text.TextBuilder;
import hyh.ph.bn.R;

import java.util.ArrayList;
import java.util.List;

public class EducationalMedia extends FrameLayout implements View.OnClickListener {

    /**
     * Shared by every created TextView and built lazily by the first create call, so all notices
     * get the same wrap-content, vertically centred params.
     */
    public FrameLayout.LayoutParams textLayoutParams;
    /*当前展示的是谁的index*/
    public int currentIndex;
    /*动画播放时长*/
    public final long animationDuration = 500;
    /**
     * Built in the constructor and replaceable through setEnterAnimation; when null, RotateTask
     * switches views without animating.
     */
    public AnimationSet enterAnimation;
    public AnimationSet exitAnimation;

    /**
     * Created by the first startRotation and then reused, so removeCallbacks can find the exact
     * instance that is pending.
     */
    public RotateTask rotateTask;
    /**
     * Children in display order; position i here is the position passed to OnItemClickListener and
     * setTextViewTitle.
     */
    public List<TextView> noticeViews;
    /*滚动状态*/
    public boolean rotating;

    /*默认无动画时间*/
    public final long defaultDuration = 5000;
    /*滚动间隔时间 默认无动画时间*/
    public long noticeDuration = 5000;

    /*字体颜色*/
    public final int defaultTextColor = Color.BLACK;
    public int textColor = defaultTextColor;
    /**
     * Zero unless set by the styled attribute or a setNotice call; a value of zero or less leaves
     * each TextView at its default size and skips the height calculation in onMeasure.
     */
    public float textSize;

    /**
     * Posting to the main looper keeps RotateTask on the UI thread, where the views may be
     * touched.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used only in onMeasure to derive a line height from textSize.
     */
    public TextPaint measurePaint;

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(TextView textView, int position);
    }

    public EducationalMedia(Context context) {
        this(context, null);
    }

    public EducationalMedia(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The current field values act as fallbacks, so a missing noticeTextSize leaves textSize
        // at 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextNoticeView);
        textColor = typedArray.getColor(R.styleable.TextNoticeView_noticeTextColor, defaultTextColor);
        textSize = typedArray.getDimension(R.styleable.TextNoticeView_noticeTextSize, textSize);
        typedArray.recycle();

        // Both animation sets are built once here and reused for every switch.
        createExitAnimation();
        createEnterAnimation();

        measurePaint = new TextPaint();

        noticeViews = new ArrayList<>();
    }

    /**
     * 创建进入动画
     */
    public final void createEnterAnimation() {
        // 平移加透明进入
        enterAnimation = new AnimationSet(false);
        // Moves from one parent height below (y from 1 relative to the parent) to its own resting
        // place, while fading from 0 to 1.
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                0, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        enterAnimation.addAnimation(ta);
        enterAnimation.addAnimation(aa);
        enterAnimation.setDuration(animationDuration);
    }

    /**
     * 创建退出动画
     */
    public final void createExitAnimation() {
        //平移加透明出去
        exitAnimation = new AnimationSet(false);
        // Mirrors the enter motion: from its resting place up by one parent height while fading
        // out, so the outgoing and incoming views travel in the same direction.
        TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, -1f);
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        exitAnimation.addAnimation(ta);
        exitAnimation.addAnimation(aa);
        exitAnimation.setDuration(animationDuration);
    }

    /**
     * 创建一个用于滚动的TextView
     */
    public final TextView createSpannedTextView(String text) {
        if (textLayoutParams == null) {
            textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(textLayoutParams);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getResources().getColor(R.color.color_c));
        textView.setVisibility(GONE);
        // indexOf gives -1 for an absent marker. The span ranges below are built from these
        // indexes, and setSpan needs each start to be non-negative and no greater than its end.
        int indexOfTitleLastChar = text.indexOf(PairDecoder.decodePair("", ""));
        int indexOfContentFinalChar = text.indexOf(PairDecoder.decodePair("", ""));
        int indexOfContentLastChar;
        // Picks which marker position ends the first styled run: this marker's position when it is
        // present, otherwise the other marker's position.
        if (text.contains(PairDecoder.decodePair("", ""))) {
            indexOfContentLastChar = text.indexOf(PairDecoder.decodePair("", ""));
        } else {
            indexOfContentLastChar = text.indexOf(PairDecoder.decodePair("", ""));
        }
        SpannableString mSpannableString = new SpannableString(text);
        // Colors and bolds from just after the first marker (+1 skips the marker character) up to
        // indexOfContentLastChar. Example: positions 4 and 10 style characters 5 through 9.
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", ""))), indexOfTitleLastChar + 1, indexOfContentLastChar, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), indexOfTitleLastChar + 1, indexOfContentLastChar, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second styled run starts three characters after indexOfContentLastChar and ends just
        // before indexOfContentFinalChar.
        mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", ""))), indexOfContentLastChar + 3, indexOfContentFinalChar, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(new StyleSpan(Typeface.BOLD), indexOfContentLastChar + 3, indexOfContentFinalChar, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(mSpannableString);
        // A non-positive size keeps the TextView's default text size.
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }

        return textView;
    }

    /**
     * 创建一个用于滚动的TextView
     */
    public final TextView createTextView(String text, int maxline) {
        if (textLayoutParams == null) {
            textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(textLayoutParams);
        textView.setMaxLines(maxline);
        // textSize is passed as extra spacing added between lines, so the gap grows with the font
        // size, on top of a 1.02 multiplier.
        textView.setLineSpacing(textSize, (float) 1.02);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textColor);
        textView.setVisibility(GONE);
        // i stays 0 when the marker is missing, and the later i != 0 check then applies no
        // highlight; a marker found at index 0 is treated the same way.
        int i = 0;
        if (text.contains(PairDecoder.decodePair("", ""))) {
            i = text.indexOf(PairDecoder.decodePair("", ""));
        }
        // Every occurrence of the marker is stripped, so i, taken from the first occurrence in the
        // raw text, now points at the character that followed it. Example: a marker at 6
        // highlights from character 6 to the end of the stripped string.
        String str = text.replace(PairDecoder.decodePair("", ""), "");
        SpannableString mSpannableString = new SpannableString(str);
        //改变字体颜色
        if (i != 0) {
            int indexOfContentFinalChar = mSpannableString.length();
            mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(PairDecoder.decodePair("", ""))), i, indexOfContentFinalChar, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(mSpannableString);
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }

        return textView;
    }

    /**
     * 创建一个用于滚动的TextView
     */
    public final TextView createTitleTextView(TextBuilder text) {
        if (textLayoutParams == null) {
            textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        }
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(textLayoutParams);
        textView.setLineSpacing(textSize, (float) 1.02);
        // Forces one line even if the built text holds several, with an ellipsis at the end.
        textView.setLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(textColor);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setVisibility(GONE);

        textView.setText(text.build());
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }

        return textView;
    }

    /**
     * 停止轮播
     */
    public void stopRotation() {
        // The flag makes a second stop, or a stop before any start, a no-op.
        if (!rotating) {
            return;
        }
        if (rotateTask != null) {
            handler.removeCallbacks(rotateTask);
        }
        rotating = false;
    }

    /**
     * 开始轮播
     */
    public void startRotation() {
        // Does nothing with zero or one notice, and does not restart an active rotation.
        if (rotating || noticeViews.size() <= 1) {
            return;
        }
        if (rotateTask == null) {
            rotateTask = new RotateTask();
        } else {
            // Clears any pending post first, so this path never queues the task twice.
            handler.removeCallbacks(rotateTask);
        }
        // The first switch comes after a full noticeDuration, so the first notice stays up as long
        // as the others.
        handler.postDelayed(rotateTask, noticeDuration);
        rotating = true;
    }

    // ======================= 对外方法 =================================

    /**
     * 设置点击回调监听器
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Clicks are wired only once a listener is supplied, and the whole view is the click
        // target.
        setOnClickListener(this);
        this.itemClickListener = itemClickListener;
    }

    /**
     * 点击文本回调
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null && noticeViews != null && noticeViews.size() > 0) {
            // Reports the notice currently shown, using the same index that RotateTask advances.
            itemClickListener.onItemClick(noticeViews.get(currentIndex), currentIndex);
        }
    }

    /**
     * 修改动画
     */
    public void setEnterAnimation(AnimationSet enterAnimation) {
        this.enterAnimation = enterAnimation;
    }

    /**
     * 退出动画
     */
    public void setExitAnimation(AnimationSet exitAnimation) {
        this.exitAnimation = exitAnimation;
    }

    /**
     * 设置动画间隔时长
     */
    public void setAnimationDuration(long duration) {
        // Non-positive durations are ignored. Only the sets held now are changed, so a set passed
        // later keeps its own duration.
        if (duration > 0) {
            if (enterAnimation != null) {
                enterAnimation.setDuration(duration);
            }
            if (exitAnimation != null) {
                exitAnimation.setDuration(duration);
            }
        }
    }

    /**
     * 间隔轮播时长
     */
    public void setNoticeDuration(long duration) {
        if (duration > 0) {
            // Takes effect at the next repost, because RotateTask reads this field each time it
            // schedules itself.
            noticeDuration = duration;
        }
    }

    /**
     * 设置滚动文字资源
     */
    public void setNoticeList(List<String> noticeList, int textColor, float textSize, int maxline, boolean isSpanned) {
        // A null or empty list returns early and leaves the current notices and rotation
        // untouched.
        if (noticeList == null || noticeList.size() == 0) {
            return;
        }
        this.textColor = textColor;
        this.textSize = textSize;
        // Stops any pending switch before the children and the list are rebuilt.
        stopRotation();
        removeAllViews();
        if (noticeViews == null) {
            noticeViews = new ArrayList<>();
        }
        noticeViews.clear();

        for (int i = 0; i < noticeList.size(); i++) {
            TextView textView = null;
            if (isSpanned) {
                textView = createSpannedTextView(noticeList.get(i));
            } else {
                textView = createTextView(noticeList.get(i), maxline);
            }

            noticeViews.add(textView);
            addView(textView);

        }

        // Every created view starts GONE, so only the first is shown until rotation advances.
        currentIndex = 0;
        noticeViews.get(0).setVisibility(VISIBLE);

        // With a single notice no rotation starts, and that notice stays visible.
        if (noticeList.size() > 1) {
            startRotation();
        }
    }

    /**
     * 设置标题描述
     */
    public void setNoticeList2(List<TextBuilder> titleList, int textColor, float textSize) {
        if (titleList == null || titleList.size() == 0) {
            return;
        }
        this.textColor = textColor;
        this.textSize = textSize;
        stopRotation();
        removeAllViews();
        if (noticeViews == null) {
            noticeViews = new ArrayList<>();
        }
        noticeViews.clear();

        for (int i = 0; i < titleList.size(); i++) {
            TextView textView = null;
            textView = createTitleTextView(titleList.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // LinkMovementMethod lets clickable spans in the built text respond to taps, and the
            // transparent highlight hides the press tint.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            noticeViews.add(textView);
            addView(textView);
        }

        currentIndex = 0;
        noticeViews.get(0).setVisibility(VISIBLE);

        if (titleList.size() > 1) {
            startRotation();
        }
    }

    /*设置标题*/
    public void setTextViewTitle(int i, TextBuilder text) {
        // Out-of-range positions are ignored instead of throwing.
        if (i < 0 || i >= noticeViews.size()) {
            return;
        }

        TextView textView = noticeViews.get(i);
        if (textView != null) {
            textView.setText(text.build());
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureHeight = 0;
        // When the parent does not fix the height, the wanted height is one line of text, from the
        // font's top to bottom metrics at textSize. Otherwise it is 0 and the spec alone decides.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && textSize > 0) {
            measurePaint.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = measurePaint.getFontMetrics();
            measureHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        }
        int width = resolveSize(widthMeasureSpec, widthMeasureSpec);
        // resolveSize caps the wanted height at an AT_MOST limit and returns the spec size under
        // EXACTLY. Example: a 40px line under AT_MOST 100 gives 40.
        setMeasuredDimension(width, resolveSize(measureHeight, heightMeasureSpec));

    }

    /**
     * 滚动任务
     */
    public class RotateTask implements Runnable {

        @Override
        public void run() {
            // Hides the current view and plays the exit set on it before moving to the next one.
            TextView oldView = noticeViews.get(currentIndex);
            oldView.setVisibility(View.GONE);
            if (exitAnimation != null) {
                oldView.startAnimation(exitAnimation);
            }

            // Wraps to 0 after the last notice. Example: with 3 notices the order is 0, 1, 2, 0.
            currentIndex++;
            if (currentIndex >= noticeViews.size()) {
                currentIndex = 0;
            }

            TextView newView = noticeViews.get(currentIndex);
            newView.setVisibility(View.VISIBLE);
            if (enterAnimation != null) {
                newView.startAnimation(enterAnimation);
            }

            // Reschedules itself, so the loop keeps running until stopRotation removes the
            // callback.
            handler.postDelayed(this, noticeDuration);
        }

    }
}
