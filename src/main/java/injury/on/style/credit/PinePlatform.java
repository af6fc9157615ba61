/*
 * A compound numeric editor: it inflates a layout holding a numeric field flanked by fast and fine
 * decrement and increment buttons, and passes most getters and setters straight through to that
 * field. All four buttons share one click listener that picks the step size by identity, then
 * refocuses the field. Constructors that receive XML attributes read them before initViews runs,
 * so the adjust type from XML decides which buttons are visible. The adjust type is applied again
 * whenever the view is re-enabled, and disabling hides every button.
 */
package injury.on.style.credit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import touch.RepeatTouchListener;

import app.crypto.PairDecoder;

import com.base.common.GTConfig;

import examination.male.matter.language.ObserverShrug;

import hyh.ph.bn.R;

import pale.car.grandmother.distribution.BaseballLoose;

public class PinePlatform extends RelativeLayout {
    /**
     * Identity checks against the four button fields choose the step; a click from any other view
     * does no step but still refocuses the field.
     */
    public final View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == fastIncButton) {
                numericInput.stepUpFast();
            } else if (v == fastDecButton) {
                numericInput.stepDownFast();
            } else if (v == fineIncButton) {
                numericInput.stepUp();
            } else if (v == fineDecButton) {
                numericInput.stepDown();
            }

            // Focusing and moving the cursor to the end of the text lets the user keep typing
            // after the value a button just changed.
            numericInput.requestFocus();

            numericInput.setFocusable(true);
            numericInput.setSelection(numericInput.getText().length());

        }
    };
    public RelativeLayout parentLayout;
    public boolean initialized = false;
    public int adjustableType = 0;

    /**
     * Read only inside initViews, which every constructor runs; when true each button also gets a
     * repeating touch listener.
     */
    public boolean buttonRepeatFired = true;
    public ObserverShrug fastDecButton = null;
    public ObserverShrug fineDecButton = null;
    public ObserverShrug fastIncButton = null;
    public ObserverShrug fineIncButton = null;
    public BaseballLoose numericInput = null;
    public TextView pointView = null;

    public PinePlatform(Context pContext) {
        super(pContext);
        initViews(pContext);
    }

    public PinePlatform(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        readAttributes(pContext, pAttrs);
        initViews(pContext);
    }

    public PinePlatform(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        readAttributes(pContext, pAttrs);
        initViews(pContext);
    }

    public final void initViews(Context pContext) {
        setGravity(Gravity.CENTER);

        LayoutInflater mInflater = LayoutInflater.from(pContext);
        View v = mInflater.inflate(getLayoutId(), this, true);

        parentLayout = (RelativeLayout) v.findViewById(R.id.parent);
        fastDecButton = (ObserverShrug) v.findViewById(R.id.input_left_fast_btn);
        fineDecButton = (ObserverShrug) v.findViewById(R.id.input_left_btn);
        numericInput = (BaseballLoose) v.findViewById(R.id.number_input);
        fineIncButton = (ObserverShrug) v.findViewById(R.id.input_right_btn);
        fastIncButton = (ObserverShrug) v.findViewById(R.id.input_right_fast_btn);
        pointView = (TextView) v.findViewById(R.id.input_point);

        // The point view starts hidden; setPointVisible is the only shown method that changes it.
        pointView.setVisibility(View.GONE);

        fastDecButton.setOnClickListener(clickListener);
        fineDecButton.setOnClickListener(clickListener);
        fineIncButton.setOnClickListener(clickListener);
        fastIncButton.setOnClickListener(clickListener);

        // Holding a button down keeps firing the click listener
        if (buttonRepeatFired) {
            fastDecButton.setOnTouchListener(new RepeatTouchListener(clickListener));
            fineDecButton.setOnTouchListener(new RepeatTouchListener(clickListener));
            fineIncButton.setOnTouchListener(new RepeatTouchListener(clickListener));
            fastIncButton.setOnTouchListener(new RepeatTouchListener(clickListener));
        }

        // Must run after the buttons are found, because setAdjustableType dereferences all four;
        // it applies the value from XML, or 0 when none was given.
        setAdjustableType(adjustableType);

        // The field keeps the typeface from the layout unless a medium typeface is configured.
        if (GTConfig.instance().typefaceMedium != null)
            numericInput.setTypeface(GTConfig.instance().typefaceMedium);
    }

    /**
     * Subclasses can return another layout, but initViews casts each view it looks up, so that
     * layout needs the same ids and view types.
     */
    public int getLayoutId() {
        return R.layout.order_numeric_edit;
    }

    public void addTextWatcher(TextWatcher tw) {
        numericInput.addTextChangedListener(tw);

    }

    /**
     * True only when the field's string value equals the empty string; getText must not return
     * null here.
     */
    public boolean isEmpty() {
        return (getText().equals(""));
    }

    public BaseballLoose getNumericInput() {
        return numericInput;
    }

    public boolean isDigitAllowed(int pDigit) {
        return numericInput.isValid(pDigit);
    }

    /**
     * The background goes to the inner parent layout, not to this view; the null check skips calls
     * made before initViews has found that parent.
     */
    @Override
    public void setBackgroundResource(int resid) {
        if (parentLayout != null) {
            parentLayout.setBackgroundResource(resid);
        }
    }

    /**
     * Only attributes actually set in XML are visited, so adjustableType keeps its default of 0
     * when adjusttype is absent; recycle returns the TypedArray to the system and must come after
     * the last read.
     */
    public final void readAttributes(Context pContext, AttributeSet pAttrs) {
        TypedArray ta = pContext.obtainStyledAttributes(pAttrs,
                R.styleable.AdjustableNumericEdit);
        final int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.AdjustableNumericEdit_adjusttype) {
                adjustableType = ta.getInt(attr, 0);
            }
        }
        ta.recycle();
    }

    public void setDecimalDigits(int decimalDigits) {
        numericInput.setDecimalDigits(decimalDigits);
    }

    public void setDigits(int pDigits, int pIntDigits, int pFracDigits) {
        numericInput.setDigits(pDigits, pIntDigits, pFracDigits);

    }

    public void setSuffixStr(String pSuffix) {
        numericInput.setSuffixStr(pSuffix);
    }

    public String getEditValue() {
        return numericInput.getText().toString();
    }

    public double getValue() {
        return (numericInput.getValue());
    }

    public String getText() {
        return (numericInput.getStrValue());
    }

    public int getIntValue() {
        return (numericInput.getIntValue());
    }

    public float getFloatValue() {
        return (numericInput.getFloatValue());
    }

    public String getValueString() {
        return numericInput.getValueString();
    }

    public void setText(String pText) {
        numericInput.setTextValue(pText);
    }

    public void setDefalutValue(String pText) {
        numericInput.setDefaultValue(pText);
    }

    /**
     * Splits a pattern string at the first occurrence of the decoded separator into total, integer
     * and fraction digit counts. A 6-character pattern with the separator at index 3 gives (6, 3,
     * 6 - 3 - 1 = 2); a 4-character pattern without it gives (4, 4, 0).
     */
    public void setDigits(String pTextValue) {
        if (pTextValue.contains(PairDecoder.decodePair("", "")))
            setDigits(pTextValue.length(), pTextValue.indexOf(PairDecoder.decodePair("", "")), pTextValue.length() - pTextValue.indexOf(PairDecoder.decodePair("", "")) - 1);
        else
            setDigits(pTextValue.length(), pTextValue.length(), 0);
    }

    public void setMax(double pMax) {
        numericInput.setMax(pMax);
    }

    public void setMin(double pMin) {
        numericInput.setMin(pMin);
    }

    public void setMinSteps(double pMinSteps) {
        numericInput.setMinSteps(pMinSteps);
    }

    /**
     * Type 0 shows all four buttons; any other value hides the fast pair and keeps the fine pair.
     * Both branches set the same fine-button icons.
     */
    public void setAdjustableType(int pAdjustableType) {
        this.adjustableType = pAdjustableType;

        if (this.adjustableType == 0) {
            fastIncButton.setVisibility(View.VISIBLE);
            fastDecButton.setVisibility(View.VISIBLE);

            fineIncButton.setVisibility(View.VISIBLE);
            fineDecButton.setVisibility(View.VISIBLE);

            fineIncButton.setImageResource(R.mipmap.a_smalledit_increase);
            fineDecButton.setImageResource(R.mipmap.a_smalledit_reduce);
        } else {
            fastIncButton.setVisibility(View.GONE);
            fastDecButton.setVisibility(View.GONE);

            fineIncButton.setVisibility(View.VISIBLE);
            fineDecButton.setVisibility(View.VISIBLE);

            fineIncButton.setImageResource(R.mipmap.a_smalledit_increase);
            fineDecButton.setImageResource(R.mipmap.a_smalledit_reduce);
        }
    }

    /**
     * Enabling reapplies the stored adjust type to restore the right buttons; disabling reaches
     * the else branch, where each ternary yields GONE, so all four buttons are hidden.
     */
    @Override
    public void setEnabled(boolean pEnabled) {
        super.setEnabled(pEnabled);

        numericInput.setEnabled(pEnabled);

        if (pEnabled)
            setAdjustableType(adjustableType);
        else {
            fastDecButton.setVisibility(pEnabled ? View.VISIBLE : View.GONE);
            fineDecButton.setVisibility(pEnabled ? View.VISIBLE : View.GONE);
            fineIncButton.setVisibility(pEnabled ? View.VISIBLE : View.GONE);
            fastIncButton.setVisibility(pEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Changing this after construction does not add or remove touch listeners, since initViews has
     * already run.
     */
    public void setButtonRepeatFired(boolean buttonRepeatFired) {
        this.buttonRepeatFired = buttonRepeatFired;
    }

    /**
     * The button getters return plain View so callers cannot depend on the button type.
     */
    public View getFastDecButton() {
        return fastDecButton;
    }

    public View getFineDecButton() {
        return fineDecButton;
    }

    public View getFineIncButton() {
        return fineIncButton;
    }

    public View getFastIncButton() {
        return fastIncButton;
    }

    public void setMultipleSteps(int pMultipleStpes) {
        numericInput.setMultipleSteps(pMultipleStpes);
    }

    public void setIsWarnEdittext(boolean warnEdittext) {
        numericInput.setIsWarnEdittext(warnEdittext);
    }

    public void setAfterTextChangedListener(BaseballLoose.TextEditedListener listener) {
        numericInput.setAfterTextChangedListener(listener);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setPointVisible(int visible) {
        pointView.setVisibility(visible);
    }
}
