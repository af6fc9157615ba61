package listener

import android.view.View

/**
 * 标签列表项的点击回调
 */
interface TagItemClickListener {
    fun onItemClick(view: View, position: Int)
}
