/*
 * Three hooks, confirm, cancel and dismiss, each defaulting to doing nothing.
 */
package app.listener

/**
 * 确认类对话框的回调; 使用者只实现它关心的那几个
 */
interface ConfirmCallback {
    fun onConfirm() {}

    fun onCancel() {}

    fun onDismiss() {}
}
