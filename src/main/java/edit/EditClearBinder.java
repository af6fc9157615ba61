package edit;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 给输入框配一个清除按钮: 有内容且有焦点时显示, 点击清空; 变化通过 handler 告知页面
 */
public class EditClearBinder {

    public static final int MSG_CLEARED = 100301;
    public static final int MSG_TEXT_CHANGED = 100302;
    public static final int MSG_FOCUS_GAINED = 100303;
    public static final int MSG_FOCUS_LOST = 100304;

    public static void bind(EditText editText, int clearViewId) {
        bind(editText, clearViewId, null);
    }

    public static void bind(final EditText editText, int clearViewId, final Handler handler) {
        final View clearView = editText.getRootView().findViewById(clearViewId);
        updateClearView(editText, clearView);
        if (clearView != null) {
            clearView.setOnClickListener(v -> {
                editText.setText("");
                send(handler, MSG_CLEARED);
            });
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearView(editText, clearView);
                send(handler, MSG_TEXT_CHANGED);
            }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            updateClearView(editText, clearView);
            send(handler, hasFocus ? MSG_FOCUS_GAINED : MSG_FOCUS_LOST);
        });
    }

    public static void updateClearView(EditText editText, View clearView) {
        if (clearView != null) {
            boolean show = editText.hasFocus() && editText.getText().length() > 0;
            clearView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public static void send(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
