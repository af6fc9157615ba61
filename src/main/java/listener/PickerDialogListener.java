package listener;

/**
 * 选择器对话框的监听
 */
public interface PickerDialogListener {
}
