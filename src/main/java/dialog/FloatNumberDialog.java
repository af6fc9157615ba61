/*
 * Shows a single-choice list of the counts 1 to 5 with the current count preselected; picking a
 * row closes the list and reports its index and text to the listener.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.MainApplication;

import hyh.ph.bn.R;

/**
 * 悬浮窗每页显示个数选择弹窗
 */
public class FloatNumberDialog {

    //可选的个数
    public static final String[] NUMBERS = {"1", "2", "3", "4", "5"};

    public Context context;
    public String number;//当前个数
    public OnNumberSelectedListener listener;

    public FloatNumberDialog(Context context, String number, OnNumberSelectedListener listener) {
        this.context = context;
        this.number = number;
        this.listener = listener;
    }

    public void show() {
        // Stays -1, leaving no row checked, when number is null or not one of the choices.
        int checked = -1;
        // The loop does not stop at a match; the choices are distinct, so at most one index
        // matches.
        for (int i = 0; i < NUMBERS.length; i++) {
            if (NUMBERS[i].equals(number)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(MainApplication.getAppString(R.string.float_setting_title))
                .setSingleChoiceItems(NUMBERS, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing on the first tap makes the list a pick-once menu with no
                        // confirm button.
                        dialog.dismiss();
                        if (listener != null) {
                            // which indexes NUMBERS, so tapping the third row reports 2 and "3";
                            // the number field is not updated here, so callers store the new value
                            // themselves.
                            listener.onNumberSelected(which, NUMBERS[which]);
                        }
                    }
                })
                .create()
                .show();
    }

    public interface OnNumberSelectedListener {
        void onNumberSelected(int position, String number);
    }
}
