/*
 * Declares the two results an input dialog can report: the text alone, or the text with a selected
 * category position.
 */
package dialogs

interface InputCallback {
    // 输入文字确认.
    fun onTextConfirm(text: String)

    // 类别选择确认.
    fun onTagConfirm(text: String, tag: Int)
}
