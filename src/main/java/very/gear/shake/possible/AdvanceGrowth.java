/*
 * Compound LinearLayout that inflates a title TextView and a range TextView into itself. Every
 * constructor calls initViews, so both fields are set before any setter runs. The setters write
 * text or colours to one of the two views, building range text from string resources through
 * MainApplication.getAppString.
 */
package very.gear.shake.possible;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.MainApplication;

import hyh.ph.bn.R;

import theme.ThemeColorManager;

/**
 * 带标题和范围提示的view
 *
 */

public class AdvanceGrowth extends LinearLayout {

    public TextView titleText;
    public TextView rangeText;
    public AdvanceGrowth(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * With attachToRoot true the inflated children are added to this layout and inflate returns
     * this layout, so the lookups search its children.
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.order_title_range_view,this,true);
        titleText = (TextView) view.findViewById(R.id.title_view);
        rangeText = (TextView) view.findViewById(R.id.title_view_range);
    }

    public AdvanceGrowth(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdvanceGrowth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setDefaultColor(){
        titleText.setTextColor(getResources().getColor(R.color.color_h));
        rangeText.setTextColor(getResources().getColor(R.color.color_h));
    }

    /**
     * Both texts take the theme's chartSecondary colour; setDefaultColor switches them back to
     * color_h.
     */
    public void setErrorColor(){
        titleText.setTextColor(ThemeColorManager.getInstance().chartSecondary);
        rangeText.setTextColor(ThemeColorManager.getInstance().chartSecondary);
    }

    /**
     * 格式已经处理好,直接赋值
     * @param str
     */
    public void setRangeView(String str){
        if (rangeText!=null)
            rangeText.setText(str);
    }

    /**
     * 范围拼接，没有（）
     * @param other
     * @param from
     * @param to
     */
    public void setRangeViewNoBracket(String other,String from,String to){
        // other is placed before the range formatted by order_range_tips2 from from and to.
        if (rangeText!=null)
            rangeText.setText(other + MainApplication.getAppString(R.string.order_range_tips2, from, to));
    }

    /**
     * 范围拼接
     * @param from
     * @param to
     */
    public void setRangeView(String from,String to){
        // The range is formatted with order_range_tips, the variant that setRangeViewNoBracket
        // does not use.
        if (rangeText!=null)
            rangeText.setText(MainApplication.getAppString(R.string.order_range_tips, from, to));
    }

    public void setTitleView(String str){
        if (titleText!=null)
            titleText.setText(str);
    }

    /**
     * Writes the hint into rangeText, the same view the range setters use.
     */
    public void setTitleViewHint(String str){
        if (rangeText != null)
            rangeText.setText(str);
    }


    public void setTitleView(int resourceId){
        if (titleText!=null)
            titleText.setText(MainApplication.getAppString(resourceId));
    }

    /**
     * visible takes a View visibility constant such as View.GONE; only the title view changes.
     */
    public void setTitleViewVisible(int visible){
        if (titleText != null) {
            titleText.setVisibility(visible);
        }
    }
}
