/*
 * Two-button horizontal toggle built from an inflated layout, in which exactly one of the left and
 * right buttons is selected at a time. Styled attributes are read into the public fields before
 * the layout is built, so initView can apply backgrounds, titles and colors once. Clicks go
 * through onClick, which moves the selection with setChecked and then passes the clicked button's
 * id to the registered DialogClickListener.
 */
package entrance.particular.heart.flow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import hyh.ph.bn.R;

import app.ui.DialogClickListener;

import pale.chocolate.average.extremely.IncredibleObserver;

public class InnerAppreciate extends LinearLayout implements View.OnClickListener {

    public IncredibleObserver leftButton;
    public IncredibleObserver rightButton;

    /**
     * Zero or null in these fields means "not set", and initView applies only the values that were
     * given, keeping the inflated layout's defaults otherwise; the one-argument constructor never
     * reads attributes, so they all stay unset.
     */
    public int backgroundRes;
    public int itemBackgroundRes;
    public String leftTitle;
    public String rightTitle;

    public int normalColor;
    public int selectColor;

    /**
     * Null until setBtnClickListener is called; onClick checks for null before notifying.
     */
    public DialogClickListener clickListener;

    public InnerAppreciate(Context context) {
        super(context);
        initView(context);
    }

    public InnerAppreciate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes must be read before initView, because initView applies these fields once and
        // is not rerun if they change later.
        readAttributes(context,attrs);
        initView(context);
    }

    public InnerAppreciate(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns this layout itself, so the background set
        // below covers the whole toggle rather than one child.
        View view = layoutInflater.inflate(R.layout.commom_check_view, this, true);

        leftButton = (IncredibleObserver) view.findViewById(R.id.btn_left);
        rightButton = (IncredibleObserver) view.findViewById(R.id.btn_right);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // The toggle always starts with no listener; callers attach one afterwards through
        // setBtnClickListener.
        clickListener = null;

        if (backgroundRes != 0) {
            view.setBackgroundResource(backgroundRes);
        }

        if (itemBackgroundRes != 0) {
            leftButton.setBackgroundResource(itemBackgroundRes);
            rightButton.setBackgroundResource(itemBackgroundRes);
        }

        if (leftTitle != null && leftTitle.length() > 0) {
            leftButton.setText(leftTitle);
        }

        if (rightTitle != null && rightTitle.length() > 0) {
            rightButton.setText(rightTitle);
        }

        // Both colors must be non-zero for either to be applied, since 0 is read as missing; a
        // fully transparent color therefore cannot be set through attributes.
        if (normalColor != 0 && selectColor != 0) {
            leftButton.setColorValue(normalColor, selectColor);
            rightButton.setColorValue(normalColor, selectColor);
        }

        // The toggle starts with the left button selected.
        setChecked(false);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxView);
        backgroundRes = a.getResourceId(R.styleable.CheckBoxView_bg, 0);
        itemBackgroundRes = a.getResourceId(R.styleable.CheckBoxView_item_bg, 0);
        leftTitle = a.getString(R.styleable.CheckBoxView_left_title);
        rightTitle = a.getString(R.styleable.CheckBoxView_right_title);
        normalColor = a.getColor(R.styleable.CheckBoxView_title_normal_color, 0);
        selectColor = a.getColor(R.styleable.CheckBoxView_title_select_color, 0);
        a.recycle();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            if (!leftButton.isSelected()) {
                setChecked(false);
                if (clickListener != null) {
                    clickListener.onButtonClick(v.getId());
                }
            }
        } else if (v.getId() == R.id.btn_right) {
            if (!rightButton.isSelected()) {
                setChecked(true);
                if (clickListener != null) {
                    clickListener.onButtonClick(v.getId());
                }
            }
        }
    }

    /**
     * true selects the right button and false the left, and the other button is always cleared so
     * exactly one stays selected; this never notifies the listener.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            rightButton.setSelected(true);
            leftButton.setSelected(false);
        } else {
            leftButton.setSelected(true);
            rightButton.setSelected(false);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        leftButton.setFocusable(focusable);
        rightButton.setFocusable(focusable);
        super.setFocusable(focusable);
    }

    /**
     * A res of 0 hides the left button instead of setting text; any other value is looked up as a
     * string resource and the button is shown.
     */
    public void setLeftResource(int res) {
        if(res == 0){
            leftButton.setVisibility(View.GONE);
        }else {
            leftButton.setText(getContext().getString(res));
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty text hides the button; a later non-empty text shows it again.
     */
    public void setLeftResource(String res) {
        if(res == null || res.equals("")){
            leftButton.setVisibility(View.GONE);
        }else {
            leftButton.setText(res);
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    public void setRightResource(int res) {
        if(res == 0){
            rightButton.setVisibility(View.GONE);
        }else {
            rightButton.setText(getContext().getString(res));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public void setRightResource(String res) {
        if(res == null || res.equals("")){
            rightButton.setVisibility(View.GONE);
        }else {
            rightButton.setText(res);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public void setBtnClickListener(DialogClickListener listener) {
        clickListener = listener;
    }
}
