/*
 * Only onItemClick must be implemented; both delete hooks default to doing nothing.
 */
package listener

import android.view.View

/**
 * 标签列表项的点击回调; 删除回调使用者只实现它关心的那一个
 */
interface TagItemClickListener {
    fun onItemClick(view: View, position: Int)

    fun onDelete(position: Int) {}

    fun onItemDelete(position: Int) {}
}
