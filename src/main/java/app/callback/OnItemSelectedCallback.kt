/*
 * Callback that receives the position of the item picked in a dropdown.
 */
package app.callback

/**
 * 下拉选择框选中某一项的回调
 */
interface OnItemSelectedCallback {
    fun onItemSelected(position: Int)
}
