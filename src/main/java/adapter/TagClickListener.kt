/*
 * Callback that hands a tapped type filter's TagItem to its listener.
 */
package adapter

import com.dalrorel.mktapp.model.roomuse.TagItem

/**
 * 标签筛选项的点击回调
 */
interface TagClickListener {
    fun onTagClick(item: TagItem)
}
