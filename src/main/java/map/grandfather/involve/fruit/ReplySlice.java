/*
 * An EditText whose hint is given as an encoded string and shown after StringHelper.decode. Each
 * constructor reads the encode_hint resource id from the DecodeEditText styleable. A non-zero id
 * is loaded as a string and decoded into the hint. An id of 0, the default when the attribute is
 * absent, leaves the hint set by the layout untouched.
 */
package map.grandfather.involve.fruit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

import hyh.ph.bn.R;

import strings.StringHelper;

public class ReplySlice extends AppCompatEditText {
    public ReplySlice(Context context) {
        super(context);
        loadEncodeHint(context, null);
    }

    public ReplySlice(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadEncodeHint(context, attrs);
    }

    public ReplySlice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadEncodeHint(context, attrs);
    }
    // 加载自定义编码提示
    public final void loadEncodeHint(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DecodeEditText);
        int encodeHintId = typedArray.getResourceId(R.styleable.DecodeEditText_encode_hint, 0);
        if (encodeHintId != 0) {
            setEncodeHint(encodeHintId);
        }
        // Returns the TypedArray for reuse; this has to come after the id has been read.
        typedArray.recycle();
    }
    // 设置编码提示
    public void setEncodeHint(String hint) {
        String decodedHint = StringHelper.decode(hint);
        setHint(decodedHint);
    }
    // 设置编码提示（资源ID）
    public void setEncodeHint(@StringRes int resId) {
        // Loads the raw resource string, which the String overload decodes before setting it as
        // the hint.
        String hint = getContext().getString(resId);
        setEncodeHint(hint);
    }
}
