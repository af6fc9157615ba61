/*
 * A CheckBox whose label is given as an encoded string and shown after StringHelper.decode. Each
 * constructor reads the encode_text resource id from the DecodeCheckBox styleable. A non-zero id
 * is loaded as a string and decoded into the text. An id of 0, the default when the attribute is
 * absent, leaves the text set by the layout untouched.
 */
package map.grandfather.management.separate;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;

import hyh.ph.bn.R;

import strings.StringHelper;

public class ImplyMuscle extends AppCompatCheckBox {
    public ImplyMuscle(Context context) {
        super(context);
        loadEncodeText(context, null);
    }

    public ImplyMuscle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadEncodeText(context, attrs);
    }

    public ImplyMuscle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadEncodeText(context, attrs);
    }
    // 加载自定义编码文本
    public final void loadEncodeText(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DecodeCheckBox);
        int encodeTextId = typedArray.getResourceId(R.styleable.DecodeCheckBox_encode_text, 0);
        if (encodeTextId != 0) {
            setEncodeText(encodeTextId);
        }
        // Returns the TypedArray for reuse; this has to come after the id has been read.
        typedArray.recycle();
    }
    // 设置编码文本
    public void setEncodeText(String text) {
        String decodedText = StringHelper.decode(text);
        setText(decodedText);
    }
    // 设置编码文本（资源ID）
    public void setEncodeText(@StringRes int resId) {
        // Loads the raw resource string, which the String overload decodes before setting it as
        // the text.
        String text = getContext().getString(resId);
        setEncodeText(text);
    }
}
