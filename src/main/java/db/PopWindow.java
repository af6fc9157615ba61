package db;

import android.widget.PopupWindow;

/**
 * 页面上的弹出窗
 */
public class PopWindow extends PopupWindow {
}
